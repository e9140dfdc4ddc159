/*
 * Sends a prepared verification answer to the server and passes the reply to a listener. setData
 * stores the JSON, getData sends it with doCommitAnswer and keeps the listener, and the
 * OrganVerifyBean posted on EventBus is delivered on the main thread. init must register before a
 * reply can arrive, and destroy unregisters.
 */
package com.drarorel.android.cnkimobile.person;

import com.drarorel.android.cnkimobile.library.interfaces.IModel;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.server.OrganVerifyBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Relevance_Verify_Model extends ModelEx {
    private JSONObject mJson;
    private IModel.OnCompleteListener mOnCompleteListener;

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getData(String sql, Object[] params) {

    }

    @Override
    public <T> void setData(T data) {
        // Data of any other type is ignored, and the previous mJson is kept.
        if (data instanceof  JSONObject)
            mJson = (JSONObject) data;
    }

    @Override
    public void getData(String sql, IModel.OnCompleteListener onCompleteListener) {
        // sql is not used; mJson must have been set by setData first, or toString on null throws.
        MainActivity.GetSyncUtility().doCommitAnswer(mJson.toString());
        mOnCompleteListener = onCompleteListener;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrganVerifyBean bean) {
        // The first argument is always null; a reply arriving before getData has set a listener
        // would hit a null listener.
        mOnCompleteListener.onComplete(null, bean);
    }
}
