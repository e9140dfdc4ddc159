/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using one fixed IV
 * for both methods and carrying the ciphertext as Base64 text. Output from encrypt is what decrypt
 * accepts, given the same key string. On any failure, including a null argument, a bad key or
 * corrupt ciphertext, either method prints the stack trace and returns null.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密和解密
 */
public class DesUtils {

	//CBC模式使用的初始向量
	private static final String IV = "C5.$#2*S";


	/**
	 * 加密数据
	 */
	public static String encrypt(String data, String keyStr) {
		try {
			//通过密钥来获取秘钥对象
			DESedeKeySpec desKeySpec = new DESedeKeySpec(keyStr.getBytes());
			SecretKey secretKey = SecretKeyFactory.
					getInstance("desede").generateSecret(desKeySpec);
			//通过key对数据进行加密特定的加密模式，加密的方式然后对密码的转换
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			/*通过此方法转初始化此cipher
			第一个参数是进入加密还是解密模式
			第二个参数是指定的秘钥
			第三个参数是声明使用的规范  实际上就是声明了要使用的加密规则*/
			cipher.init(cipher.ENCRYPT_MODE, secretKey,
					new IvParameterSpec(IV.getBytes()));
			// The plaintext is encoded as UTF-8, which matches the UTF-8 decode in decrypt.
			byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			//进行base64编码
			return Base64.encodeToString(bytes,Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密
	 */
	public static String decrypt(String encryptedData, String keyStr) {
		try {
			//初始化key
			DESedeKeySpec desKeySpec = new DESedeKeySpec(keyStr.getBytes());
			SecretKey secretKey = SecretKeyFactory.
					getInstance("desede").generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

			//这里用解密模式去初始化
			cipher.init(cipher.DECRYPT_MODE, secretKey,
					new IvParameterSpec(IV.getBytes()));
			//对加密的字节进行base64解码
			byte[] bytes = Base64.decode(encryptedData,0);
			//解密
			bytes = cipher.doFinal(bytes);
			return new String(bytes,StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
