package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.cajreader.PixmapObject;

/**
 * One page image in the page cache: the page, its scale, whether it was drawn in the automatic
 * (fit) mode, its priority, the image and the key it has in the disk cache.
 */
public class ImageCacheObject {
	public int Page;
	public float Scale;
	public boolean mAutoMode;
	public int mPriority;
	public PixmapObject Image;
	public String key;
}
