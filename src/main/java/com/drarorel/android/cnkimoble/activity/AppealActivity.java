/*
 * Shows an appeal form, gathers identity verification from Fill_ID_InfoActivity, and sends the
 * appeal through AchieveLibData. Each request carries the shared handler and its own request code,
 * and MyHandler uses that code to route the reply string to the matching parse method. On start
 * the screen asks for the current appeal status, and a status of 0 leads to a second request for
 * the appeal info. A successful submit shows a dialog whose button posts AchieveLibAppealEvent and
 * brings MainActivity back to the front.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimobile.event.AchieveLibAppealEvent;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申诉
 * 
 */
public class AppealActivity extends BaseActivity {

	/**
	 * Created in initData before any request is sent, because every AchieveLibData call reports
	 * back through it.
	 */
	private MyHandler handler;

	@ViewInject(R.id.et_name)
	private EditText etName;
	@ViewInject(R.id.et_unit)
	private EditText etUnit;
	@ViewInject(R.id.et_email)
	private EditText etEmail;
	@ViewInject(R.id.et_phoneNum)
	private EditText etPhoneNum;
	@ViewInject(R.id.et_appealReason)
	private EditText etAppealReason;
	@ViewInject(R.id.tv_authentic)
	private TextView tvAuthentic;

	/**
	 * Read once when the screen starts and reused for every request.
	 */
	private String token;

	// 申诉人的信息
	private String name, unit, email, phone, appealReason;
	
	/**
	 * Taken from the launching intent's "code" extra and sent only with the appeal itself.
	 */
	private String code;
	
	/*
	 * 身份验证
	 */
	private String cardnum = "";
	private String front = "";
	private String back = "";

	/*
	 * code 查询申诉状态
	 */
	private final int APPEAL_STATUS = 1001;
	
	/*
	 * code 申诉
	 */
	private final int APPEAL = 1002;
	
	/*
	 * code 申诉信息
	 */
	private final int APPEAL_INFO = 1003;
	
	/*
	 * code 更新申诉信息
	 */
	private final int APPEAL_UPDATE = 1004;

	/**
	 * isCanAppeal is set from the status reply. bAuthenticated becomes true only when a
	 * verification result brings back a card number and both image ids.
	 */
	private boolean isCanAppeal, bAuthenticated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appeal);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		handler = new MyHandler(this);
		
		// The token must be in place before getAppealStatus below, which sends it.
		token = MainActivity.GetSyncUtility().getToken();
		
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		ScholarInfoBean infoBean = (ScholarInfoBean) intent.getSerializableExtra("bean");
		
		// Opened with no "bean" (the person page's re-appeal), the fields start empty.
		if (infoBean != null) {
			setAppealInfo(infoBean);
		}
		
		getAppealStatus();		
	}

	public void click(View view) {
		int viewId = view.getId();
		
		if (viewId == R.id.iv_back) {		//返回
			finish();
		} else if (viewId == R.id.rl_idAuthentic) {		//身份验证
			// Cleared before verification starts, so a cancelled or incomplete verification blocks
			// submission until a full result comes back.
			bAuthenticated = false;
			Intent intent = new Intent(mContext, Fill_ID_InfoActivity.class);
			startActivityForResult(intent, 1);
		} else if (viewId == R.id.tv_submit) {			//提交
			if(judgeSubmit()) {
				appeal();
			}			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Only resultCode is checked here. Any screen that returns RESULT_OK is taken as a
		// verification result.
		switch (resultCode) {
		case RESULT_OK:
			cardnum = data.getStringExtra("cardnum");
			front = data.getStringExtra("front");
			back = data.getStringExtra("back");
			
			// front and back arrive as URLs, and only their "imageid" query value is kept. For
			// example "…?imageid=abc" becomes "abc".
			if(!TextUtils.isEmpty(front)){
				UrlQuerySanitizer sanitizerFront = new UrlQuerySanitizer(front);
				MyLog.v("upload_pic", "front has iamgeId = "+sanitizerFront.hasParameter("imageid"));
				// UrlQuerySanitizer returns null when the parameter is absent. The empty checks
				// below then leave bAuthenticated false.
				front = sanitizerFront.getValue("imageid");
			}
			
			if(!TextUtils.isEmpty(back)){
				UrlQuerySanitizer sanitizerBack = new UrlQuerySanitizer(back);
				MyLog.v("upload_pic", "front has iamgeId = "+sanitizerBack.hasParameter("imageid"));
				back = sanitizerBack.getValue("imageid");
			}
			
			MyLog.v("upload_pic", "frontId = "+front);
			MyLog.v("upload_pic", "backId = "+back);
			
			if (!TextUtils.isEmpty(cardnum) && !TextUtils.isEmpty(front) && !TextUtils.isEmpty(back)) {
				tvAuthentic.setText(getStringById(R.string.authorized));
				bAuthenticated = true;
			}
			break;
		}		
	}

	/***
	 * 判断是否可以提交
	 * 
	 * @return true 可以提交 否则不可以提交
	 */
	private boolean judgeSubmit() {
		// Name, unit, email and phone are what the user typed, else the hints filled by
		// setAppealInfo. Only the reason is read from the input alone.
		name = getInput(etName);
		unit = getInput(etUnit);
		email = getInput(etEmail);
		phone = getInput(etPhoneNum);
		appealReason = etAppealReason.getText().toString().trim();

		// Checks run in form order and stop at the first empty field, so only that field shakes
		// and gets a toast.
		if (TextUtils.isEmpty(name)) {
			return emptyTransaction(etName, R.string.name);
		}

		if (TextUtils.isEmpty(unit)) {
			return emptyTransaction(etUnit, R.string.work_place);
		}

		if (TextUtils.isEmpty(email)) {
			return emptyTransaction(etEmail, R.string.email);
		}

		if (TextUtils.isEmpty(phone)) {
			return emptyTransaction(etPhoneNum, R.string.phone_num);
		}

		if (TextUtils.isEmpty(appealReason)) {
			return emptyTransaction(etAppealReason, R.string.appeal_reason);
		}
		
		// Blocks until verification completed: the card number and both photos came back.
		if(TextUtils.isEmpty(cardnum) || !bAuthenticated){			
			TipManager.getInstance().show(this, "-10221");
			return false;
		}

		return true;
	}

	/***
	 * 输入框的内容，未输入时取其提示
	 * @param editText
	 * @return
	 */
	private String getInput(EditText editText) {
		// An untyped field falls back to its hint. A field with no hint yields "" instead of null,
		// so the empty checks above still work.
		CharSequence input = editText.length() > 0 ? editText.getText() : editText.getHint();
		return input == null ? "" : input.toString().trim();
	}

	/***
	 * 空事务处理
	 * 
	 * @param editText
	 * @param id
	 * @return
	 */
	private boolean emptyTransaction(EditText editText, int id) {
		setAnimation(editText);
		// The toast reads as the field's label followed by the "can not be null" text. Returning
		// false lets judgeSubmit return this result directly.
		CommonUtils.show(mContext, getStringById(id) + getStringById(R.string.can_not_be_null));
		return false;
	}

	/***
	 * 设置抖动动画
	 * 
	 * @param counts
	 *            抖动次数
	 * @return
	 */
	private Animation shakeAnimation(int counts) {
		// Moves the view 10 px to the right and back. CycleInterpolator repeats that swing counts
		// times within the 500 ms, so 5 counts gives one swing every 100 ms.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

	public void setAnimation(EditText edit) {
		edit.startAnimation(shakeAnimation(5));
	}
	
	/***
	 * 设置信息框的提示
	 * @param bean 数据来源
	 */
	private void setAppealInfo(ScholarInfoBean bean){
		// Only hints are set; judgeSubmit submits them for each field left untyped.
		etName.setHint(bean.expertName);
		etUnit.setHint(bean.unitLevel1);
		etPhoneNum.setHint(bean.mobile);
		etEmail.setHint(bean.email);
	}
	
	/***
	 * 查询申诉状态
	 */
	private void getAppealStatus(){
		// The reply comes back through handler as APPEAL_STATUS and is read by parseAppealStatus.
		AchieveLibData.getAppealStatus(handler, token, APPEAL_STATUS);
	}
	
	/***
	 * 获取申诉信息
	 */
	private void getAppealInfo(){
		AchieveLibData.getAppealInfo(handler, token, APPEAL_INFO);
	}
	
	/***
	 * 申诉
	 */
	private void appeal(){
		// Sends the fields that judgeSubmit just stored, plus the verification values set in
		// onActivityResult. The reply is routed to parseData.
		AchieveLibData.appeal(handler, token, code, name, unit, phone, email, appealReason, cardnum
				, front, back, APPEAL);
	}
	
	/***
	 * 更新申诉信息
	 */
	@SuppressWarnings("unused")
	private void updateAppealInfo(){
		AchieveLibData.updateAppealInfo(handler, token, name, unit, phone, email, appealReason, cardnum
				, front, back, APPEAL_UPDATE);
	}
	
	/***
	 * 解析申诉状态
	 * @param result
	 */
	private void parseAppealStatus(String result){
		int status;
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jObject = new JSONObject(result);
				// getBoolean throws when "result" is missing. The catch below then drops the reply
				// without changing any state.
				boolean bResult = jObject.getBoolean("result");
				if(bResult){
					status = jObject.getInt("status");
					switch (status) {
					// Status 1 leaves isCanAppeal untouched. Any status not listed here is ignored
					// the same way.
					case 1:	//处理中
						
						break;
					case -2:	//未申诉
					case -1:	//撤销
						isCanAppeal = true;
						break;
					case 0:	//提交申诉
						isCanAppeal = false;
						// 获取申诉信息
						getAppealInfo();
						break;
					}
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/***
	 * 解析申诉信息
	 * @param result
	 */
	private void parseAppealInfo(String result){
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jObject = new JSONObject(result);
				boolean bResult = jObject.getBoolean("result");
				if(bResult){
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/***
	 * 解析申诉结果
	 * @param result
	 */
	private void parseData(String result){
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jObject = new JSONObject(result);
				boolean bResult = jObject.getBoolean("result");
				if(bResult) {
					showSubmitSuccessDialog();
				}else{					
					// The toast joins the server message and error code with no separator between
					// them.
					CommonUtils.show(mContext, jObject.getString("message") + jObject.getString("errorcode"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/***
	 * 弹出提交成功框
	 */
	private void showSubmitSuccessDialog(){
		CommonUtils.showAppealSuccessDialog(mContext, new CommonUtils.DialogSingleListener() {
			
			@Override
			public void click(View view) {
				// The event is posted before navigating, so subscribers hear about the appeal
				// before MainActivity comes forward.
				EventBus.getDefault().post(new AchieveLibAppealEvent());
				gotoPersonView();
			}
		});
	}
	
    private void gotoPersonView(){
    	MainActivity.getInstance().setTargetViewIndex(-1);
    	
		Intent intent = new Intent(mContext,MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity instance forward instead of starting a
		// new one. The "figure" extra goes along with it.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("figure", 3);
		startActivity(intent);	
    }

	/***
	 * 获取字符串值
	 * @param id
	 * @return
	 */
	private String getStringById(int id) {
		return getResources().getString(id);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued replies, so none is parsed after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	
	private class MyHandler extends WeakHandler {

		public MyHandler(Object object) {
			super(object);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply carries its raw response text in obj. A null obj reaches the parse
			// methods, which skip it through their empty check.
			String result = (String) msg.obj;
			
			switch (msg.what) {
			case APPEAL_STATUS:
				parseAppealStatus(result);
				break;

			case APPEAL_INFO:
				parseAppealInfo(result);
				break;
				
			case APPEAL:
				parseData(result);
				break;
			}
		}
	}
}
