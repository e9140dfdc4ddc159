/*
 * News sub-category made of an int code and a display name, both settable.
 */
package com.galmetra.android.defaults.activity.home.bean;

/**
 * ClassName: NewsType <br>
 * @Description 新闻子分类
 *
 */
public class NewsType {
	/**
	 * Reads 0 when unset.
	 */
	private int typeCode;
	private String typeName;

	public int getTypeCode() {
		return typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
