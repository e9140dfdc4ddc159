/*
 * Runs a four-step creation wizard, with each step shown by its own fragment inside
 * R.id.frameLayout. The selected state of tv1, tv2, mtv2_5 and tv3 marks how far the user has
 * progressed. initData builds all four fragments and shows the first step. Later steps arrive as
 * ClaimSwitchBean events delivered on the main thread through EventBus; each event carries the
 * library code and the target step. finish posts an AchieveLibCreateEvent with the outcome, and
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.AchieveLibCreateEvent;
import com.drarorel.android.cnkimobile.person.sholar.ClaimSwitchBean;
import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;
import com.drarorel.android.cnkimoble.fragment.AchieveLibSuccessFragment;
import com.drarorel.android.cnkimoble.fragment.ClaimScholarFragment;
import com.drarorel.android.cnkimoble.fragment.FillPersonalDataFragment;
import com.drarorel.android.cnkimoble.fragment.FragmentIdentityAuthentication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 标题: 创建成果库
 * <p>
 * 功能: 创建成果库
 */
public class CreateAchieveLibraryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Step ids 1 to 4 in wizard order, used by both switchFragment(int) and selectStep; any other
	 * value changes neither the indicators nor the fragment.
	 */
	public static final int FillPersonalDataFragment = 1;
	public static final int ClaimFragment = 2;
	public static final int IdentityAuthentication = 3;
	public static final int AchieveLibSuccessFragment = 4;

	@ViewInject(value = R.id.tv1)
	private TextView tv1;
	@ViewInject(value = R.id.tv2)
	private TextView tv2;
	/**
	 * Not injected by annotation; initView looks it up, so initView must run before the first
	 * selectStep.
	 */
	private TextView mtv2_5;
	@ViewInject(value = R.id.tv3)
	private TextView tv3;

	private FragmentTransaction transaction;
	private FragmentManager manager;
	private FillPersonalDataFragment fillPersonalDataFragment;
	private ClaimScholarFragment claimFragment;
	private AchieveLibSuccessFragment successFragment;
	private FragmentIdentityAuthentication mFragmentIdentityAuthentication;
	/**
	 * Null until the first switch; it is the fragment that gets hidden on each later switch.
	 */
	private Fragment currentFragment;

	/**
	 * Library code saved by setCode and sent with the success event on finish.
	 */
	private String expcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_achieve_lib);
		// Injection must follow setContentView so the annotated views exist when they are looked
		// up.
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);

		// initView must come before initData, because initData's first switch calls selectStep,
		// which uses mtv2_5.
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// 成果库创建成功发送消息
		if (successFragment.getIsSuccess()) {
			// successFragment must exist here because initData creates it. Failure posts false
			// with an empty code, and both events are posted before the activity actually
			// finishes.
			EventBus.getDefault().post(
					new AchieveLibCreateEvent(true, expcode));
		} else {
			EventBus.getDefault().post(
					new AchieveLibCreateEvent(false, ""));
		}
		super.finish();
	}

	/**
	 * 
	 * 方法名: setCode
	 * 
	 * 功能: 保存创建库code
	 * 
	 * 参数: @param code
	 */
	public void setCode(String code) {
		expcode = code;
		// Each call replaces the success fragment's arguments with a new bundle holding only the
		// latest code.
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		successFragment.setArguments(bundle);
	}

	/**
	 * 
	 * 方法名: initView
	 * 
	 * 功能: initView
	 */
	private void initView() {
		mtv2_5 = (TextView) getViewbyId(R.id.tv_2_5);
	}
	
	/**
	 * 
	 * 方法名: initData
	 * 
	 * 功能: init data.
	 */
	private void initData() {
		ScholarInfoBean bean = (ScholarInfoBean) this.getIntent()
		.getSerializableExtra("bean");
		manager = getSupportFragmentManager();
		fillPersonalDataFragment = new FillPersonalDataFragment();
		
		// Without a bean extra, the first fragment receives no arguments.
		if(bean != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			fillPersonalDataFragment.setArguments(bundle);
		}
		claimFragment = new ClaimScholarFragment();
		successFragment = new AchieveLibSuccessFragment();
		mFragmentIdentityAuthentication = new FragmentIdentityAuthentication();
		// 加载第一个fragment
		switchFragment(FillPersonalDataFragment);
	}

	/**
	 * 
	 * 方法名: switchFragment
	 * 
	 * 功能: 按步骤切换fragment
	 * 
	 * 参数: @param flag
	 */
	public void switchFragment(int flag) {
		// Indicators are updated before the fragment switch. Each step selects its own indicator
		// and every earlier one; for example, step 3 selects tv1, tv2 and mtv2_5 and leaves tv3
		// unselected.
		selectStep(flag);
		switch (flag) {
		case FillPersonalDataFragment:
			switchFragment(currentFragment, fillPersonalDataFragment);
			break;
		case ClaimFragment:
			switchFragment(currentFragment, claimFragment);
			break;
		case IdentityAuthentication:
			switchFragment(currentFragment, mFragmentIdentityAuthentication);
			break;
		case AchieveLibSuccessFragment:
			switchFragment(currentFragment, successFragment);
			break;
		}
	}

	/**
	 * 
	 * 方法名: selectStep
	 * 
	 * 功能: 流程状态选择
	 * 
	 * 参数: @param flag
	 */
	private void selectStep(int flag) {
		switch(flag)
		{
		case FillPersonalDataFragment:
			tv1.setSelected(true);
			tv2.setSelected(false);
			mtv2_5.setSelected(false);
			tv3.setSelected(false);
			break;
		case ClaimFragment:
			tv1.setSelected(true);
			tv2.setSelected(true);
			mtv2_5.setSelected(false);
			tv3.setSelected(false);
			break;
		case IdentityAuthentication:
			tv1.setSelected(true);
			tv2.setSelected(true);
			mtv2_5.setSelected(true);
			tv3.setSelected(false);
			break;
		case AchieveLibSuccessFragment:
			tv1.setSelected(true);
			tv2.setSelected(true);
			mtv2_5.setSelected(true);
			tv3.setSelected(true);
			break;
		}
	}

	/**
	 * 
	 * 方法名: switchFragment
	 * 
	 * 功能: 从from切换到to
	 * 
	 * 参数: @param from
	 * 
	 * 参数: @param to
	 */
	private void switchFragment(Fragment from, Fragment to) {
		// Switching to the fragment already shown does nothing. Fragments are hidden and shown
		// rather than replaced, so a step revisited after it was added keeps its instance and
		// views.
		if (currentFragment != to) {
			currentFragment = to;
			transaction = manager.beginTransaction();
			if (!to.isAdded()) { // 只判断当前Fragment没被添加即可
				if (from == null) // 说明是第一次打开
				{
					transaction.add(R.id.frameLayout, to).commit();
				} else {
					// 跳转Fragment
					transaction.hide(from).add(R.id.frameLayout, to).commit();
				}
			} else {
				// 跳转Fragment
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * 
	 * 方法名: onEventMainThread
	 * 
	 * 功能: 接收切换步骤事件
	 * 
	 * 参数: @param claimSwitchEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClaimSwitchBean claimSwitchEvent) {
		// 传值
		setCode(claimSwitchEvent.mBean.code);
		
		// The whole event is stored as the identity step's "bean" argument before the switch, so
		// the arguments are in place by the time that step is shown.
		if (mFragmentIdentityAuthentication != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", claimSwitchEvent);			
			mFragmentIdentityAuthentication.setArguments(bundle);
		}
		switchFragment(claimSwitchEvent.mFragment);
	}

	/**
	 * 
	 * 方法名: gotoPersonView
	 * 
	 * 功能: 跳转页面
	 */
	private void gotoPersonView() {
		// Asks MainActivity to bring itself to the front with "figure" set to 3, after setting its
		// target index to -1. Any exception is printed and the navigation is abandoned.
		try {
			MainActivity.getInstance().setTargetViewIndex(-1);
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("figure", 3);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法名: getClaimScholarFragment
	 * 
	 * @return ClaimScholarFragment
	 */
	public ClaimScholarFragment getClaimScholarFragment() {
		// Gives other components the claim fragment instance that initData created.
		return claimFragment;
	}
}
