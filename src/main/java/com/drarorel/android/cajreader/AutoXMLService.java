package com.drarorel.android.cajreader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

/**
 * Answers CAJReaderManager.getAutoXML: a document can use its automatic catalogue when the
 * document and its catalogue file (autoxml) are both on the device.
 */
public class AutoXMLService extends Service {

	private final IAutoXMLService.Stub mBinder = new IAutoXMLService.Stub() {
		@Override
		public boolean getAutoXML(String path, String autoxml) {
			if (TextUtils.isEmpty(path) || TextUtils.isEmpty(autoxml))
				return false;
			File doc = new File(path);
			File xml = new File(autoxml);
			return doc.exists() && xml.exists() && xml.length() > 0;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
