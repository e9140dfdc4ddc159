/*
 * Maps string keys to calls on a ShowShareDialog, so queued jobs can run by name: each key is the
 * dialog's canonical class name plus ".job.method", and each Function casts the target and unpacks
 * its parameter array. init must run before any lookup, because the map starts empty.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.ComponentName;
import android.view.View;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class ShowShareDialogFuncManager implements IFunction{

	private final Map<String,Function> mFunctionMap = new HashMap<>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		mFunctionMap.put(ShowShareDialog.class.getCanonicalName()+".sharePicImp.sharePicImp",new Function() {
			@Override
			public void function(Object dst, Object[] param) {
				// A target of any other type is ignored; param must hold a ComponentName and then
				// a String.
				if(dst instanceof ShowShareDialog){
					((ShowShareDialog)dst).sharePicImp((ComponentName) param[0], (String) param[1]);
				}
			}
		});

		mFunctionMap.put(ShowShareDialog.class.getCanonicalName()+".saveImageToFile.saveImageToFile",new Function() {
			@Override
			public void function(Object dst, Object[] param) {
				if(dst instanceof ShowShareDialog)
					((ShowShareDialog)dst).saveImageToFile((String) param[0], (View)param[1]);
			}
		});
	}
}
