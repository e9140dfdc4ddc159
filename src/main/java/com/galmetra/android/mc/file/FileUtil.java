package com.galmetra.android.mc.file;

import android.util.Log;

import com.galmetra.android.mc.character.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * 文件操作通用工具类
 * 
 */
public class FileUtil {
	/**
	 * 获取文件扩展名
	 *
	 * @param fileName
	 *            文件名
	 * @return 文件扩展名
	 */
	public static String getExtensionName(String fileName) {
		// Returns the text after the last dot: "a.txt" gives "txt". A name with no dot or a
		// trailing dot ("a.") comes back unchanged, as do null and "".
		if (fileName != null && fileName.length() > 0) {
			int i = fileName.lastIndexOf('.');// 找到文件路径的点号位置

			if ((i > -1) && (i < (fileName.length() - 1))) {
				return fileName.substring(i + 1);// 返回文件格式
			}
		}
		return fileName;
	}

	/**
	 * 获取去除扩展名的文件名（保留点号）
	 *
	 * @param fileName
	 *            文件名
	 * @return 去除扩展名的文件名
	 */
	public static String getFileNameNoEx(String fileName) {
		// The dot is kept: "a.txt" gives "a.". A name with no dot comes back unchanged.
		if (fileName != null && fileName.length() > 0) {
			int i = fileName.lastIndexOf('.');// 找到文件路径的点号位置

			if ((i > -1) && (i < (fileName.length()))) {
				return fileName.substring(0, i + 1);// 返回文件去除扩展名部分的命名
			}
		}
		return fileName;
	}

	/**
	 * 判断指定路径文件是否存在
	 *
	 * @param path
	 *            指定路径
	 * @return 判断结果
	 */
	public static boolean isExists(String path) {
		File file = new File(path);// 声明一个文件对象
		return file.exists();// 判断文件是否存在
	}

	/**
	 * 获取自定义路径文件对象
	 *
	 * @param path
	 *            文件路径
	 * @return 文件对象
	 */
	public static File getFile(String path) {
		// Creates the parent directories as a side effect, but not the file itself. A bare name
		// has a null parent, which mkdirs ignores.
		File file = new File(path);// 对象化文件
		FileUtil.mkdirs(file.getParent());// 得到文件所述文件夹路径并生成文件夹路径
		return file;// 返回当前文件对象
	}

	/**
	 * 创建文件
	 *
	 * @param path
	 *            要创建文件的路径
	 * @return true是，false否
	 */
	public static boolean createFile(String path) {
		// True means no exception was thrown, so a file that already exists also gives true.
		boolean result = true;// 标志位
		File file = new File(path);// 文件路径

		try {
			FileUtil.mkdirs(file.getParent());
			file.createNewFile();// 创建文件
		} catch (Exception e) {
			result = false;
			Log.e(FileUtil.class.getName(), "创建文件[" + path + "]时出错", e);
		}

		return result;// 返回结果
	}

	/**
	 * 创建目录
	 *
	 * @param path
	 *            要创建目录的路径
	 */
	public static void mkdirs(String path) {
		// Null or blank paths are ignored, and the result of mkdirs is not checked.
		if (StringUtils.isNotBlank(path)) {// 如果是正确路径
			File file = new File(path); // 得到具体目录路径

			if (!file.exists()) {// 如果文件目录不存在
				file.mkdirs();// 创建指定文件目录
			}
		}
	}

	/**
	 * 删除文件或文件夹
	 *
	 * @param file
	 *            要删除的文件
	 */
	public static void delete(File file) {
		if (!file.exists()) {
			return;
		}

		if (file.isFile()) {// 如果是一个文件
			file.delete();// 删除文件
			return;// 返回
		}

		// Children are deleted first because a directory can only be removed once it is empty.
		// Failed deletes are silently ignored.
		File[] files = file.listFiles();// 获取文件列表

		for (int i = 0; i < files.length; i++) {// 循环遍历当前文件列表
			delete(files[i]); // 递归删除子目录下的文件
		}
		file.delete();// 删除文件
	}

	/**
	 * 删除文件或文件夹
	 *
	 * @param path
	 *            要删除服的文件路径
	 */
	public static void delete(String path) {
		FileUtil.delete(new File(path));
	}

	/**
	 * 向多级目录中的文件拷贝
	 *
	 * @param oldPath
	 *            源目录
	 * @param newPath
	 *            目标路径
	 */
	@SuppressWarnings("resource")
	public static void copyDir(String oldPath, String newPath) {
		// oldPath must be an existing directory; otherwise list() returns null and the loop
		// throws. Existing target files are overwritten.
		FileUtil.mkdirs(newPath);// 生成目标文件夹路径
		File file = new File(oldPath);// 源文件
		String[] files = file.list();// 文件列表
		File temp = null;// 当前操作文件

		for (int i = 0; i < files.length; i++) {// 遍历文件数组列表
			// Avoids a doubled separator when oldPath already ends with one. The recursive call
			// below always inserts one.
			if (oldPath.endsWith(File.separator)) {// 源路径以分隔符结尾
				temp = new File(oldPath + files[i]);// 新建临时文件
			} else {
				temp = new File(oldPath + File.separator + files[i]);// 新建最终文件
			}

			if (temp.isFile()) {// 是一个文件
				FileInputStream input = null;// 输入流
				FileOutputStream outPut = null;// 输出流

				// An error on one file is logged, and copying continues with the next entry.
				try {
					input = new FileInputStream(temp);// 暂时输入流
					// 暂时输出
					outPut = new FileOutputStream(newPath + File.separator
							+ temp.getName().toString());// 暂时输出流
					byte[] inBuffer = new byte[4096];// 读取文件数组
					int byteread = 0;// 读取大小

					while ((byteread = input.read(inBuffer)) != -1) {// 读取过程
						outPut.write(inBuffer, 0, byteread);// 输出文件字节流
					}
				} catch (FileNotFoundException e) {
					Log.e(FileUtil.class.getName(), "将文件[" + oldPath
							+ "]里面的文件复制到[" + newPath + "]时出错", e);
				} catch (IOException e) {
					Log.e(FileUtil.class.getName(), "将文件[" + oldPath
							+ "]里面的文件复制到[" + newPath + "]时出错", e);
				}

				// Runs after each file whether or not the copy failed, so streams are closed
				// before the next entry is opened.
				try {
					if (outPut != null) {
						outPut.flush(); // 刷新输出流
						outPut.close();// 关闭输出流
					}

					if (input != null) {
						input.close();// 关闭输入流
					}
				} catch (Exception e) {
				}
			}

			if (temp.isDirectory()) {// 是一个文件夹，如果是子目录
				FileUtil.copyDir(oldPath + File.separator + files[i], newPath
						+ File.separator + files[i]);// 递归调用拷贝
			}
		}// 结束for循环
	}

	/**
	 * 拷贝文件
	 *
	 * @param oldPath
	 *            源文件路径
	 * @param newPath
	 *            目标文件路径
	 * @return 拷贝是否成功
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		boolean result = false;// 标志位
		FileInputStream input = null;// 输入流
		FileOutputStream outPut = null;// 输出流
		File oldFile = new File(oldPath);// 源文件路径

		try {
			// A missing source returns false before anything is opened or created.
			if (!oldFile.exists()) {
				return result;
			}
			// 暂时输入流
			input = new FileInputStream(oldPath);
			// Creates the target's parent directories; an existing target is truncated.
			File newFile = FileUtil.getFile(newPath);// 获取新文件路径
			outPut = new FileOutputStream(newFile);// 暂时输出流
			byte[] data = new byte[4096];// 读取文件数组
			int byteread = 0;// 读取

			while ((byteread = input.read(data)) != -1) {// 循环读取
				outPut.write(data, 0, byteread);// 输出
			}
			result = true; // 操作成功
		} catch (Exception e) {
			Log.e(FileUtil.class.getName(), "将文件[" + oldPath + "]复制到["
					+ newPath + "]时出错", e);
		} finally {
			try {
				if (input != null) {
					input.close();// 关闭输入流
				}

				if (outPut != null) {
					outPut.flush();// 刷新输出流
					outPut.close();// 关闭输出流
				}
			} catch (Exception ex) {
			}
		}

		return result;// 返回结果结果
	}

	/**
	 * 向文件中写入数据
	 *
	 * @param path
	 *            写入文件的路径
	 * @param content
	 *            写入的数据
	 * 
	 * @return 标志位 true是，false否
	 */
	public static boolean writeFile(String path, String content) {
		boolean result = false;// 标志位
		FileOutputStream fos = null;// 文件输出流

		try {
			File file = FileUtil.getFile(path);// 获取存储文件
			fos = new FileOutputStream(file);// 新建文件输出流
			// Replaces the whole file with the UTF-8 bytes. A null content throws inside the try
			// and yields false.
			byte[] bytes = content.getBytes("UTF-8");
			fos.write(bytes);
			result = true;// 操作成功
		} catch (Exception e) {
			Log.e(FileUtil.class.getName(), "将信息[" + content + "]写入[" + path
					+ "]中出错", e);
		} finally {
			try {
				if (fos != null) {
					fos.flush();// 刷新输出流
					fos.close();// 关闭释放资源
				}
			} catch (Exception e) {
			}
		}

		return result;// 返回结果
	}

	/**
	 * 向文件中追加写入数据
	 *
	 * @param path
	 *            追加写入文件的路径
	 * @param content
	 *            追加写入的数据
	 * @return 标志 true是，false否
	 */
	public static boolean appendFile(String path, String content) {
		boolean result = false;// 标志位
		RandomAccessFile rif = null; // 随机读取类

		try {
			File file = FileUtil.getFile(path);// 获取存储文件
			rif = new RandomAccessFile(file, "rw");// 以读写模式"rw"打开文件
			// Every append writes "\n" before the content. Appending "a" then "b" to an empty file
			// gives "\na\nb".
			rif.seek(rif.length());
			String data = "\n" + content;
			rif.write(data.getBytes("UTF-8"));// 写入指定内容
			result = true; // 写入成功
		} catch (Exception e) {
			Log.e(FileUtil.class.getName(), "将信息[" + content + "]追加写入["
					+ path + "]中出错", e);
		} finally {
			try {
				if (rif != null) {
					rif.close();// 关闭释放资源
				}
			} catch (Exception e) {
			}
		}

		return result;// 返回结果
	}

	/**
	 * 读取内容
	 *
	 * @param path
	 *            读取内容文件
	 * @return 读取内容
	 */
	public static String readFile(String path) {
		File file = new File(path);

		if (!file.exists()) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();// 缓存区
		InputStreamReader isr = null;
		BufferedReader reader = null;

		try {
			// readLine strips line terminators and lines are joined with nothing between them, so
			// "a\nb" reads back as "ab". A missing file or a read error gives null.
			isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
			reader = new BufferedReader(isr);// 新建缓存区读取流
			String data = reader.readLine(); // 从缓存区读取一行数据

			while (data != null) {// 循环读取
				buffer.append(data);// 追加到缓存区
				data = reader.readLine();
			}
		} catch (Exception e) {
			Log.e(FileUtil.class.getName(), "读取文件[" + path + "]时出错", e);
			return null;
		} finally {
			try {
				if (isr != null) {
					isr.close();// 关闭文件输入流
				}

				if (reader != null) {
					reader.close();// 关闭缓存区读取流
				}
			} catch (Exception e2) {
			}
		}// 结束缓存区读取流初始化尝试

		return buffer.toString();// 返回读取文件内容
	}

	/**
	 * 将自定义文件从原始路径修改为新的路径
	 *
	 * @param oldPath
	 *            文件原始路径。
	 * @param newPath
	 *            文件新的路径
	 * 
	 * @return 修改是否成功
	 */
	public static boolean moveFile(String oldPath, String newPath) {
		boolean result = false;// 标志位
		File oldFile = new File(oldPath);// 源文件
		File newFile = FileUtil.getFile(newPath);// 新的路径

		// Success requires renameTo to succeed and a file to exist at newPath afterwards.
		if (oldFile.isFile()) {// 是一个文件
			boolean renamed = oldFile.renameTo(newFile);// 修改至新的路径

			if (renamed && newFile.isFile()) { // 修改至新的路径成功
				result = true;// 修改成功
			}
		}

		return result;// 返回结果
	}

	/**
	 * 指定路径文件重命名
	 *
	 * @param oldFile
	 *            原始文件路径
	 * @param newName
	 *            新的命名
	 * 
	 * @return 原始文件是否存在并已尝试重命名
	 */
	public static boolean rnameFile(String oldFile, String newName) {
		boolean result = false;
		File file = new File(oldFile);// 转换原始文件
		File targToFile = new File(file.getParent() + File.separator + newName);

		// newName is resolved in the same directory as oldFile.
		if (file.isFile()) {
			file.renameTo(targToFile);
			result = true;
		}

		return result;// 返回结果
	}
}
