package com.gardenor.puresocle.fragments.article.interfaces;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Host of a fragment that loads the articles to show: it gets them, with the position to open.
 */
public interface LoadNewsDataInterface {

    void showFragmentWithData(ArrayList<Parcelable> parcelables, int currentPosition);
}
