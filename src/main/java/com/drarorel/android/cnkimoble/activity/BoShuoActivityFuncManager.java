/*
 * Builds a map with one entry, added only when init runs, whose Function calls existInMyFavorite
 * when the host is a BoShuoActivity and does nothing otherwise.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class BoShuoActivityFuncManager implements IFunction {
	
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		 // The key joins BoShuoActivity's class name with the two names that afterinit passes to
		 // CnkiTask.addJob.
		 mFunctionMap.put("com.drarorel.android.cnkimoble.activity.BoShuoActivity.existInMyFavorite.existInMyFavorite", new Function() {		            
	            @Override
	            public void function(Object host, final Object[] params) {
	            	if (host instanceof BoShuoActivity) {
	            		((BoShuoActivity)host).existInMyFavorite();
	            	}
	            }
	        });            
	}
}
