/*
 * Runs the sign-in flow inside one fragment container. setView adds the account step without a
 * back-stack entry. The password step, the find-password form and the first-login settings form
 * each replace the current screen and push a back-stack entry named after their class. The step
 * fragments drive navigation by calling the public methods here, so a back-stack count of zero
 * means only the account step is showing. A saved account and password are kept in fields and
 * passed to the step fragments; subclasses supply handleLogin, which the password step calls.
 */
package com.elretec.user.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.user.fragment.CFindPasswordFragment;
import com.elretec.user.fragment.CSignInFragmentStp1;
import com.elretec.user.fragment.CSignInFragmentStp2;
import com.elretec.user.fragment.FirstLoginSettingFragment;

import core.util.CommonUtil;

/**
 * 登入.
 */

public abstract class
	SignInActivity
		extends CBaseActivity
{
	/**
	 * Set in setView; every other method here reads it, so they assume setView has already run.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Created in setView and reused by setLastLoginName; null until then.
	 */
	private CSignInFragmentStp1 loginFragment1;
	/**
	 * Replaced by a new instance on each onSignInStp2 call; null before the first one.
	 */
	private CSignInFragmentStp2 loginFragment2;

	/**
	 * Kept so setLastLoginName can push it to the account step; stays empty until a subclass sets
	 * it.
	 */
	private String lastLoginName = "";	// 上次的登入帐号
	/**
	 * Handed to each new password step only when non-empty, see onSignInStp2.
	 */
	private String lastLoginPassword = "";	// 上次的登入密码


	/**
	 * 是否可响应完成登入操作.
	 * @return true/false
	 */
	protected boolean canFinish() {
		// The account step is added without a back-stack entry, so a count of zero means it is the
		// only screen showing.
		return mFragmentManager.getBackStackEntryCount() <= 0;
	}

	@Override
	protected int getContentView() {
		// FLAG_SECURE makes the system treat the window as secure, blocking screenshots of every
		// login screen in this activity.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		return R.layout.c_activity_sign_in_or_up;
	}

	/**
	 * 按下物理返回键.
	 */
	@Override
	public void onBackPressed() {
		// With an empty stack the account step is showing, so the activity closes; otherwise super
		// pops the top fragment, for example from the password step back to the account step.
		if (mFragmentManager.getBackStackEntryCount() <= 0)
			finish();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called by the password step with the source "lbox", the account and the trimmed password.
	 */
	public abstract void handleLogin(String loginSource, String loginName, String loginPassword);

	public void onFindPassword() {
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		// The four animations apply to enter, exit, pop-enter and pop-exit in that order, so
		// popping plays the last pair.
		fragmentTransaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,R.anim.c_slide_left_in, R.anim.c_slide_right_out);
		CFindPasswordFragment loginFragment = CFindPasswordFragment.newInstance();
		fragmentTransaction.replace(R.id.fragment_container,loginFragment);
		// The named entry lets back or onLogin return to whichever screen was replaced.
		fragmentTransaction.addToBackStack(CFindPasswordFragment.class.getSimpleName());
		fragmentTransaction.commit();
	}

	public void onFirstLoginSettingFragment(String userName, String tbcUserID) {
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,R.anim.c_slide_left_in, R.anim.c_slide_right_out);
		// tbcUserID is the extra value from the first-login check made in the account step.
		FirstLoginSettingFragment loginFragment = FirstLoginSettingFragment.newInstance(userName, tbcUserID);
		fragmentTransaction.replace(R.id.fragment_container,loginFragment);
		fragmentTransaction.addToBackStack(FirstLoginSettingFragment.class.getSimpleName());
		fragmentTransaction.commit();
	}

	/**
	 * 退回到登入页.
	 */
	public void onLogin() {
		// Pops synchronously, so the previous screen is in place when this returns; with an empty
		// stack nothing is popped.
		mFragmentManager.popBackStackImmediate();
	}

	public void onSignInStp2(String mobile) {
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,R.anim.c_slide_left_in, R.anim.c_slide_right_out);
		loginFragment2 = CSignInFragmentStp2.newInstance(mobile);
		// The new fragment starts with an empty password, so the saved one is set before the
		// transaction commits.
		if (!CommonUtil.isNullOrEmpty(lastLoginPassword))
			loginFragment2.setLastLoginPassword(lastLoginPassword);
		fragmentTransaction.replace(R.id.fragment_container, loginFragment2);
		fragmentTransaction.addToBackStack(CSignInFragmentStp2.class.getSimpleName());
		fragmentTransaction.commit();
	}

	/**
	 * 按返回处理.
	 */
	public void onSignUpForReferrer() {
		// Behaves like the back key: closes on the account step and pops otherwise.
		onBackPressed();
	}

	protected void setLastLoginName(String lastLoginName) {
		this.lastLoginName = lastLoginName;
		// The fragment copies the name into its input only in initView, so this reaches the screen
		// only if called before that.
		if (loginFragment1 != null)
			loginFragment1.setLastLoginName(this.lastLoginName);
	}

	protected void setLastLoginPassword(String lastLoginPassword) {
		this.lastLoginPassword = lastLoginPassword;
		// As with the name, the password step fills its field only in initView.
		if (loginFragment2 != null)
			loginFragment2.setLastLoginPassword(this.lastLoginPassword);
	}

	@Override
	protected void setView() {
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out,R.anim.c_slide_left_in, R.anim.c_slide_right_out);
		loginFragment1 = CSignInFragmentStp1.newInstance();
		// Using add without addToBackStack keeps the stack empty, which canFinish and
		// onBackPressed rely on.
		fragmentTransaction.add(R.id.fragment_container,loginFragment1);
		fragmentTransaction.commit();

	}
}
