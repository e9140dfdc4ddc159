/*
 * Static helpers that fetch content from a URL. downLoad reads up to a fixed number of bytes into
 * memory. download streams the whole body into a file, creating parent folders through
 * FileUtil.getFile and deleting the file if an error occurs. Failures are logged with Log.e and
 * are not thrown.
 */
package com.galmetra.android.mc.file;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载公共类
 */

public class FileDownload {
	/**
	 * 获取网络文件大小的前maxFileSize个字节
	 * 
	 * @param url
	 *            文件的url
	 * @param maxFileSize
	 *            文件显示的前maxFileSize个字节
	 * 
	 * @return 文件的前maxFileSize的字节
	 */
	public static byte[] downLoad(String url, int maxFileSize) {
		//构建保存文件的bytes
		byte[] bytes = new byte[maxFileSize];
		// The returned array always has length maxFileSize and the unread tail stays zero. A
		// 10-byte response read into a 16-byte buffer comes back as 10 data bytes followed by 6
		// zeros. On error, whatever was read before the failure is returned.
		InputStream is = null; //文件的数据流
		try { //尝试获取文件流
			is = ((HttpURLConnection) new URL(url).openConnection())
					.getInputStream();
			//读入文件到bytes
			int off = 0, n;
			// The loop stops when the buffer is full or when read returns 0 or -1 at end of
			// stream.
			while (off < bytes.length && (n = is.read(bytes, off, bytes.length - off)) > 0) {
				off += n;
			}
		} catch (MalformedURLException e) { 
			Log.e(FileDownload.class.getName(), "从(" + url + ")下载文件的前"
					+ maxFileSize + "个字节时出错", e);
		} catch (IOException e) {
			Log.e(FileDownload.class.getName(), "从(" + url + ")下载文件的前"
					+ maxFileSize + "个字节时出错", e);
		} finally {
			try { 
				// If opening the connection failed, is is still null here. The resulting exception
				// is swallowed by the empty catch.
				is.close();//关闭流
			} catch (Exception e) {
			}
		}
		return bytes;//返回bytes
	}

	/**
	 * 下载文件并保存到指定路径
	 * 
	 * @param url
	 *            文件的url
	 * @param filePath 需要存储的路径
	 */
	public static boolean download(String url, String filePath) {
		boolean result = false;//存储结果
		// getFile creates the missing parent folders before FileOutputStream opens the target.
		File file = FileUtil.getFile(filePath);//获取当前路径的文件
		FileOutputStream os = null;//文件的输出流
		InputStream is = null;
		try {
			is = new URL(url).openStream();//打开下载文件的输入流
			os = new FileOutputStream(file);//打开目标文件的输出流
			int len = 4096; //缓冲区大小
			int next;//每次读取的字节数
			byte[] bytes = new byte[len]; //读取缓冲区
			while ((next = is.read(bytes)) > 0) {
				os.write(bytes, 0, next);
			}
			// This is reached only after the whole body has been copied without an exception.
			result = true; //当前下载成功
		} catch (Exception e) {
			Log.e(FileDownload.class.getName(), "从(" + url + ")下载文件并保存到("
					+ filePath + ")时出错", e);
			// Removes the partly written file so that no truncated copy is left at filePath.
			FileUtil.delete(file);//删除未下载成功的文件
		} finally {
			try {
				//关闭输入输出流
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (Exception e) {
				FileUtil.delete(file);//删除文件
			}
		}
		return result;//返回结果
	}

	/**
	 * 获取网络文件的大小（尚未实现，始终返回0）
	 * 
	 * @param url
	 *            文件url
	 * 
	 * @return 0
	 */
	public static long getUrlFileLength(String url) {
		return 0;
	}
}
