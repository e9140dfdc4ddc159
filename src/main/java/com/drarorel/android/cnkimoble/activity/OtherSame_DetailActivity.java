/*
 * Shows the detail page for one literature record named by the "id" and "type" intent extras: it
 * requests the record, fills the metadata rows, then pages in similar records four at a time and
 * renders author chips that open a scholar page. Network replies reach the UI through Handler
 * fields: handler_journal parses the detail and only then asks for the first page of similar
 * records, whose replies go to handler_JournalSimilar. Praise count, praising and comments run on
 * plain threads that write shared fields (initialCount, prizeCount, commentList) and then post to
 * countHandler, myHandler, issueHandler or commentHandler to touch views. Favorite, download and
 * read go through the inherited favorite(), download() and read() and the overridden hooks below.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.person.net.CommentDeal;
import com.drarorel.android.cnkimobile.person.net.DetailPraiseNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_Comment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarLiterrature_ListView;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.Journal_DetailBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.FlowLayout;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.customview.ImageTextView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @file OtherSame_DetailActivity.java
 * @brief 其他型文献详情
 */
public class OtherSame_DetailActivity extends DetailParentActivity implements OnClickListener {
	/**
	 * Each *_l label is filled only when its value is non-empty; otherwise handler_journal hides
	 * the enclosing ll_* row instead.
	 */
	private TextView title, publications_date, publications_download, // 发表日期 // 被引
			publications_download1, size, page, creator_l, creator, // 下载 // 大小 // 页数 // 作者
			summary_l, summary, keywords_l, keywords, source_l, source, // 摘要 // 关键字 //来源
			favorite, contributor_l, contributor, // 参与者 // 机构
			issn_l, issn;
	/**
	 * count is the total reported by the latest similar-list reply and drives paging; initialCount
	 * is written by the praise-count thread, shown by countHandler, then reset to 0.
	 */
	private int count, initialCount;

	/**
	 * Replaced by the parsed detail in handler_journal; until then the empty instance created in
	 * initView is what the praise and comment clicks read bean.Title from.
	 */
	private Journal_DetailBean bean;
	private ImageView back, prize; // 返回
	private RelativeLayout topbar;
	private LinearLayout lianjie;
	private ImageTextView download;
	private TextView share;
	/**
	 * id_2 and type come from the launching intent; every detail, similar, praise and comment
	 * request is keyed by this pair.
	 */
	private String id_2;
	private String type;
	public LoadProgress progress;
	private GeneralNoContentView mNoContentView;
	private TextView preview;

	private LinearLayout ll_creator, ll_contributor, ll_issn, ll_summary, ll_keywords, ll_source, ll_listview,
			ll_similar;

	private Adapter_SimilarLiterrature_ListView mAdapter;
	private ListView listview;
	private ScrollView scroll;
	/* 显示其他内容 */
	private TextView prize_count, text_issue;
	private EditText edit_issue;
	private int prizeCount;

	private Adapter_Comment_ListView commentAdapter;
	private ArrayList<JSONObject> commentList;
	private ListView commentListView;
	private TextView commentLoadMore;

	/**
	 * Backing list shared with mAdapter; handler_JournalSimilar only appends to it, so each
	 * fetched page accumulates below the previous one.
	 */
	ArrayList<LiteratureSimilarBean> literatureSimilarList = new ArrayList<LiteratureSimilarBean>();

	/**
	 * One-based page index for the similar list; the page size is 4 in every request.
	 */
	private int currentPage = 1;
	private ListView_FooterView view_footer;

	private FlowLayout mFlowLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_othersame_detail);
		LogSuperUtil.i("Tag", "文献详情界面？？？");
		// Registration here is paired with unregister in onDestroy.
		FunctionManager.getInstance().register(this);
		initHandler(this);
		initView();
	}

	// 评论的handler
	private Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				// The load-more link shows only above four comments, e.g. 5 comments shows it, 4
				// hides it.
				if (commentList.size() > 4) {
					commentLoadMore.setVisibility(View.VISIBLE);
				} else {
					commentLoadMore.setVisibility(View.GONE);
				}
				commentAdapter = new Adapter_Comment_ListView(commentList,getApplicationContext(),0);
				commentListView.setAdapter(commentAdapter);
			}
		}

	};
	// 点赞数的handler
	private Handler countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Shows the count fetched by the background thread, then clears the shared field.
				prize_count.setText(String.valueOf(initialCount));
				initialCount = 0;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads the extras, installs the progress overlay, binds every view, and starts the detail,
	 * praise and comment requests; mAdapter and view_footer must exist before
	 * handler_JournalSimilar runs, since it updates them.
	 */
	private void initView() {
		id_2 = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		LogSuperUtil.i("Tag","id="+id_2+"type="+type);
		mFrameLayout = (FrameLayout) findViewById(R.id.othersame_framlayout);
		progress = new LoadProgress(getApplicationContext());
		mFrameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();
		ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
		ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		RelativeLayout rl_popout = (RelativeLayout)findViewById(R.id.rl_popout);
		rl_popout.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		publications_date = (TextView) findViewById(R.id.publications_date);
		publications_download = (TextView) findViewById(R.id.publications_download);
		publications_download1 = (TextView) findViewById(R.id.publications_download1);
		size = (TextView) findViewById(R.id.size);
		page = (TextView) findViewById(R.id.page);

		ll_creator = (LinearLayout) findViewById(R.id.ll_creator);
		creator_l = (TextView) findViewById(R.id.creator_l);
		creator = (TextView) findViewById(R.id.creator);

		ll_contributor = (LinearLayout) findViewById(R.id.ll_contributor);
		contributor_l = (TextView) findViewById(R.id.contributor_l);
		contributor = (TextView) findViewById(R.id.contributor);

		ll_issn = (LinearLayout) findViewById(R.id.ll_issn);
		issn_l = (TextView) findViewById(R.id.issn_l);
		issn = (TextView) findViewById(R.id.issn);

		ll_summary = (LinearLayout) findViewById(R.id.ll_summary);
		summary_l = (TextView) findViewById(R.id.summary_l);
		summary = (TextView) findViewById(R.id.summary);

		ll_keywords = (LinearLayout) findViewById(R.id.ll_keywords);
		keywords_l = (TextView) findViewById(R.id.keywords_l);
		keywords = (TextView) findViewById(R.id.keywords);

		ll_source = (LinearLayout) findViewById(R.id.ll_source);
		source_l = (TextView) findViewById(R.id.source_l);
		source = (TextView) findViewById(R.id.source);

		favorite = (TextView) findViewById(R.id.text_collection);
		favorite.setOnClickListener(this);
		// Starts disabled; the parent class re-enables it through setFavoriteEnable.
		setFavoriteEnable(false);

		download = (ImageTextView) findViewById(R.id.text_download);
		download.setOnClickListener(this);

		preview = (TextView) findViewById(R.id.text_preview);
		preview.setOnClickListener(this);

		mFlowLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
		lianjie = (LinearLayout) findViewById(R.id.lianjie);

		// Requests are made only when both extras are non-empty; otherwise the empty view is shown
		// in the author flow layout and nothing is fetched.
		if(!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
			// 加载文献详情 数据
			try {
				LiteratureDetailData.getJournalDetailData(handler_journal, id_2, type);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else {
			progress.setState(2);
			mNoContentView.showView(mFlowLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}

		listview = (ListView) findViewById(R.id.listview);

		topbar = (RelativeLayout) findViewById(R.id.topbar);
		topbar.setFocusable(true);
		topbar.setFocusableInTouchMode(true);
		topbar.requestFocus();

		scroll = (ScrollView) findViewById(R.id.scroll);
		// Posted so the scroll runs after layout, keeping the page opened at the top even though a
		// list sits below the header.
		listview.post(new Runnable() {

			@Override
			public void run() {
				scroll.scrollTo(0, 0);
			}
		});

		// 初始化listview
		mAdapter = new Adapter_SimilarLiterrature_ListView(getApplicationContext(), literatureSimilarList);

		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

			@Override
			public void onFooterLoading() {
				// More pages exist while currentPage * 4 < count; with count 10, page 1 gives 4 <
				// 10 and loads page 2, 8 < 10 loads page 3, and 12 < 10 fails, so the tip shows
				// and the footer goes to state 3.
				if (currentPage * 4 < count) {
					currentPage++;

					try {
						LiteratureDetailData.getLiteratureSimilar(handler_JournalSimilar, id_2, currentPage, type, 4);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					TipManager.getInstance().show(OtherSame_DetailActivity.this, "-10187");
					view_footer.setState(3);
				}
			}
		});

		view_footer.setState(3);
		listview.addFooterView(view_footer);

		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The footer row sits at index literatureSimilarList.size(), so this check keeps
				// taps on it from indexing past the list.
				if( position < literatureSimilarList.size() )
				{
					LiteratureSimilarBean bean = literatureSimilarList.get(position);

					// Opens a fresh instance of this same screen for the chosen similar record.
					Intent intent = new Intent(getApplicationContext(), OtherSame_DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.Id);
					bundle.putString("type", bean.Type);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		prize = (ImageView) findViewById(R.id.prize);
		prize.setOnClickListener(this);
		prize_count = (TextView) findViewById(R.id.prize_count);

		bean = new Journal_DetailBean();

		// The count is fetched off the main thread; String.valueOf of an int is never empty, so
		// the message is sent every time the call returns.
		new Thread() {
			public void run() {
				DetailPraiseNetImp detailPraiseNetImp = new DetailPraiseNetImp();
				Message message = new Message();
				initialCount = detailPraiseNetImp.praiseCount(id_2, type);
				String prize_string = String.valueOf(initialCount);
				if (!prize_string.equals("") && prize_string != null) {
					message.what = 1;
					countHandler.sendMessage(message);
				}
			};
		}.start();
		LogSuperUtil.e("prize_count", prize_count.getText().toString());
		edit_issue = (EditText) findViewById(R.id.edit_issue);
		text_issue = (TextView) findViewById(R.id.text_issue);
		text_issue.setOnClickListener(this);
		// 获取评论内容
		new commentThread().start();
		commentListView = (ListView) findViewById(R.id.commentlistview);
		commentLoadMore = (TextView) findViewById(R.id.commentloadmore);
		commentLoadMore.setOnClickListener(this);

	}

	/**
	 * Parses the detail JSON, refreshes the article holder, then either shows the empty state or
	 * fills each row; missing numeric fields show "0", missing text fields hide their row.
	 */
	private Handler handler_journal = new Handler() {

		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");

			bean = JsonParseUtil.parseJournal_Detail(result);

			// Called before the Id check, so the holder is rebuilt from whatever the parse
			// produced, even an empty bean.
			initArticleHodler(null);

			// An empty Id ends here: the empty state is shown, and neither the similar list nor
			// author chips are requested.
			if (TextUtils.isEmpty(bean.Id)) {
				progress.setState(2);
				mNoContentView.showView(mFlowLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				TipManager.getInstance().show(OtherSame_DetailActivity.this, "-10186");
				return;
			} else {
				if (!TextUtils.isEmpty(bean.Title)) {
					// 加载标题
					title.setText(bean.Title);
				}

				if (!TextUtils.isEmpty(bean.Date)) {
					// 加载发表日期
					publications_date.setText(getString(R.string.fabiao_time) + bean.Date);
				}
				if (!TextUtils.isEmpty(bean.CitedTimes)) {
					// 加载被引数
					publications_download.setText(getString(R.string.beiyin) + bean.CitedTimes);
				} else {
					publications_download.setText(getString(R.string.beiyin) + "0");
				}
				if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
					// 加载下载数
					publications_download1.setText(getString(R.string.xiazai) + bean.DownloadedTimes);
				} else {
					publications_download1.setText(getString(R.string.xiazai) + "0");
				}
				if (!TextUtils.isEmpty(bean.FileSize)) {
					// 加载大小
					size.setText(getString(R.string.daxiao) + bean.FileSize);
				} else {
					size.setText(getString(R.string.daxiao) + "0");
				}
				if (!TextUtils.isEmpty(bean.PageCount)) {
					// 加载页数
					page.setText(getString(R.string.yeshu) + bean.PageCount);
				} else {
					page.setText(getString(R.string.yeshu) + "0");
				}
				if (!TextUtils.isEmpty(bean.Creator)) {
					// 加载作者
					creator_l.setText(getString(R.string.authors));
					creator.setText(bean.Creator);
				} else {
					ll_creator.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Summary)) {
					// 加载摘要
					summary_l.setText(getString(R.string.summary));
					summary.setText(bean.Summary);
				} else {
					ll_summary.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Contributor)) {
					// 加载机构
					contributor_l.setText(getString(R.string.organization));
					contributor.setText(bean.Contributor);
				} else {
					ll_contributor.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.ISSN)) {
					// 加载ISSN
					issn_l.setText("ISSN:");
					issn.setText(bean.ISSN);
				} else {
					ll_issn.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.KeyWords)) {
					// 加载关键词
					keywords_l.setText(getString(R.string.keywords));
					keywords.setText(bean.KeyWords);
				} else {
					ll_keywords.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Source)) {
					// 加载来源
					source_l.setText(getString(R.string.source));
					source.setText(bean.Source);
				} else {
					ll_source.setVisibility(View.GONE);
				}
			}

			// The first similar page is requested only after a successful detail parse, using
			// currentPage, which is 1 at that point.
			if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
				try {
					LiteratureDetailData.getLiteratureSimilar(handler_JournalSimilar, id_2, currentPage, type, 4);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Author chips need names and codes split on ";" with equal counts: "A;B" with "c1;c2"
			// gives two chips tagged c1 and c2, while "A;B" with "c1" hides the link area.
			if (!TextUtils.isEmpty(bean.Creator) && !TextUtils.isEmpty(bean.CreatorCode)) {
				String[] strArray = bean.Creator.split(";");
				String[] strArray1 = bean.CreatorCode.split(";");

				if (strArray.length == strArray1.length) {
					initChildViews(strArray, strArray1);
					LogSuperUtil.i("Tag", getString(R.string.connected));
				} else {
					lianjie.setVisibility(View.GONE);
					LogSuperUtil.i("Tag", getString(R.string.disconnect));
				}
			} else {
				lianjie.setVisibility(View.GONE);
				LogSuperUtil.i("Tag", getString(R.string.disconnect));
			}
		};
	};

	/**
	 * Adds one TextView chip per author to mFlowLayout, with text from strArray and the matching
	 * code from strArray1 stored as the view tag.
	 */
	private void initChildViews(final String[] strArray, final String[] strArray1) {

		// Five backgrounds are cycled by index modulo 5, so the sixth author reuses the first
		// background.
		int bgResIds[] = new int[5];
		int i = 0;
		bgResIds[i++] = R.drawable.textview_bg;
		bgResIds[i++] = R.drawable.textview_bg1;
		bgResIds[i++] = R.drawable.textview_bg2;

		bgResIds[i++] = R.drawable.textview_bg3;
		bgResIds[i++] = R.drawable.textview_bg4;

		// One layout-params instance with pixel margins is shared by all chips.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 50;
		lp.rightMargin = 20;
		lp.topMargin = 18;
		lp.bottomMargin = 18;
		for (int i1 = 0; i1 < strArray.length; i1++) {
			TextView tv = new TextView(this);
			tv.setText(strArray[i1]);
			tv.setTag(strArray1[i1]);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundDrawable(getResources().getDrawable(bgResIds[i1 % bgResIds.length]));
			mFlowLayout.addView(tv, lp);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String code = (String) arg0.getTag();
					// A code can be empty when the code string has an empty field, e.g. ";c2"
					// splits to "" and "c2"; tapping that chip shows a tip and hides the whole
					// flow layout.
					if (code.isEmpty()) {
						TipManager.getInstance().show(OtherSame_DetailActivity.this, "-10187");
						mFlowLayout.setVisibility(View.GONE);
					} else {
						Intent intent = new Intent(mContext, ScholarHomePageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("code", code);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Parses one page of similar records with Gson; a syntax error or a null result (Gson returns
	 * null for null input) ends in a tip and footer state 3.
	 */
	private Handler handler_JournalSimilar = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			LogSuperUtil.i("Tag",getString(R.string.similar_document)+result );
			JournalListBean bean = null;
			Gson gson = new Gson();

			try {
				bean = gson.fromJson(result, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				view_footer.setState(3);
				TipManager.getInstance().show(OtherSame_DetailActivity.this, "-10103");
				bean = null;
			}

			if (bean != null) {

				// 获取总数据条数
				count = bean.Count;

				// A total of 0 hides the whole similar section, including the heading.
				if (count == 0) {
					view_footer.setState(3);
					progress.setState(2);
					ll_similar.setVisibility(View.GONE);
					ll_listview.setVisibility(View.GONE);
				} else {
					// 将数据添加到列表
					literatureSimilarList.addAll(JsonParseUtil.parseLiteratureSimilarList(bean));
					mAdapter.notifyDataSetChanged();

					progress.setState(2);
					// The footer is switched to state 1 only when the total exceeds one page of 4;
					// onFooterLoading then decides whether another page exists.
					if (count > 4) {
						view_footer.setState(1);
					}
				}
			} else {
				progress.setState(2);
				view_footer.setState(3);
				TipManager.getInstance().show(OtherSame_DetailActivity.this, "-10128");
			}
		};
	};

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	/**
	 * Marks the launch intent as an OK result; called before finishing from both the system back
	 * key and the on-screen back button.
	 */
	private void result() {
		Intent intent = getIntent();
		intent.putExtras(intent);
		setResult(RESULT_OK, intent);
	}

	public void onBackPressed() {

		result();
		super.onBackPressed();
	}
	private ShareWindow menuWindow;

	/**
	 * The window is kept in menuWindow so onDestroy can dismiss it; it is shown at the bottom
	 * centre of the window that holds the share view.
	 */
	private void showShare() {
		menuWindow = new ShareWindow(getApplicationContext(), new OnClickListener() {

			ShareTool sTool = new ShareTool(mContext);

			public void onClick(View v) {
			}
		});
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The parent handles its own clicks first; the switch below covers this screen's ids.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.rl_popout:
			showDetailJumpPopWindow(v);
			break;
		case R.id.back:
			result();
			finish();
			break;
		case R.id.share:
			showShare();
			break;
		case R.id.prize:
			// 跳出登录
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				break;
			}
			// A new handler per tap: what 1 (not yet praised) starts a second thread that praises
			// and posts what 3 with the new count, and what 2 only shows the already-recommended
			// toast.
			myHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						new Thread() {
							public void run() {
								DetailPraiseNetImp detailPraiseNetImp = new DetailPraiseNetImp();
								prizeCount = detailPraiseNetImp.praise(id_2, bean.Title, type);
								Message msg1 = new Message();
								msg1.what = 3;
								myHandler.sendMessage(msg1);
							};
						}.start();

					} else if (msg.what == 2) {
						CommonUtils.show(getApplicationContext(), R.string.already_recommended);
					}
					if (msg.what == 3) {
						prize_count.setText(String.valueOf(prizeCount));
					}
					super.handleMessage(msg);
				};
			};
			new Thread() {
				public void run() {
					DetailPraiseNetImp detailPraiseNetImp = new DetailPraiseNetImp();
					Message detailMessage = new Message();
					// Only the exact strings "false" and "true" send a message; any other reply
					// leaves the screen unchanged.
					String praise = detailPraiseNetImp.hasPraised(id_2, type);
					// 如果没有推荐
					if (praise.equals("false")) {
						detailMessage.what = 1;
						myHandler.sendMessage(detailMessage);
					}
					// 如果已经推荐了
					else if (praise.equals("true")) {
						detailMessage.what = 2;
						myHandler.sendMessage(detailMessage);
					}

				};
			}.start();

			break;
		case R.id.text_issue:
			// Posting a comment needs a logged-in account, like praising.
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				break;
			}
			// The empty-text tip stops the post; no request is sent.
			if (edit_issue.getText().toString().equals("")) {
				TipManager.getInstance().show(this, "-10046");
				break;
			}
			// On success the tip is shown, the input is cleared and the comment list is fetched
			// again so the new comment appears.
			issueHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					TipManager.getInstance().show(OtherSame_DetailActivity.this, "-10045");
					edit_issue.setText("");
					new commentThread().start();
				}
			};
			new Thread() {
				@Override
				public void run() {
					super.run();
					CommentDeal commentDeal = new CommentDeal();
					Message message = new Message();
					// The input text is read on the background thread; a false result sends no
					// message, so the text stays in the box.
					boolean addComments_bool = commentDeal.addComments(id_2, type, bean.Title,
							edit_issue.getText().toString());
					if (addComments_bool) {
						issueHandler.sendMessage(message);
					}
				}
			}.start();
			break;
		case R.id.commentloadmore:
			// The full comment list opens with the record pair under the keys "fileId" and
			// "typeId".
			Intent intent = new Intent(getApplicationContext(), CommentDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fileId", id_2);
			bundle.putString("typeId", type);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.text_collection:
			favorite();
			break;
		case R.id.text_preview:
			// Preview is disabled before read() so repeated taps do not start it twice; it comes
			// back through setReadEnable.
			v.setEnabled(false);
			read();
			break;
		case R.id.text_download:
			download();
			break;
		}
	}

	private Handler myHandler;
	private Handler issueHandler;

	// 评论线程
	public class commentThread extends Thread {
		@Override
		public void run() {
			super.run();
			CommentDeal commentDeal = new CommentDeal();
			commentList = commentDeal.getComment(id_2, type);
			Message message = new Message();
			message.what = 1;
			commentHandler.sendMessage(message);
		}
	}

	@Override
	protected void showProgress(int progress, Pair<Integer, Boolean> msgPair) {

	}

	@Override
	protected void setDownload() {
		download.setText(R.string.downloaded);
	}

	@Override
	protected void setFavoriteEnable(boolean bEnable) {
		favorite.setEnabled(bEnable);

		Resources res = CnkiApplication.getInstance().getResources();
		int c1 = res.getColor(R.color.text_gray2);
		int c2 = res.getColor(R.color.text_black2);
		favorite.setTextColor(bEnable ? c2 : c1);
	}

	@Override
	protected void setFavoriteText() {
		favorite.setText(R.string.inmyfavorite);
	}

	@Override
	protected void refreshDownloadBtn(boolean bIsEpub) {
		// Does nothing until download is bound; otherwise it records the epub flag on
		// articleHolder, and showProgress here has an empty body.
		if (download != null) {
			download.showImage(bIsEpub);
			articleHolder.bIsEpub = bIsEpub;
			showProgress(-1, new Pair<Integer, Boolean>(2, false));
		}
	}

	@Override
	protected void setReadEnable(boolean buttonState) {
		preview.setEnabled(buttonState);
	}

	//与交互无关、在异步加载数据完成后的耗时操作放到此回调中。
	@Override
	public void afterinit() {
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}

	@Task(method = "existInMyFavorite")
	@Override
	public boolean existInMyFavorite()
	{
		return super.existInMyFavorite();
	}

	@Override
	protected void initArticleHodler(PagerDirector_lBean bean) {
		bean = new PagerDirector_lBean();

		bean.setTitle(this.bean.Title);
		bean.setCreator(this.bean.Creator);
		bean.setType(this.bean.Type);
		bean.setId(this.bean.Id);
		bean.setFileName(this.bean.FileName);
		bean.setFileSize(this.bean.FileSize);
		bean.setSource(this.bean.Source);

		super.initArticleHodler(bean);
	}
	
	// destroy view when it quit
	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate; an open share window is dismissed so it does
		// not outlive the activity.
		FunctionManager.getInstance().unregister(this);

		super.onDestroy();
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}
	
}
