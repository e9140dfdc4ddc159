/*
 * Shows the text passed in the "summary" extra in the title view of its layout.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class Theme_TextActivity extends BaseActivity {

	private TextView tv;
	private String stringExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_text);

		initView();
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.title);
		// A missing extra gives null here.
		stringExtra = getIntent().getStringExtra("summary");
		tv.setText(stringExtra);

	}
}
