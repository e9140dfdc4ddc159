package com.drarorel.android.cnkimoble.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;

public class UserDataManager {
	static public final String PREFS_NAME = "cnki_mobile";
	/**
	 * Reads settings from the application's "cnki_mobile" preferences file; mode 0 is
	 * MODE_PRIVATE.
	 */
	static public void loadSetting(Context context) {
		SharedPreferences settings = CnkiApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, 0);
		UserData.loadSetting(settings);
	}
	
	/**
	 * Persists settings, the book list, book classes and user config, in that order.
	 */
	static public void saveAllData(Context context) {
		CnkiApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, 0);
		UserData.saveSetting();
		Books.GetBooksManager().saveBookList();
		UserData.saveBookClass();
		UserData.saveUserConfig();
	}	
}
