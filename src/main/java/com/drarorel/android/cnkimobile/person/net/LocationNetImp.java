/*
 * Sends the device's current longitude and latitude, read from static fields of MainActivity, to
 * /users/lbslogin on a background thread and reports the parsed outcome to a Handler.
 * LocationRelated only starts a MyThread. The thread builds the request, parses the reply into a
 * LocationInnerData and posts it as msg.obj with the caller's what code. The result field tells
 * the receiver how to read the rest: 0 carries user and unit names, 1 carries the server's error
 * code and message, and 2 carries a localized error text.
 */
package com.drarorel.android.cnkimobile.person.net;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.SyncUtility;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Locale;

/**
 * 
 * @ClassName: 登陆网络相关类
 *
 */
public class LocationNetImp {
	
	private final static String TAG = "LocationNetImp";
    /**
     * Loaded once from the application instance when the class initializes, and used only to look
     * up the error texts put in the result.
     */
    static Resources resources = CnkiApplication.getInstance()
            .getResources();

    private final static String LONGITUDIE = "longitude";

    private final static String LATITUDE = "latitude";

    private final static String UNITNAME = "unitName";

    private final static String USERNAME = "username";

    private final static String RESULT = "result";

    private final static String MESSAGE = "message";

    private final static String ERRORCODE = "errorcode";
    
    public static void LocationRelated(Handler mHandler, int what) {
    	
    	MyLog.v(TAG, "LocationRelated");
    	
        // Returns at once. The reply arrives later through mHandler, or never if the coordinate
        // check in run stops the request.
        new MyThread(mHandler, what).start();
    }


    public static class MyThread extends Thread {

        private int mMessage;
        private Handler mHandler;

        public MyThread(Handler hander, int what) {
            mHandler = hander;
            mMessage = what;
        }

        @Override
        public void run() {
        	
            LocationInnerData mInnerData = new LocationInnerData();
            JSONObject jsonUserPwd = new JSONObject();
            
            try {
            	
            	// When either coordinate is within 0.0001 of -1000, run returns here, so no
            	// request is made and the handler gets no message.
            	if(Math.abs( - 1000 - MainActivity.mLongitude) < 0.0001
            			|| Math.abs( - 1000 - MainActivity.mLatitude) < 0.0001)
            		return;
            	
                // Locale.US keeps the decimal separator a dot on any device locale, and %.9f gives
                // nine decimals, so 116.4 is sent as "116.400000000".
                jsonUserPwd.put(LONGITUDIE, String.format(Locale.US, "%.9f", MainActivity.mLongitude));
                jsonUserPwd.put(LATITUDE, String.format(Locale.US, "%.9f", MainActivity.mLatitude));
                
                MyLog.v(TAG, "senddata= " + jsonUserPwd.toString());
                
                JSONTokener jsonTokener = SyncUtility.httpPost("/users/lbslogin",
                        jsonUserPwd.toString());
                
                MyLog.v(TAG, "receiveddata= " + jsonTokener.toString());

                if (jsonTokener != null) {

                    MyLog.v(TAG, jsonTokener.toString());

                    Object loginObject = jsonTokener.nextValue();
                    if (loginObject != null) {
                        // Any parsed value other than a JSON object is reported as result 2 with
                        // the return_null text.
                        if (JSONObject.class.isInstance(loginObject)) {
                            JSONObject jsonObj = (JSONObject) loginObject;
                            boolean res = jsonObj.getBoolean(RESULT);
                            if (res) {
                                mInnerData.setResult(0);
                                mInnerData.setUserName(jsonObj.getString(USERNAME));
                                mInnerData.setUnitName(jsonObj.getString(UNITNAME));
                            } else {
                                mInnerData.setResult(1);
                                mInnerData.setErrorCode(jsonObj.getString(ERRORCODE));
                                mInnerData.setMessage(jsonObj.getString(MESSAGE));
                            }
                        } else {
                            mInnerData.setResult(2);
                            mInnerData.setOtherError(resources
                                    .getString(R.string.return_null));
                        }
                    }
                }

            } catch (Exception e) {
                // Any thrown failure ends here as result 2 with the return_fail text, including a
                // reply missing a key such as username or errorcode. The message is still posted
                // below.
                mInnerData.setResult(2);
                mInnerData.setOtherError(resources
                        .getString(R.string.return_fail));
            }

            // A what of -1 means the caller wants no reply, so -1 cannot serve as a real message
            // code.
            if ((null != mHandler) && (-1 != mMessage)) {
                Message msg = mHandler.obtainMessage();
                msg.what = mMessage;
                msg.obj = mInnerData;
                mHandler.sendMessage(msg);
            }
        }
    }

}
