/*
 * Keeps one shared PersonNetImp that maps the FOOTPRINT, COMMNETS and PRAISE keys to their
 * PersonNetData workers. It forwards add, delete, get and getCount to whichever worker is
 * currently selected. The selection lives in the static mNetData, set by getPerNetData or
 * setPersonNetData, so one of these must be called before any forwarding method.
 */
package com.drarorel.android.cnkimobile.person.net;

import java.util.HashMap;
import java.util.Map;

public class PersonNetImp {

	public static final int MESSAGE = 0;
	public static final int COMMNETS = 1;
	public static final int FOOTPRINT = 2;
	public static final int PRAISE = 3;

	public Map<Integer,PersonNetData> mMap = new HashMap<Integer,PersonNetData>() ;
	
	public static PersonNetData mNetData;
	
	public static PersonNetImp getInstance() {
		Inner.init();
		return Inner.mInstance;
	}

	private static class Inner {
		private final static PersonNetImp mInstance = new PersonNetImp();

		/**
		 * Makes the map fill only on the first getInstance call. Later calls return the same
		 * instance unchanged.
		 */
		private static int first = 0;

		public static void init() {
			if (first == 0) {
				mInstance.init();
				first = 1;
			}
		}

	}
	
	public void setPersonNetData(PersonNetData data) {
		mNetData = data;
	}
	
	/**
	 * MESSAGE has no entry in the map, so getPerNetData(MESSAGE) returns null and leaves no worker
	 * selected.
	 */
	public PersonNetData getPerNetData(int what) {
		mNetData = mMap.get(what);
		return mNetData;
	}

	protected void init(Map<String, String> map) {
		mNetData.init(map);
	}

	public void add() {
		mNetData.add();
	}

	public void delete() {
		mNetData.delete();
	}

	public void get() {
		mNetData.get();
	}

	public void getCount() {
		mNetData.getCount();
	}

	public void close() {
		mNetData = null;
	}
	
	private void init(){
		if(mMap == null)
			mMap = new HashMap<>();
		
		mMap.put(FOOTPRINT, new ScanrecordNetImp());
		mMap.put(COMMNETS, new CommentNetImp());
		mMap.put(PRAISE, new PraiseNetImp());
	}

}
