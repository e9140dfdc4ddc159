/*
 * Single-field edit screen. The incoming "content" extra becomes the title and is appended to the
 * input hint, and the confirm button returns the typed text as the "content" extra with RESULT_OK.
 * onCreate sets the layout, keeps the application context for prompts, runs ViewUtils.inject and
 * then initData.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 个人中心
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvTittle;
	private EditText editText;
	private Context context;
	/**
	 * 输入框中的内容为空提示,并设置返回值
	 */
	private void setResult(EditText editText){
		// A null field or empty text shows a prompt and keeps the screen open; only non-empty text
		// is returned, after which the activity finishes.
		if (editText == null || TextUtils.isEmpty(editText.getText())) {
			CommonUtils.show(context, getResources().getString(R.string.please_enter_content));
		}else {
			Intent intent = new Intent();
			intent.putExtra("content", editText.getText().toString());
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	public void initData() {
		String content = getIntent().getStringExtra("content");
		// An empty or missing extra leaves the title and hint as the layout defines them.
		if (!TextUtils.isEmpty(content)) {
			tvTittle.setText(content);
			editText.setHint(getResources().getString(R.string.please_enter_your)+content);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Closes without setting a result, so the caller receives RESULT_CANCELED.
			case R.id.iv_back:
				this.finish();
			break;
			case R.id.tv_sure:
				setResult(editText);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		this.context = getApplicationContext();
		ViewUtils.inject(this);
		initData();
	}
}
