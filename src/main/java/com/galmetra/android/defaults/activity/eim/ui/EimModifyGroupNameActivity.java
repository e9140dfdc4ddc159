/*
 * Edits a group name passed in the "GROUP_NAME" intent extra and returns it to the caller as an
 * activity result. The edit box starts with the old name; cancel closes without a result, and save
 * returns the typed text only when it differs from the old name after trimming.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.mc.comp.textview.TbcTextView;

/**
 * 群聊修改群名字界面
 */
public class EimModifyGroupNameActivity extends BaseAppCompatActivity {
	
	
	private String mOldName; // 旧群名字
	
	
	/**
	 * 返回新群名字给上一个界面
	 */
	private void handleBack(String data) {
		// The text goes back under the same "GROUP_NAME" key it arrived in, and the caller
		// receives it through onActivityResult with RESULT_OK.
		Intent intent = new Intent(this, EimChatSettingActivity.class);
		intent.putExtra("GROUP_NAME", data);
		setResult(RESULT_OK, intent);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.eim_modify_groupname);
		initData();
		initComponents();
	}
	
	/**
	 * 初始化控件
	 */
	private void initComponents() {
		// 输入框
		final EditText editText = (EditText) findViewById(R.id.eim_modify_group_name_edit_et);
		if (editText != null) {
			editText.setText(mOldName);
		}
		
		// 取消按钮
		TextView cancelBtn = (TbcTextView) findViewById(R.id.eim_modify_group_name_cancel_btn);
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		
		// 确定按钮
		TextView saveBtn = (TbcTextView) findViewById(R.id.eim_modify_group_name_save_btn);
		if (saveBtn != null) {
			saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (editText != null) {
						String groupName = editText.getText().toString(); // 获取编辑框内名字
						// Compares trimmed values but returns the untrimmed text, e.g. old "Team"
						// and typed " Team " count as unchanged, so no result is set.
						if (!groupName.trim().equals(mOldName.trim())) { // 和旧名字不相同则回调结果更新名字
							handleBack(groupName);
						}
						// Finishes whether or not a result was set; without one the caller gets
						// RESULT_CANCELED.
						finish();
					}
				}
			});
		}
	}
	
	private void initData() {
		mOldName = getIntent().getStringExtra("GROUP_NAME");
	}
}
