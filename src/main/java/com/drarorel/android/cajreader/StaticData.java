package com.drarorel.android.cajreader;

import android.content.Context;

import com.drarorel.android.server.ServerAddr;

/**
 * The reader's settings that init fills from the device: the document folder, and the sizes (in
 * pixels) of the text selection's anchors and of the area around them that a touch hits; the OCR
 * server comes from the server map.
 */
public class StaticData {
	public static String OCR_SEVER = ServerAddr.OCR_SEVER;
	public static String documentPath;
	public static float density = 1.0f;
	public static int text_select_anchor_width = 16;
	public static int text_select_anchor_hittest_width = 32;

	public static void init(Context context, String docPath) {
		documentPath = docPath;
		density = context.getResources().getDisplayMetrics().density;
		text_select_anchor_width = (int) (16 * density);
		text_select_anchor_hittest_width = (int) (32 * density);
		OCR_SEVER = ServerAddr.OCR_SEVER;
	}
}
