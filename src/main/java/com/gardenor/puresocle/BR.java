package com.gardenor.puresocle;

/**
 * Written by hand in place of the class the data binding compiler generates: the ids of the
 * bindable variables of the app's layouts, with those of its binding libraries.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int vm = 2;
}
