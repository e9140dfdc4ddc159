package com.elretec.util;

import core.util.CommonUtil;

import java.util.HashMap;

/**
 * 文件扩展名到图标资源的映射
 */
public class MediaFile {

	/**
	 * Keys are stored in lowercase so that getIcon can match input in any case. Some pairs share
	 * one icon: jpg and jpeg, tif and tiff, txt and text.
	 */
	private static HashMap<String, String> sFileTypeMap = new HashMap<String, String>();

	static {
		addFileType("jpeg", "jpeg.png");
		addFileType("jpg", "jpeg.png");
		addFileType("jsf", "jsf.png");
		addFileType("midi", "midi.png");
		addFileType("mov", "mov.png");
		addFileType("mp3", "mp3.png");
		addFileType("mpeg", "mpeg.png");
		addFileType("pdf", "pdf.png");
		addFileType("png", "png.png");
		addFileType("ppt", "pptx_win.png");
		addFileType("proj", "proj.png");
		addFileType("psd", "psd.png");
		addFileType("pst", "pst.png");
		addFileType("pub", "pub.png");
		addFileType("rar", "rar.png");
		addFileType("readme", "readme.png");
		addFileType("settings", "settings.png");
		addFileType("text", "text.png");
		addFileType("txt", "text.png");
		addFileType("tiff", "tiff.png");
		addFileType("tif", "tiff.png");

		addFileType("htm", "url.png");
		addFileType("html", "url.png");
		addFileType("vsd", "vsd.png");
		addFileType("wav", "wav.png");
		addFileType("wma", "wma.png");
		addFileType("wmv", "wmv.png");

		addFileType("xlsx", "xlsx_win.png");
		addFileType("xls", "xlsx_win.png");
		addFileType("zip", "zip.png");
		addFileType("doc", "docx_win.png");
		addFileType("docx", "docx_win.png");
		addFileType("gif", "gif.png");
		addFileType("bmp", "bmp.png");
		addFileType("avi", "avi.png");
	}

	static void addFileType(String extension, String iconId) {
		// Adding the same extension twice keeps only the last icon.
		sFileTypeMap.put(extension, "assets://" + iconId);
	}

	public static String getIcon(String extension) {
		extension = CommonUtil.null2String(extension);
		return sFileTypeMap.get(extension.toLowerCase()) + "";
	}

}
