/*
 * Tracks which user names have signed in before, as a string set kept in private
 * SharedPreferences. autoAccociatie reloads that set and saves the user. A returning user triggers
 * MainActivity.LocationService; a new user starts a worker thread that sets the
 * organisation-account flag and calls LocationNetImp with the handler. init must run first so that
 * mHandler is set. accociateLocation sends the token and coordinates as JSON, and a shared lock
 * keeps it from running at the same time as the worker.
 */
package com.drarorel.android.cnkimobile.person.firstsignin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.LocationNetImp;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class FistSignInWork {
	
	private String TAG = FistSignInWork.class.getSimpleName();
	
	/**
	 * Name of the preferences file. The user set is stored inside it under the key "users".
	 */
	private static final String MESSAGEMODEL = "Users";
	
	private SharedPreferences mSharedPreferences;
	
	private Set<String> mAllUsers;
	
	private Handler mHandler;
	
	public static final int LOCATION_ORG = 8;
	
	/**
	 * Lets only one of the first-sign-in worker and accociateLocation run at a time, so both never
	 * change the shared UserData flags together.
	 */
	private ReentrantLock mLock = new ReentrantLock();
	
	public FistSignInWork(Context context) {
		mSharedPreferences = context.getSharedPreferences(MESSAGEMODEL, 
				Context.MODE_PRIVATE);
	}
	
	public void init(Handler handler) {
		mHandler = handler;
	}
	
	public void close() {
		
	}
	
	/**
	 * 是否首次登陆 
	 * @param userName
	 * @return
	 */
	public boolean isFirstLogIn(String userName) {
		// An empty name, or a set that autoAccociatie has not loaded yet, counts as a first
		// sign-in.
		if (TextUtils.isEmpty(userName)) {
			return true;
		}
		
		if (mAllUsers == null) {
			return true;
		}
		return !mAllUsers.contains(userName);
	}


	private void getAllUsers() {
		// Copies the stored set so that saveUser can add to the copy without changing the instance
		// SharedPreferences returned.
		mAllUsers = new HashSet<String>(mSharedPreferences.getStringSet("users", new HashSet<String>()));
	}
	
	private void saveUser(String userName) {
		if (mAllUsers == null) {
			mAllUsers = new HashSet<String>();
		}
		MyLog.v(TAG, "saveUser = " + userName);
		mAllUsers.add(userName);
		
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putStringSet("users", mAllUsers);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}
	
	/**
	 * 登录成功后进行的首次登陆的动作
	 * @param userName
	 */
	public void autoAccociatie(String userName) {
		MyLog.v(TAG, "autoAccociatie userName = " + userName);
		// Reloads the set from storage first, so the check sees users saved by earlier runs.
		getAllUsers();
		if (!isFirstLogIn(userName)) {
			MainActivity.LocationService();
			saveUser(userName);
			return;
		}
		
		// The user is saved before the worker starts, so a later call with the same name takes the
		// returning-user branch.
		saveUser(userName);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					mLock.lock();
					UserData.mIsUseOrgAccount = true;
					LocationNetImp.LocationRelated(mHandler, FistSignInWork.LOCATION_ORG);
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mLock.unlock();
				}
			}
		}).start();
		
	}
	
	
	public void accociateLocation() {
		try {
			mLock.lock();
			/******************设置定位******/
			UserData.mIsUserLocation = true;
			UserData.mIsUserIP = false;
			UserData.mOrgAccountList.clear();
			SyncUtility syncUtility = MainActivity.GetSyncUtility();
			String userToken = syncUtility.getToken();
			if (!TextUtils.isEmpty(userToken)) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("usertoken", userToken);
				
				double longitude = MainActivity.mLongitude;
				double latitude = MainActivity.mLatitude;
				
				String tempLongitude = "";
				String tempLatitude = "";
				if (UserData.mIsUserLocation && 
						Math.abs(longitude - (-1000.000)) > 0.001) {
					// For example, 116.4 gives ";116.400000000". A coordinate within 0.001 of
					// -1000 leaves an empty string.
					tempLongitude = (String.format(";" + "%.9f", longitude));
				}
				
				if (UserData.mIsUserLocation && 
						Math.abs(latitude - (-1000.000)) > 0.001) {
					tempLatitude = (String.format(";" + "%.9f", latitude));
				}
				
				// The longitude string goes under "orgname" and the latitude string under
				// "orgpwd". Nothing is sent when the token is empty.
				jsonObj.put("orgname", tempLongitude);
				jsonObj.put("orgpwd", tempLatitude);
				syncUtility.doRelateOrgLogin(jsonObj.toString());
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.unlock();
		}
	}
	

}
