/*
 * Hosts a tabbed pager of eight child pages, binds to ReceiveMsgService for connection-state
 * callbacks, and listens for a broadcast that jumps to a given page. initView creates four of the
 * pages and initData adds them to the list, so initView must run first or those slots hold null.
 * The position of each page in mFragmentList must match the order of getTabTexts, because both the
 * tab strip and the adapter are built from these two lists. The service is bound in onCreate and
 * unbound in onDestroy. The receiver is registered in initData and unregistered in onDestroyView.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.AddAttentionActivity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_MyLibrary_ViewPager;
import com.drarorel.android.cnkimoble.base.CommonBaseFragment;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.view.topindicator.ViewPagerTitle;
import com.drarorel.android.server.ReceiveMsgService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyLibraryFragment extends CommonBaseFragment implements
		View.OnClickListener{

	/**
	 * 广播标记:通知主界面跳转至我的关注
	 */
	public static final String TITLE_ACTION = "com.drarorel.android.cnkimoble.fragment.title";
	/**
	 * 广播, 附加参数,目标fragment--- key
	 */
	public static final String KEY_TARGET_ID = "targetId";
	public static final int TTILE_PROPERTY_HIGHT = 2;
	public static final int TTILE_PROPERTY_LOW = 1;

	/** 顶部选项卡控件 **/
	private ViewPagerTitle mScrollTab;
	/** 顶部选项卡内容切换控件 **/
	private ViewPager mViewPager;
	/** 内容区域视图列表 **/
	private ArrayList<Fragment> mFragmentList;
	// 分别添加 期刊关注 学者关注 等fragment
	private JournalAttentionFragment mPeriodicalFragment;
	/**
	 * These four pages are created in initView, not initData, and are only placed into the pager
	 * list later by initData.
	 */
	private WriterFragment mWriterFragment;
	private ThemeFragment mThemeFragment;
		private HotSpotFragment mHotFragment;
	private AllLiteratureFragment mAllLiterature;
	private FastNewsFragment	mFastNewsFragment;

	// 绑定服务
	private ReceiveMsgService receiveMsgService;
	/**
	 * Holds the result of bindService, so unbind calls unbindService only when binding succeeded.
	 */
	private boolean mServiceBound;
	/**
	 * On connect, takes the service from its binder and registers a callback that logs each
	 * connection-state change and, when the state is connected, calls the account's isAutoLogin.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			receiveMsgService = ((ReceiveMsgService.MyBinder) service)
					.getService();
			receiveMsgService.setOnGetConnectState(new ReceiveMsgService.GetConnectState() {

				@Override
				public void GetState(boolean flag) {
					LogSuperUtil.i("mylogin", "isConnected=" + flag);
					MainActivity.getMyCnkiAccount()
							.getStatus();

					if (flag) {
						MainActivity.getMyCnkiAccount().isAutoLogin();
					}
				}
			});

		}
	};

	private ImageView mIvAdd;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup contain,
			Bundle savedInstanceState) {
		return View.inflate(mActivity, R.layout.fragment_my_library, null);
	}

	@Override
	public void getServerData() {
		// 在一开始把ViewPager的缓存模式打开，是一个Int类型的数据，如setOffscreenPageLimit(1)，那么一共会缓存3个fragment，
		// 它会缓存当前显示的fragment左右各自加上这个限制的Int值，数据类型是int，那么一共是2*int+1，之后数据都存在Fragment里面了。
		mViewPager.setOffscreenPageLimit(1);
	}

	private TitleClickReceiver mTitleClickReceiver;

	@Override
	public void initData() {
		// The receiver is registered on the host activity. The priority only matters for ordered
		// broadcasts. onDestroyView must unregister it, or the activity keeps a reference to this
		// fragment.
		mTitleClickReceiver = new TitleClickReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TITLE_ACTION);
		filter.setPriority(2);
		getActivity().registerReceiver(mTitleClickReceiver, filter);

		mFragmentList = new ArrayList<Fragment>();
		// 给viewpager加fragment 最新消息
		mFastNewsFragment = new FastNewsFragment();
		mAllLiterature = new AllLiteratureFragment();
		MeetAttentionFragment meetFragment = new MeetAttentionFragment();
		ProjectAttentionFragment projectFragment = new ProjectAttentionFragment();
		// The add order fixes page positions: 0 today, 1 subject, 2 journal, 3 conference, 4
		// project, 5 scholar, 6 hot topic, 7 theme. This must stay in step with getTabTexts.
		mFragmentList.add(mFastNewsFragment);
		mFragmentList.add(mAllLiterature);
		mFragmentList.add(mPeriodicalFragment);
		mFragmentList.add(meetFragment);
		mFragmentList.add(projectFragment);
		mFragmentList.add(mWriterFragment);
		mFragmentList.add(mHotFragment);
		mFragmentList.add(mThemeFragment);

		List<String> tabTexts = getTabTexts();
		// The tab strip takes an array, so the list is copied. The last argument selects page 0 at
		// start.
		String[] s = new String[tabTexts.size()];
		for(int i = 0;i<tabTexts.size();i++){
			s[i] = tabTexts.get(i);
		}
		mScrollTab.initData(s, mViewPager, 0);
		// The child fragment manager makes these pages owned by this fragment rather than by the
		// activity.
		FragmentManager manager = getChildFragmentManager();
		Adapter_MyLibrary_ViewPager adapter = new Adapter_MyLibrary_ViewPager(
				mActivity, mFragmentList, manager, tabTexts);
		mViewPager.setAdapter(adapter);
		LogSuperUtil.d("latest_jounal", "注册Event事件监听");
	}

	private void bind() {
		Intent intent = new Intent(getActivity(), ReceiveMsgService.class);
		mServiceBound = getActivity().bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 返回选项卡Text
	 * 
	 * @return 选项卡Text
	 */
	private List<String> getTabTexts() {
		// Tab labels in the same order as mFragmentList. Adding or moving a label needs the
		// matching change in initData.
		ArrayList<String> tabTexts = new ArrayList<String>();
		tabTexts.add(getString(R.string.today_literature));
		tabTexts.add(getString(R.string.subject));
		tabTexts.add(getString(R.string.journal));
		tabTexts.add(getString(R.string.conference));
		tabTexts.add(getString(R.string.project));
		tabTexts.add(getString(R.string.scholar));
		tabTexts.add(getString(R.string.hot_topic));
		tabTexts.add(getString(R.string.theme));
		String[] s = new String[tabTexts.size()];
		for(int i = 0;i<tabTexts.size();i++){
			s[i] = tabTexts.get(i);
		}

		return tabTexts;
	}

	@Override
	public void initView() {
		mIvAdd = (ImageView) mContentView.findViewById(R.id.add_iv);
		mScrollTab = (ViewPagerTitle) mContentView
				.findViewById(R.id.viewpagertitle_my_library);
		mViewPager = (ViewPager) mContentView
				.findViewById(R.id.viewpager_my_library);
			// These must exist before initData runs, because initData puts these references
			// straight into the pager list.
			mPeriodicalFragment = new JournalAttentionFragment();
			mWriterFragment = new WriterFragment();
			mThemeFragment = new ThemeFragment();
			mHotFragment = new HotSpotFragment();
	}

	@Override
	public void initListener() {
		mIvAdd.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding here pairs with unbind in onDestroy, so the connection lasts for the whole
		// fragment lifetime, not just while the view exists.
		bind();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		case R.id.add_iv:
			Intent intent = new Intent(mActivity,AddAttentionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// The null check and reset keep the receiver from being unregistered twice, which would
		// throw IllegalArgumentException.
		if (mTitleClickReceiver != null) {
			getActivity().unregisterReceiver(mTitleClickReceiver);
			mTitleClickReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
		public void onDestroy() {
			unbind();
			super.onDestroy();
		}

	/**
	 * Unbinds whenever bindService succeeded, whether or not onServiceConnected has arrived.
	 */
	private void unbind() {
		if (mServiceBound) {
			getActivity().unbindService(serviceConnection);
			mServiceBound = false;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time this fragment becomes visible again it restores a white status bar. The cast
		// requires the host to be MainActivity.
		if (!hidden) {
			((MainActivity) mActivity).setStatusBarVisible(true,mActivity.getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * 此广播为,当我的主页作为被形状至前台时,跳转指定fragment
	 * 
	 */
	private class TitleClickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			/** 捕获选项 */
			int targetId = intent.getIntExtra(KEY_TARGET_ID, 0);
			LogSuperUtil.d("switch_fragment", "targetId=" + targetId);
			/** 选项位置 */
			int index = 0;
			// Targets are found by searching for the page type rather than by a fixed position.
			// With the current order, 4 gives index 7 (ThemeFragment) and 5 gives index 2
			// (JournalAttentionFragment). If no page of that type is found, index stays 0.
			switch (targetId) {
			/** 我的订阅 */
			case 4:
				for(int i=0;i<mFragmentList.size();i++){
					if(mFragmentList.get(i) instanceof ThemeFragment){
						index = i;
						break;
					}
				}
				break;
			/** 我的期刊 */
			case 5:
				for(int i=0;i<mFragmentList.size();i++){
					if(mFragmentList.get(i) instanceof JournalAttentionFragment){
						index = i;
						break;
					}
				}
				break;
			default:
				break;
			}
			LogSuperUtil.d("switch_fragment", "index=" + index);
			// The true argument scrolls to the target page with animation.
			mViewPager.setCurrentItem(index, true);
				
			
		}
	}
}
