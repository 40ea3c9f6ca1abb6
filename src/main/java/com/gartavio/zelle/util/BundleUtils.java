/*
 * Checks that a Bundle holds a key before reading it, so a missing key raises an AssertionError
 * instead of quietly reading as null.
 */
package com.gartavio.zelle.util;

import android.os.Bundle;

public class BundleUtils {

    public static void requireKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key))
            throw new AssertionError("Must contain key");
    }

    public static <T> T getRequiredParcelable(Bundle bundle, String key) {
        requireKey(bundle, key);
        return bundle.getParcelable(key);
    }
}
