/*
 * Hosts sign-up and picks its window from the radioId intent extra, then flags the window's body
 * as going back before the normal back handling.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.content.Intent;
import android.os.Bundle;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

/**
 * 
 * 注册activity
 */
public class SignUpActivity extends BaseActivity 
{
	private IWindow mSignUpWindow;
	private void initWindow()
	{
		Intent intent = getIntent();
		// A missing extra gives -1, which, like any other unknown id, falls through to the America
		// window.
		int id = intent.getIntExtra("radioId", -1);
		if(id == R.id.activity_server_china)
		{
			mSignUpWindow = new ChinaSignUpWindow(this);
		}else if(id == R.id.activity_server_america){
			mSignUpWindow = new AmericaSignUpWindow(this);
		}else
		{
			mSignUpWindow = new AmericaSignUpWindow(this);
		}
	}
	@Override
	public void onBackPressed() {
		mSignUpWindow.getBody().setBack(true);
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_signup_activity);
		initWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
