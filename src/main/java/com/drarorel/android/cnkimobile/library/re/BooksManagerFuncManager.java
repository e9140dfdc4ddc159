/*
 * Maps string keys to Function objects that cast the target to BooksManager and call one of its
 * methods, using the same key format as the Books registry. init must run before the map holds any
 * entries. Non-BooksManager targets are ignored.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class BooksManagerFuncManager implements IFunction {

	/**
	 * This instance is returned directly by getFunctionMap.
	 */
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	@Override
	public void init() {
		// Takes no arguments, so param is not read.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.BooksManager.saveBookLisImp.saveBookLisImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof BooksManager) {
									((BooksManager) obj).saveBookLisImp();
								}
							}
						});
		// Takes no arguments.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.BooksManager.getMissingBookInfoImp.getMissingBookInfoImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof BooksManager) {
									((BooksManager) obj)
											.getMissingBookInfoImp();
								}
							}
						});

		// param[0] must be the String to parse. A non-String throws ClassCastException.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.BooksManager.parserMissingBookInfo.parserMissingBookInfo",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof BooksManager) {
									((BooksManager) obj)
											.parserMissingBookInfo((String) param[0]);
								}
							}
						});

		// Takes no arguments.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.BooksManager.computeBookCountImp.computeBookCountImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof BooksManager) {
									((BooksManager) obj).computeBookCountImp();
								}
							}
						});
		
		// param[0] is the String argument for the move.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.re.BooksManager.moveSelectedBooksImp.moveSelectedBooksImp", 
		new Function() {

			@Override
			public void function(Object obj, Object[] param) {
				if (obj instanceof BooksManager) {
					((BooksManager) obj).moveSelectedBooksImp((String) param[0]);}
			}
		});
	}
}
