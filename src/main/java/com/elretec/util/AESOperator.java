/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * single-line Base64. Key and IV arrive as strings whose UTF-8 bytes are used as is, so the key
 * must encode to 16, 24 or 32 bytes and the IV to 16, or cipher.init throws. Each call builds its
 * own Cipher, so the one lazily created instance keeps no state between calls.
 */
package com.elretec.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，密钥与向量由服务器的 api_token 接口给出，结果为 Base64 文本
 */
public class AESOperator {

    private static AESOperator instance = null;

    private AESOperator() {
    }

    /**
     * Synchronized so two threads on the first call cannot both see null and create two instances.
     */
    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    public String encrypt(String sSrc, String sKey, String ivParameter) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes("UTF-8"), "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String sSrc, String sKey, String ivParameter) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes("UTF-8"), "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // Decodes with the same NO_WRAP flag encrypt uses; input whose decoded length is not a
        // whole number of 16-byte blocks makes doFinal throw.
        byte[] original = cipher.doFinal(Base64.decode(sSrc, Base64.NO_WRAP));
        return new String(original, "UTF-8");
    }
}
