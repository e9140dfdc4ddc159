package com.drarorel.android.cnkimoble.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

/**
 * Input sheet for a comment: an edit box with the given hint and a send button that hands the
 * text to the listener while a progress bar shows; the caller hides it and dismisses the sheet.
 */
public class KeyMapDailog extends DialogFragment {

    public interface SendBackListener {
        void sendBack(String str);
    }

    private String mHint;
    private SendBackListener mListener;
    private EditText mEditText;
    private ProgressBar mProgress;

    public KeyMapDailog() {
    }

    public KeyMapDailog(String hint, SendBackListener listener) {
        mHint = hint;
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_key_map, container, false);
        mEditText = (EditText) view.findViewById(R.id.dialog_comment_content);
        mProgress = (ProgressBar) view.findViewById(R.id.dialog_comment_progress);
        TextView send = (TextView) view.findViewById(R.id.dialog_comment_send);
        mEditText.setHint(mHint);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mProgress.setVisibility(View.VISIBLE);
                    mListener.sendBack(mEditText.getText().toString());
                }
            }
        });
        return view;
    }

    public void hideProgressdialog() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }
}
