/*
 * Holds three encrypted constants and decrypts each one through Decryptor on its first request.
 * The plaintext is cached in a static field, so later calls return it without decrypting again.
 */
package com.gartavio.zelle.util;

public class EncryptedStrings {

    private static String firstValue;
    private static String secondValue;
    private static String thirdValue;

    public static String getFirstValue() {
        // If decrypt throws, the field stays null, and the next call tries the decryption again.
        if(firstValue == null) {
            firstValue = Decryptor.decrypt("oTAans+hMKrq7eAoYRkqSw==]PFzwiEyXKcl1kd1HrSiXtmDMESl/SPd5nHPyXlLpIjU=");
        }
        return firstValue;
    }
    public static String getSecondValue() {
        if(secondValue == null) {
            secondValue = Decryptor.decrypt("svLKIusl3p5zJq7ySSUDdw==]x5NrkhaS9K0JC6hvr8e6SJbJ95sQKK2dj74kcYVBWG972shj/mazdVgeXG02LwlX");
        }
        return secondValue;
    }
    public static String getThirdValue() {
        if(thirdValue == null) {
            thirdValue = Decryptor.decrypt("RyPbzYAJh50OthZD6t5DTA==]hCYPMP2K6xdLE6IgT2Wa7Hmuzs607zQwUSg+xSIIe1tLiUrDe1Xn/49tVSwadeGN");
        }
        return thirdValue;
    }
}
