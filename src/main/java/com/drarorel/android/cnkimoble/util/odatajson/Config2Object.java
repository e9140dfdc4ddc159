/*
 * The constructor reads the asset file on the thread of the first getInstance call, so that call
 * waits for the file read and the json parsing. A load that fails is never retried, because the
 * instance is kept for the whole process.
 */
package com.drarorel.android.cnkimoble.util.odatajson;

import android.content.Context;

import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.odatajson.parser.Parser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.SearchParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the OData config (assets/ODataObject.json) once, on the first getInstance: each part is
 * read by its parser and kept under its key ("Literatures": the literature types by key).
 */
public class Config2Object implements ConfigObjectGet {

	private static final String TAG = "Config2Object";

	private static final String CONFIG_FILE = "ODataObject.json";

	private static Config2Object sInstance;

	/**
	 * This map is filled only during load. getAllOdatabject hands out the map itself, so every
	 * caller shares one mutable map.
	 */
	private final Map<String, Object> mAllObject = new HashMap<String, Object>();

	private Config2Object() {
		load();
	}

	public static synchronized Config2Object getInstance() {
		if (sInstance == null) {
			sInstance = new Config2Object();
		}
		return sInstance;
	}

	/**
	 * Returns this same object through its read-only interface.
	 */
	public ConfigObjectGet getConfigObject() {
		return this;
	}

	@Override
	public Map<String, Object> getAllOdatabject() {
		return mAllObject;
	}

	/**
	 * A missing or unreadable file leaves the map empty.
	 */
	private void load() {
		// When there is no app context yet, nothing is read, and because the instance is kept, the
		// map stays empty.
		Context context = CommonUtils.getAppContext();
		if (context == null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			// The whole file is gathered as bytes before decoding, so a UTF-8 character split
			// between two reads stays intact.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			String key = "Literatures";
			Parser parser = new SearchParser(key);
			Object value = parser.parserOdataJson(json);
			// A null result from the parser leaves the key absent rather than mapped to null.
			if (value != null) {
				mAllObject.put(key, value);
			}
		} catch (Exception e) {
			// Any read or json error is only logged; because the put comes last, the map stays
			// empty.
			MyLog.v(TAG, "load " + e);
		}
	}
}
