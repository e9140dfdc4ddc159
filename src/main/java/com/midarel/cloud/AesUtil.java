/*
 * Decrypts a Base64 string with AES-CBC and PKCS7 padding using a fixed IV. decryptAes builds the
 * key through toAesKey and returns the plaintext, or null on null input or any failure.
 */
package com.midarel.cloud;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypt Password 
 */
class AesUtil {

    public static String decryptAes(String input, String key) {
        if (key == null) {
            return null;
        }
        if (input == null) {
            return null;
        }

        try {
            SecretKeySpec secretKeySpec = toAesKey(key);
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);

            byte[] encrytpedBytes = Base64.decode(input, Base64.DEFAULT);
            Cipher encryptionCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            encryptionCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            // Base64, key or padding errors all throw here and end as null below.
            byte[] decryptedBytes = encryptionCipher.doFinal(encrytpedBytes);
            return new String(decryptedBytes);
        } catch (Exception e) {
            return null;
        }

    }

    private static SecretKeySpec toAesKey(String key) throws UnsupportedEncodingException {
        byte[] fullKey = new byte[32];
        Arrays.fill(fullKey, (byte) 0);
        byte[] keyBytes = key.getBytes("UTF-8");
        // Copies at most 32 UTF-8 bytes: a 5-byte key leaves bytes 5 to 31 zero, while a 40-byte
        // key keeps only its first 32.
        System.arraycopy(keyBytes, 0, fullKey, 0, keyBytes.length < fullKey.length ? keyBytes.length : fullKey.length);
        SecretKeySpec secretKeySpec = new SecretKeySpec(fullKey, "AES");
        return secretKeySpec;
    }



}
