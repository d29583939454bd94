/*
 * Numeric ids for data-binding variables, each named by its constant.
 */
package com.gardenor.core.playerwrapper;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int vm = 2;
}
