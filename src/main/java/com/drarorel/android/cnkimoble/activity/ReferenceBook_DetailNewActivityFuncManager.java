/*
 * Maps a key of class name, method name and task name to a Function that calls existInMyFavorite
 * on a ReferenceBook_DetailNewActivity, so tasks can invoke it by name. The map fills only when
 * init runs, and other object types are ignored.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class ReferenceBook_DetailNewActivityFuncManager implements IFunction
{
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap()
	{
		return mFunctionMap;
	}

	@Override
	public void init()
	{
		mFunctionMap.put("com.drarorel.android.cnkimoble.activity.ReferenceBook_DetailNewActivity.existInMyFavorite.existInMyFavorite", new Function()
		{

			@Override
			public void function(Object obj, Object[] params)
			{
				if (obj instanceof ReferenceBook_DetailNewActivity)
				{
					((ReferenceBook_DetailNewActivity) obj).existInMyFavorite();
				}
			}
		});

	}

}
