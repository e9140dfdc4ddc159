/*
 * A mutable bean pairing an image path with a selection flag; the flag starts false.
 */
package com.galmetra.android.defaults.activity.tam.domain;

/**
 * 本地相册中的一张图片：路径和是否选中
 */
public class ImageAlbum {

	private String imagePath;

	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
