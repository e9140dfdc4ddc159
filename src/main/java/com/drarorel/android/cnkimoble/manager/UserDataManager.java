/*
 * Loads and saves app data through the private "cnki_mobile" preferences file, handing that file
 * to UserData on load and, on save, writing settings, the book list, book classes and user config
 * in that order.
 */
package com.drarorel.android.cnkimoble.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.CnkiApplication;

public class UserDataManager {
	static public final String PREFS_NAME = "cnki_mobile";
	/**
	 * Reads settings from the application's private "cnki_mobile" preferences file.
	 */
	static public void loadSetting(Context context) {
		SharedPreferences settings = CnkiApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		UserData.loadSetting(settings);
	}
	
	static public void saveAllData(Context context) {
		CnkiApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		UserData.saveSetting();
		Books.GetBooksManager().saveBookList();
		UserData.saveBookClass();
		UserData.saveUserConfig();
	}	
}
