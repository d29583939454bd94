/*
 * Replaces the container's content with the fragment in one transaction. commit throws if the
 * manager's state is already saved.
 */
package com.gardenor.puresocle.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
