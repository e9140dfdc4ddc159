/*
 * Action dialog for one user in a live session's user list. It shows the user's name and avatar
 * and offers kick and silence actions, each of which reports to the caller's listener and then
 * closes the dialog. The session id is passed in separately and, together with the user's id, keys
 * the silence lookup. onCreate hides the kick label and starts that lookup. When the lookup
 * succeeds, a manager sees the silence toggle labelled for the user's current state.
 */
package com.elretec.elecLive.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveUserList;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.activity.BaseDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import java.util.HashMap;
import java.util.Map;

public class SelectKickUserToastDialog extends BaseDialog {

    TextView kick_tv, silent_tv, trueName;
    AutoLoadCircleImageView faceUrl;

    private final ElecLiveUserList data;
    /**
     * The empty default is always overwritten by the constructor with the caller's value.
     */
    private String elecLiveId = "";
    private final Boolean isManager;
    /**
     * Silence state last reported by the server. It stays false until a lookup succeeds, so
     * tapping the toggle then would request true.
     */
    private Boolean isSeliented = false;

    OnCallBackListener onCallBackListener;

    public SelectKickUserToastDialog(Context context, String elecLiveId, ElecLiveUserList data, OnCallBackListener onCallBackListener, Boolean isManager) {
        super(context, 1.0, 1.0);
        this.data = data;
        this.elecLiveId = elecLiveId;
        this.isManager = isManager;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.select_kickuser_toast_dialog;
    }

    /**
     * Sends the session id and the user's id. Inside pareserAll, the parameter named data shadows
     * the user field and holds the response body.
     */
    protected void getUserSiented() {
        final String buildUrl = CUrl.getElecLiveUserSilent;
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("elecLiveId", elecLiveId + "");
        mapParams.put("userId", data.id + "");

        HttpUtil.get(mapParams, buildUrl,
                new BaseParser<String>() {
                    @Override
                    public void pareserAll(CoreDomain net, String data) {
                        // The success path closes the base dialog's progress indicator before
                        // parsing the state.
                        closeProgressDialog();
                        isSeliented = CommonUtil.null2Boolean(data);
                        if (isManager) {
                            silent_tv.setVisibility(View.VISIBLE);
                            if (isSeliented) {
                                silent_tv.setText("取消禁言");
                            } else {
                                silent_tv.setText("禁言");
                            }
                        }
                    }

                    @Override
                    public void pareserError(CoreDomain domain, String errorMsg) {
                        // On failure the toggle stays hidden and the error text is shown as a
                        // toast.
                        showToastMsg(errorMsg);
                    }
                });
    }

    public interface OnCallBackListener {
        /**
         * Receives the requested new state, which is the inverse of the state the server reported.
         */
        void silent(ElecLiveUserList clChatMsg, Boolean isSeliented);

        /**
         * No user is passed, so the caller must already hold the target.
         */
        void saveKickElecLiveUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        silent_tv = (TextView) findViewById(R.id.silent_tv);
        trueName = (TextView) findViewById(R.id.trueName);
        faceUrl = (AutoLoadCircleImageView) findViewById(R.id.faceUrl);
        kick_tv = (TextView) findViewById(R.id.kick_tv);

        trueName.setText(data.trueName + "");
        faceUrl.load(data.faceUrl);

        kick_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBackListener != null) {
                    onCallBackListener.saveKickElecLiveUser();
                }
                dismiss();
            }
        });

        silent_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBackListener != null) {
                    // Sends the toggled state: silenced yields false, and not silenced yields
                    // true.
                    onCallBackListener.silent(data, !isSeliented);
                }
                dismiss();
            }
        });

        // Kick starts hidden, and nothing in this class makes it visible again.
        kick_tv.setVisibility(View.GONE);
        // The lookup starts only after the views and listeners are in place, because its callback
        // writes to silent_tv.
        getUserSiented();

    }
}
