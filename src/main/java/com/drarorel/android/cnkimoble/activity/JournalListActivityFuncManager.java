/*
 * Maps two string keys to Functions that call scorePayImp or existInMyFavorite on a
 * JournalListActivity. Any other object passed as that is skipped, and args are never read. The
 * map is empty until init runs, and callers read it through getFunctionMap.
 */
package com.drarorel.android.cnkimoble.activity;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class JournalListActivityFuncManager implements IFunction {
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		// Each key is the class name followed by the method name twice; a lookup must match this
		// string exactly.
		mFunctionMap
				.put("com.drarorel.android.cnkimoble.activity.JournalListActivity.scorePayImp.scorePayImp",
						new Function() {
							@Override
							public void function(Object that, Object[] args) {
								if (that instanceof JournalListActivity) {
									final JournalListActivity target = (JournalListActivity) that;
									target.scorePayImp();
								}
							}
						});
		mFunctionMap
				.put("com.drarorel.android.cnkimoble.activity.JournalListActivity.existInMyFavorite.existInMyFavorite",
						new Function() {
							@Override
							public void function(Object that, Object[] args) {
								if (that instanceof JournalListActivity) {
									final JournalListActivity target = (JournalListActivity) that;
									target.existInMyFavorite();
								}
							}
						});
	}
}
