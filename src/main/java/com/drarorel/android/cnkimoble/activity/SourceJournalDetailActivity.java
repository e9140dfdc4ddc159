/*
 * Shows one journal's details, subscription state and article list through a chain of asynchronous
 * responses. The intent's id and type start a detail request. Its handler fills the header and
 * info texts, checks the subscription (over the network when logged in, from the local cache
 * otherwise), then asks for the year/issue directory. The directory handler pages through results
 * 127 rows at a time, builds listBean and the Year/Issue lists, and after the last page requests
 * the articles of the shown issue. The list handler sorts articles by first print page and reveals
 * them nine at a time through the footer; picking another issue in the popup resets paging and
 * repeats that request.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.event.JournalSubscribeEvent;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_JournalListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_Journal_Grid;
import com.drarorel.android.cnkimoble.bean.JournalItemBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.Journal_DetailBean;
import com.drarorel.android.cnkimoble.bean.Journal_ListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirectorBean;
import com.drarorel.android.cnkimoble.bean.PublicationJournalBean;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LanguageUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.cnkimoble.view.VerticalScrollTab;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONTokener;

/**
 * 期刊详情
 */
@SuppressLint("NewApi")
public class SourceJournalDetailActivity extends DetailParentActivity implements View.OnClickListener {

	private Context context;
	// pv
	private PropertyView mPv;
	// 详情是否展示
	private boolean mIsDetailShow = false;
	// 是否收藏
	private boolean mIsAttention;
	// 期刊id
	private String mJournalId;
	/**
	 * Built once the detail arrives (title, author, cycle and id joined by "_._"); attention()
	 * returns early while it is still null or empty.
	 */
	private String mJournalLiteInfo;
	/**
	 * Second intent extra; it and mJournalId must both be non-empty for the detail request and for
	 * sharing.
	 */
	private String type;
	// 年，期
	private String mStrYear, mStrIssue;
	// 封面
	private ImageView image;
	// 主办单位
	private TextView zhuban;
	// 出版信息
	private TextView data;
	// 标题等信息
	private TextView mTvName, mTvEnName, mTvBasicInfo, mTvPublishInfo;
	// 收藏按钮
	private TextView mTvAttention;
	// 基本信息标题
	private TextView mTvSwitchDetail;
	// 年期
	private TextView mTvYearIssue;
	// 显示隐藏详情
	private LinearLayout mLLSwitchDetail;
	/**
	 * Shown and hidden together with ll_horizontal by the detail toggle in onClick.
	 */
	private LinearLayout ll_basic;
	private LinearLayout ll_horizontal;
	private LinearLayout ll_yearissue;
	/**
	 * Anchor under which the year/issue popup is dropped.
	 */
	private LinearLayout ll;
	// 右箭头
	private ImageView mIvArrowDate, mIvSwitchDetail;
	private ImageView back;
	private RelativeLayout topbar;
	/**
	 * A single PopupWindow reused for every opening; showPW replaces its content view each time.
	 */
	private PopupWindow pw;
	private ListView listview;
	/**
	 * One entry per directory row (year, issue, year-issue, id), accumulated over all directory
	 * pages and scanned to list the issues of a year.
	 */
	private ArrayList<PagerDirectorBean> listBean;
	private PagerDirectorBean bean;
	/**
	 * Year keeps distinct years in first-seen order; Issue holds the issues of one year and is
	 * refilled in place, so an adapter built on it sees the change; YearIssue collects every
	 * YearIssue cell, duplicates included.
	 */
	private ArrayList<String> Year, Issue, YearIssue;
	private ShareWindow menuWindow;
	private ImageView share;
	/**
	 * Directory page counter for pages of 127 rows, advanced in mHandlerYearInfo before each
	 * follow-up request.
	 */
	int page = 1;
	/**
	 * Rows of the latest directory page only; replaced on each response.
	 */
	private ArrayList<JournalListBean.JournalBean> journalBean;
	ArrayList<JournalListBean.JournalInfo> journalInfo;
	ArrayList<JournalListBean.JournalInfo> journalInfo1;
	public LoadProgress progress;
	private FrameLayout frameLayout;
	private GeneralNoContentView mNoContentView;
	/**
	 * Parsed detail response; attention() and cancel() read its Id, so they rely on the detail
	 * having arrived.
	 */
	private PublicationJournalBean mPublicationJournalBean;

	/**
	 * Left empty, so calls from the parent class change nothing on this screen.
	 */
	@Override
	protected void setReadEnable(boolean read) {}

	@Override
	protected void setFavoriteEnable(boolean fav) {}

	@Override
	public void onClick(View view) {
		// The parent's handler runs first for every click, then the ids below are matched.
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.ll_switch_detail) {
			// Each tap flips the state: shown details get the top arrow and close_data label,
			// hidden ones the down arrow and open_data.
			mIsDetailShow = !mIsDetailShow;
			if (mIsDetailShow) {
				ll_horizontal.setVisibility(View.VISIBLE);
				ll_basic.setVisibility(View.VISIBLE);
				mIvSwitchDetail.setBackground(getResources().getDrawable(R.mipmap.top));
				mTvSwitchDetail.setText(getResources().getString(R.string.close_data));
			} else {
				ll_horizontal.setVisibility(View.GONE);
				ll_basic.setVisibility(View.GONE);
				mIvSwitchDetail.setBackground(getResources().getDrawable(R.mipmap.down));
				mTvSwitchDetail.setText(getResources().getString(R.string.open_data));
			}
		} else if (id == R.id.tv_attention_journal) {
			if (mIsAttention) {
				cancel();
			} else {
				attention();
			}
		} else if (id == R.id.back) {
			finish();
		} else if (id == R.id.rl_popout) {
			showDetailJumpPopWindow(view);
		} else if (id == R.id.ll_yearissue) {
			// The popup tabs get a separate list holding the same years as Year.
			verticalTabList.clear();
			if (Year != null && !Year.isEmpty()) {
				verticalTabList.addAll(Year);
			}
			// Issue is refilled with the issues of the currently shown year, matched by string
			// equality against every listBean entry, so the grid opens on that year.
			Issue.clear();
			String s = mStrYear;
			for (PagerDirectorBean mbean : listBean) {
				if (s.equals(mbean.getYear())) {
					Issue.add(mbean.getIssue());
				}
			}
			showPW(ll, mTvYearIssue, mIvArrowDate, verticalTabList, Issue);
			// The arrow points up while the popup is open; the dismiss listener set in showPW
			// turns it back down.
			mIvArrowDate.setBackgroundResource(R.mipmap.black_arraw_up);
		} else if (id == R.id.share) {
			// Sharing needs both intent extras; without them a toast is shown instead.
			if (TextUtils.isEmpty(mJournalId) || TextUtils.isEmpty(type)) {
				CommonUtils.showToast(this, getResources().getString(R.string.weit));
			} else {
				showShare();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_source_journal_detail);
		// Registered here and unregistered first thing in onDestroy.
		FunctionManager.getInstance().register(this);
		context = this;
		// initView must run first, since initData uses progress, listview and the frame layout
		// created there.
		initView();
		initData();
	}

	@Override
	public void afterinit() {
		// Queues the parent's favourite check; the job name matches the @Task method value on
		// existInMyFavorite below.
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}

	/**
	 * existInMyFavorite
	 */
	@Override
	@Task(method = "existInMyFavorite")
	public boolean existInMyFavorite() {
		return super.existInMyFavorite();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mTvSwitchDetail = (TextView) findViewById(R.id.tv_switch_detail_journal);
		// Also stored in mFrameLayout, the container the no-content view is shown in.
		mFrameLayout = frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
		progress = new LoadProgress(this);
		frameLayout.addView(progress);
		// The spinner starts in state 0; the loading paths below set state 2 when they finish or
		// fail.
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();

		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);

		RelativeLayout rl_popout = (RelativeLayout) findViewById(R.id.rl_popout);
		rl_popout.setOnClickListener(this);

		// 收藏按钮
		mTvAttention = (TextView) findViewById(R.id.tv_attention_journal);
		mTvAttention.setOnClickListener(this);
		listBean = new ArrayList<PagerDirectorBean>();
		journalInfo = new ArrayList<JournalListBean.JournalInfo>();
		journalInfo1 = new ArrayList<JournalListBean.JournalInfo>();
		listview = (ListView) findViewById(R.id.listview3);
		Year = new ArrayList<String>();
		Issue = new ArrayList<String>();
		YearIssue = new ArrayList<String>();
		ll = (LinearLayout) findViewById(R.id.ll);

		// 标题+英文名
		mTvName = (TextView) findViewById(R.id.tv_name_journal);
		zhuban = (TextView) findViewById(R.id.zhuban);
		data = (TextView) findViewById(R.id.data);
		mTvEnName = (TextView) findViewById(R.id.tv_en_name_journal);
		// 横排数据布局
		ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);

		// 详情展示布局
		ll_basic = (LinearLayout) findViewById(R.id.info_basic);
		// 基本信息
		mTvBasicInfo = (TextView) findViewById(R.id.tv_basic_info_journal);
		// 出版信息
		mTvPublishInfo = (TextView) findViewById(R.id.tv_publish_info_journal);

		// 简介显示+隐藏按钮
		mLLSwitchDetail = (LinearLayout) findViewById(R.id.ll_switch_detail);
		mLLSwitchDetail.setOnClickListener(this);
		mIvSwitchDetail = (ImageView) findViewById(R.id.iv_switch_detail_journal);
		// 封面
		image = (ImageView) findViewById(R.id.image);
		// 时间布局
		ll_yearissue = (LinearLayout) findViewById(R.id.ll_yearissue);
		ll_yearissue.setOnClickListener(this);
		// 年期
		mTvYearIssue = (TextView) findViewById(R.id.tv_year_issue_journal);
		// 箭头
		mIvArrowDate = (ImageView) findViewById(R.id.iv_arrow_date_journal);

		topbar = (RelativeLayout) findViewById(R.id.topbar);
		// Focus is placed on the top bar so it starts there rather than on a later view.
		topbar.setFocusable(true);
		topbar.setFocusableInTouchMode(true);
		topbar.requestFocus();

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		pw = new PopupWindow(context);
		mPv = (PropertyView) findViewById(R.id.propertyview_source_journal_detail);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Both extras come from the launching intent; if either is missing, no request is made and
		// the empty view is shown.
		mJournalId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");

		LogSuperUtil.i("journal_subscribe", "mJournalId=" + mJournalId +",type="+type);
		if (!TextUtils.isEmpty(mJournalId) && !TextUtils.isEmpty(type)) {
			try {
				LiteratureDetailData.getJournalData(mHandlerJournalDetail, mJournalId, type);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			progress.setState(2);
            mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}

		// The adapter wraps listData, so appending to listData and calling notifyDataSetChanged is
		// how new pages appear.
		mAdapter = new Adapter_JournalListView(getApplicationContext(),listData);
		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
			@Override
			public void onFooterLoading() {
                // Reveals the next nine items of allListData. With mItemCount 20 and currentPage
                // 1, 9 < 20, currentPage becomes 2, position is min(18, size), and items 9 to 17
                // follow the nine already shown; once currentPage*9 reaches mItemCount the tip is
                // shown and the footer goes to state 3.
                if ((currentPage * 9) < mItemCount) {
                    currentPage += 1;
                    try {
                        if(allListData != null && allListData.size()>0){
                            int position = Math.min(currentPage * 9, allListData.size());
                            // subList starts at listData.size(), so only unseen items are copied,
                            // and position is capped at allListData.size() so the count from the
                            // response cannot index past the parsed rows.
                            listData.addAll(allListData.subList(listData.size(), position));
                        }
                        view_footer.setState(1);
                        mAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10187");
                    view_footer.setState(3);
                }
			}
		});
		// The footer stays in state 3 until handler_list has a result.
		view_footer.setState(3);
		listview.addFooterView(view_footer);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past listData.size() belong to the footer, so only real rows
				// open an item.
				if(position<listData.size()){
					Journal_ListBean bean = listData.get(position);
					// Fills the record held by the ScanrecordNetImp from getPerNetData(2): fileid
					// is FileName when present, else Id, with fixed type CJFD and flag "0". It
					// then calls add() and opens the item through CheckLiteratureType.
					ScanrecordNetImp perNetData = (ScanrecordNetImp) PersonNetImp
							.getInstance().getPerNetData(2);
					Map<String, String> map = new HashMap<String, String>();

					if (!TextUtils.isEmpty(bean.FileName)) {

						map.put("fileid", bean.FileName);
					} else {
						map.put("fileid", bean.Id);
					}

					map.put("odatatype", "CJFD");
					map.put("title", bean.Title);
					map.put("flag", Integer.valueOf(0).toString());
					map.put("scholar", bean.Creator);
					perNetData.init(map);
					PersonNetImp.getInstance().add();
					CheckLiteratureType.checkType(context, bean.Id, bean.Type);
				}

			}
		});
	}

	/**
	 * Handles the detail response; the subscription check and the directory request both start
	 * from here, and an empty Id ends loading with the empty view.
	 */
	private Handler mHandlerJournalDetail = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 解析杂志详情
			String jsonData = msg.getData().getString("result");
			MyLog.v("ZBYCS", "jsonData =" + jsonData);
			mPublicationJournalBean = JsonParseUtil.parseJournalBean(jsonData);
			String id = mPublicationJournalBean.Id;
			String url;
			LogSuperUtil.i("journal_subscribe", "journalId=" + id);
			if (!TextUtils.isEmpty(id)) {
				/*****************图片加载*****************/
				url = ServerAddr.IMAGE_URL_JOURNAL + id + ".jpg";
				if (UserData.canDownloadImage()) {
					ImageLoad.newInstance(context).displayImage(url, image);
				}
				/**************设置标题名和英文名*************/
				if (!TextUtils.isEmpty(mPublicationJournalBean.Title)) {
					mTvName.setText(mPublicationJournalBean.Title);
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.Title_EN)) {
					mTvEnName.setText(mPublicationJournalBean.Title_EN);
				} else {
					// Without an English title its view is removed from the layout rather than
					// left blank.
					mTvEnName.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.Author)) {
					zhuban.setText(getResources().getString(R.string.jouranl_author0) + ": " + mPublicationJournalBean.Author);
				}

				/**************组建详细信息内容并展示*************/
				String mBasicInfo = "";
				if (!TextUtils.isEmpty(mPublicationJournalBean.Author)) {
					mBasicInfo += getResources().getString(R.string.jouranl_author0) + ": " + mPublicationJournalBean.Author + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.Cyc)) {
					mBasicInfo += getResources().getString(R.string.jouranl_type) + ": " + mPublicationJournalBean.Cyc + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.ISSN)) {
					mBasicInfo += "ISSN: " + mPublicationJournalBean.ISSN + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.CN)) {
					mBasicInfo += "CN: " + mPublicationJournalBean.CN + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.Province)) {
					mBasicInfo += getResources().getString(R.string.jouranl_palce) + ": " + mPublicationJournalBean.Province + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.Size)) {
					mBasicInfo += getResources().getString(R.string.size) + ": " + mPublicationJournalBean.Size + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.MailCode)) {
					mBasicInfo += getResources().getString(R.string.daima) + ": " + mPublicationJournalBean.MailCode + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.CreateDate)) {
					mBasicInfo += getResources().getString(R.string.credate) + ": " + mPublicationJournalBean.CreateDate + "\n";
				}
				mTvBasicInfo.setText(mBasicInfo);
				// Publication counts get a unit string after the number: lipi for documents, ci
				// for download and citation counts.
				String mPublishInfo = "";
				if (!TextUtils.isEmpty(mPublicationJournalBean.DocCount)) {
					mPublishInfo += getResources().getString(R.string.jouranl_liter) + ": " + mPublicationJournalBean.DocCount + getResources().getString(R.string.lipi) + " \n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.DownloadedTimes)) {
					mPublishInfo += getResources().getString(R.string.jouranl_literdown) + ": " + mPublicationJournalBean.DownloadedTimes + getResources().getString(R.string.ci) + " " + "\n";
				}
				if (!TextUtils.isEmpty(mPublicationJournalBean.CitedTimes)) {
					mPublishInfo += getResources().getString(R.string.jouranl_litercity) + ": " + mPublicationJournalBean.CitedTimes + getResources().getString(R.string.ci) + " " + "\n";
				}
				mTvPublishInfo.setText(mPublishInfo);
				/**********收藏需要的字符串 title, author, cyc, id********************/
				mJournalLiteInfo = mPublicationJournalBean.Title + "_._" + mPublicationJournalBean.Author + "_._" + mPublicationJournalBean.Cyc + "_._" + mPublicationJournalBean.Id;
				LogSuperUtil.i("journal_subscribe", "mJournalLiteInfo=" + mJournalLiteInfo);
				LogSuperUtil.i("Tag", "youxian" + mPublicationJournalBean.IsPublishAhead + "hexin" + mPublicationJournalBean.CoreJournal+"dujia"+mPublicationJournalBean.JournalDbCodes);
				mPv.setAhead(mPublicationJournalBean.IsPublishAhead);
				mPv.setDuJia(mPublicationJournalBean.JournalDbCodes);

				/*******************收藏网络请求************************/
				if (MainActivity.getMyCnkiAccount().isLogin()) {
					PostUtils.isPagerAttentioned(mHandlerIsAttention, mJournalId, 0);
				} else {
					if (!MainActivity.getMyCnkiAccount().isOutLine()) {
						List<JournalItemBean> list = MyLibraryCacheDataManager.getPagerCacheData();
						List<String> ations = new ArrayList<String>();
						for (int i = 0; i < list.size(); i++) {
							ations.add(list.get(i).ationid);
						}
						if (ations.contains(id)) {
							refreshAttentionView(true);
						} else {
							refreshAttentionView(false);
						}
					}
				}
                try {
                    LogSuperUtil.i("journal_subscribe", "mJournalId=" + mJournalId);
                    // The directory starts at offset 0 with Integer.MAX_VALUE as the last
                    // argument; further pages are requested from mHandlerYearInfo.
                    LiteratureDetailData.getJournalYearInfor(mHandlerYearInfo, mJournalId, 0, Integer.MAX_VALUE);
                } catch (UnsupportedEncodingException e) {
                    LogSuperUtil.i("journal_subscribe", "e=" + e);
                }
			} else {
				progress.setState(2);
                mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
			}
		}

		;
	};
	/**
	 * Runs once per directory page, appending to listBean, Year and YearIssue, then requests
	 * either the next page or, after the last one, the article list.
	 */
	private Handler mHandlerYearInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			JournalListBean journalListBean;
			String json = msg.getData().getString("result");
			MyLog.json(TAG,json);
			/*************设置年期**********************/
			Gson gson = new Gson();
			try {
				// A malformed body leaves journalListBean null, which takes the else branch at the
				// end.
				journalListBean = gson.fromJson(json, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				journalListBean = null;
				e.printStackTrace();
			}
			if (journalListBean != null) {
				journalBean = journalListBean.Rows;
				int totalCount= journalListBean.Count;
				if(totalCount==0){
					progress.setState(2);
				}
				if (journalBean != null) {
					for (JournalListBean.JournalBean row : journalBean) {
						// Cells of each row are matched by Name and unknown names are ignored; a
						// row missing a cell leaves that property unset on its bean.
						journalInfo = row.Cells;
						bean = new PagerDirectorBean();
						for (JournalListBean.JournalInfo info : journalInfo) {
							if ("Year".equals(info.Name)) {
								bean.setYear(info.Value);
								// Years stay distinct in first-seen order, so Year.get(0) is the
								// first year in the response.
								if(!Year.contains(info.Value)){
									Year.add(info.Value);
								}
							} else if ("Issue".equals(info.Name)) {
								bean.setIssue(info.Value);
							} else if ("YearIssue".equals(info.Name)) {
								bean.setYearIssue(info.Value);
								YearIssue.add(info.Value);
							} else if ("Id".equals(info.Name)) {
								// '#' and '$' are stripped from the id before it is stored.
								bean.setId(info.Value.replace("#", "").replace("$", ""));
							}
						}
						listBean.add(bean);
					}
					// Issue gets the issues of the first year, from which the initial issue is
					// picked.
					for (PagerDirectorBean mbean : listBean) {
						if (Year.get(0).equals(mbean.getYear())) {
							Issue.add(mbean.getIssue());
						}
					}
					/***************设置年期对应的详细信息**********************/
					if(YearIssue.size()!=0){
						// Only a first YearIssue of six or more characters is used. With "201903"
						// the year is "2019", while the issue is the first issue of the first
						// year, not a part of that string.
						if(YearIssue.get(0).length()>=6){
							String y= YearIssue.get(0).substring(0, 4);
							String m= Issue.get(0);
							refreshYearIssue(y, m);
						}
					}

					// Pages hold 127 rows. With totalCount 300, page 1 requests offset 127 and
					// page 2 requests offset 254. After the third response 3*127 = 381 is not
					// below 300, so the article list is requested.
					if (page * 127 < totalCount) {
						page++;
                        try {
                            LiteratureDetailData.getJournalYearInfor(mHandlerYearInfo, mJournalId, (page-1)*127, Integer.MAX_VALUE);
                        } catch (UnsupportedEncodingException e) {
                            LogSuperUtil.i("journal_subscribe", "e="+e);
                        }
                    } else {
						if(listBean.size()!=0){
							try {
								// This local name shadows the YearIssue field; it joins the shown
								// year and issue, so "2019" and "03" give "201903".
								String YearIssue = mStrYear + mStrIssue;
								LogSuperUtil.i("journal_subscribe", "firstYearIssue="+YearIssue);
								// The journal id sent is that of the first directory row, with
								// currentPage as the page.
								LiteratureDetailData.getJournalList(handler_list,listBean.get(0).getId(), YearIssue,currentPage);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				// A parse failure ends loading and puts the footer in state 3.
				if(listBean.isEmpty()){
					progress.setState(2);
				}else{
					progress.setState(2);
				}
				view_footer.setState(3);
			}
		}
	};

	/**
	 * Article list response: mItemCount takes the server count, allListData all parsed rows, and
	 * listData the first currentPage*9 of them after sorting.
	 */
	private Handler handler_list = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String json = msg.getData().getString("result");
			LogSuperUtil.i("TAG", "期刊列表" + json);
			Gson gson = new Gson();
			JournalListBean journalListBean;
			try {
				journalListBean = gson.fromJson(json, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				return;
			}
			if (journalListBean != null) {
				mItemCount = journalListBean.Count;
				allListData = PublicationParseUtil.parseJournal_List(journalListBean);
				// Sorting comes before the first slice, so the nine shown first are those with the
				// lowest print pages.
				sort();
				if(allListData!=null && allListData.size()>0){
					int position = Math.min(currentPage * 9, allListData.size());
					// min caps the slice, so five parsed rows with currentPage 1 give subList(0,
					// 5).
					listData.addAll(allListData.subList(0, position));
				}
				mAdapter.notifyDataSetChanged();
				progress.setState(2);

				// A zero count shows the tip and footer state 3; any positive count sets footer
				// state 1.
				if(mItemCount==0){
					progress.setState(2);
					view_footer.setState(3);
					TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10187");
				}else if(mItemCount<=9 && mItemCount>0){
					view_footer.setState(1);
					progress.setState(2);
				}else {
					view_footer.setState(1);
					progress.setState(2);
				}
				if(listData.size()>0){
					try {
						// Requests the detail of the first listed article; handler_head only uses
						// its CoreJournal flag.
						LiteratureDetailData.getJournalhead(handler_head, listData.get(0).Id,listData.get(0).Type);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				if(listData.isEmpty()){
					progress.setState(2);
				}else{
					progress.setState(2);
				}
				view_footer.setState(3);
				TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10187");
			}
		}
	};

	private ArrayList<Journal_ListBean> allListData;
	private ArrayList<Journal_ListBean> listData = new ArrayList<>();
	private int mItemCount;
	private ListView_FooterView view_footer;
	private Adapter_JournalListView mAdapter;
	private int currentPage = 1;
	private ArrayList<String> verticalTabList = new ArrayList<String>();
	/***************期刊详情********************************/
	private Handler handler_head = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("result");
			Journal_DetailBean journal_DetailBean = JsonParseUtil.parseJournal_Detail(json);
			LogSuperUtil.i("Tag", "youxian" + journal_DetailBean.IsPublishAhead);
			LogSuperUtil.i("Tag", "hexin" + journal_DetailBean.CoreJournal);
			// The core flag of that first article is what the property view shows for the journal.
			mPv.setCore(journal_DetailBean.CoreJournal);
		}
	};

	/**
	 * 判断是否为核心期刊
	 */
	private boolean isCore(Journal_DetailBean bean) {
		String coreFlag = bean.CoreJournal;
		if (!TextUtils.isEmpty(coreFlag)) {
			if (coreFlag.contains("Y")||coreFlag.contains("1")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为独家期刊
	 */
	private boolean isDuJia() {
		String duJiaFlag = mPublicationJournalBean.JournalDbCodes;
		if (!TextUtils.isEmpty(duJiaFlag)) {
			if (duJiaFlag.contains("T")||duJiaFlag.contains("1")) {
				return true;
			}
		}
		return false;
	}

	// 收藏还是取消
	private String pager_id = "";
	private Handler mHandlerIsAttention = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Keeps the server id of the subscription, which cancel() needs; it stays empty until
			// a check or add response supplies one.
			boolean state = msg.getData().getBoolean("result");
			pager_id = msg.getData().getString("id");
			refreshAttentionView(state);
		}

		;
	};

	private void attention() {
        // Without login the subscription lives only in the local cache: the label flips at once,
        // the item is stored with its id and title, the event is posted, and no request is sent.
        if(MainActivity.getMyCnkiAccount().isNoLogin()) {
            refreshAttentionView(true);
            JournalItemBean journalItemBean = new JournalItemBean();
            journalItemBean.ationid = mPublicationJournalBean.Id;
            if (!TextUtils.isEmpty(mPublicationJournalBean.Title)) {
                journalItemBean.title = mPublicationJournalBean.Title;
            }
            MyLibraryCacheDataManager.addItemJournal(journalItemBean);
            triggerAttentionEvent();
            return;
        }
		if (TextUtils.isEmpty(mJournalLiteInfo)) {
			return;
		}
        // Splits on the literal "_._" (the dot is escaped for the regex); four parts are needed to
        // send id, title, author and cycle.
        String[] arr = mJournalLiteInfo.split("_\\._");
        // The button stays disabled until mHandlerAttention answers.
        mTvAttention.setClickable(false);
        if(arr != null && arr.length > 3){
            PostUtils.addPagerAttentioned(mHandlerAttention, arr[3], arr[0], arr[1], arr[2], 0);
        }
	}

	private void cancel() {
        // Not logged in, the cached item with this id is removed locally and the event is posted.
        if(MainActivity.getMyCnkiAccount().isNoLogin()) {
            MyLibraryCacheDataManager.delItemJournal(mPublicationJournalBean.Id);
            refreshAttentionView(false);
            triggerAttentionEvent();
            return;
        }
		// Logged in, cancelling needs pager_id from an earlier check or add; the button is
		// disabled while the request runs and re-enabled in both callbacks.
		if (!pager_id.isEmpty()) {
            mTvAttention.setClickable(false);
            MyLibraryAttentionRequestUtil.canclePagerAttentioned(pager_id, new MyLibraryAttentionRequestUtil.XCommonCallback() {
                @Override
                public void onFail(String message) {
                    mTvAttention.setClickable(true);
                    TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10061");
                }

                @Override
                public void onSucc(String message) {
                    mTvAttention.setClickable(true);
                    refreshAttentionView(false);
                    TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10060");
                    triggerAttentionEvent();
                }
            });
        }else {
			// With no known id the failure tip is shown and no request is made.
			TipManager.getInstance().show(this,"-10061");
		}
	}

	// 添加收藏的结果
	private Handler mHandlerAttention = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// getBoolean gives false when "result" is missing, so such a message counts as a
			// failure.
			Boolean res = msg.getData().getBoolean("result");
			pager_id = msg.getData().getString("id");
            mTvAttention.setClickable(true);
			if (res) {
				refreshAttentionView(true);
				TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10059");
                triggerAttentionEvent();
			} else {
				// On failure, a server message in msg.obj is offered to TipManager first; if that
				// shows nothing, the generic tip -10063 is used.
				if (null != msg.obj) {
					JSONTokener jsonParser = new JSONTokener(msg.obj.toString());
					if (!TipManager.getInstance().show(SourceJournalDetailActivity.this, jsonParser)) {
						TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10063");
					}
				} else {
					TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10063");
				}
			}
		}
	};

	private void refreshAttentionView(boolean isAttention) {
		// mIsAttention decides in onClick whether the next tap subscribes or cancels, and the
		// label switches between the no_order and order strings with it.
		mIsAttention = isAttention;
		if (isAttention) {
			mTvAttention.setText(getResources().getString(R.string.no_order));
		} else {
			mTvAttention.setText(getResources().getString(R.string.order));
		}
	}

	/**
	 * 刷新 年 期
	 * */
	private void refreshYearIssue(String year, String issue) {
		// Stores year and issue for later requests and for the popup's initial selection. In
		// Chinese the year and issue unit strings are appended; otherwise year "2019" and issue
		// "03" show "No.03, 2019".
		mStrYear = year;
		mStrIssue = issue;
		if (LanguageUtil.isChinese()) {
			mTvYearIssue.setText(year + getResources().getString(R.string.year) + issue + getResources().getString(R.string.qi));
		} else {
			mTvYearIssue.setText("No." + issue + ", " + year);
		}
	}

	/**
	 * 年期弹窗
	 * */
	private void showPW(LinearLayout ll, final TextView mTvYearIssue, final ImageView mIvArrowDate, final ArrayList<String> Year, final ArrayList<String> Issue) {
		// The popup is rebuilt on every opening: a year tab list and an issue grid whose adapter
		// wraps the Issue list passed in, so refilling that list and notifying updates the grid.
		pw.getContentView();
		View showViews = View.inflate(context, R.layout.pw_journal, null);
		final GridView mGridview = (GridView) showViews.findViewById(R.id.pw_gridview);
		final Adapter_Journal_Grid adapter = new Adapter_Journal_Grid(context, Issue);
		mGridview.setAdapter(adapter);
		final VerticalScrollTab verticalScrollTab = (VerticalScrollTab) showViews.findViewById(R.id.verticalScrollTab);
		verticalScrollTab.setTabBackgroundResource(R.drawable.selector_journal);
		verticalScrollTab.setTabTextColor(Color.rgb(102, 102, 102));
		verticalScrollTab.setTabTextSize(28);
		verticalScrollTab.setTabSelectColor(Color.rgb(42, 131, 211));
		verticalScrollTab.addItemViews(Year);
		// The tab and the grid start on the current year and issue, found by index.
		verticalScrollTab.setCurrentItem(Year.indexOf(mStrYear));
		adapter.clearSelection(Issue.indexOf(mStrIssue));
		adapter.notifyDataSetChanged();
		verticalScrollTab.setOnTabItemClickListener(new VerticalScrollTab.OnTabItemClickListener() {

			@Override
			public void tabItemOnclick(int position) {
				// Choosing a year refills the shared Issue list from listBean and selects its
				// first issue; nothing is loaded until an issue is tapped.
				Issue.clear();
				String s = Year.get(position);
				for (PagerDirectorBean bean : listBean) {
					if (s.equals(bean.getYear())) {
						Issue.add(bean.getIssue());
					}
				}
				adapter.clearSelection(0);
				adapter.notifyDataSetChanged();
			}
		});
		LinearLayout mLLBottom = (LinearLayout) showViews.findViewById(R.id.bottom);
		mLLBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pw.dismiss();
			}
		});
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mIvArrowDate.setBackgroundResource(R.mipmap.black_arraw_down);
				mTvYearIssue.setCompoundDrawables(null, null, null, null);
			}
		});
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped issue becomes current at once while mStrYear still holds the old
				// year; after the reload block the year is read from the selected tab and the
				// label is refreshed again.
				String issue = Issue.get(position);
				mStrIssue = issue;

				refreshYearIssue(mStrYear, mStrIssue);
				adapter.notifyDataSetChanged();
				// Only two-character issues such as "03" trigger a reload: listData is emptied,
				// paging restarts at 1, and a fresh footer replaces the old one before the list
				// request for year plus issue.
				if (issue.length() == 2) {
					String year = verticalScrollTab.getCurrentItemText();
					try {
						listData.clear();
						currentPage = 1;
						listview.removeFooterView(view_footer);
						view_footer = new ListView_FooterView(getApplicationContext());
						view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
						view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
							@Override
							public void onFooterLoading() {
								// This listener uses the same test as the first footer. With
								// mItemCount 19 and currentPage 2, 2*9 = 18 is less than 19,
								// so a third page is offered.
								if ((currentPage * 9) < mItemCount) {
									currentPage += 1;
									try {
										if(allListData != null && allListData.size()>0){
											int position = Math.min(currentPage * 9, allListData.size());
											listData.addAll(allListData.subList(listData.size(), position));
										}
										view_footer.setState(1);
										mAdapter.notifyDataSetChanged();
									}catch (Exception e){
										e.printStackTrace();
									}
								} else {
									TipManager.getInstance().show(SourceJournalDetailActivity.this, "-10187");
									view_footer.setState(3);
								}
							}
						});
						view_footer.setState(3);
						listview.addFooterView(view_footer);
						// This request uses mJournalId, with the year taken from the selected tab.
						LiteratureDetailData.getJournalList(handler_list, mJournalId, year+issue,currentPage );
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				mStrYear = verticalScrollTab.getCurrentItemText();
				refreshYearIssue(mStrYear, mStrIssue);
				pw.dismiss();
			}
		});
		pw.setContentView(showViews);
		pw.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		int height = pw.getHeight();
		pw.update();
		pw.showAsDropDown(ll, 0, height);
	}

	private void showShare() {

		new ShareTool(mContext);
		menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The share window is shown at the bottom centre, using the share button's window.
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
		// The second call replaces the pair passed in, so this screen always uses activity_in and
		// activity_out.
		super.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy; a share window still showing is dismissed so it
		// does not outlive the activity.
		FunctionManager.getInstance().unregister(this);
		super.onDestroy();
		if (menuWindow != null) {
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				menuWindow = null;
			}
		}
	}

	/**
	 * Orders allListData in place by the first page number of each article; handler_list calls it
	 * before taking the first slice.
	 */
	private void sort(){
		if(allListData==null){
			return;
		}
		Collections.sort(allListData, new Comparator<Journal_ListBean>() {

			// Returns the first run of digits in the page text, so "12-15" gives 12 and "S3" gives
			// 3. No digits, null (the matcher throws, and the exception is caught) or a number too
			// large for an int give 0, so those rows sort first.
			private int getMinPage(String printPageNumber){
				int first = 0;
				try {
					Pattern p = Pattern.compile("[0-9]+");
					Matcher m = p.matcher(printPageNumber);
					if (m.find()) {
						first = Integer.parseInt(m.group());
					}
					MyLog.v(TAG, "printPageNumber = " + printPageNumber + " first page = " + first);
				}catch (Exception e){
					e.printStackTrace();
				}
				return first;
			}

			@Override
			public int compare(Journal_ListBean o1, Journal_ListBean o2) {
				// Collections.sort is stable, so rows with the same first page keep their response
				// order.
				return Integer.compare(getMinPage(o1.PrintPageNumber), getMinPage(o2.PrintPageNumber));
			}
		});
	}

	private void triggerAttentionEvent(){
		// Posted on the default EventBus after every subscribe or cancel that succeeds, so
		// subscribers elsewhere can react.
		EventBus.getDefault().post(new JournalSubscribeEvent());
	}
}
