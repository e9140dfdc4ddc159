/*
 * Maps a string key, made of the class name plus the method and tag strings, to a Function that
 * calls getOffPrintDownloadStatusImp on the target; this is how the queued job reaches that
 * method. init must run before the map holds the entry.
 */
package com.drarorel.android.cnkimobile.person.achieve;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetOffPrintDownloadStatusFuncManager implements IFunction{
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();
	
	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		mFunctionMap.put("com.drarorel.android.cnkimobile.person.achieve.GetOffPrintDownloadStatus.getOffPrintDownloadStatusImp.getOffPrintDownloadStatusImp", new Function() {
			
			@Override
			public void function(Object tag, Object[] obj) {
				// The tag is the job's target object. Any other type is ignored, and obj[0] is
				// cast unchecked to a List.
				if(tag instanceof GetOffPrintDownloadStatus){
					((GetOffPrintDownloadStatus)tag).getOffPrintDownloadStatusImp((List)obj[0]);
				}
			}
		});
	}

}
