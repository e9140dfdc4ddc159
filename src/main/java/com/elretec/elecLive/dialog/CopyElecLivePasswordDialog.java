/*
 * Small dialog that displays a live-session password and copies it to the system clipboard. The
 * password is fixed at construction. onCreate shows the password, fetches the clipboard service
 * and wires the copy label. Tapping it writes a plain-text clip, shows a confirmation toast and
 * closes the dialog.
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

import com.elretec.electricAndorid.R;

import core.activity.BaseDialog;

public class CopyElecLivePasswordDialog extends BaseDialog {

    TextView livePassword_tv, copy_tv;

    /**
     * Displayed and copied exactly as given, with no formatting or trimming here.
     */
    private String livePassword;

    public CopyElecLivePasswordDialog(Context context, String livePassword) {
        super(context, 1.0, 1.0);

        this.livePassword = livePassword;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_livepassword_dialog;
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
        // The clipboard manager is fetched once here and reused on every copy tap.
        mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        livePassword_tv = (TextView) findViewById(R.id.livePassword_tv);
        livePassword_tv.setText(livePassword);

        copy_tv = (TextView) findViewById(R.id.copy_tv);

        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // livePassword is only the clip's label; the text placed on the clipboard is the
                // password itself.
                mClipData = ClipData.newPlainText("livePassword", livePassword);
                mClipboardManager.setPrimaryClip(mClipData);
                showToastMsg("文本已经复制成功！");
                dismiss();
            }
        });
    }
}
