/*
 * Handles the reply to a sign-status request for a HomeFragment. A failure shows the message text,
 * and a success parses the JSON and then either shows the sign row or hides it after a delay.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.view.View;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFragmentSignCallback implements OkHttpUtil.MyOkHttpCallBack {

    /**
     * Supplies mContext, mRlSign and hideSign to both callbacks.
     */
    final HomeFragment homeFragment;

    HomeFragmentSignCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onFail(String info) {
        CommonUtils.show(homeFragment.mContext, info);
    }

    @Override
    public void onSucc(String info) {
        // The reply is dropped once the fragment is not added or is detached, so its views are not
        // touched after it leaves.
        if (!homeFragment.isAdded() || homeFragment.isDetached()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(info);
            // Values are compared as strings: {"result":"true","status":"0"} shows the row, status
            // "1" calls hideSign(5000L), and result "false" changes nothing.
            if (jsonObject.getString("result").equals("true")) {
                if (jsonObject.getString("status").equals("0")) {
                    homeFragment.mRlSign.setVisibility(View.VISIBLE);
                } else {
                    homeFragment.hideSign(5000L);
                }
            }
        } catch (JSONException e) {
            // A missing key or malformed text only prints the stack trace, and the sign row stays
            // as it was.
            e.printStackTrace();
        }
    }
}
