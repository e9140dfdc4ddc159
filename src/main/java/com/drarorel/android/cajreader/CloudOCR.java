/*
 * Sends a file to the OCR server address in StaticData and returns the response body as a string.
 * OCR does this synchronously, and OCRThread does it on a new background thread that reports the
 * result to a Handler. Both paths go through httpPost, so a null response from HttpUtil yields
 * null.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cajreader.utils.HttpUtil;

public class CloudOCR {

	private static String httpPost(String url, String filestring) {
		byte[] rs = HttpUtil.httpFilePost(url, filestring);
		
		// The response bytes are decoded with the platform default charset.
		return rs == null ? null : new String(rs);
	}

	public static String OCR(String filePath) {
		String ss = null;
		ss = httpPost(StaticData.OCR_SEVER, filePath);
		
		return ss;
	}
	
	public static void OCRThread(String filePath, Handler parentHandler, int backId) {
		new ocrThread(filePath, parentHandler, backId);
	}
	
	private static class ocrThread extends Thread {
		private String mPath = null;
		private Handler mParentHandler;
		private int mBackId;
		
		public ocrThread(String filePath, Handler handler, int backId) {
			mPath = filePath;
			mParentHandler = handler;
			mBackId = backId;
			// The thread starts from its own constructor, so OCRThread only has to create it.
			start();
		}

		@Override
		public void run() {
			String ss = httpPost(StaticData.OCR_SEVER, mPath);
			// The Message carries backId as what and the result string, possibly null, as obj. The
			// handler processes it on its own looper thread.
			Message msg = new Message();
			msg.what = mBackId;
			msg.obj = ss;
			mParentHandler.sendMessage(msg);
		}
	}
}
