/*
 * Keeps a name-to-callback map for Almanacs_DetailNewActivity that init() fills with one entry,
 * and callers look it up through getFunctionMap().
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class Almanacs_DetailNewActivityFuncManager implements IFunction {
	
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		// The key is the activity's full class name plus ".existInMyFavorite.existInMyFavorite".
		// Any other target object is ignored, so the call does nothing.
		mFunctionMap.put(Almanacs_DetailNewActivity.class.getName()+".existInMyFavorite.existInMyFavorite", new Function() {			
			@Override
			public void function(Object arg0, Object[] args) {
				if (arg0 instanceof Almanacs_DetailNewActivity) {
					((Almanacs_DetailNewActivity) arg0).existInMyFavorite();					
				}				
			}
		});
	}
}
