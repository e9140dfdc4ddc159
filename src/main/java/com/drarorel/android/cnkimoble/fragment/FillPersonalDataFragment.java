/*
 * Collects a scholar's real name, work unit, previous unit, phone number and email as one step of
 * a form. The fields can be prefilled once from a bean passed in the arguments. Tapping a row
 * opens PersonInfoActivity with that row's label text and a request code from 1 to 5, and
 * onActivityResult writes the returned text back into the matching field. Tapping next step runs
 * judgeSubmit, which checks the fields in order. If they pass, the confirm dialog's right button
 * hands the values to the host activity's claim fragment and switches to fragment 2.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.CreateAchieveLibraryActivity;
import com.drarorel.android.cnkimoble.activity.PersonInfoActivity;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FillPersonalDataFragment extends BaseFragment{
	
	/**
	 * Request codes for PersonInfoActivity; onActivityResult matches them as the literals 1 to 5,
	 * so both places must change together.
	 */
	private final int REALNAME = 1;
	private final int UNIT = 2;
	private final int PREVIOUS_UNIT = 3;
	private final int PHONENUM = 4;
	private final int EMAIL = 5;
	
	/**
	 * Each row pairs an EditText that holds the value with a TextView label, which shakes on a
	 * failed check and whose text is sent to the editor.
	 */
	@ViewInject(R.id.et_realname)
	private EditText realnameContent;
	@ViewInject(R.id.tv_realname)
	private TextView realName;
	@ViewInject(R.id.et_unit)
	private EditText unitContent;
	@ViewInject(R.id.tv_unit)
	private TextView unit;
	@ViewInject(R.id.et_previousUnit)
	private EditText previousUnitContent;
	@ViewInject(R.id.tv_previousUnit)
	private TextView previousUnit;
	@ViewInject(R.id.et_phoneNum)
	private EditText phoneNumContent;
	@ViewInject(R.id.tv_phoneNum)
	private TextView phoneNum;
	@ViewInject(R.id.et_email)
	private EditText emailContent;
	@ViewInject(R.id.tv_email)
	private TextView email;
	
	/**
	 * Prefill data from setArguments; it is held only until the first onStart copies it into the
	 * fields.
	 */
	private ScholarInfoBean bean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(mActivity);
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Fills the @ViewInject fields from rootView; the click loop below and every other method
		// rely on them being set.
		ViewUtils.inject(this, rootView);
		// The rows and the next step go to onClick.
		for (int id : new int[]{R.id.rl_realname, R.id.rl_unit, R.id.rl_previousUnit, R.id.rl_phoneNum, R.id.rl_email, R.id.next_step}) {
			rootView.findViewById(id).setOnClickListener(this::onClick);
		}
	}
	
	
	/**
	 * 检验填写的内容是否符合规定
	 * 
	 * @return
	 */
	private boolean judgeSubmit() {
		// Checks run in field order and stop at the first failure, so only one label shakes and
		// only one field takes focus. Previous unit is never checked. Text is trimmed for
		// checking; phone and email are also submitted trimmed.
		if (TextUtils.isEmpty(realnameContent.getText().toString().trim())) {
			setShakeAnimation(realName);
			realnameContent.requestFocus();
			CommonUtils.show(mActivity, R.string.real_name,
					R.string.can_not_be_null);
			return false;
		}
		if (TextUtils.isEmpty(unitContent.getText().toString().trim())) {
			setShakeAnimation(unit);
			unitContent.requestFocus();
			CommonUtils.show(mActivity, R.string.work_unit_,
					R.string.can_not_be_null);
			return false;
		}
		if (TextUtils.isEmpty(phoneNumContent.getText().toString().trim())) {
			phoneNumContent.requestFocus();
			setShakeAnimation(phoneNum);
			CommonUtils.show(mActivity, R.string.telephone_num,
					R.string.can_not_be_null);
			return false;
		}
		// Runs only after the empty check, so an empty phone gets the "can not be null" message
		// rather than this tip.
		if (!CommonUtils.isValidPhoneNumber(phoneNumContent.getText()
				.toString().trim())) {
			phoneNumContent.requestFocus();
			setShakeAnimation(phoneNum);
			TipManager.getInstance().show(getActivity(), "-10201");
			return false;
		}
		if (TextUtils.isEmpty(emailContent.getText().toString().trim())) {
			setShakeAnimation(email);
			emailContent.requestFocus();
			CommonUtils
					.show(mActivity, R.string.e_mail_, R.string.can_not_be_null);
			return false;
		}
		// matches() must cover the whole string. The pattern ignores case.
		if (!emailContent
				.getText()
				.toString()
				.trim()
				.matches(
						"(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?")) {
			emailContent.requestFocus();
			setShakeAnimation(email);
			TipManager.getInstance().show(getActivity(), "-10117");
			return false;
		}

		// True only when the name, unit, phone (non-empty and valid) and email (non-empty and
		// matching) all pass.
		return true;
	}

	/**
	 * 跳转
	 * 
	 * @param view
	 * @param requestCode
	 */
	private void startActivityForResult(TextView view, int requestCode) {
		// A null view starts nothing; onClick passes null with code 0 for an id it does not match.
		if (view != null) {
			Intent intent = new Intent(mActivity, PersonInfoActivity.class);
			// The editor receives the row's label text under "content", not the field's current
			// value.
			intent.putExtra("content", view.getText().toString());
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean isAttachToParent) {
		return inflater.inflate(R.layout.fragment_fillpersonaldata, null);
	}
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// The bean is expected under the key "bean".
		bean = (ScholarInfoBean)args.getSerializable("bean");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The bean's values are copied only once, so later starts keep anything typed.
		if(bean != null){
			realnameContent.setText(bean.expertName);
			unitContent.setText(bean.unit);
			previousUnitContent.setText(bean.formerCompany);
			phoneNumContent.setText(bean.mobile);
			emailContent.setText(bean.email);
			bean = null;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = mActivity;
		// Only RESULT_OK replies are used; empty or null content leaves the field unchanged.
		if (resultCode == activity.RESULT_OK) {
			String content = data.getExtras().getString("content");
			
			if (TextUtils.isEmpty(content)) {
				return;
			}
			// The case values equal REALNAME through EMAIL; any other code is ignored.
			switch (requestCode) {
			case 1 :
				realnameContent.setText(content);
				break;
			case 2 :
				unitContent.setText(content);
				break;
			case 3 :
				previousUnitContent.setText(content);
				break;
			case 4 :
				phoneNumContent.setText(content);
				break;
			case 5 :
				emailContent.setText(content);
				break;
			}
		}
	}
	
	public void onClick(View view) {
		// Clicks are dropped when the host activity no longer exists.
		if (!CommonUtils.isActivityExist(mActivity)) {
			return;
		}
		// These defaults reach the final call for an unmatched id, where the null view makes it a
		// no-op.
		TextView textView = null;
		int requestCode = 0;
		switch (view.getId()) {
		case R.id.rl_realname:
			textView = realName;
			requestCode = REALNAME;
			break;
		case R.id.rl_unit:
			textView = unit;
			requestCode = UNIT;
			break;
		case R.id.rl_previousUnit:
			textView = previousUnit;
			requestCode = PREVIOUS_UNIT;
			break;
		case R.id.rl_phoneNum:
			textView = phoneNum;
			requestCode = PHONENUM;
			break;
		case R.id.rl_email:
			textView = email;
			requestCode = EMAIL;
			break;
		// Both branches return, so the submit button never falls through to the editor launch
		// below.
		case R.id.next_step:
			if (judgeSubmit()) {
				CommonUtils.showAlterDialog(mActivity, 0,
						R.string.personal_data_confirm, R.string.look_again,
						R.string.alert_dialog_ok, new CommonUtils.DialogListener() {

							// Requires the host to be a CreateAchieveLibraryActivity; phone and
							// email are sent trimmed, name and units as typed, and the switch
							// happens only after setData.
							@Override
							public void rightClick(View view) {
								((CreateAchieveLibraryActivity) mActivity)
										.getClaimScholarFragment()
										.setData(
												String.valueOf(realnameContent
														.getText()),
												String.valueOf(unitContent
														.getText()),
												String.valueOf(previousUnitContent
														.getText()),
												String.valueOf(phoneNumContent
														.getText()).trim(),
												String.valueOf(emailContent
														.getText()).trim());
								((CreateAchieveLibraryActivity) mActivity)
										.switchFragment(2);
							}

							@Override
							public void leftClick(View view) {
								
							}
						});
				return;
			} else {
				return;
			}
		}
		// Only the five row ids get here with a view and a code from 1 to 5.
		startActivityForResult(textView, requestCode);
	}

	
	public void setShakeAnimation(TextView view) {
		// Five cycles of the shake built below.
		view.startAnimation(shakeAnimation(5));
	}
	  
	public Animation shakeAnimation(int CycleTimes) {  
        AnimationSet animationSet = new AnimationSet(true);  
        /* 
         * TranslateAnimation(float fromXDelta, float toXDelta, float 
         * fromYDelta, float toYDelta) 
         * fromXDelta:这个参数表示动画开始的点离当前View X坐标上的差值； 
         * toXDelta: 这个参数表示动画结束的点离当前View X坐标上的差值； 
         * fromYDelta: 这个参数表示动画开始的点离当前View Y坐标上的差值； 
         * toYDelta: 这个参数表示动画结束的点离当前View Y坐标上的差值； 
         */  
        animationSet.setInterpolator(new CycleInterpolator(5));  
        Animation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setDuration(500);  
  
        // Moves the view between 0 and 10 pixels along X over 500 ms, going back and forth under a
        // cycle interpolator.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);  
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));  
        translateAnimation.setDuration(500);  
        Animation scaleAnimation = new ScaleAnimation(0, 0.1f, 0, 0.1f,  
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  
                0.5f);  
        scaleAnimation.setDuration(500);  
        Animation rotateAnimation = new RotateAnimation(0, 360,  
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  
                0.5f);  
        rotateAnimation.setDuration(500);  
        // only the translation is part of the shake
        animationSet.addAnimation(translateAnimation);  
        return animationSet;  
    }
}
