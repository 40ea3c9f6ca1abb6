/*
 * Lets a nullable String cross a Parcel as an int flag (1 present, 0 null) followed by the text
 * only when present.
 */
package com.gartavio.zelle.util;

import android.os.Parcel;

/**
 * Null-safe string fields in a parcel. A presence flag is written before the value, so
 * readString must be used for every value written with writeString, in the same order.
 */
public class ParcelUtils {

    public static void writeString(Parcel parcel, String value) {
        parcel.writeInt(value != null ? 1 : 0);
        if (value != null) {
            parcel.writeString(value);
        }
    }

    public static String readString(Parcel parcel) {
        // Any flag other than 1 reads as null and consumes no string.
        return parcel.readInt() == 1 ? parcel.readString() : null;
    }
}
