/*
 * Decrypts a string made of a base64 IV, a ']' separator and base64 ciphertext, using AES in CBC
 * mode with PKCS5 padding and a fixed base64 key kept in the class. Input errors are reported to
 * Crashlytics and rethrown unchanged. Cipher failures are reported and wrapped in a
 * RuntimeException, so callers see only unchecked exceptions.
 */
package com.gartavio.zelle.util;

import android.text.TextUtils;
import android.util.Base64;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;

import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Decryptor {

    private static final String encryptedKey = "D1TV2GC7hDkkwSFhRdD0SCeNex5AJeeHg0EeAGNlqgI=";

    private static byte[] base64Decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    static String decrypt(String value) {
        try {
            if(!TextUtils.isEmpty(value)) {
                // Pattern.quote makes ']' a literal, and any value that does not split into
                // exactly two pieces is rejected by the else branch.
                String[] split = value.split(Pattern.quote("]"));
                if(split.length == 2) {
                    byte[] iv = base64Decode(split[0]);
                    byte[] content = base64Decode(split[1]);

                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(base64Decode(encryptedKey), "AES/CBC/PKCS5PADDING"), new IvParameterSpec(iv));
                    // The plaintext bytes become text through the platform's default charset.
                    return new String (cipher.doFinal(content));

                } else {
                    throw new IllegalArgumentException("Expected IV]API_KEY");
                }
            } else {
                throw new IllegalArgumentException("Got empty IV]API_KEY");
            }
        } catch (IllegalArgumentException e) {
            CrashlyticsHelper.logException(e);
            throw e;
        } catch (GeneralSecurityException e) {
            CrashlyticsHelper.logException(e);
            throw new RuntimeException(e);
        }
    }
}
