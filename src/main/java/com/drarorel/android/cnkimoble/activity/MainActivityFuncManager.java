/*
 * Registers, under one fully qualified string key, a Function that calls beforeQuit on its subject
 * when the subject is a MainActivity and otherwise does nothing. The map stays empty until init()
 * runs.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class MainActivityFuncManager implements IFunction {
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {

		mFunctionMap.put(
				"com.drarorel.android.cnkimoble.activity.MainActivity.beforeQuit.beforeQuit",
				new Function() {

					@Override
					public void function(Object subject, Object[] paramValues) {
						if (subject instanceof MainActivity) {
							((MainActivity) subject).beforeQuit();
						}

					}
				});

	}

}
