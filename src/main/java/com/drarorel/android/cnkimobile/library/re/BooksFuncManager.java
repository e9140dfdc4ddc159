/*
 * Maps string keys to Function objects, each of which casts its target to Books and calls one
 * Books method with arguments taken from the param array by position. Each key is the qualified
 * class name, then the method name written twice. The map is empty until init runs. A target that
 * is not a Books is ignored. If param is too short or holds the wrong types, the cast or index
 * throws inside function.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.Intent;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class BooksFuncManager implements IFunction {

	/**
	 * getFunctionMap returns this same instance, so callers see and can change the entries that
	 * init fills.
	 */
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	public BooksFuncManager() {
	}

	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	/**
	 * Calling this again replaces each entry with a new Function under the same key, so the entry
	 * count stays the same.
	 */
	@Override
	public void init() {

		// Takes no arguments, so param is never read here and may be null.
		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.library.re.Books.getBookListImp.getBookListImp",
				new Function() {

					@Override
					public void function(Object obj, Object[] param) {
						if (obj instanceof Books) {
							((Books) obj).getBookListImp();
						}
					}
				});
		// param[0] must be a non-null Boolean, because it is unboxed for the call and null would
		// throw.
		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.library.re.Books.selectAllImp.selectAllImp",
				new Function() {

					@Override
					public void function(Object obj, Object[] param) {
						if (obj instanceof Books) {
							((Books) obj).selectAllImp((Boolean) param[0]);
						}
					}
				});

		// param[0] is the String file id.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.deleteFileWithIdImp.deleteFileWithIdImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.deleteFileWithIdImp((String) (param[0]));
								}
							}
						});

		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.library.re.Books.deleteImp.deleteImp",
				new Function() {

					@Override
					public void function(Object obj, Object[] param) {
						if (obj instanceof Books) {
							((Books) obj).deleteImp();
						}
					}
				});

		// param[0] is passed on as a raw Vector, with no check on its element type.
		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.library.re.Books.deleteImp2.deleteImp2",
				new Function() {

					@Override
					public void function(Object obj, Object[] param) {
						if (obj instanceof Books) {
							((Books) obj).deleteImp2((Vector) (param[0]));
						}
					}
				});

		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.getDownloadingBookImp.getDownloadingBookImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).getDownloadingBookImp();
								}
							}
						});

		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.getLocalBookImp.getLocalBookImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).getLocalBookImp();
								}
							}
						});

		// param[0] must be the nested CnkiTreeMap. The generic cast is unchecked, so a wrong inner
		// type fails later, inside Books.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.getLocalBookImp1.getLocalBookImp1",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.getLocalBookImp1((CnkiTreeMap<String, CnkiTreeMap<String, Object>>) param[0]);
								}
							}
						});

		// param[0] is the CAJObject to pass to closeHandle.
		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.library.re.Books.closeHandle.closeHandle",
				new Function() {

					@Override
					public void function(Object obj, Object[] param) {
						if (obj instanceof Books) {
							((Books) obj).closeHandle((CAJObject) param[0]);
						}
					}
				});

		// Needs three elements in order: CAJObject, String, Boolean.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.OnCajOpenSucess.OnCajOpenSucess",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).OnCajOpenSucess(
											(CAJObject) param[0],
											(String) param[1],
											(Boolean) param[2]);
								}
							}
						});

		// Same layout as the open-success entry: CAJObject, String, Boolean.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onCajOpenFailed.onCajOpenFailed",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).onCajOpenFailed(
											(CAJObject) param[0],
											(String) param[1],
											(Boolean) param[2]);
								}
							}
						});

		// Needs four elements: CAJObject, String and two non-null Integers that are unboxed to
		// ints.
		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.library.re.Books.onCajDownload.onCajDownload",
				new Function() {

					@Override
					public void function(Object obj, Object[] param) {
						if (obj instanceof Books) {
							((Books) obj).onCajDownload((CAJObject) param[0],
									(String) param[1], (Integer) param[2],
									(Integer) param[3]);
						}
					}
				});

		// Needs CAJObject then String.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onCajDownloadComplete.onCajDownloadComplete",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).onCajDownloadComplete(
											(CAJObject) param[0],
											(String) param[1]);
								}
							}
						});

		// Needs two Strings and then a Boolean, with no CAJObject.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onCajBeforeOpen.onCajBeforeOpen",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).onCajBeforeOpen(
											(String) param[0],
											(String) param[1],
											(Boolean) param[2]);
								}
							}
						});

		// param[0] is the book's CnkiTreeMap, an unchecked cast.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onTouchFileBeforeOpen.onTouchFileBeforeOpen",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.onTouchFileBeforeOpen((CnkiTreeMap<String, Object>) (param[0]));
								}
							}
						});

		// Needs CAJObject then the book map.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onTouchFileOpenFailed.onTouchFileOpenFailed",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.onTouchFileOpenFailed(
													(CAJObject) param[0],
													(CnkiTreeMap<String, Object>) param[1]);
								}
							}
						});

		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onTouchFileOpenSuccess.onTouchFileOpenSuccess",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.onTouchFileOpenSuccess(
													(CAJObject) param[0],
													(CnkiTreeMap<String, Object>) param[1]);
								}
							}
						});

		// Needs two Strings.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onForeignonBeforeDownload.onForeignonBeforeDownload",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).onForeignonBeforeDownload(
											(String) param[0],
											(String) param[1]);
								}
							}
						});

		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onForeignonDownloadComplete.onForeignonDownloadComplete",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.onForeignonDownloadComplete((String) param[0]);
								}
							}
						});

		// param[1] and param[2] must be boxed Long values, because a boxed Integer fails the cast.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.onForeignonDownload.onForeignonDownload",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj)
											.onForeignonDownload(
													(String) param[0],
													(Long) param[1],
													(Long) param[2]);
								}
							}
						});

		// Needs an Intent then a non-null Integer.
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.library.re.Books.OnFinishReadImp.OnFinishReadImp",
						new Function() {

							@Override
							public void function(Object obj, Object[] param) {
								if (obj instanceof Books) {
									((Books) obj).OnFinishReadImp(
											(Intent) param[0],
											(Integer) param[1]);
								}
							}
						});
	}
}
