/*
 * Mutable bean for one image to upload, with a getter and setter per field. A new bean starts with
 * its delete control shown, compression on and uploadType null. The three-argument constructor
 * sets only id, URL and hideDelete, so those defaults stay.
 */
package com.elretec.entity;

public class UpLoadImageBean {
	private String id;
	private String imageUrl;
	private Boolean hideDelete=false;// 隐藏删除
	private Boolean isCompress=true;// 是否需要压缩
	private String uploadType;// 图片上传的目录


	public UpLoadImageBean() {

	}

	/**
	 * Passing null for hideDelete replaces the false default, so getHideDelete can then return
	 * null.
	 */
	public UpLoadImageBean(String id, String imageUrl, Boolean hideDelete) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.hideDelete = hideDelete;
	}

	/**
	 * @return the isCompress
	 */
	public Boolean getIsCompress() {
		return isCompress;
	}
	/**
	 * @param isCompress the isCompress to set
	 */
	public void setIsCompress(Boolean isCompress) {
		this.isCompress = isCompress;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public Boolean getHideDelete() {
		return hideDelete;
	}
	public void setHideDelete(Boolean hideDelete) {
		this.hideDelete = hideDelete;
	}
	/**
	 * @return the uploadType
	 */
	public String getUploadType() {
		return uploadType;
	}
	/**
	 * @param uploadType the uploadType to set
	 */
	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}



}
