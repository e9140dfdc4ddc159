/*
 * Drives the library screen: a top bar, a sub top bar and a left drawer whose clicks switch among
 * four views (all, local downloads, favorites, scanned documents) and turn an edit mode on or off.
 * The shared MyFavorites instance is bound to this fragment and its root view in onViewCreated.
 * Each view switch, edit toggle and back press is then passed on to it, while TopEdit runs the
 * edit menu and classification editing. mCurrntView and mEditing hold the state that onClick,
 * switchView, BottomMenuShow and onBackPressed read and change. Side-bar book counts reach the
 * screen as messages posted to a handler built in initData.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.library.oper.TopEdit;
import com.drarorel.android.cnkimobile.library.re.ReadActivityFinish2;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.activity.Library_Search_Activity;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.DimenUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import org.greenrobot.eventbus.EventBus;

public class LibraryFragment extends BaseFragment implements
		View.OnClickListener {
	private String TAG="LibraryFragment";
	private MyFavorites myFavorites;
	private TopEdit mEdit;
	
	private View mLeftClick;
	private View mRightClick;

	private View mAthor;
	private ImageView mSearch;

	private ImageView mSyn;

	private TextView mTopBarTxt;

	private TextView mTopBarEdit;
	
	private TextView mSubTopBar1;

	private TextView mSubTopBar2;

	private ImageView mTopBarBack;

	private TextView mSideBarBookCount;

	private DrawerLayout mSlidMenu;

	private View mLeftView;

	/**
	 * Built in initData; until then UpdateSideBarBookCount drops any count it is given.
	 */
	private LibraryFragmentHandler mHandler;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 with result 3 reloads the class tree from UserData and refreshes TopEdit's
		// list and MyFavorites' class list. TopEdit's classify popup is refreshed only when
		// getBottomBar is true. Any result for request 1 is passed on over EventBus as a
		// ReadActivityFinish2.
		if (requestCode == 2
				&& resultCode == 3) {
			MyLog.v(TAG, "onActivityResult");
			mClassTree = UserData.getBookClassRoot();
			if (mEdit!=null) {
				mEdit.initDataList();
				if (mEdit.getBottomBar()) {
					mEdit.refreshPopupClassify();
				}
			}
			myFavorites.updataClassList();
		}
		if (requestCode == 1) {
			EventBus.getDefault().post(
					new ReadActivityFinish2(
							requestCode,resultCode,data));
		}
	}


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		MyLog.v(TAG, "createView");
		return inflater.inflate(R.layout.fragment_library, container,
				attachToRoot);
	}

	@Override
	public void initData() {
		super.initData();
		// Created here so UpdateSideBarBookCount can post counts from this point on.
		mHandler=new LibraryFragmentHandler(this);
		mEdit=new TopEdit(getActivity(),rootView);
		mEdit.setFragment(this);
		mEdit.init();
		MyLog.v(TAG, "initData");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// MyFavorites is a shared instance, so it is bound again to this activity, root view and
		// fragment each time the view is created, and only then is init run.
		myFavorites = MyFavorites.getInstance();
		myFavorites.setContext(getActivity(), getActivity());
		myFavorites.setRootView(rootView);
		myFavorites.setOper(this);
		myFavorites.init();
		initialView();
		MyLog.v(TAG, "onViewCreated");
	}


	/**
	 * Looks up each view from rootView and makes this fragment the click listener of the tappable
	 * ones. The title, sub bar texts, author sort view, sync icon and count view are only found
	 * here and changed elsewhere.
	 */
	@SuppressWarnings("deprecation")
	private void initialView() {

		mLeftClick=rootView.findViewById(R.id.library_topbar_left_click);

		mLeftClick.setOnClickListener(this);

		mRightClick=rootView.findViewById(R.id.library_topbar_right_click);

		mRightClick.setOnClickListener(this);

		mLibraryImgAll = (ImageView) rootView
				.findViewById(R.id.library_top_bar_all_img);
		mLibraryImgAll.setOnClickListener(this);

		mTopBarEdit = (TextView) rootView.findViewById(R.id.libray_topbar_edit);
		mTopBarEdit.setOnClickListener(this);

		mEditClassify = (ImageView) rootView
				.findViewById(R.id.library_sidebar_editclassify);
		mEditClassify.setOnClickListener(this);

		mTopBarTxt = (TextView) rootView
				.findViewById(R.id.library_top_bar_all_txt);

		mSubTopBar1 = (TextView) rootView.findViewById(R.id.libray_sub_top_bar_first);

		mSubTopBar2 = (TextView) rootView
				.findViewById(R.id.libray_sub_top_bar_second);

		mSearch = (ImageView) rootView.findViewById(R.id.library_search);
		mSearch.setOnClickListener(this);

		mAthor = rootView.findViewById(R.id.library_sort_by_author);

		rootView.findViewById(R.id.library_sidebar_localdownload).setOnClickListener(this);
		mSyn = (ImageView) rootView.findViewById(R.id.library_synchronous);

		mSlidTxtAll = (TextView) rootView
				.findViewById(R.id.library_sidebar_all_classify);

		mSlidTxtAll.setOnClickListener(this);

		mTopBarBack = (ImageView) rootView.findViewById(R.id.library_top_bar_back);
		mTopBarBack.setOnClickListener(this);

		mSubTopBar = rootView.findViewById(R.id.libray_sub_top_bar);
		
		mSideBarBookCount=(TextView)rootView.findViewById(R.id.library_sidebar_bookcount);
		
		rootView.findViewById(R.id.library_sidebar_myfavorite).setOnClickListener(this);
		
		rootView.findViewById(R.id.library_sidebar_scan_doc).setOnClickListener(this);
		
		mSlidMenu=(DrawerLayout)rootView.findViewById(R.id.library_sidebar);
		mLeftView = rootView.findViewById(R.id.menu);	
		
		// Starts with the drawer shut; closePane does nothing when the drawer is missing or
		// already closed.
		closePane();
	}

	@Override
	public void onClick(View v) {
		int pos = v.getId();
		switch (pos) {
		case R.id.library_top_bar_all_txt:
		case R.id.library_top_bar_all_img:
		case R.id.library_topbar_left_click:
			// Outside the ALL view the left controls act as back and return to ALL; only once on
			// ALL do they open the drawer.
			if (mCurrntView!=SWITCHVIEW.ALL) {
				switchView(SWITCHVIEW.ALL);
			}else{
				if (mSlidMenu!=null) {
					showPane();
				}
			}
			break;
		case R.id.library_topbar_right_click:
		case R.id.libray_topbar_edit:
			//进入编辑模式
			BottomMenuShow(true);	
			// Every tap sets mEditing on, and MyFavorites gets the new state.
			mEditing=true;
			myFavorites.edit(mEditing);
			break;
		case R.id.library_sidebar_myfavorite:
			closePane();
			switchView(SWITCHVIEW.FAVORITE);
			break;
		case R.id.library_top_bar_back:		
			// The top-bar back button only leaves edit mode; when not editing the tap does
			// nothing.
			if (mEditing) {
				BottomMenuShow(false);
				mEditing=!mEditing;
				myFavorites.edit(mEditing);
			}
			break;
			case R.id.library_search:
			Intent intent=new Intent(getActivity(),Library_Search_Activity.class);
			// REORDER_TO_FRONT brings a search activity already in the task to the front instead
			// of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getActivity().startActivity(intent);
			break;
		case R.id.library_sidebar_localdownload:
			closePane();
			switchView(SWITCHVIEW.LOCAL);
			// The local view opens sorted by time.
			myFavorites.subTopBarSwitchView(R.id.library_sort_by_time);
			break;
		case R.id.library_sidebar_editclassify:
			if (mEdit!=null) {
				// init is run again before every classification edit, not only once in initData.
				mEdit.init();
				mEdit.editClassify();
			}
			break;
		case R.id.library_sidebar_all_classify:
			closePane();
			break;
		case R.id.library_sidebar_scan_doc:
			closePane();
			switchView(SWITCHVIEW.SCANDOC);
			break;
		}
	}

	private ImageView mLibraryImgAll;

	private View mSubTopBar;

	private ImageView mEditClassify;

	/**
	 * view切换
	 */
	public enum SWITCHVIEW {
		ALL, LOCAL, FAVORITE,SCANDOC
	};
	/**
	 * 当前view
	 */
	private SWITCHVIEW mCurrntView = SWITCHVIEW.ALL;
	/**
	 * 切换View
	 * 
	 * @param view
	 */
	public void switchView(SWITCHVIEW view) {
		mCurrntView = view;
		// The sync icon's right margin is set to 48dp for ALL and 12dp for LOCAL; FAVORITE and
		// SCANDOC keep whatever margin was set last.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mSyn.getLayoutParams();
		switch (view) {
		case ALL:
			mLibraryImgAll.setBackgroundResource(R.mipmap.all_class);
			MainActivity.ShowBottomBar(View.VISIBLE);
			mSubTopBar.setVisibility(View.VISIBLE);
			mSearch.setVisibility(View.VISIBLE);
			mTopBarEdit.setVisibility(View.VISIBLE);
			lp.rightMargin=DimenUtils.dip2px(getActivity(), 48);
			mSyn.setLayoutParams(lp);
			mAthor.setVisibility(View.VISIBLE);
			mTopBarTxt.setText(getString(R.string.text_all));
			mSubTopBar1.setText(getString(R.string.recent_read));
			mSubTopBar2.setText(getString(R.string.tittle));
			myFavorites.gotoAllDoc();
			break;
		case LOCAL:
			mLibraryImgAll.setBackgroundResource(R.mipmap.back);
			MainActivity.ShowBottomBar(View.GONE);
			mSubTopBar.setVisibility(View.VISIBLE);
			mSearch.setVisibility(View.GONE);
			lp.rightMargin=DimenUtils.dip2px(getActivity(), 12);
			mSyn.setLayoutParams(lp);
			mAthor.setVisibility(View.INVISIBLE);
			mTopBarTxt.setText(getString(R.string.local_download));
			mSubTopBar1.setText(getString(R.string.downloaded));
			mSubTopBar2.setText(getString(R.string.downloading));
			mTopBarEdit.setVisibility(View.GONE);
			myFavorites.gotoLocal();
			break;
		case FAVORITE:
			// FAVORITE changes none of this fragment's top bar views and leaves the screen to
			// MyFavorites.
			myFavorites.gotoFavorite();
			break;
		case SCANDOC:
			// SCANDOC hides the sub bar and shows search and edit, but leaves the author sort view
			// and sync margin as they were.
			mLibraryImgAll.setBackgroundResource(R.mipmap.back);
			MainActivity.ShowBottomBar(View.GONE);
			mSubTopBar.setVisibility(View.GONE);
			mSearch.setVisibility(View.VISIBLE);
			mTopBarEdit.setVisibility(View.VISIBLE);
			mTopBarTxt.setText(getString(R.string.scan_doc));
			myFavorites.gotoScanDoc();
		default:
			break;
		}
	}

	private TextView mSlidTxtAll;

	/**
	 * 关闭侧边栏
	 */
	private void closePane() {
		// Openness is checked on mLeftView, and the drawer is closed by its left gravity.
		if (mSlidMenu!=null&&mSlidMenu.isDrawerOpen(mLeftView)) {
			mSlidMenu.closeDrawer(Gravity.LEFT);
		}
	}
	/**
	 * 侧边栏点击后顶部文字显示对应的内容
	 * @param txt_content
	 */
	public void AfterSlidMenuListItemClick(String txt_content){
		mTopBarTxt.setText(txt_content);
		closePane();
	}
	
	
	/**
	 * 显示侧滑栏
	 */
	private void showPane() {
		// mSlidMenu is not checked for null here; onClick checks it before calling.
		if (!mSlidMenu.isDrawerOpen(mLeftView)) {
			mSlidMenu.openDrawer(mLeftView);
		}	
	}

	/**
	 * Back is consumed in steps: an open popup menu is dismissed first, then edit mode is left,
	 * then any non-ALL view returns to ALL. Only on ALL with nothing open does MyFavorites decide,
	 * and its result tells the caller whether back was handled.
	 */
	@Override
	public boolean onBackPressed() {
		//是否有popwindows显示
		if (myFavorites.getBookListPopupMenu()!=null&&myFavorites.getBookListPopupMenu().isShowing()) {
			myFavorites.getBookListPopupMenu().dismiss();
			return true;
		}
		//当前的View是否处于编辑状态
		if (mEditing) {
			BottomMenuShow(false);
			mEditing=!mEditing;
			myFavorites.edit(mEditing);
			return true;
		}
		//有当前界面是否处于AllDoc界面
		if (mCurrntView!=SWITCHVIEW.ALL) {
			switchView(SWITCHVIEW.ALL);
			return true;
		}
		return myFavorites.onBackPressed();
	}
	
	private BookClassRoot mClassTree;
	/**
	 * The count is packed into a Message under "result" and set on the view by the handler, not
	 * directly here.
	 */
	public void UpdateSideBarBookCount(String count) {
		if (mHandler==null) {
			return;
		}
		Message msg=mHandler.obtainMessage();
		msg.what=REFRESH_SIDE_BAR_COUNT;
		msg.getData().putString("result", count);
		mHandler.sendMessage(msg);
	}
	
	public static final int REFRESH_SIDE_BAR_COUNT=0;
	private boolean mEditing;
	private class LibraryFragmentHandler extends WeakHandler<LibraryFragment>{
		public LibraryFragmentHandler(LibraryFragment t) {
			super(t);
		}
		@Override
		public void handleMessage(Message msg) {
			LibraryFragment target=getObject();
			switch (msg.what) {
			case REFRESH_SIDE_BAR_COUNT:
				String result = msg.getData().getString("result");
				// A null or empty count leaves the shown text unchanged.
				if (TextUtils.isEmpty(result)) {
					return;
				}
				if (target.mSideBarBookCount!=null) {
					target.mSideBarBookCount.setText(result);
				}
				break;
			};
		}	
	}
	
	/**
	 * true swaps the title for the back button, hides the sub bar and opens TopEdit's menu for the
	 * current view. false restores the title and resets the edit label. It also shows the sub bar
	 * again, except in FAVORITE, and dismisses TopEdit.
	 */
	public void BottomMenuShow(boolean isShow){
		if (isShow) {
			mLibraryImgAll.setVisibility(View.GONE);
			mTopBarTxt.setVisibility(View.GONE);
			mTopBarBack.setVisibility(View.VISIBLE);
			mSubTopBar.setVisibility(View.GONE);
			if (mEdit!=null) {
				mEdit.Menu(mCurrntView);
			}
		}else {
			mLibraryImgAll.setVisibility(View.VISIBLE);
			mTopBarTxt.setVisibility(View.VISIBLE);
			mTopBarBack.setVisibility(View.GONE);
			mTopBarEdit.setText(R.string.edit);
			if (mCurrntView!=SWITCHVIEW.FAVORITE) {
				mSubTopBar.setVisibility(View.VISIBLE);
			}
			if (mEdit!=null) {
				mEdit.DisMiss();
			}
		}
	}
	public void OnSideBarClick(View v){
		// Only the side bar's back control is handled here; it closes the drawer.
		if (v.getId()==R.id.library_sidebar_back) {
			closePane();
		}
	}
}
