/*
 * Computes HMAC-SHA256 over a message, from either a ready Key or raw key bytes wrapped into a
 * SecretKeySpec. computeHmacWithKeyBytes delegates to computeHmac.
 */
package com.midarel.cloud;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC operation class
 */
class HmacUtil {

    private static Key createSecretKey(byte[] secretKey, String hmacSHA256) {
        return new SecretKeySpec(secretKey, hmacSHA256);
    }

    public static byte[] computeHmac(final byte[] message, final Key key) {
        String hmacSHA256 = "HmacSHA256";
        Mac mac = null;
        try {
            mac = Mac.getInstance(hmacSHA256);
            mac.init(key);
        } catch (NoSuchAlgorithmException e) {
            // Failures print a stack trace and return an empty array instead of throwing; a
            // successful HMAC-SHA256 is 32 bytes long, so length 0 signals failure.
            e.printStackTrace();
            return new byte[0];
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
            return new byte[0];
        }
        return mac.doFinal(message);
    }

    public static byte[] computeHmacWithKeyBytes(final byte[] message, final byte[] keyBytes) {
        return computeHmac(message, createSecretKey(keyBytes, "HmacSHA256"));
    }
}
