/*
 * Places a video rectangle inside a display rectangle while keeping the video's aspect ratio.
 * adjustFitScreenFrame fits the whole video inside the display, and adjustFullScreenFrame scales
 * it to cover the display. Any overflow or spare space is centred through the x or y offset of the
 * returned rectangle.
 */
package com.dortarix.vinnylive;

public class CGRectUtil {
	
	public static class CGRect {
		
		public float x;
		public float y;
		public float width;
		public float height;
		
		public CGRect(float _x, float _y, float _w, float _h) {
			x = _x;
			y = _y;
			width = _w;
			height = _h;
		}
	}
	
	
	/**
	 *  根据显示Rect宽高自适应拉伸显示VideoRect宽高，同时保持VideoRect实际高宽比
	 *	@param videoRect 原视频实际是显示画面
	 *	@param displayRect 被显示的区域,描述原子的坐标和大小
	 *	@return 返回的是videoRect的新的显示坐标及大小
	 */
	public static CGRect adjustFitScreenFrame(final CGRect videoRect, CGRect displayRect) {
		
		// A zero display width or height returns an all-zero rectangle, which also avoids dividing
		// by zero below.
		if ((0 == displayRect.width) || (0 == displayRect.height)) {
			return new CGRect(0,0,0,0);
		}
		float xRatio = videoRect.width / displayRect.width;
		float yRatio = videoRect.height / displayRect.height;
		
		// Video 1920x1080 in display 1000x1000: xRatio 1.92 > 1.08, so newHeight is 562.5 and y is
		// 218.75, centring the letterbox.
		if (xRatio > yRatio) {
			float newHeight = displayRect.width / videoRect.width * videoRect.height;
			return new CGRect(0, -(newHeight - displayRect.height) / 2, displayRect.width, newHeight);
		}
		else if (xRatio < yRatio){
			float newWidth = displayRect.height / videoRect.height * videoRect.width;
			return new CGRect(-(newWidth - displayRect.width) / 2, 0, newWidth, displayRect.height);
		}
		else {
			// With equal ratios, the passed displayRect itself is changed and returned, keeping
			// its own size.
			displayRect.x = 0;
			displayRect.y = 0;
		}
		
		return displayRect;
	}

	/**
	 *	根据显示区域宽高铺满整个区域并且保持高宽比；铺满显示区域
	 *	@param videoRect 原视频实际显示画面
	 *	@param displayRect 显示的区域,描述要显示的原子区域的坐标和区域大小
	 *	@return 返回videoRect的新区域坐标及大小
	 */
	public static CGRect adjustFullScreenFrame(final CGRect videoRect, CGRect displayRect) {
		
		if ((0 == displayRect.width) || (0 == displayRect.height)) {
			return new CGRect(0,0,0,0);
		}
		
		float xRatio = videoRect.width / displayRect.width;
		float yRatio = videoRect.height / displayRect.height;
		
		// Same 1920x1080 video in 1000x1000: newWidth is about 1777.78 and x is about -388.89, so
		// the sides are cropped evenly.
		if (xRatio > yRatio) {
			float newWidth = displayRect.height / videoRect.height * videoRect.width;
			return new CGRect(-(newWidth - displayRect.width) / 2, 0, newWidth, displayRect.height);
		}
		else if (xRatio < yRatio){
			float newHeight = displayRect.width / videoRect.width * videoRect.height;
			return new CGRect(0, -(newHeight - displayRect.height) / 2, displayRect.width, newHeight);
		}
		else {
			displayRect.x = 0;
			displayRect.y = 0;
		}
		
		return displayRect;
		
	}
	
	public static String toStringWithRect(final CGRect rect) {
		String str = ("X:"+rect.x+" Y:"+rect.y+" Width:"+rect.width+ " Height:"+rect.height);
		return str;
	}
	
}
