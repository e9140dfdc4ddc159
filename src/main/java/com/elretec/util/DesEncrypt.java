/*
 * Converts text to and from DES ciphertext written as lowercase hex, with the key taken from a
 * string cut or padded to eight bytes. Both public methods build a new Cipher through getCipher,
 * and if any step throws they log the error and return null.
 */
package com.elretec.util;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密类
 */
public class DesEncrypt {

	private static final String DES = "DES";

	public static String decrypt(String srcStr, String keyStr) {
		String dstStr = null;
		try {
			Cipher cipher = getCipher(keyStr, Cipher.DECRYPT_MODE);
			byte[] srcBytes = srcStr.getBytes("UTF-8");
			int len = srcBytes.length;
			// Each pair of hex characters becomes one byte, so "0aff" gives two bytes. Odd-length
			// or non-hex input throws inside the loop, and the method then returns null.
			byte[] inputBytes = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				inputBytes[i / 2] = (byte) Integer.parseInt(new String(srcBytes, i, 2), 16);
			}
			byte[] retBytes = cipher.doFinal(inputBytes);
			// The plaintext bytes are decoded with the platform default charset, while encrypt
			// reads its input as UTF-8.
			dstStr = new String(retBytes);
		} catch (Exception e) {
			Log.e(DesEncrypt.class.getName(), "对字符串（" + srcStr + "）进行DES解密时出错！", e);
		}
		return dstStr;
	}

	public static String encrypt(String srcStr, String keyStr) {
		String dstStr = null;
		try {
			Cipher cipher = getCipher(keyStr, Cipher.ENCRYPT_MODE);
			byte[] srcBytes = srcStr.getBytes("UTF-8");
			byte[] retBytes = cipher.doFinal(srcBytes);
			int len = retBytes.length;
			StringBuffer buffer = new StringBuffer(len * 2);
			for (int i = 0; i < len; i++) {
				int b = retBytes[i];
				// Shifts the signed byte into 0..255, so -1 becomes 255 and prints as "ff". Values
				// under 16 get a leading zero, so 10 prints as "0a".
				while (b < 0) {
					b += 256;
				}
				if (b < 16) {
					buffer.append("0");
				}
				buffer.append(Integer.toString(b, 16));
			}
			dstStr = buffer.toString();
		} catch (Exception e) {
			// 不记录明文
			Log.e(DesEncrypt.class.getName(), "对字符串进行DES加密时出错！", e);
		}
		return dstStr;
	}

	private static Cipher getCipher(String keyStr, int opmode) throws Exception {
		byte[] keyOriBytes = keyStr.getBytes("UTF-8");

		// 密钥截取或补零到8字节
		byte[] keyBytes = new byte[8];
		// The limit counts UTF-8 bytes, not characters. A key of "abc" yields the bytes 61 62 63
		// followed by five zero bytes.
		for (int i = 0; i < keyOriBytes.length; i++) {
			if (i >= keyBytes.length)
				break;
			keyBytes[i] = keyOriBytes[i];
		}

		SecretKeySpec skey = new SecretKeySpec(keyBytes, DES);
		Cipher cipher = Cipher.getInstance(DES);
		cipher.init(opmode, skey);
		return cipher;
	}
}
