/*
 * Keeps a map from a string key to a Function and fills it in init, with one entry that calls
 * scanFileExist on a HomeFragment; callers get the map through getFunctionMap.
 */
package com.drarorel.android.cnkimoble.fragment;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentFuncManager implements IFunction{
	
	/**
	 * Empty until init runs; calling init again replaces the same single entry.
	 */
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		mFunctionMap.put(
				"com.drarorel.android.cnkimoble.fragment.HomeFragment.scanFileExist.scanFileExist",
				new Function() {

					@Override
					public void function(Object object, Object[] args) {
						// Any object that is not a HomeFragment is ignored.
						if (object instanceof HomeFragment) {
		    					((HomeFragment) object).scanFileExist();
						}					
					}
				});
	}

}
