/*
 * Shows a two-tab research archive screen: one fragment for included achievements and one for
 * other achievements, both given the same arguments copied from the launching Intent. onCreate
 * injects the views, builds both fragments, shows the first tab, and then asks the server for an
 * ID confirmation status, which getIDConfirmStatus exposes once the reply arrives. Tab taps reach
 * click, which maps view ids to tab flags. switchFragment then toggles the header selection and
 * hides the current fragment while adding or showing the chosen one, so each fragment is added
 * once and afterwards only hidden or shown.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.AchieveLib_CnikIncludeFragment;
import com.drarorel.android.cnkimoble.fragment.AchieveLib_OtherAchieveFragment;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.AchieveLibRequestUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 科研档案头部导航页面
 * 
 */
public class AchieveLib_AllAchieveActivity extends BaseActivity {
	/**
	 * Null until the first switch; switchFragment(Fragment, Fragment) compares the target against
	 * it to skip a switch to the tab already shown.
	 */
	private Fragment currentFragment;
	private FragmentManager manager;
	private FragmentTransaction transition;

	private AchieveLib_CnikIncludeFragment cnikIncludeFragment;
	private AchieveLib_OtherAchieveFragment otherAchieveFragment;

	/**
	 * Plain int flags that pick a tab in switchFragment(int); they only share their names with the
	 * fragment classes.
	 */
	private final int AchieveLib_CnikIncludeFragment = 1;
	private final int AchieveLib_OtherAchieveFragment = 2;

	@ViewInject(R.id.rl_cnki_include)
	private RelativeLayout rlCnkiInclude;
	@ViewInject(R.id.rl_other_achieve)
	private RelativeLayout rlOtherAchieve;
	private View cnkiLine;
	private View otherLine;
	/**
	 * Stays null until the status request succeeds, and stays null if it fails.
	 */
	private String mStrIDConfirmStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_acheive);
		ViewUtils.inject(this);
		initData();
		// Sent after initData, so the first tab appears without waiting for this reply.
		getIdConfirmState();
	}

	private void getIdConfirmState() {
		String strUserToken = UserInfoUtil.getUserToken();
		AchieveLibRequestUtil.getIDConfirmState(strUserToken, new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String strResult) {
				LogSuperUtil.i("achieve_lib", "result=" + strResult);
				// Stores the reply's "status" field as text, whatever JsonUtil returns for it.
				mStrIDConfirmStatus = JsonUtil.getFieldValue(strResult, "status");
			}

			@Override
			public void onFail(String strErroeInfo) {
				LogSuperUtil.i("achieve_lib", "msg=" + strErroeInfo);
			}
		});
	}

	private void initData() {
		manager = getSupportFragmentManager();
		// Applied to the content container before this method adds any fragment to it.
		removeRestoredFragments(R.id.content);

		cnikIncludeFragment = new AchieveLib_CnikIncludeFragment();
		otherAchieveFragment = new AchieveLib_OtherAchieveFragment();

		// One Bundle is shared by both fragments; a missing "isFromPersonHomeView" extra becomes
		// false.
		Bundle args=new Bundle();
		args.putString("code",getIntent().getStringExtra("code"));
		args.putSerializable("yearList",getIntent().getSerializableExtra("yearList"));
		args.putBoolean("isFromPersonHomeView", getIntent().getBooleanExtra("isFromPersonHomeView",false));

		cnikIncludeFragment.setArguments(args);
		otherAchieveFragment.setArguments(args);
		switchFragment(AchieveLib_CnikIncludeFragment);
	}

	/**
	 * A flag matching neither constant changes nothing.
	 */
	private void switchFragment(int flag) {
		switch (flag) {
		case AchieveLib_CnikIncludeFragment:
			rlCnkiInclude.setSelected(true);
			rlOtherAchieve.setSelected(false);
			switchFragment(currentFragment,cnikIncludeFragment);
			break;
		case AchieveLib_OtherAchieveFragment:
			rlCnkiInclude.setSelected(false);
			rlOtherAchieve.setSelected(true);
			switchFragment(currentFragment,otherAchieveFragment);
			break;
		}
		
	}
		

	/**
	 * The first call has from == null and only adds the target. Later calls hide the current
	 * fragment and either add the target or, if it is already added, show it. Tapping the tab
	 * already shown starts no transaction.
	 */
	private void switchFragment(Fragment from ,Fragment to){
		if (currentFragment!=to) {
			currentFragment=to;
			transition = manager.beginTransaction();
			if(!to.isAdded()){
			    // 隐藏当前的fragment，add下一个到Activity中
				if (from==null) {
					transition.add(R.id.content, to).commit();
				}else {
					transition.hide(from).add(R.id.content, to).commit();
				}
			}else{
			    // 隐藏当前的fragment，显示下一个
				transition.hide(from).show(to).commit();
			}
			
		}
}
	
	/**
	 * Reached with the tapped view; ids other than the three handled here are ignored.
	 */
	public void click(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {  //关闭Activity
			finish();
		} else if (id == R.id.rl_cnki_include) { // 知网录用
			switchFragment(AchieveLib_CnikIncludeFragment);
		} else if (id == R.id.rl_other_achieve) { // 其他成果
			switchFragment(AchieveLib_OtherAchieveFragment);
		}
	}
	
	/**
	 * Returns null before the status reply arrives or after a failed request.
	 */
	public String getIDConfirmStatus() {
		return mStrIDConfirmStatus;
	}
}
