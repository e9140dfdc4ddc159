/*
 * Asks for the password of one live session, identified by elecLiveId, and reports the outcome to
 * an OnCallbackListner. Submitting posts the id and typed password to the verify URL; on either
 * reply a toast is shown, the callback fires and the dialog closes. The close icon reports an
 * error and closes the dialog. The apply link sends a join request that only shows a toast and
 * leaves the dialog open. The back key is consumed and the dialog is not cancelable, so these
 * callbacks are the only ways out.
 */
package com.elretec.elecLive.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.activity.BaseDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyElecLivePasswordDialog extends BaseDialog {

    /**
     * Session id sent with both the verify and the apply-to-join requests.
     */
    private String elecLiveId;

    public VerifyElecLivePasswordDialog(Activity activity, String elecLiveId, OnCallbackListner onCallbackListner) {
        super(activity, 1.0D, 1.0D);
        this.elecLiveId = elecLiveId;
        this.onCallbackListner = onCallbackListner;
    }

    ImageView close_img;
    TextView submit_tv;
    EditText livePassword_edt;
    TextView applypassword_tv;
    /**
     * Consumes the first BACK press (repeat count 0); repeated key events return false.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_verifylivepassword_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window and lets its height follow the content.
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);
        this.setCancelable(false);
        this.setOnKeyListener(keylistener);
        livePassword_edt = (EditText) findViewById(R.id.livePassword_edt);
        applypassword_tv = (TextView) findViewById(R.id.applypassword_tv);
        close_img = (ImageView) findViewById(R.id.close_img);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyLivePass();

            }
        });
        // With no callback set, the click does nothing and the dialog stays open.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCallbackListner!=null){
                    onCallbackListner.error("用户关闭密码验证");
                    dismiss();
                }
            }
        });
        applypassword_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The join request is sent with an empty title.
                saveApplyJoinElecLive("");
            }
        });

    }
    OnCallbackListner onCallbackListner;
    public interface OnCallbackListner {
        public void success(String msg);

        public void error(String msg);
    }

    /**
     * Sends the join request as a GET. Both replies only close the progress dialog and show a
     * toast; no callback fires and the dialog stays open.
     */
    protected void saveApplyJoinElecLive(String title) {
        String url = CUrl.saveApplyJoinElecLive;
        Map<String, String> map = new HashMap();
        map.put("elecLiveId", "" + this.elecLiveId);
        map.put("title", "" + title);
        showProgressDialog("正在申请", true);
        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String parseObj) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });
    }

    /**
     * The password is sent exactly as typed, untrimmed and possibly empty. An error reply shows
     * the message and passes the same text to error(); a success reply shows the server message
     * and passes the parsed string to success(). The dialog closes in either case only when a
     * callback is set.
     */
    protected void verifyLivePass() {

        String url = CUrl.verifyLivePass;
        Map<String, String> map = new HashMap();
        map.put("elecLiveId", "" + this.elecLiveId);
        map.put("livePass", "" + livePassword_edt.getText().toString());
        showProgressDialog("正在验证", true);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
                if(onCallbackListner!=null){
                    onCallbackListner.error(msg);
                    dismiss();
                }
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String parseObj) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if(onCallbackListner!=null){
                    onCallbackListner.success(parseObj);
                    dismiss();
                }
            }
        });
    }

}
