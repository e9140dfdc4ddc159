/*
 * Action dialog for one live-session question. It shows the asker's name and avatar and offers
 * copy, reply, delete and silence actions, each of which reports to the caller's listener and then
 * closes the dialog. onCreate binds the views and hides the optional actions. It then re-shows
 * reply for managers on items of type "question", and delete when canDelete is set. Last, it asks
 * the server whether the asker is silenced. A manager sees the silence toggle, labelled for the
 * current state, only once that answer arrives.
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

import com.elretec.elecLive.entity.ElecLiveQuestion;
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

public class AnswerElecLiveToastDialog extends BaseDialog {

    TextView reply_tv, trueName, copy_tv, delete_tv, silent_tv;
    AutoLoadCircleImageView faceUrl;

    /**
     * The question the dialog acts on. Its eleclive_id and user_id also key the silence lookup.
     */
    private final ElecLiveQuestion data;

    private final Boolean isManager;
    /**
     * Silence state last reported by the server. It stays false until a lookup succeeds, so a
     * pending or failed lookup leaves it false.
     */
    private Boolean isSeliented = false;

    OnCallBackListener onCallBackListener;

    public AnswerElecLiveToastDialog(Context context, ElecLiveQuestion data, OnCallBackListener onCallBackListener, Boolean isManager) {
        super(context, 1.0, 1.0);
        this.data = data;
        this.isManager = isManager;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_answerlive_toast_dialog;
    }


    /**
     * Queries whether this asker is silenced in this session. For managers, it reveals silent_tv
     * with a label matching the answer. Inside pareserAll, the parameter named data shadows the
     * question field and holds the response body.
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

        void delete(ElecLiveQuestion clQuestion);

        /**
         * Receives the requested new state, which is the inverse of the state the server reported.
         */
        void silent(ElecLiveQuestion clQuestion, Boolean isSeliented);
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
                // The question text goes through CommonUtil.null2String before being placed on the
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
                // reply carries no item, so the caller must already know which question was
                // tapped.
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
                    // Sends the toggled state: a user reported as silenced yields false, and one
                    // not silenced yields true.
                    onCallBackListener.silent(data, !isSeliented);
                }
                dismiss();
            }
        });


        // All optional actions start hidden. Only the checks below or the silence lookup make them
        // visible again.
        reply_tv.setVisibility(View.GONE);
        delete_tv.setVisibility(View.GONE);
        silent_tv.setVisibility(View.GONE);

        // Reply needs both conditions at once: a manager viewer and an item whose type is
        // "question".
        if (isManager && (data.type.equals("question"))) {
            reply_tv.setVisibility(View.VISIBLE);
        }
        if (CommonUtil.null2Boolean(data.canDelete)) {
            delete_tv.setVisibility(View.VISIBLE);
        }

        // The lookup runs last, after every view is bound, because its callback writes to
        // silent_tv.
        getUserSiented();
    }
}
