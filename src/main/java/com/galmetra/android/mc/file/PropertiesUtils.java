package com.galmetra.android.mc.file;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * @Description: Properties操作工具类
 */
public class PropertiesUtils {
	/**
	 * 通过指定的路径，在该路径下获得properties文件，并将其封装为Properties对象并返回
	 * 
	 * @param filePath
	 *            properties文件的路径
	 * 
	 * @return Properties 返回该路径下的properties文件封装为Properties对象
	 */
	public static Properties getProperties(String filePath) {
		Properties pro = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			pro = new Properties();
			pro.load(fis);
		} catch (IOException e) {
			Log.e(PropertiesUtils.class.getName(), "读取资源文件（" + filePath + "）时出错！", e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// 忽略关闭异常
				}
			}
		}
		// Null when the file cannot be opened. If load fails partway, the object holds whatever
		// was read before the failure.
		return pro;
	}

	/**
	 * 通过指定的路径，在该路径下获得properties文件，并将指定的key值对应的value值返回
	 * 
	 * @param filePath
	 *            properties文件的路径
	 * @param key
	 *            指定的key
	 * 
	 * @return object 返回该value值
	 */
	public static Object getValue(String filePath, String key) {
		// getProperties returns null for an unreadable file; the value is then null as well.
		Properties properties = getProperties(filePath);
		return properties == null ? null : properties.get(key);
	}

	/**
	 * 将键为key,值为value的项添加/更新到指定的properties文件中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param key
	 *            要添加/更新的项的key
	 * @param value
	 *            要添加/更新的项的value
	 * @return true：添加/更新成功；false：添加/更新失败
	 */
	public static boolean put(String filePath, String key, String value) {
		Properties properties = new Properties();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// The file must already exist; a missing file returns false and nothing is created.
			fis = new FileInputStream(filePath);
			properties.load(fis);
			// The file must be loaded before this stream is opened, because opening it truncates
			// the file. Reversing the order would lose every existing entry.
			fos = new FileOutputStream(filePath);
			properties.setProperty(key, value);
			// Rewrites all entries, not only this key. Entry order is not kept, and a comment and
			// timestamp header is written.
			properties.store(fos, "Update '" + key + "' value");
			return true;
		} catch (IOException e) {
			Log.e(PropertiesUtils.class.getName(), "将键为[" + key + "]，值为[" + value + "]的信息，写入文件[" + filePath + "]中出错！", e);
			return false;
		} finally {
			// Errors while closing are swallowed, so true can still be returned after a failed
			// flush or close.
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				// 忽略关闭异常
			}
		}
	}

	/**
	 * 将指定的Propertie对象存储到指定的properties文件中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param properties
	 *            要添加/更新的项
	 * @return true：添加/更新成功；false：添加/更新失败
	 */
	public static boolean save(String filePath, Properties properties) {
		FileOutputStream fos = null;
		try {
			// Replaces the whole file with the given entries.
			fos = new FileOutputStream(filePath);
			properties.store(fos, "save");
			return true;
		} catch (FileNotFoundException e) {
			Log.e(PropertiesUtils.class.getName(), "将信息写入文件[" + filePath + "]中出错！", e);
			return false;
		} catch (IOException e) {
			Log.e(PropertiesUtils.class.getName(), "将信息写入文件[" + filePath + "]中出错！", e);
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				// 忽略关闭异常
			}
		}
	}
}
