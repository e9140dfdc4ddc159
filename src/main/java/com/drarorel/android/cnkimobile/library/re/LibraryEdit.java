/*
 * Forwards every finished edit of the library search box to an optional listener. On cancel it
 * empties the box and then reports the cancel.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.drarorel.android.cnkimobile.R;

/**
 * The library's search box: each change of its text goes to the search listener; its cancel
 * button clears the text and tells the listener.
 */
public class LibraryEdit extends Library implements TextWatcher, View.OnClickListener {
    private EditText mEdit;
    private IOnLibrarySearch mListener;

    /**
     * Either view may be absent from the root view; the matching feature then stays off without
     * failing.
     */
    public LibraryEdit(Context context, View rootView) {
        super(context, rootView);
        mEdit = (EditText) getViewById(R.id.fragment_library_re_search_edit);
        if (mEdit != null) {
            mEdit.addTextChangedListener(this);
        }
        View cancel = getViewById(R.id.fragment_library_re_search_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    public void setOnLibrarySearchListener(IOnLibrarySearch listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the live Editable, whose content changes with later typing, so a listener that
        // needs a snapshot must copy it.
        if (mListener != null) {
            mListener.onTextChanged(s);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires afterTextChanged first, so the listener sees an empty text
        // before onCancel.
        if (mEdit != null) {
            mEdit.setText("");
        }
        if (mListener != null) {
            mListener.onCancel();
        }
    }
}
