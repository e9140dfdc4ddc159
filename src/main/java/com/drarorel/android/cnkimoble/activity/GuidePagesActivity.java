/*
 * Shows three guide layouts in a ViewPager. Clicking either button2 or guide3_spot opens
 * MainActivity and forwards the data URI this activity was started with, then closes the guide.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.adapter.Adapter_ViewPager;
import com.drarorel.android.cnkimoble.util.MyLog;

public class GuidePagesActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private Context context;
	private int[] arLayoutResId = new int[] { R.layout.layout_guide1, R.layout.layout_guide2, R.layout.layout_guide3 };
	private ViewPager viewpager;
	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);
		context = this;
		initView();
		mUri = getIntent().getData();
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// The activity is passed to the adapter as the click listener whose onClick handles the
		// guide buttons.
		Adapter_ViewPager viewpagerAdapter = new Adapter_ViewPager(context, arLayoutResId, this);
		viewpager.setAdapter(viewpagerAdapter);
		viewpager.addOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.button2) {// use it

			intent = new Intent(context, MainActivity.class);

			// The data URI is passed on only if one came with the launch intent.
			if (mUri != null) {
				intent.setData(mUri);
			}

			startActivity(intent);

			// Finishing removes the guide from the back stack, so pressing back in MainActivity
			// does not return here.
			finish();
		} else if (id == R.id.guide3_spot) {
			MyLog.v("guide", "onclick responed");
			intent = new Intent(context, MainActivity.class);

			if (mUri != null) {
				intent.setData(mUri);
			}

			startActivity(intent);

			finish();
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}
}
