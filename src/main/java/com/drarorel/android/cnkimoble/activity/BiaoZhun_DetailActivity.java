/*
 * Shows the detail page of a standard record: it reads an id and type from the launching Intent,
 * requests the record, fills the text views, then fetches similar records four per page, the
 * praise count and the comment list. Network replies arrive on Handlers created on the main
 * thread, and the background Threads for praise and comments post their results back through other
 * Handlers. The fields bean, type and id_2 are shared state: bean is set only by the detail reply
 * and is then read by the praise, comment, paging and article-holder code. FunctionManager
 * registration in onCreate is undone in onDestroy, and the favorite check is run by name through
 * CnkiTask.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.person.net.CommentDeal;
import com.drarorel.android.cnkimobile.person.net.DetailPraiseNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Comment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarBiaoZhun_ListView;
import com.drarorel.android.cnkimoble.bean.BiaoZhun_DetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.Journal_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.util.TimeRecord;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

public class BiaoZhun_DetailActivity extends DetailParentActivity implements
		View.OnClickListener {
	/**
	 * The field names don't match what each view shows: standard_num gets DownloadedTimes,
	 * publish_date gets FileSize, material_date and yeshu both get PageCount, ICS gets SourceCode
	 * and ISCN gets ISSN.
	 */
	private TextView title, foreign_tittle, update_date, standard_num,
			publish_date, material_date, summary, keywords, publish_unit,
			draft_unit, ICS, ISCN, yeshu;
	private ImageView back;
	private String id_2;
	private ArrayList<BiaoZhun_DetailBean> listBean2;
	private String type;
	private Journal_DetailBean bean;
	/**
	 * count is the total number of similar records in the last reply, and currentPage starts at 1;
	 * both feed the currentPage * 4 < count test for the next page.
	 */
	private int count,currentPage = 1;
	private ListView_FooterView view_footer;
	private Adapter_SimilarBiaoZhun_ListView mAdapter;
	/**
	 * Backing list of the similar-records adapter; each reply page is appended to it.
	 */
	private ArrayList<BiaoZhun_DetailBean> dataBean2;
	private TextView share;
	private long clickTime;
	private ListView listview;
	private ScrollView scroll;
	private GeneralNoContentView mNoContentView;
	
	private TextView prize_count;
	private ImageView prize;
	private EditText edit_issue;
	private TextView text_issue;
	private ListView commentListView;
	private TextView commentLoadMore;

	/**
	 * Replaced on every commentThread run and read by commentHandler on the main thread.
	 */
	private ArrayList<JSONObject> commentList;

	private Adapter_Comment_ListView commentAdapter;

	/**
	 * Written by the praise-count thread, then shown and reset to 0 by countHandler.
	 */
	private int initialCount;

	private Handler myHandler;

	/**
	 * Set by the praise thread and shown when myHandler gets what == 3.
	 */
	private int prizeCount;

	private Handler issueHandler;
	public LoadProgress progress;
	private Context context;
	
	private ShareWindow menuWindow;
	private LinearLayout ll,ll1;
	private RelativeLayout topbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before
		// initData, which may use progress and mNoContentView on its empty path.
		setContentView(R.layout.activity_biaozhun_detail);
		FunctionManager.getInstance().register(this);
		context = this;
		initView();
		initData();
		timeRecord = new TimeRecord();
	}

	private TimeRecord timeRecord;
	
	@Override
	protected void onDestroy() {
		// If the share window is still showing, it is dismissed and its reference dropped.
		FunctionManager.getInstance().unregister(this);
		super.onDestroy();
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}
	
	// 网络请求
	private void initData() {
		
		Bundle bundle = getIntent().getExtras();
		// Both extras must be non-empty; otherwise no request is made, the progress view goes to
		// state 2 and the general empty view is shown.
		id_2 = bundle.getString("id");
		type = bundle.getString("type");
		if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) 
		{
			// 获取论文信息
			try {
				// The reply reaches handler as a "result" string in the message's data bundle.
				LiteratureDetailData.getJournalDetailData(handler,id_2,type);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			progress.setState(2);
			mNoContentView.showView(mFrameLayout,
					GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}
	}

	/**
	 * Parses the detail reply, builds the article holder, and either fills the views or shows the
	 * empty view; the praise-count and comment fetches start in both cases.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String data = msg.getData().getString("result");
			bean = JsonParseUtil.parseJournal_Detail(data);
			// initArticleHodler reads fields of bean, so it must run after bean is assigned.
			initArticleHodler(null);// 加载控制条
			// An empty Id means no record: the progress view is stopped, the empty view is shown
			// and a tip is displayed.
			if (TextUtils.isEmpty(bean.Id)) {
				progress.setState(2);
				mNoContentView.showView(mFrameLayout,
						GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				TipManager.getInstance().show(BiaoZhun_DetailActivity.this,
						"-10186");
			} else {
				if (!TextUtils.isEmpty(bean.Title))
					title.setText(bean.Title);
				
				// The test is on Date but the view gets Contributor, so foreign_tittle keeps its
				// old text when Date is empty.
				if (!TextUtils.isEmpty(bean.Date))
					foreign_tittle.setText(bean.Contributor);
				
				// Each else branch writes "" so the view shows nothing instead of its earlier
				// text.
				if (!TextUtils.isEmpty(bean.UpdateDate))
					update_date.setText(bean.UpdateDate);
				else
					update_date.setText("");
				
				
				if (!TextUtils.isEmpty(bean.DownloadedTimes))
					standard_num.setText(bean.DownloadedTimes);	
				else
					standard_num.setText("");
				if (!TextUtils.isEmpty(bean.FileSize))
					publish_date.setText(bean.FileSize);
				else
					publish_date.setText("");
				if (!TextUtils.isEmpty(bean.PageCount)) {
					material_date.setText(bean.PageCount);
				} else {
					material_date.setText("");
				}
				if (!TextUtils.isEmpty(bean.Summary))
					{
					summary.setText(bean.Summary);}
				else
					summary.setText("");
				if (!TextUtils.isEmpty(bean.KeyWords))
					keywords.setText(bean.KeyWords);
				else
					keywords.setText("");
				// This field has no else branch, so publish_unit keeps its earlier text when
				// Contributor is empty.
				if (!TextUtils.isEmpty(bean.Contributor))
					publish_unit.setText(bean.Contributor);
				if (!TextUtils.isEmpty(bean.Source))
					draft_unit.setText(bean.Source);
				else
					draft_unit.setText("");
				if (!TextUtils.isEmpty(bean.SourceCode))
					ICS.setText(bean.SourceCode);
				else
					ICS.setText("");
				if (!TextUtils.isEmpty(bean.ISSN))
					ISCN.setText(bean.ISSN);
				else
					ISCN.setText("");
				if (!TextUtils.isEmpty(bean.PageCount))
					yeshu.setText(bean.PageCount);
				else
					yeshu.setText("");
				progress.setState(2);
				if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type))
				{
					try {	
						// currentPage is still 1 here; the 4 is the same page size used in the
						// currentPage * 4 tests, and the reply goes to handler1.
						LiteratureDetailData.getLiteratureSimilar(handler1, id_2,
									currentPage, type,4);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// Praise count is fetched off the main thread and passed back through initialCount.
			// String.valueOf of an int is never null or empty, so the message is sent every time.
			new Thread() {
				public void run() {
					DetailPraiseNetImp detailpraise = new DetailPraiseNetImp();

					Message msg = new Message();
					initialCount = detailpraise.praiseCount(bean.FileName, type);

					String mount = String.valueOf(initialCount);
					if (!mount.equals("") && mount != null) {
						msg.what = 1;
						countHandler.sendMessage(msg);
					}
				};
			}.start();

			MyLog.e("prize_count", prize_count.getText().toString());
			new commentThread().start();
		};
	};

	/**
	 * Shows the "load more" link only when more than four comments came back (5 shows it, 4 hides
	 * it). It builds a new adapter each time, so a fetch after posting replaces the list.
	 */
	private Handler commentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (commentList.size() > 4) {
					commentLoadMore.setVisibility(View.VISIBLE);
				} else {
					commentLoadMore.setVisibility(View.GONE);
				}
				commentAdapter = new Adapter_Comment_ListView(commentList,
						context, 0);
				commentListView.setAdapter(commentAdapter);
			}
		};
	};
	
	/**
	 * Fetches comments on a background thread, stores them in commentList, then signals
	 * commentHandler with what = 1 so the UI is updated on the main thread.
	 */
	public class commentThread extends Thread {
		public void run() {
			super.run();
			CommentDeal commentDeal = new CommentDeal();
			commentList = commentDeal.getComment(bean.FileName, type);
			Message message = new Message();
			message.what = 1;
			commentHandler.sendMessage(message);
		};
	}

	private Handler countHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// The shown count is written before initialCount is reset to 0.
				prize_count.setText(String.valueOf(initialCount));
				initialCount = 0;
			}
			super.handleMessage(msg);
		};
	};

	// 相似论文
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String data = msg.getData().getString("result");
			// The same reply is parsed twice: once into list rows here, and once with Gson below
			// for its total.
			dataBean2.addAll(JsonParseUtil.parseBaoZhun_Detail(data));
			mAdapter.notifyDataSetChanged();
			// The article holder is rebuilt from bean after each page.
			initArticleHodler(null);
			// The reply's total, read by the footer's next-page test; the footer offers more while
			// rows remain.
			JournalListBean listBean = GsonUtils.fromJson(data, JournalListBean.class);
			count = listBean == null ? 0 : listBean.Count;
			// Example: with count 10, page 1 gives 4 < 10 and state 1; page 3 gives 12 < 10,
			// false, and state 3.
			view_footer.setState(currentPage * 4 < count ? 1 : 3);

		}
	};

	private void initView() {
		RelativeLayout ll_popout = (RelativeLayout) findViewById(R.id.rl_popout);
		ll_popout.setOnClickListener(this);
		
		mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
		progress = new LoadProgress(getApplicationContext());
		mFrameLayout.addView(progress);
		// Starts in state 0; moves to state 2 once the detail reply or the empty path runs.
		progress.setState(0);

		
		mNoContentView = new GeneralNoContentView();

		ll = (LinearLayout) findViewById(R.id.ll);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		foreign_tittle = (TextView) findViewById(R.id.foreign_tittle);
		update_date = (TextView) findViewById(R.id.update_date);
		standard_num = (TextView) findViewById(R.id.standard_num);
		publish_date = (TextView) findViewById(R.id.publish_date);
		material_date = (TextView) findViewById(R.id.material_date);
		summary = (TextView) findViewById(R.id.zhaiyao);
		keywords = (TextView) findViewById(R.id.keywords);
		publish_unit = (TextView) findViewById(R.id.publish_unit);
		draft_unit = (TextView) findViewById(R.id.draft_unit);
		ICS = (TextView) findViewById(R.id.ICS);
		ISCN = (TextView) findViewById(R.id.ISCN);
		yeshu = (TextView) findViewById(R.id.yeshu);
		

		listview = (ListView) findViewById(R.id.similar_listview);

		topbar = (RelativeLayout)findViewById(R.id.topbar);
		topbar.setFocusable(true);
		topbar.setFocusableInTouchMode(true);
		// Focus goes to the top bar, and the posted scrollTo runs after the pending layout so the
		// page opens at the top once the list has been laid out.
		topbar.requestFocus();
		scroll = (ScrollView) findViewById(R.id.scroll);
		listview.post(new Runnable() {
			public void run() {
				scroll.scrollTo(0, 0);
			}
		});
		
		listBean2 = new ArrayList<BiaoZhun_DetailBean>();
		dataBean2 = new ArrayList<BiaoZhun_DetailBean>();
		mAdapter = new Adapter_SimilarBiaoZhun_ListView(context, dataBean2);
		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
 // Later pages come from JournalData.getSCSD keyed by bean.Id, not from the first-page call.
 // Example with count 9: pages 2 and 3 load (4 < 9, 8 < 9), then 12 < 9 fails, a tip is shown and
 // the footer goes to state 3.
 view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

			@Override
			public void onFooterLoading() {
				if (currentPage * 4 < count) {
					// The page number is raised before the request so handler1's test in the reply
					// uses the new page.
					currentPage++;
					try {
						JournalData.getSCSD(handler1, bean.Id, currentPage);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					TipManager.getInstance().show(BiaoZhun_DetailActivity.this,
							"-10187");
					view_footer.setState(3);
				}
			}
		}); 
// The footer is added before setAdapter, the order older ListView versions require for footers.
listview.addFooterView(view_footer); 
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or beyond dataBean2.size() are the footer row and are ignored;
				// other rows open a new copy of this activity for that record's id and type.
				if (position < dataBean2.size()) {
					BiaoZhun_DetailBean bean = dataBean2.get(position);
					Intent intent = new Intent(context,
							BiaoZhun_DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					bundle.putString("type", bean.getType());
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

		prize = (ImageView) findViewById(R.id.prize);
		prize.setOnClickListener(this);
		prize_count = (TextView) findViewById(R.id.prize_count);
		edit_issue = (EditText) findViewById(R.id.edit_issue);
		text_issue = (TextView) findViewById(R.id.text_issue);
		text_issue.setOnClickListener(this);
		commentListView = (ListView) findViewById(R.id.commentlistview);
		commentLoadMore = (TextView) findViewById(R.id.commentloadmore);
		commentLoadMore.setOnClickListener(this);
	}

	// 分享
	private void showShare() {
		menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
			ShareTool sTool = new ShareTool(mContext);
			String imageUrl = "http://mobile.example/weibo_share.png";

			@Override
			public void onClick(View v) {
			}
		});
		// Shows the share window at the bottom of the screen, centred horizontally, using the
		// share view's window.
		menuWindow.showAtLocation(
		(View) findViewById(R.id.share),
		Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The parent handles its own clicks first; the switch below covers only this page's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_popout:
			showDetailJumpPopWindow(v);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.share:
			showShare();
			break;

		case R.id.prize:
			// Not logged in: the account's login prompt is shown and nothing else happens.
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				break;
			}
			// The praise flow takes two background calls. hasPraised returning "false" sends what
			// 1, which posts the praise and then sends what 3 with the new count. "true" sends
			// what 2, which shows the already-recommended toast. Any other reply sends nothing.
			myHandler = new Handler() {

				public void handleMessage(android.os.Message msg) {
					// 未赞过
					switch (msg.what) {
					case 1:
						new Thread() {
							public void run() {
								DetailPraiseNetImp detailpraise = new DetailPraiseNetImp();
								prizeCount = detailpraise.praise(bean.FileName,
										bean.Title, type);

								Message msg = new Message();
								msg.what = 3;
								myHandler.sendMessage(msg);
							};
						}.start();
						break;
					// 已经赞过
					case 2:
						CommonUtils.show(context,
								getString(R.string.already_recommended));
						break;
					}
					

					

					// what 3 is handled outside the switch, which covers only 1 and 2.
					if (msg.what == 3) {
						prize_count.setText(String.valueOf(prizeCount));
					}

					super.handleMessage(msg);
				}
			};

			new Thread() {
				public void run() {
					DetailPraiseNetImp detailpraise = new DetailPraiseNetImp();
					Message msg = new Message();

					String judge = detailpraise.hasPraised(bean.FileName,
							type);

					if (judge.equals("false")) {
						msg.what = 1;
						myHandler.sendMessage(msg);
					} else if (judge.equals("true")) {
						msg.what = 2;
						myHandler.sendMessage(msg);
					}

				};
			}.start();

			break;

		case R.id.text_issue:

			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				break;
			}
			// Only an exactly empty string is rejected, so text made only of spaces is sent.
			if (edit_issue.getText().toString().equals("")) {
				TipManager.getInstance().show(this, "-10046");
				break;
			}
			// Runs only when addComments returns true: it shows a tip, clears the input and
			// re-fetches comments so the new one appears. A failed post gets no message.
			issueHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					TipManager.getInstance()
							.show(BiaoZhun_DetailActivity.this, "-10045");
					edit_issue.setText("");
					new commentThread().start();
				};
			};

			new Thread() {

				@Override
				public void run() {
					super.run();

					CommentDeal commentDeal = new CommentDeal();

					Message msg = new Message();

					// The comment text is read from the EditText on the background thread.
					boolean isFinish = commentDeal.addComments(bean.FileName,
							type, bean.Title, edit_issue.getText().toString());

					if (isFinish) {

						issueHandler.sendMessage(msg);
					}
				};
			}.start();

			break;
		case R.id.commentloadmore:

			// Opens the full comment list, keyed by the record's FileName and type under "fileId"
			// and "typeId".
			Intent intent = new Intent(getApplicationContext(),
					CommentDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fileId", bean.FileName);
			bundle.putString("typeId", type);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void setFavoriteEnable(boolean isEnable) {

	}

	@Override
	protected void setReadEnable(boolean b) {

	}

	@Override
	public void afterinit() {
		// Queues the favorite check by method and task name; the companion function map holds a
		// key built from this class name and these two strings.
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}

	@Override
	@Task(method = "existInMyFavorite")
	public boolean existInMyFavorite() {
		return super.existInMyFavorite();
	}

	@Override
	protected void initArticleHodler(PagerDirector_lBean bean1) {
		// The bean1 argument is ignored; seven fields of the detail bean are copied into a new
		// holder bean for the parent.
		PagerDirector_lBean bean2 = new PagerDirector_lBean();
		bean2.setTitle(bean.Title);
		bean2.setCreator(bean.Creator);
		bean2.setType(bean.Type);
		bean2.setId(bean.Id);
		bean2.setFileName(bean.FileName);
		bean2.setFileSize(bean.FileSize);
		bean2.setSource(bean.Source);
		
		super.initArticleHodler(bean2);
	}
}
