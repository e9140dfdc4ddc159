/*
 * Action dialog for one live-session chat message, reusing the question dialog's layout. It shows
 * the sender's name and avatar and offers copy, delete and silence actions, each of which reports
 * to the caller's listener and then closes the dialog. onCreate binds the views, hides reply,
 * delete and silence, and re-shows delete when canDelete is set. It then asks the server whether
 * the sender is silenced. A manager sees the silence toggle only once that answer arrives,
 * labelled for the current state.
 */
package com.elretec.elecLive.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveChatMsg;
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

public class SelectElecLiveChatMsgToastDialog extends BaseDialog {

    TextView reply_tv, trueName, copy_tv, delete_tv, silent_tv;
    AutoLoadCircleImageView faceUrl;

    /**
     * The chat message the dialog acts on. Its eleclive_id and user_id key the silence lookup.
     */
    private final ElecLiveChatMsg data;

    private final Boolean isManager;
    /**
     * Silence state last reported by the server. It stays false until a lookup succeeds, so
     * tapping the toggle then would request true.
     */
    private Boolean isSeliented = false;

    OnCallBackListener onCallBackListener;

    public SelectElecLiveChatMsgToastDialog(Context context, ElecLiveChatMsg data, OnCallBackListener onCallBackListener, Boolean isManager) {
        super(context, 1.0, 1.0);
        this.data = data;
        this.isManager = isManager;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected int getContentViewId() {
        // Same layout as the question dialog, so every view id looked up below must exist in that
        // layout.
        return R.layout.eleclive_answerlive_toast_dialog;
    }

    /**
     * Queries whether the sender is silenced in this session and, for managers, reveals silent_tv
     * with a matching label. Inside pareserAll, the parameter named data shadows the message field
     * and holds the response body.
     */
    protected void getUserSiented() {
        final String buildUrl = CUrl.getElecLiveUserSilent;
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("elecLiveId", data.eleclive_id + "");
        mapParams.put("userId", data.user_id + "");

        HttpUtil.get(mapParams, buildUrl,
                new BaseParser<String>() {
                    @Override
                    public void pareserAll(CoreDomain net, String data) {
                        // The response text is converted to a Boolean through
                        // CommonUtil.null2Boolean.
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
                        showToastMsg(errorMsg);
                    }
                });
    }

    public interface OnCallBackListener {
        void reply();

        void delete(ElecLiveChatMsg clQuestion);

        /**
         * Receives the requested new state, which is the inverse of the state the server reported.
         */
        void silent(ElecLiveChatMsg clChatMsg, Boolean isSeliented);
    }

    private ClipData mClipData;
    private ClipboardManager mClipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        reply_tv = (TextView) findViewById(R.id.reply_tv);
        trueName = (TextView) findViewById(R.id.trueName);
        faceUrl = (AutoLoadCircleImageView) findViewById(R.id.faceUrl);
        copy_tv = (TextView) findViewById(R.id.copy_tv);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        silent_tv = (TextView) findViewById(R.id.silent_tv);

        trueName.setText(data.userName + "");
        faceUrl.load(data.userFaceUrl);

        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message text goes through CommonUtil.null2String before being placed on the
                // clipboard under the label content.
                mClipData = ClipData.newPlainText("content", CommonUtil.null2String(data.content));
                mClipboardManager.setPrimaryClip(mClipData);
                showToastMsg("复制成功！");
                dismiss();
            }
        });

        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reply carries no item, so the caller must track which message was tapped.
                if (onCallBackListener != null) {
                    onCallBackListener.reply();
                }
                dismiss();
            }
        });

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBackListener != null) {
                    onCallBackListener.delete(data);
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

        // All optional actions start hidden. Reply is never made visible again in this class, so
        // its listener is not reached from here.
        reply_tv.setVisibility(View.GONE);
        delete_tv.setVisibility(View.GONE);
        silent_tv.setVisibility(View.GONE);

        // Delete depends only on the message's canDelete flag, whatever the viewer's role.
        if (CommonUtil.null2Boolean(data.canDelete)) {
            delete_tv.setVisibility(View.VISIBLE);
        }

        // The lookup runs last, after every view is bound, because its callback writes to
        // silent_tv.
        getUserSiented();
    }
}
