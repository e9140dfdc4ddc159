/*
 * Sends browse-history records to a server and parses its replies. init copies one record from a
 * string map into mInnerData, and addRecord builds its request from that record. deleteRecord
 * joins the ids stored by setId, so init must run before an add and setId before a delete.
 * getRecord fetches every record and passes the reply to parserRecord. That method fills mData and
 * reports to the inherited handler under the inherited mWhat code. All three requests are skipped
 * when the sync utility holds no token.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScanrecordNetImp extends PersonNetData {

	private ScanRecordInnerData mInnerData = null;

	/**
	 * Flag codes that parserRecord copies into the reply message's arg1; getRecord passes 0, which
	 * matches REFERENCEhOME, and parserRecord(String) passes NEWSFLASHHOME.
	 */
	public final static int REFERENCEhOME = 0;
	public final static int NEWSFLASHHOME = 1;
	public final static int RECOMMENDHOME = 2;
	public final static int SUBJECTS = 3;
	public final static int LIBRARY = 4;
	public final static int THEME = 5;
	public final static int OTHERS = 10;

	/**
	 * Key names used in requests, in reply items and as the keys of the map given to init.
	 */
	public final static String USERTOKEN = "usertoken";
	public final static String ODATATYPE = "odatatype";
	public final static String FILEID = "fileid";
	public final static String FLAG = "flag";
	public final static String TITLE = "title";
	public final static String SCHOLAR = "scholar";
	public final static String TIME = "time";
	public final static String ID = "id";
	public final static String COUNT = "count";
	public final static String LOCAL = "local";
	public final static String REMOTE = "remote";


	public static final int ADDREC = 0;
	public static final int GETREC = 1;
	public static final int DELREC = 2;

	/**
	 * Records parsed from the last reply; getRecordList returns this same list object, so callers
	 * see later clears and additions.
	 */
	private List<ScanRecordInnerData> mData = new ArrayList<ScanRecordInnerData>();
	/**
	 * Ids for deleteRecord, stored as the list reference passed to setId.
	 */
	private List<Integer> Id;
	private int oper = -1;

	private String TAG = "ScanrecordNetImp";
	
	@Override
	public void init(Map<String, String> map) {
		// Each call replaces the previous record, and a key missing from the map leaves that field
		// null.
		mInnerData = new ScanRecordInnerData();
		mInnerData.setFileid(map.get(FILEID));
		mInnerData.setOdataType(map.get(ODATATYPE));
		mInnerData.setScholar(map.get(SCHOLAR));
		mInnerData.setFlag(map.get(FLAG));
		mInnerData.setTitle(map.get(TITLE));
	}

	// 0: add, 1: delete, 2: get
	@Override
	protected void run(int oper) {
		switch(oper){
			case 0:
				addRecord();
				break;
			case 1:
				deleteRecord();
				break;
			case 2:
				getRecord();
				break;
		}			
	}

	private boolean addRecord(){
		SyncUtility util = MainActivity.GetSyncUtility();
		// Without a token no JSON is built and no request is sent.
		if (TextUtils.isEmpty(util.getToken())) {
			return false;
		}

		MyLog.v(TAG,"addRecood sync = " + util);
		json = new JSONObject();
		try {
			json.put(USERTOKEN, util.getToken());
			json.put(ODATATYPE, mInnerData.getOdataType());
			// File id, title and scholar lose every '#' and '$' and are left out when empty, while
			// odatatype and flag are always put.
			if(!TextUtils.isEmpty(mInnerData.getFileid()))
				json.put(FILEID, mInnerData.getFileid().replace("#", "").replace("$",""));
			json.put(FLAG, mInnerData.getFlag());
			if(!TextUtils.isEmpty(mInnerData.getTitle())) {
			json.put(TITLE, mInnerData.getTitle().replace("#", "").replace("$",""));
			}
			if(!TextUtils.isEmpty(mInnerData.getScholar())) {
				json.put(SCHOLAR, mInnerData.getScholar().replace("#", "").replace("$",""));
			}

			// The result is true only when the reply is a JSON object whose "result" is true; a
			// null tokener, any other value or a parse exception gives false, and run ignores the
			// return value.
			JSONTokener serizlize = SyncUtility.httpPost("/literature/browse/add", json.toString());

			if (serizlize != null ) {
				Object object = serizlize.nextValue();
				if (object != null) {
					Log.d(TAG,"footprint " + object.toString());
					if (JSONObject.class.isInstance(object)) {
						JSONObject obj = (JSONObject) object;
						if(obj.getBoolean("result"))
							return true;
						else
							return false;
					}
				}
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	private boolean deleteRecord(){
		SyncUtility util = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(util.getToken())) {
			return false;
		}

		json = new JSONObject();

		String idList = new String();

		// Joins the ids with commas: [3, 7, 12] becomes "3,7,12", and an empty list sends an empty
		// string.
		for(int i = 0; i < Id.size(); i++){
			if(idList.isEmpty())
				idList += String.format("%d", Id.get(i));
			else
				idList += "," + String.format("%d", Id.get(i));

		}

		try {
			json.put(USERTOKEN, util.getToken());
			json.put(ID, idList.toString());

			JSONTokener serizlize = SyncUtility.httpPost("/literature/browse/del", json.toString());

			if (serizlize != null ) {
				Object object = serizlize.nextValue();
				if (object != null) {
					Log.d(TAG,"footprint " + object.toString());
					if (JSONObject.class.isInstance(object)) {
						JSONObject obj = (JSONObject) object;
						if(obj.getBoolean("result"))
							return true;
						else
							return false;
					}
				}
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}


	private void getRecord(){
		// Cleared before the token check, so with no token the list ends empty and no handler
		// message is sent.
		mData.clear();
		SyncUtility util = MainActivity.GetSyncUtility();
		if (TextUtils.isEmpty(util.getToken())) {
			return;
		}
		
		json = new JSONObject();
		
		try {
			json.put(USERTOKEN, util.getToken());

			JSONTokener serizlize = SyncUtility.httpPost("/literature/browse/get", json.toString());

			if (serizlize != null ) {
				// Passes flag 0, so messages from this path carry arg1 0.
				parserRecord(serizlize, 0);
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ScanRecordInnerData> getRecordList(){return mData;};
	/**
	 * Parses a reply already held as text, dropping earlier results and tagging messages with
	 * NEWSFLASHHOME.
	 */
	public void parserRecord(String list) {

		JSONTokener tokener = new JSONTokener(list);
		mData.clear();
		parserRecord(tokener, NEWSFLASHHOME);
	}

	/**
	 * Does not clear mData itself, so calling it directly appends to earlier results. A value that
	 * is not a JSON object sends no message. A false "result" sends the whole reply as msg.obj,
	 * and a count of zero or less sends an empty mWhat message. Otherwise the items are parsed and
	 * a success message follows.
	 */
	public void parserRecord(JSONTokener tokener, int flag) {
		try {
			Object object = tokener.nextValue();
			
			if (object == null) {
				return;
			}
			
			Log.d(TAG,"footprint " + object.toString());
			if (JSONObject.class.isInstance(object)) {
				JSONObject obj = (JSONObject) object;

				if (!obj.getBoolean("result")) {
					if(mHandler != null){
						Message msg = mHandler.obtainMessage();
						msg.obj = object;
						msg.arg1 = flag;
						msg.what = mWhat;
						mHandler.sendMessage(msg);
					}
					return ;
				}
				
				// count is read as a string and parsed, so a non-numeric count throws
				// NumberFormatException, which the JSONException catch below does not handle.
				if (Integer.valueOf(obj.getString(COUNT)) <= 0) {
					if(mHandler != null){
						mHandler.sendEmptyMessage(mWhat);
					}
					return ;
				}

				JSONArray array =  obj.getJSONArray("data");
				for(int i = 0; i < array.length(); i++){
					// An entry that is not an object or lacks a field is skipped whole, because
					// data is added only after every setter succeeds.
					try{
						JSONObject json = (JSONObject)array.get(i);
						ScanRecordInnerData data = new ScanRecordInnerData();
						data.setFileid(json.getString(FILEID));
						data.setTime(json.getString(TIME));
						// Only the title is stripped of '#' and '$'; the id must convert to an
						// int.
						data.setTitle(json.getString(TITLE).replace("#", "").replace("$",""));
						data.setScholar(json.getString(SCHOLAR));
						data.setOdataType(json.getString(ODATATYPE));
						data.setId(json.getInt(ID));
						mData.add(data);
					}catch(Exception e){
						continue;
					}
				}

				// The success message carries the reply text under the "foot_print" bundle key
				// instead of in msg.obj.
				if(mHandler != null){
					Message msg = mHandler.obtainMessage();
					msg.getData().putString("foot_print", object.toString());
					msg.arg1 = flag;
					msg.what = mWhat;
					mHandler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public void setId(List<Integer> id) {
		Id = id;
	}
}
