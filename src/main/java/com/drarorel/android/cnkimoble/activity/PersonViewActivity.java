/*
 * Hosts one of several personal-centre screens, chosen by the "view" string extra, which names a
 * Person_home_view.PERSONVIEW constant. init inflates the layout for that constant and obtains a
 * matching BasePersonView from ObtainPersonView, bound to this activity and the inflated root. It
 * then calls the view's init and sets the root as the content view. Back presses and activity
 * results are forwarded to that view object, so it handles navigation and results for the screen.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimobile.person.ObtainPersonView;
import com.drarorel.android.cnkimobile.person.Person_home_view;
import com.drarorel.android.cnkimoble.util.MyLog;

/**
 * 个人之中心模块视图
 */
public class PersonViewActivity extends BaseActivity {

	private String TAG = "PersonViewActivity";
	private View mRootView;
	private LayoutInflater mInflater;
	private boolean isPersonInfo = false;

	private BasePersonView mPersonView;

	private void init() {
		mInflater = LayoutInflater.from(PersonViewActivity.this);
		// Without the extra nothing is inflated and no content view is set; mPersonView stays
		// null, so back presses use the default behaviour.
		if (getIntent().getStringExtra("view") == null) {
			return;
		}
		// valueOf needs the exact constant name, such as "SETTING", and throws
		// IllegalArgumentException for any other string.
		Person_home_view.PERSONVIEW personview = Person_home_view.PERSONVIEW
				.valueOf(getIntent().getStringExtra("view"));
		switch (personview) {
			case SETTING:

				// Each case pairs one layout with the same constant passed to ObtainPersonView, so
				// that the view object is bound to the layout it expects.
				mRootView = mInflater.inflate(R.layout.activity_setting, null,
						false);
				mPersonView = ObtainPersonView.getPersonView(
						Person_home_view.PERSONVIEW.SETTING,
						PersonViewActivity.this, mRootView);
				isPersonInfo = false;

				break;
			case PERSONINFO:
				mRootView = mInflater
						.inflate(
								R.layout.person_info,
								null, false);
				mPersonView = ObtainPersonView.getPersonView(
						Person_home_view.PERSONVIEW.PERSONINFO,
						PersonViewActivity.this, mRootView);
				isPersonInfo = true;

				break;
			case SECURITYVIEW:
				mRootView = mInflater
						.inflate(
								R.layout.activity_person_account_security,
								null, false);
				mPersonView = ObtainPersonView.getPersonView(
						Person_home_view.PERSONVIEW.SECURITYVIEW,
						PersonViewActivity.this, mRootView);
				isPersonInfo = false;

				break;
			case MYFOOTPRINT:

				mRootView = mInflater.inflate(R.layout.person_footprint,null,false);
				mPersonView = ObtainPersonView.getPersonView(
						Person_home_view.PERSONVIEW.MYFOOTPRINT,
						PersonViewActivity.this, mRootView);
				isPersonInfo = false;

				break;
			case MYCOMMENT:

				mRootView = mInflater.inflate(R.layout.person_mycomment,null,false);
				mPersonView = ObtainPersonView.getPersonView(Person_home_view.PERSONVIEW.MYCOMMENT,PersonViewActivity.this,mRootView);
				isPersonInfo = false;
				break;
			case MYSUPPORT:

				mRootView = mInflater.inflate(R.layout.person_mypraise,null,false);
				mPersonView = ObtainPersonView.getPersonView(Person_home_view.PERSONVIEW.MYSUPPORT,PersonViewActivity.this,mRootView);
				isPersonInfo = false;
				break;
		}
		// The view object is initialised before its root becomes the content view; either step is
		// skipped when its value is null.
		if (mPersonView != null) {
			mPersonView.init();
		}
		if(mRootView != null) {
			setContentView(mRootView);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.v(TAG, "onCreate");
		init();
	}
	@Override
	public void onBackPressed() {
		// A person view takes over back handling entirely, because super.onBackPressed is not
		// called, and it decides whether the screen closes.
		if (mPersonView != null){
			mPersonView.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	protected void onActivityResult( int requestCode,  int resultCode, Intent data ) {
		// Results reach the person view first, then the base class.
		mPersonView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
