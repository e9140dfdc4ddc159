/*
 * Encrypts and decrypts strings with DES/ECB/PKCS5Padding. Plain text is handled as UTF-8 and
 * ciphertext as Base64 without line breaks. Both directions build their Cipher through getCipher
 * from the same key string. Both return null on null input or on any exception, so a wrong key or
 * a bad ciphertext on decrypt reads as null.
 */
package com.galmetra.android.mc.character;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * @Description: DES加解密（DES/ECB/PKCS5Padding，密文为Base64）
 */
public class DesEncrypt {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * @Description: 加密，key不足8字节时补0
	 */
	public static String encrypt(String content, String key) {
		if (content == null || key == null) {
			return null;
		}
		try {
			byte[] bytes = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(UTF8));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @Description: 解密，密文或key不对时返回null
	 */
	public static String decrypt(String content, String key) {
		if (content == null || key == null) {
			return null;
		}
		try {
			byte[] bytes = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
			return new String(bytes, UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		// Key bytes shorter than 8 are padded with zeros to 8; for example "abc" gives 61 62 63 00
		// 00 00 00 00. DESKeySpec uses only the first 8 bytes of a longer key.
		byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), Math.max(8, key.getBytes(UTF8).length));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
		return cipher;
	}
}
