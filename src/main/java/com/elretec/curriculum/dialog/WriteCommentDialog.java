/*
 * Bottom-anchored dialog for typing a comment. It shows a live character count and greys the send
 * button while the trimmed text is shorter than minLength. On send it either shows a toast and
 * stays open, or passes the text to OnSelectSuccess and closes. About 300 ms after showing, it
 * toggles the soft keyboard so typing can start at once.
 */
package com.elretec.curriculum.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elretec.electricAndorid.R;

import core.activity.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class WriteCommentDialog extends BaseDialog {
    private OnSelectSuccess listener;
    Button cancle_btn,send_btn;
    EditText message;
    TextView size_tv;
    private String hint;
    /**
     * Minimum trimmed length for sending; it is 10 unless the four-argument constructor supplies
     * another value.
     */
    private int minLength = 10;
    public WriteCommentDialog(Context context, String hint, OnSelectSuccess listener) {
        super(context,0.95,0.8);
        this.listener = listener;
        this.hint = hint;
    }
    private void initView(){
        cancle_btn = findViewById(R.id.cancle_btn);
        send_btn = findViewById(R.id.send_btn);
        message = findViewById(R.id.message);
        size_tv = findViewById(R.id.size_tv);
        message.setHint("说点什么吧");
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is what actually blocks short text, because the grey background does
                // not disable the button. With minLength 10, "  hello   " trims to 5 characters
                // and is refused.
                if(message.getText().toString().trim().length()<minLength){
                    showToastMsg("字数不能少于"+minLength+"个字符");
                    return;
                }
                if(listener!=null){
                    // The untrimmed text is delivered, although the length check used the trimmed
                    // one.
                    listener.succress(message.getText().toString());
                }
                dismiss();
            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("------->", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("------->", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, matching the send check. The counter stays unset until
                // the first edit.
                size_tv.setText(s.toString().trim().length()+"");
                if(s.toString().trim().length()<minLength){
                    send_btn.setBackgroundResource(R.color.darkgray);
                }else{
                    send_btn.setBackgroundResource(R.drawable.btn_red_selector);
                }
            }
        };
        message.addTextChangedListener(watcher);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.writecomment_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets a default hint, so the caller's hint must be applied after it to take
        // effect; a null hint keeps the default.
        initView();
        // Anchors the window to the bottom centre of the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;//根据内容自适应大小
        getWindow().setAttributes(attributes);
        if(hint!=null){
            message.setHint(hint);
        }
    }
    @Override
    public void show() {
        super.show();
        // The Timer runs the task once, after 300 ms, on its own background thread.
        // toggleSoftInput flips the keyboard's state, so it shows when it is hidden.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Same as the three-argument constructor, but also sets minLength, which both the send check
     * and the button colouring read.
     */
    public WriteCommentDialog(Context context, String hint, OnSelectSuccess listener,int minLength) {
        super(context,0.95,0.8);
        this.listener = listener;
        this.hint = hint;
        this.minLength = minLength;
    }

    public interface OnSelectSuccess{// 成功回调
        public void succress(String rs);
    }
}
