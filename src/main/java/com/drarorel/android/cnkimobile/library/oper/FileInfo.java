/*
 * Holds a downloaded file's descriptive strings and a list of integer type codes recorded for it.
 * setId folds the id to lower case, matching the keys FileDownloadCache uses.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * 已下载文件信息
 * 
 * 
 */
public class FileInfo {

	private String mFileName;
	private String mId;
	private String mTitle;
	private String mCreator;
	private String mSource;
	private String mSize;
	private String mType;
	private String mFileType;
	private LinkedList<Integer> mCache;// 存下载文件的type

	public FileInfo() {
		super();
		this.mCache = new LinkedList<Integer>();
	}

	/**
	 * Appends without checking, so a type added twice appears twice and getTypeSize counts both.
	 */
	public void add(int type) {
		this.mCache.add(type);
	}

	public boolean containsType(int type) {
		return mCache.contains(type);
	}

	public String getCreator() {
		return mCreator;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFileType() {
		return mFileType;
	}

	public String getId() {
		return mId;
	}

	public String getSize() {
		return mSize;
	}

	public String getSource() {
		return mSource;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getType() {
		return mType;
	}

	public int getTypeSize() {
		return mCache.size();
	}

	public void remove(int type) {
		// Boxing makes LinkedList.remove pick remove(Object), deleting the first equal code;
		// passing the int would remove by index instead.
		Integer t = new Integer(type);
		mCache.remove(t);
	}

	public void setCreator(String creator) {
		this.mCreator = creator;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public void setFileType(String fileType) {
		this.mFileType = fileType;
	}

	public void setId(String id) {
		// Null or empty ids are stored unchanged.
		if(!TextUtils.isEmpty(id))
			id = id.toLowerCase();
		this.mId = id;
	}

	public void setSize(String size) {
		this.mSize = size;
	}

	public void setSource(String source) {
		this.mSource = source;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setType(String type) {
		this.mType = type;
	}

}
