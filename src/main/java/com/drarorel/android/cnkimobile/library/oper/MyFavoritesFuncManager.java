/*
 * Builds a lookup table so callers can run methods of MyFavorites through a string key instead of
 * a direct call. init fills mFunctionMap with 24 Function objects. Each is keyed by the
 * MyFavorites class path followed by the method name written twice, and getFunctionMap hands out
 * that same map. A caller looks up a key and calls function(target, params). The entry checks that
 * target is a MyFavorites, unpacks params by position with casts, and forwards them to the
 * matching method. Nothing is registered until init runs, and since function returns void, no
 * result of the forwarded method comes back to the caller.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * MyFavorites功能管理类
 **/
public class MyFavoritesFuncManager implements IFunction {
	/**
	 * Empty until init runs. Because put replaces an entry whose key already exists, calling init
	 * twice still leaves 24 entries, not 48.
	 */
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();

	/**
	 * Returns the live map rather than a copy, so entries a caller adds or removes change what
	 * every later lookup on this manager finds.
	 */
	@Override
	public Map<String, Function> getFunctionMap() {
		return mFunctionMap;
	}

	/**
	 * Every entry follows one pattern. If object is not a MyFavorites, the call does nothing and
	 * raises no error. Otherwise params is read by index and cast: a short array throws
	 * ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and a null element
	 * passes the cast and reaches the method as null. Entries whose method takes no arguments
	 * never read params, so params may be null for them.
	 */
	@Override
	public void init() {
		// Expects a ComponentName at params[0] and a String at params[1], in that order.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.sharePicImp.sharePicImp", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.sharePicImp((ComponentName) params[0], (String) params[1]);
				}
			}
		});
		// Expects a String at params[0] and a View at params[1].
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.saveImageToFile.saveImageToFile", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.saveImageToFile((String) params[0], (View) params[1]);
				}
			}
		});
		// No arguments are read, so params can be empty or null.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.getMissingBookInfo.getMissingBookInfo", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.getMissingBookInfo();
				}
			}
		});
		// Only params[0] is read and must be a CnkiTreeMap; any further elements are ignored.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.initMap.initMap", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.initMap((CnkiTreeMap) params[0]);
				}
			}
		});
		// Reads only params[0], as a String.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.parserMissingBookInfo.parserMissingBookInfo", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.parserMissingBookInfo((String) params[0]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.computeBooksCountImp.computeBooksCountImp", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.computeBooksCountImp();
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.getAllClassify.getAllClassify", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.getAllClassify();
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.getDownloadBook.getDownloadBook", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.getDownloadBook();
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.getDownloadingBook.getDownloadingBook", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.getDownloadingBook();
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.getScanDoc.getScanDoc", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.getScanDoc();
				}
			}
		});
		// Lookup is an exact string match, so callers must use this key with its exact spelling
		// and letter case. Layout is CAJObject, String, FILELOCAL, READDOWNLOAD at indices 0 to 3,
		// shared with the failed and complete entries below.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.OnCajOpenSucess.OnCajOpenSucess", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.OnCajOpenSucess((CAJObject) params[0], (String) params[1], (MyFavorites.FILELOCAL) params[2], (MyFavorites.READDOWNLOAD) params[3]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onCajOpenFailed.onCajOpenFailed", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onCajOpenFailed((CAJObject) params[0], (String) params[1], (MyFavorites.FILELOCAL) params[2], (MyFavorites.READDOWNLOAD) params[3]);
				}
			}
		});
		// Same first two slots as the open callbacks, but slots 2 and 3 must be Integer. An int
		// placed in Object[] autoboxes to Integer and passes, while a Long there throws
		// ClassCastException.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onCajDownload.onCajDownload", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onCajDownload((CAJObject) params[0], (String) params[1], (Integer) params[2], (Integer) params[3]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onCajDownloadComplete.onCajDownloadComplete", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onCajDownloadComplete((CAJObject) params[0], (String) params[1], (MyFavorites.FILELOCAL) params[2], (MyFavorites.READDOWNLOAD) params[3]);
				}
			}
		});
		// Two Strings at indices 0 and 1; no CAJObject is passed for this callback.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onCajBeforeOpen.onCajBeforeOpen", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onCajBeforeOpen((String) params[0], (String) params[1]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onTouchFileBeforeOpen.onTouchFileBeforeOpen", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onTouchFileBeforeOpen((String) params[0]);
				}
			}
		});
		// Uses the same CAJObject-then-String layout as the success entry that follows.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onTouchFileOpenFailed.onTouchFileOpenFailed", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onTouchFileOpenFailed((CAJObject) params[0], (String) params[1]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onTouchFileOpenSuccess.onTouchFileOpenSuccess", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onTouchFileOpenSuccess((CAJObject) params[0], (String) params[1]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.sortBooksImp.sortBooksImp", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.sortBooksImp();
				}
			}
		});
		// params[0] must be an Intent.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.OnFinishReadImp.OnFinishReadImp", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.OnFinishReadImp((Intent) params[0]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onForeignonBeforeDownload.onForeignonBeforeDownload", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onForeignonBeforeDownload((String) params[0], (String) params[1]);
				}
			}
		});
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onForeignonDownloadComplete.onForeignonDownloadComplete", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onForeignonDownloadComplete((String) params[0]);
				}
			}
		});
		// params[1] and params[2] must be Long. Writing 5 autoboxes to Integer and fails the cast,
		// while 5L boxes to Long and succeeds.
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.onForeignonDownload.onForeignonDownload", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.onForeignonDownload((String) params[0], (Long) params[1], (Long) params[2]);
				}
			}
		});
		// Reads a single CAJObject from params[0].
		mFunctionMap.put("com.drarorel.android.cnkimobile.library.oper.MyFavorites.closeHandle.closeHandle", new Function() {
			@Override
			public void function(Object object, Object[] params) {
				if (object instanceof MyFavorites) {
					MyFavorites tmp = (MyFavorites) object;
					tmp.closeHandle((CAJObject) params[0]);
				}
			}
		});
	}
}
