/*
 * Maps fixed string keys to Function callbacks that invoke methods on a PersonFragment. The map
 * stays empty until init runs. Each callback ignores its parameters and does nothing when the
 * target is not a PersonFragment. getFunctionMap returns the live map, so callers share its
 * contents.
 */
package com.drarorel.android.cnkimoble.fragment;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * PersonFragment 的function类
 * 
 */
public class PersonFragmentFuncManager implements IFunction {

	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		// Keys are plain strings that callers must match exactly. Calling init again replaces
		// these entries rather than adding duplicates.
		mFunctionMap.put("com.drarorel.android.cnkimoble.fragment.PersonFragment.initCnkiAccount.initCnkiAccount", new Function() {

			@Override
			public void function(Object object, Object[] param) {
				if (object instanceof PersonFragment) {
					((PersonFragment) object).initCnkiAccount();
				}
			}
		});

		mFunctionMap.put("com.drarorel.android.cnkimoble.fragment.PersonFragment.syncBook.syncBooks", new Function() {

			@Override
			public void function(Object object, Object[] param) {
				if (object instanceof PersonFragment) {
					((PersonFragment) object).syncBook();
				}
			}
		});
	}
}
