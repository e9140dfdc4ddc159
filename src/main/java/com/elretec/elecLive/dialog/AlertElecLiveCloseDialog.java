/*
 * Confirmation dialog for ending a live session. The close label just dismisses it. The finish
 * label calls the caller's listener, but only once a ten-second countdown has run out. show resets
 * canFinish and starts the timer. Each tick rewrites the finish label with the seconds left, and
 * onFinish restores its text and sets canFinish. dismiss cancels the timer so that no tick writes
 * to the label after the dialog has closed.
 */
package com.elretec.elecLive.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretec.electricAndorid.R;

import core.activity.BaseDialog;

public class AlertElecLiveCloseDialog extends BaseDialog {

    TextView close_tv, finish_tv;

    /**
     * Gates the finish label: it stays false until the countdown completes and is reset to false
     * on every show.
     */
    Boolean canFinish = false;

    Activity activity;

    public interface OnCallBackListener {
        void finish();
    }

    OnCallBackListener listener;

    public AlertElecLiveCloseDialog(Activity activity, OnCallBackListener listener) {
        super(activity, 0.95, 0.8);

        this.listener = listener;
        this.activity = activity;
    }

    private void initListener() {
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the countdown ends are ignored, and the dialog stays open. With a
                // null listener a tap also neither reports nor closes the dialog.
                if (canFinish) {
                    if (listener != null) {
                        listener.finish();
                        dismiss();
                    }
                }
            }
        });

        // Runs ten seconds in total with one tick per second. The timer is built in onCreate, so
        // it exists only after the dialog has been created once.
        mCountDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9,400 ms left displays as 9.
                finish_tv.setText(String.format("%s秒后可以结束直播", millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                finish_tv.setText("结束直播");
                canFinish = true;
            }
        };
    }

    private CountDownTimer mCountDownTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_alertelecliveclose_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        close_tv = (TextView) findViewById(R.id.close_tv);
        finish_tv = (TextView) findViewById(R.id.finish_tv);

        initListener();
    }

    @Override
    public void show() {
        super.show();
        // super.show triggers onCreate on the first display, and onCreate builds mCountDownTimer.
        // The reset and the start must therefore come after that call.
        canFinish = false;
        mCountDownTimer.start();
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss issued before onCreate ever ran, when the timer has not
        // been built.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.dismiss();
    }
}
