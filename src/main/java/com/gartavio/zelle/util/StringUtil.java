/*
 * Static string helpers, most of which accept null and return null, an empty string or false
 * instead of throwing; none keeps state. The two name splitters differ: splitNameInTwo keeps
 * everything after the first space as the last part, while splitFirstAndLast keeps only the first
 * and last words.
 */
package com.gartavio.zelle.util;

import android.text.InputFilter;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtil {

    public static String capitalize(String str) {
        if (str == null) {
            return null;
        }
        if (str.isEmpty()) {
            return str;
        }
        // The rest of the string is lowercased, so "hELLO wORLD" becomes "Hello world".
        StringBuilder sb = new StringBuilder(str.toLowerCase());
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    public static boolean containsText(String text, CharSequence charSequence) {
        return text != null && charSequence != null && text.contains(charSequence);
    }

    /**
     * Similar to {@link java.util.Objects#equals(Object, Object)}, null equals null and null does not equal non-null.
     * @return true iff both are null or both are non-null and equal
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        // Strings of different lengths can never be equal, so this is only an early exit before
        // equals.
        if (str1.length() != str2.length()) {
            return false;
        }

        return str1.equals(str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return equalsNullSafe(toLowerCaseSafe(str1), toLowerCaseSafe(str2));
    }

    public static List<String> splitNameInTwo(String fullName) {
        List<String> splitNameInTwo = new ArrayList<>();
        if (fullName == null) {
            splitNameInTwo.add("");
            splitNameInTwo.add("");
            return splitNameInTwo;
        }
        if (fullName.contains(" ")) {
            // Only the first space splits: "a b c" gives ["a", "b c"] and " a" gives ["", "a"].
            // Every path yields exactly two elements, though this path returns a fixed-size list.
            splitNameInTwo = Arrays.asList(fullName.split(" ", 2));
        } else {
            splitNameInTwo.add(fullName);
            splitNameInTwo.add("");
        }
        return splitNameInTwo;
    }

    public static List<String> splitFirstAndLast(String fullName) {
        List<String> splitNameInTwo = new ArrayList<>();
        if (fullName == null) {
            splitNameInTwo.add("");
            splitNameInTwo.add("");
            return splitNameInTwo;
        }

        fullName = fullName.trim();
        // Runs of whitespace separate words, and middle words are dropped: "a b c" gives ["a",
        // "c"]. A single word gives a one-element list, and so does a blank name, as [""].
        String[] tokens = fullName.trim().split("\\s+");
        int last = tokens.length;
        if(tokens.length > 0){
            splitNameInTwo.add(tokens[0]);
        }
        if(tokens.length > 1){
            splitNameInTwo.add(tokens[last - 1]);
        }
        return splitNameInTwo;
    }

    public static String toApiUrl(String input) {
        if (input != null && !input.startsWith("http")) {
            // Relative paths get the base from the api.payments.url system property, or its
            // default. Values starting with http, including https, come back unchanged, and so
            // does null.
            return System.getProperty("api.payments.url", "https://api.payments.example") + input;
        }

        return input;
    }

    public static String initials(String value, int numInitials) {
        if (numInitials < 1) {
            return "";
        }
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String[] split = value.split(" ");
        // Only the first numInitials space-separated parts are read, and an empty part from a
        // double space still uses a slot. For example, "ab  cd" with 2 gives "A".
        int max = numInitials <= split.length ? numInitials : split.length;
        for (int i = 0; i < max; i++) {
            if (split[i].length() != 0) {
                sb.append(Character.toUpperCase(split[i].charAt(0)));
            }
        }
        return sb.toString();

    }

    public static boolean isBlank(final CharSequence cs) {
        if (cs == null) return true;
        final int csLen = cs.length();
        for (int i = 0; i < csLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Convenience method which converts the specified input to lowercase, if it is not already.
     *
     * @param str string to convert to lowercase
     * @return
     * lowercase format of the string if it is not already in lowercase, null if
     * the string is null
     */
    public static String toLowerCaseSafe(String str) {
        if(str == null) {
            return null;
        }

        return str.toLowerCase();
    }

    /**
     * Each inserted chunk is replaced by its trimmed text, so a lone typed space becomes empty and
     * is dropped. Spaces inside a pasted chunk stay.
     */
    public final static InputFilter trimFilter = (source, start, end, dest, dstart, dend) -> source.toString().trim();

    public static String truncate(@Nullable String value) {
        if (value == null) return "";

        // Values of 128 or more characters keep their first 127 and gain "...", so the result is
        // 130 characters long.
        if (value.length() < 128) return value;

        return new StringBuilder(value.substring(0, 127))
                .append("...")
                .toString();
    }
}
