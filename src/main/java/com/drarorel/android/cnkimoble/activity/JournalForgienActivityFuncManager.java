/*
 * Maps one string key to a Function that calls existInMyFavorite when it is given a
 * JournalForgienActivity and does nothing for other objects; args are unused. init must run before
 * the map holds the entry.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class JournalForgienActivityFuncManager implements IFunction {
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		// put on a HashMap, so calling init again replaces the entry rather than adding one.
		mFunctionMap
				.put("com.drarorel.android.cnkimoble.activity.JournalForgienActivity.existInMyFavorite.existInMyFavorite",
						new Function() {
							@Override
							public void function(Object that, Object[] args) {
								if (that instanceof JournalForgienActivity) {
									final JournalForgienActivity target = (JournalForgienActivity) that;
									target.existInMyFavorite();
								}
							}
						});
	}
}
