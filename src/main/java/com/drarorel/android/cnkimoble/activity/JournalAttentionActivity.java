/*
 * Shows journals for a chosen first- and second-level category, sorted by an influence order
 * picked from a popup, and lets the user follow or unfollow each one. Category lists come from a
 * local database through AttentionDBUtils. Picking a second-level category calls getData, which
 * fetches JSON and hands it to parserData on the handler's thread; parserData fills mData for the
 * third adapter and then runs checkSubscribe to mark followed journals. When logged in, follow
 * state is requested for each journal and answered through ISSUBSCRIBE messages to MyHandler;
 * otherwise it is matched against the local cache. Each follow change posts a sticky
 * JournalSubscribeEvent.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.BaseODataUtil;
import com.drarorel.android.cnkimobile.data.MyLibraryODataUtil;
import com.drarorel.android.cnkimobile.event.JournalSubscribeEvent;
import com.drarorel.android.cnkimoble.adapter.OptionAdapter;
import com.drarorel.android.cnkimoble.adapter.ThirdAdapter;
import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.bean.JournalItemBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.JsonParseJournalSubscribeUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.view.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JournalAttentionActivity extends SubscribeParentActivity {
	private ArrayList<DataBean> mFirstSubject;
	private ArrayList<DataBean> mSecondSubject;
	/**
	 * Journals currently shown; the same list is handed to the third adapter, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<JournalDetailBean> mData;
	private JournalClickListener mJournalClickListener;
	private MyHandler mHandler;
	private ThirdAdapter mThirdAdapter;
	/**
	 * Message codes for MyHandler: REFRESH redraws the list, ISSUBSCRIBE carries one journal's
	 * follow state, SUBSCRIBE carries the result of a follow request.
	 */
	public static final int REFRESH = 1;
	public static final int ISSUBSCRIBE = 2;
	public static final int SUBSCRIBE = 3;

	/**查询总库、国际、国内影响力数据**/
	private ArrayList<Pair<String, String>> mInfluence;
	/** 类别设置,默认为全部的降序排列*/
	private int mOptionIndex = 0;
	/**类别选择PopupWindow*/
	private PopupWindow mPopupWindow;
	/**选择分类的适配器*/
	private OptionAdapter mOptionAdapter;
	/**分类按钮*/
	private TextView mTvCateGory;
	private RelativeLayout mRlCategoryOption;
	/**
	 * Journal last tapped in the list; parserSubscribe writes follow results into it.
	 */
	private JournalDetailBean mCurrentJournalDetailBean;
	
	
	/** 根据选中的二级分类请求对应数据*/
	private void getData(String code) {
		// The sort clause sent is the second half of the selected option, e.g. mOptionIndex 1
		// sends "ForeignCI desc".
		MyLibraryODataUtil.getJournalInforByCode(code, mInfluence.get(mOptionIndex).second, new BaseODataUtil.ODataCallback() {
			
			@Override
			public void onSucc(final String data) {
				LogSuperUtil.i("journal_subscribe", "data = " + data);
				// A null or empty reply only hides the spinner and leaves the current list as it
				// is.
				if (data == null || data.isEmpty()) {
					showProgress(false);
					return;
				}
				// Parsing is posted to mHandler, so mData and the adapter are only touched on the
				// thread that created the handler.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						parserData(data);
					}
				});
				
			}
			
			@Override
			public void onFail(String error) {
				showProgress(false);
			}
		});
	}

	/** 将json数据转换为JournalDetailBean列表*/
	private void parserData(String data) {
		try {
			Gson gson = new Gson();
			if (mData == null) {
				mData = new ArrayList<JournalDetailBean>();
			}
			// Cleared before parsing, so a reply that fails to parse leaves an empty list rather
			// than stale journals.
			mData.clear();
			JournalListBean subjectListBean = gson.fromJson(data, JournalListBean.class);
			
			if (subjectListBean != null) {
				if (subjectListBean.Rows == null) {
					showProgress(false);
					return;
				}
				ArrayList<JournalDetailBean> jlistDatas = JsonParseJournalSubscribeUtil.parse2JournalDetailBeanList(subjectListBean);
				mData.addAll(jlistDatas);
				mThirdAdapter.setData(mData);
				// The redraw is queued as a message, so it runs after this method returns.
				mHandler.sendEmptyMessage(REFRESH);
				// No journals means no follow state to check, so the spinner is hidden here.
				if (mData.size()< 1) {
					showProgress(false);
					return;
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						checkSubscribe();
					}
				});
				
			} else {
				showProgress(false);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showProgress(false);
			// Redraw so the list that was cleared above is shown empty.
			mHandler.sendEmptyMessage(REFRESH);
		}
	}
	private void checkSubscribe() {
		// Logged in: one request per journal; each answer arrives as an ISSUBSCRIBE message and
		// goes to onCheckSubscribe, which also hides the spinner.
		if (MainActivity.getMyCnkiAccount().isLogin() ) {
			try {
				for (JournalDetailBean bean : mData) {
					MyLibraryAttentionRequestUtil.isPagerAttentioned2(mHandler, bean.getId(), ISSUBSCRIBE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Not logged in: a journal is marked followed when its id equals the ationid of any
			// cached item; the cost is cache size times list size.
			showProgress(false);
			List<JournalItemBean> journal = MyLibraryCacheDataManager.getPagerCacheData();
			for (int i = 0; i < journal.size(); i++) {
				JournalItemBean bean = journal.get(i);
				LogSuperUtil.i("journal_subscribe", "=" + journal.get(i));
				String ationid = bean.ationid;
				for (JournalDetailBean bean2 : mData) {
					if (ationid.equals(bean2.getId())) {
						bean2.mSelected = true;
					}
				}
			}
			
			mThirdAdapter.notifyDataSetChanged();
		}
		
	}
	
	private void notifyDataChanged() {
		mThirdAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Called directly from this class; it re-posts the event as sticky, so subscribers that
	 * register later still receive the latest one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	private void triggerSubscribeEvent(JournalSubscribeEvent event) {
		EventBus.getDefault().postSticky(event);
	}
	

	@Override
	protected void initFirstData(List<Pair<DataBean, Boolean>> data) {
		// Loads the grade "1" categories of the "zjcls_journal" table and marks only the first one
		// as selected. On a null result, data is left untouched and no click listener is set.
		mFirstSubject  = AttentionDBUtils.getDataByGrade(this, "zjcls_journal", "1");
		if (mFirstSubject == null ) {
			return;
		}
		data.clear();
		for (int i = 0; i < mFirstSubject.size(); i++) {
			if (i == 0) {//设置默认选中项
				data.add(new Pair<DataBean, Boolean>(mFirstSubject.get(i), true));
			} else {
				data.add(new Pair<DataBean, Boolean>(mFirstSubject.get(i), false));
			}
		}
		setFirstOnItemClickListener(new OnFisrtItemClickListener());
	}
	

	@Override
	protected void initSecondData(List<Pair<DataBean, Boolean>> secondeSubject) {
		// Ignores its parameter and fills mSecondeData from the first first-level category, so it
		// needs mFirstSubject from initFirstData to be set already.
		if (mFirstSubject == null || mFirstSubject.size() < 1) {
			return;
		}
		resetSecondSubject(mFirstSubject.get(0).getCode());
		setSecondOnItemClickListener(new OnSecondItemClickListener());
		
	}
	//重置二级分类
	private void resetSecondSubject(String Code){
		// Reloads the second-level list for a first-level code, marks its first entry as selected
		// and scrolls back to the top. A null result keeps the old list.
		mSecondSubject = AttentionDBUtils.getSecondByCode(this, "zjcls_journal", Code);
		if (mSecondSubject == null) {
			return;
		}
		mSecondeData.clear();
		for (int i = 0; i < mSecondSubject.size(); i++) {
			if (i == 0) {//设置默认选中项
				mSecondeData.add(new Pair<DataBean, Boolean>(mSecondSubject.get(i), true));
			} else {
				mSecondeData.add(new Pair<DataBean, Boolean>(mSecondSubject.get(i), false));
			}
		}
		if (null != mSecondAdapter) {
			mSecondAdapter.notifyDataSetChanged();
		}
		mSecondSubjectView.scrollToPosition(0);
	}

	@Override
	protected void initThirdSubject(RecyclerView thirdSubjectView) {
		super.initThirdSubject(thirdSubjectView);
		mJournalClickListener = new JournalClickListener();
		mThirdAdapter = new ThirdAdapter(this, mJournalClickListener);
		thirdSubjectView.setAdapter(mThirdAdapter);

		// Items are separated by a common_line1 divider, and the list starts 64dp below its top
		// edge.
		ColorDrawable dividerColor = new ColorDrawable(getResources()
				.getColor(R.color.common_line1));
		thirdSubjectView
				.addItemDecoration(new ThirdAdapter.ThirdDivider(this, dividerColor));
		int top = ViewUtils.dip2px(this, 64.0f);
		thirdSubjectView.setPadding(0, top, 0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vId = v.getId();
		// Search opens Publication_Activity with REORDER_TO_FRONT, so an existing instance is
		// brought forward instead of a new one being stacked.
		if(vId == R.id.subscribe_search) {
			Intent i = new Intent(JournalAttentionActivity.this, Publication_Activity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}else if(vId == R.id.subcribe_option){
			showOption();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIvSearch.setVisibility(View.VISIBLE);
		
		mTvCateGory = (TextView) findViewById(R.id.subcribe_option);
		mTvCateGory.setOnClickListener(this);
		mRlCategoryOption = (RelativeLayout) findViewById(R.id.subcribe_option_layout);
		mRlCategoryOption.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.mipmap.collapse);
		drawable.setBounds(0, 0, ViewUtils.dip2px(this, 8), ViewUtils.dip2px(this, 23));
		mTvCateGory.setCompoundDrawables(null, null, drawable, null);
		mTvCateGory.setCompoundDrawablePadding(ViewUtils.dip2px(this, 10));
		mHandler = new MyHandler();
		mInfluence = new ArrayList<Pair<String, String>>();
		// Each sort option pairs its displayed label with the order clause sent to the server;
		// index 0, the overall order, is the default.
		mInfluence.add(new Pair<String, String>(getResources().getString(R.string.whole_influence), "OverallCI desc"));
		mInfluence.add(new Pair<String, String>(getResources().getString(R.string.International_influence), "ForeignCI desc"));
		mInfluence.add(new Pair<String, String>(getResources().getString(R.string.internel_influence), "DomesticCI desc"));
		mTvCateGory.setText(mInfluence.get(mOptionIndex).first);
		
		// Requires mSecondeData to hold at least one entry once super.onCreate has run.
		getData(mSecondeData.get(0).first.getCode());
		showProgress(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a popup that is still showing is dismissed.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			return;
		}
		mPopupWindow.dismiss();
		mPopupWindow = null;
	}
	

	////////////方法回调方式实现////////////////////
	private class OptionItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Changing the sort order closes the popup and fetches the current second-level
			// category (mSecondGradeId) again, keeping the old rows until the reply arrives.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			mOptionIndex = position;
			mTvCateGory.setText(mInfluence.get(position).first);
			getData(mSecondeData.get(mSecondGradeId).first.getCode());
		}
		
	}
	
	/** 选择类别*/
	@SuppressLint("NewApi")
	private void showOption() {
		// Acts as a toggle: a second tap dismisses the open popup, and the dismiss listener clears
		// the field so the next tap builds a new popup.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			return;
		}
		// The popup is 130dp wide; its list is built from mInfluence with the current index
		// highlighted by OptionAdapter.
		mPopupWindow = new PopupWindow(ViewUtils.dip2px(this, 130), AbsListView.LayoutParams.WRAP_CONTENT);
		ListView listView = new ListView(this);
		new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_line1)));
		listView.setDividerHeight(ViewUtils.dip2px(this, 1));
		listView.setBackground(
				this.getResources().getDrawable(R.color.common_line1));
		listView.setPadding(ViewUtils.dip2px(this, 1), 0,
				ViewUtils.dip2px(this, 1), ViewUtils.dip2px(this, 1));
		mOptionAdapter = new OptionAdapter(this,mInfluence, mOptionIndex);
		listView.setOnItemClickListener(new OptionItemClickListener());
		listView.setClickable(true);
		listView.setAdapter(mOptionAdapter);
		
		mPopupWindow.setContentView(listView);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.showAsDropDown(mRlCategoryOption);
		// Clears the field on every dismissal, including a touch outside the popup.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mPopupWindow = null;
			}
		});
	}
	
	/** 二级分类条目选中触发监听器*/
	private class OnSecondItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClickListener(List<Pair<DataBean, Boolean>> data, int position) {
			// Fetches the new category, empties the visible list at once so old journals don't
			// linger, and shows the spinner until the reply arrives.
			if (position < 0) {
				return;
			}
			getData(mSecondeData.get(position).first.getCode());

			if (mData != null) {
				mData.clear();
				mThirdAdapter.setData(mData);
				mHandler.sendEmptyMessage(REFRESH);
			}  
			showProgress(true);       
		}
	
	}

	/** 一级分类条目选中触发监听器*/
	private class OnFisrtItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClickListener(List<Pair<DataBean, Boolean>> data, int position) {
			if (position < 0) {
				return;
			}  

			// Rebuilds the second-level list, then fetches its first entry. The spinner is shown
			// only when there is an entry to fetch.
			resetSecondSubject(data.get(position).first.getCode());

			if (!mSecondeData.isEmpty()) {
				getData(mSecondeData.get(0).first.getCode());
			}

			if (mData != null) {
				mData.clear();
				mThirdAdapter.setData(mData);
				mHandler.sendEmptyMessage(REFRESH);
			}  
			showProgress(!mSecondeData.isEmpty());       
		}
		
	}
	
	private class JournalClickListener implements ThirdAdapter.OnJournalClickListener{

		@Override
		public void onJournalClickListener(boolean toDetail,int position) {
			
			// position indexes mData. toDetail opens the detail page with the journal id and type
			// "JournalInfo"; otherwise the tap toggles follow state.
			mCurrentJournalDetailBean = mData.get(position);
			if(toDetail){
				
				String id = mCurrentJournalDetailBean.getId();
				Intent intent = new Intent(mContext, SourceJournalDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("type", "JournalInfo");
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				// Without login the journal is saved to the local cache and marked followed; this
				// branch has no unfollow path.
				if (MainActivity.getMyCnkiAccount().isNoLogin()) {
					String title = mCurrentJournalDetailBean.getTitle();
					String author = mCurrentJournalDetailBean.getAuthor();
					String type = mCurrentJournalDetailBean.getType();
					String id = mCurrentJournalDetailBean.getId();
					JournalItemBean bean = new JournalItemBean();
					bean.ationid = id;
					bean.title = title;
					bean.author = author;
					bean.type = type;
					MyLibraryCacheDataManager.addItemJournal(bean);
					mCurrentJournalDetailBean.mSelected = true;
					notifyDataChanged();
					triggerSubscribeEvent(new JournalSubscribeEvent());
				} else {
					// A followed journal is unfollowed by its mSubscribeId; the state is cleared
					// only on success, and a failure changes nothing.
					if (mCurrentJournalDetailBean.mSelected) {
						MyLibraryAttentionRequestUtil.canclePagerAttentioned(mCurrentJournalDetailBean.mSubscribeId, new MyLibraryAttentionRequestUtil.XCommonCallback(){

							@Override
							public void onSucc(String result) {
								mCurrentJournalDetailBean.mSelected = false;
								mCurrentJournalDetailBean.mSubscribeId = "";
								mThirdAdapter.notifyDataSetChanged();
								triggerSubscribeEvent(new JournalSubscribeEvent());
							}

							@Override
							public void onFail(String error) {
								
							}
							
						});
					} else {
						// Captured in a final local so the reply updates the journal that was
						// tapped even if mCurrentJournalDetailBean changes before it arrives.
						final JournalDetailBean subscribeBean = mCurrentJournalDetailBean;
						PostUtils.addPagerAttentioned(new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Only SUBSCRIBE messages count; the list redraws and the event is
								// posted whether or not "result" is true.
								if (msg.what != SUBSCRIBE) {
									return;
								}
								if (msg.getData().getBoolean("result")) {
									subscribeBean.mSelected = true;
									subscribeBean.mSubscribeId = msg.getData().getString("id");
								}
								mThirdAdapter.notifyDataSetChanged();
								triggerSubscribeEvent(new JournalSubscribeEvent());
							}
						},subscribeBean.getId(),subscribeBean.getTitle(),subscribeBean.getAuthor(),subscribeBean.getType(),SUBSCRIBE);
					}
				}
			}
			
		}
		
	}
	/**
	 * Finds the journal whose id equals code. For example, hasSubscribe true with id "7" marks it
	 * followed, stores "7" and stops at that match; false unmarks every match.
	 */
	private void onCheckSubscribe(boolean hasSubscribe, String id, String code) {
		showProgress(false);
		if (mData == null) {
			return;
		}
		for (JournalDetailBean bean : mData) {
			if (code.equals(bean.getId())) {
				if (hasSubscribe) {//已经收藏
					bean.mSelected = true;
					bean.mSubscribeId = id;
					break;
				} else {
					bean.mSelected = false;
				}
			}
		}

		mThirdAdapter.notifyDataSetChanged();
	}
	
	/** 收藏*/
	private void parserSubscribe(Message msg) {
		// Applies a follow reply to the last tapped journal; a false result leaves it unchanged.
		Boolean result = msg.getData().getBoolean("result");
		String id = msg.getData().getString("id");
		if (result) {
			mCurrentJournalDetailBean.mSelected = true;
			mCurrentJournalDetailBean.mSubscribeId = id;
		}
	}
	private class MyHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			// Message codes other than the three constants are ignored.
			switch(msg.what) {
			case REFRESH:
				mThirdAdapter.notifyDataSetChanged();
				break;
			case ISSUBSCRIBE:
				boolean result = msg.getData().getBoolean("result");
				String id = msg.getData().getString("id");
				String code = msg.getData().getString("code");
				onCheckSubscribe(result, id, code);
				break;
			case SUBSCRIBE:
				parserSubscribe(msg);
				mThirdAdapter.notifyDataSetChanged();
				triggerSubscribeEvent(new JournalSubscribeEvent());
				break;
			}
		}
	}

	@Override
	protected void setTitle(String pageTitle) {
		// Ignores pageTitle; the title is always the subscribe_journal string.
		super.setTitle(getResources().getString(R.string.subscribe_journal));
	}

}
