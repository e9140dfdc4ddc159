/*
 * Shows one text field, prefilled from the "content" argument and set up by the "viewtype"
 * argument, which is a VIEWTYPE ordinal. getResult returns the current text. A TextWatcher removes
 * an emoji just typed before the cursor and shows a tip.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

public class PersonInputFragment extends PersonInPutFragmentRoot implements TextWatcher {
	private VIEWTYPE mViewType;
	private EditText mInput;
	
	@Override
	public void afterTextChanged(Editable s) {
		// selecPos is the index of the char just before the cursor. It must be above 0 so the
		// two-char delete range starts at index 0 or later.
		int selecPos = mInput.getSelectionStart() - 1;
        if(selecPos > 0){
            char last =  s.charAt(selecPos);
            if(CommonUtils.isEmojiCharacter(last)){
            	// Deletes the two chars ending at the cursor, which removes one surrogate-pair emoji
            	// wherever it was typed.
            	mInput.getText().delete(selecPos - 1, selecPos + 1);  
            	// The tip is looked up by this code string.
            	TipManager.getInstance().show(getActivity(), "-10206");
            	MyLog.v("emoji", "emoji included");
            }
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public String getResult() {
		return ((EditText)mRootView.findViewById(R.id.person_input_content)).getText().toString();
	}

	@Override
	public void onBack() {
		super.onBack();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.personinput_fragment, container, false);
		int viewTypeInt;
		String content;
		Bundle data = getArguments();
		// Arguments must be set; without them data is null and this line throws.
		content =data.getString("content", "");
		viewTypeInt = data.getInt("viewtype", -1);
		mInput = ((EditText)mRootView.findViewById(R.id.person_input_content));
		if(viewTypeInt!=-1)
		{
			// Ordinal lookup: 4 gives TELEPHONE and 2 gives REAL_NAME. Any value outside 0 to 10
			// throws.
			mViewType = VIEWTYPE.values()[viewTypeInt];
			switch(mViewType)
			{
			case TELEPHONE:
				((EditText)mRootView.findViewById(R.id.person_input_content)).setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case REAL_NAME:
				// Real names are capped at 30 chars.
				InputFilter[] filters = {new InputFilter.LengthFilter(30)};
				mInput.setFilters(filters);
			}
		}
			 mInput.setText(content);
			 // Puts the cursor at the end of the prefilled text.
			 mInput.setSelection(content.length());
			 // The listener is added after setText, so the prefilled content is never checked for
			 // emoji.
			 mInput.addTextChangedListener(this);

		return mRootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
