/*
 * Encrypts and decrypts text with AES in CBC mode; both directions use key16 to turn any key
 * string into a 16-byte AES key. The vector is that same key unless encrypt is given an iv.
 * decrypt always uses the key as its vector, so it only reverses encryptions made with no iv.
 */
package com.drarorel.android.cnkimoble.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 加解密，结果为 Base64 文本。密钥由给定的 key 串经 SHA-256 取前 16 字节，
 * 向量默认取密钥本身，也可另给。
 */
public class Aes {

    private static byte[] key16(String key) throws Exception {
        // SHA-256 gives 32 bytes, and the first 16 make an AES-128 key, whatever the length of the
        // key string.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        return k;
    }

    /** 本地保存用（账号、密码）：失败时抛出非受检异常 */
    public static String encrypt(String key, String text) {
        try {
            // The argument order is swapped here: this public two-argument form takes the key
            // first and passes the text first.
            return encrypt(text, key, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 调用处的参数顺序：明文、密钥、向量 */
    public static String encrypt(String text, String key, String iv) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] k = key16(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"),
                new IvParameterSpec(iv == null ? k : key16(iv)));
        // NO_WRAP keeps the result on one line, matching the NO_WRAP decode in decrypt.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] k = key16(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
