/*
 * Lets the user pick a gender with two radio buttons and returns the matching string resource as
 * the result.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.drarorel.android.cnkimobile.R;

public class PersonInputFragmentDistinct extends PersonInPutFragmentRoot {

	@Override
	public String getResult() {
		// Female is returned whenever male is not checked.
		if(((RadioButton)mRootView.findViewById(R.id.radioMale)).isChecked())
			return getActivity().getString(R.string.male);
		else
			return getActivity().getString(R.string.female);
	}

	@Override
	public void onBack() {
		super.onBack();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.distinction, container, false);
		Bundle data = getArguments();
		String result = data.getString("content", "");
		// Any content other than the male string preselects female, including empty or missing
		// content, so one button is always checked when the screen opens.
		if(result.equals(getActivity().getString(R.string.male)))
			((RadioButton)mRootView.findViewById(R.id.radioMale)).setChecked(true);
		else
			((RadioButton)mRootView.findViewById(R.id.radioFemale)).setChecked(true);
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
}
