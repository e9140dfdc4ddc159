/*
 * Shows one document's details, taken from the launching Intent as a ZhuanLi_DetailBean under
 * "pager2", and fills the header text views from it. It also starts background loads for three
 * things: similar documents (four per page, through JournalData.getSimilar into similarHandler),
 * the praise count, and the comment list. Worker threads post Messages to Handlers, and those
 * Handlers update the views on the main thread. onClick handles back, the share popup, praising
 * (with a 3500 ms debounce and a login check), posting a comment and opening the full comment
 * list. Fields such as count, currentPage, initialCount, prizeCount and commentList are written by
 * one thread or handler and read by another.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.person.net.CommentDeal;
import com.drarorel.android.cnkimobile.person.net.DetailPraiseNetImp;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Comment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarZhuanLi_ListView;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ZhuanLi_DetailBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.util.TimeRecord;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 专利详情页
 */
public class ZhuanLi_DetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Kept in a field so onDestroy can dismiss the popup if it is still showing.
	 */
	private ShareWindow menuWindow;
	private ImageView back;
	private TextView title;
	private RelativeLayout topbar;
	private ScrollView scroll;
	private TextView publications_date;
	private TextView publications_download1;
	private TextView publications_download3;
	private LinearLayout ll, ll1;
	/**
	 * Paired views: for each field, initView writes text into one view of the pair and hides both
	 * views when the value is empty.
	 */
	private TextView creator, creator1, zhaiyao, zhaiyao1, laiyuan1, laiyuan,
			keywords1, keywords, daoshi, daoshi1;
	private ImageView iv_book;
	private TextView book_title;
	private TextView preview, download, favorite, share;
	private TextView loadmore, summary, time;
	private ImageView prize;
	private TextView prize_count;
	private EditText edit_issue;
	private TextView text_issue;
	private ListView listview;
	/**
	 * Backing list of the similar-document adapter; each loaded page is appended, so it holds
	 * every page fetched so far.
	 */
	private ArrayList<ZhuanLi_DetailBean> dataBean2;
	private ZhuanLi_DetailBean bean;
	/**
	 * Scratch list for one response; it is copied into dataBean2 and then cleared, so a later page
	 * does not re-add earlier rows.
	 */
	private ArrayList<ZhuanLi_DetailBean> listBean2;
	private Adapter_SimilarZhuanLi_ListView mAdapter;
	private ListView_FooterView view_footer;
	/**
	 * 1-based page index of similar documents; the footer compares currentPage * 4 with count to
	 * decide whether another page exists.
	 */
	private int currentPage = 1;
	/**
	 * Parses the JSON result into a JournalListBean and saves the raw string under "result" in
	 * prefs "agency2", overwriting it on every page. It then maps each row's Cells by Name onto a
	 * new ZhuanLi_DetailBean; cell names not listed here are ignored.
	 */
	private Handler similarHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			JournalListBean listBean = GsonUtils.fromJson(result,
					JournalListBean.class);
			SharedPreferences.Editor editor = getSharedPreferences("agency2",
					MODE_PRIVATE).edit();
			editor.putString("result", result);
			editor.commit();
			if (listBean != null) {
				// Total number of matches reported by the server, not the size of this page.
				count = listBean.Count;
				ArrayList<JournalListBean.JournalBean> rows = listBean.Rows;
				if (rows != null) {
					for (JournalListBean.JournalBean row : rows) {
						ArrayList<JournalListBean.JournalInfo> cells = row.Cells;
						String type = row.Type;
						ZhuanLi_DetailBean detailBean = new ZhuanLi_DetailBean();
						detailBean.setType(type);
						for (JournalListBean.JournalInfo info : cells) {
							if ("Title".equals(info.Name)) {
								detailBean.setTitle(info.Value);
							} else if ("Summary".equals(info.Name)) {
								detailBean.setSummary(info.Value);
							} else if ("FileName".equals(info.Name)) {
								detailBean.setFileName(info.Value);
							} else if ("Creator".equals(info.Name)) {
								detailBean.setCreator(info.Value);
							} else if ("CitedTimes".equals(info.Name)) {
								detailBean.setCitedTimes(info.Value);
							} else if ("Date".equals(info.Name)) {
								detailBean.setDate(info.Value);
							} else if ("DownloadedTimes".equals(info.Name)) {
								detailBean.setDownloadedTimes(info.Value);
							} else if ("KeyWords".equals(info.Name)) {
								detailBean.setKeyWords(info.Value);
							} else if ("Source".equals(info.Name)) {
								detailBean.setSource(info.Value);
							} else if ("TableName".equals(info.Name)) {
								detailBean.setTableName(info.Value);
							} else if ("Id".equals(info.Name)) {
								detailBean.setId(info.Value);
							} else if ("Subject".equals(info.Name)) {
								detailBean.setSubject(info.Value);
							} else if ("Contributor".equals(info.Name)) {
								detailBean.setContributor(info.Value);
							}
						}
						listBean2.add(detailBean);
					}
					dataBean2.addAll(listBean2);
					mAdapter.notifyDataSetChanged();
					listBean2.clear();
					// State 3 is set when everything fits in one page (0 to 4 results), otherwise
					// state 1. For example, count 3 gives state 3 and count 9 gives state 1; a
					// negative count also falls through to 1.
					if (count == 0) {
						view_footer.setState(3);
					} else if (count <= 4 && count > 0) {
						view_footer.setState(3);
					} else {
						view_footer.setState(1);
					}
				}
			}
		}
	};
	/**
	 * Holds the time of the last accepted praise click; a stored time of 0 means no click has been
	 * accepted yet.
	 */
	private TimeRecord timeRecord;
	private long clickTime;
	private int prizeCount;
	/**
	 * Type code sent with every praise and comment request from this page.
	 */
	private String typeId = "CJFD";
	private Handler myHandler;
	private int count;
	/**
	 * Written by the praise-count thread, shown by countHandler, and then reset to 0.
	 */
	private int initialCount;
	private Handler  countHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				prize_count.setText(String.valueOf(initialCount));
				initialCount = 0;// 赋为初始值
			}
			;
			super.handleMessage(msg);
		};
	};
	private Handler issueHandler;
	/**
	 * Replaced wholesale by each commentThread run; commentHandler reads it to build a fresh
	 * adapter.
	 */
	private ArrayList<JSONObject> commentList;
	private ListView commentListView;
	private Adapter_Comment_ListView commentAdapter;
	private TextView commentLoadMore;
	
	/**
	 * Rebuilds the comment adapter from commentList on every what == 1 message. The "load more"
	 * view shows only for more than 4 comments: 5 comments shows it, 4 hides it.
	 */
	private Handler commentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (commentList.size() > 4) {
					commentLoadMore.setVisibility(View.VISIBLE);
				}else{
					commentLoadMore.setVisibility(View.GONE);
				}
				commentAdapter = new Adapter_Comment_ListView(commentList,
						getApplicationContext(), 0);
				commentListView.setAdapter(commentAdapter);

			}
		};
	};

	/**
	 * Fetches comments for the bean's FileName and typeId off the main thread, stores them in
	 * commentList, then posts what = 1. It runs from initView and again after each successful
	 * post.
	 */
	public class commentThread extends Thread {
		public void run() {
			super.run();
			CommentDeal dealNet = new CommentDeal();
			commentList = dealNet.getComment(bean.getFileName(), typeId);
			Message msg = new Message();
			msg.what = 1;
			commentHandler.sendMessage(msg);
		};
	}

	/**
	 * timeRecord is created after initView; it is read only in onClick, which cannot run until
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanli_detail);
		initView();
		initData();
		timeRecord = new TimeRecord();
	}


	/**
	 * The detail and similar-list setup runs only when the Intent carried a bean. The praise and
	 * comment sections below sit outside that check and read bean from worker threads.
	 */
	private void initView() {
		ll = (LinearLayout) findViewById(R.id.ll);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);
		bean = getIntent().getParcelableExtra("pager2");
		/********* 加载 档详情基础信息布局 *******/
		if (bean != null) {
			System.out.println("vvvv" + bean.getTitle() + "v" + bean.getDate()
					+ "v" + bean.getFileName());
			bean.getType();
			title = (TextView) findViewById(R.id.title);
			// Strips every '#' and '$' from the title before showing it.
			String tempTitle = bean.getTitle().replace("#", "");
			String tempTitle1 = tempTitle.replace("$", "");
			title.setText(tempTitle1);
			publications_date = (TextView) findViewById(R.id.publications_date);
			publications_date.setText(getString(R.string.fabiao_time)
					+ bean.getDate());

			publications_download1 = (TextView) findViewById(R.id.publications_download1);
			publications_download3 = (TextView) findViewById(R.id.publications_download3);
			// Empty counts are shown as "0" after their label rather than left blank.
			if (bean.getCitedTimes().isEmpty()) {
				publications_download3
						.setText(getString(R.string.beiyin) + "0");
			} else {
				publications_download3.setText(getString(R.string.beiyin)
						+ bean.getCitedTimes());
			}
			if (bean.getDownloadedTimes().isEmpty()) {
				publications_download1.setText(getString(R.string.xiazai) + "0");
			} else {
				publications_download1.setText(getString(R.string.xiazai)
						+ bean.getDownloadedTimes());
			}
			creator = (TextView) findViewById(R.id.creator);
			creator1 = (TextView) findViewById(R.id.creator1);
			// An empty creator hides both views; summary, source and keywords below follow the
			// same rule.
			if (bean.getCreator().isEmpty()) {
				creator.setVisibility(View.GONE);
				creator1.setVisibility(View.GONE);
			} else {
				creator.setText(bean.getCreator());
			}
			zhaiyao = (TextView) findViewById(R.id.zhaiyao);
			zhaiyao1 = (TextView) findViewById(R.id.zhaiyao1);
			if (bean.getSummary().isEmpty()) {
				zhaiyao1.setVisibility(View.GONE);
				zhaiyao.setVisibility(View.GONE);
			} else {
				zhaiyao1.setText(bean.getSummary());
			}
			laiyuan1 = (TextView) findViewById(R.id.laiyuan1);
			laiyuan = (TextView) findViewById(R.id.laiyuan);
			if (bean.getSource().isEmpty()) {
				laiyuan1.setVisibility(View.GONE);
				laiyuan.setVisibility(View.GONE);
			} else {
				laiyuan1.setText(bean.getSource());
			}
			keywords1 = (TextView) findViewById(R.id.keywords1);
			keywords = (TextView) findViewById(R.id.keywords);
			if (bean.getKeyWords().isEmpty()) {
				keywords1.setVisibility(View.GONE);
				keywords.setVisibility(View.GONE);
			} else {
				keywords1.setText(bean.getKeyWords());
			}

			// 初始化数据
			listBean2 = new ArrayList<ZhuanLi_DetailBean>();
			// Both lists must exist before getSimilar starts, because similarHandler appends into
			// them.
			dataBean2 = new ArrayList<ZhuanLi_DetailBean>();
			try {
				JournalData.getSimilar(similarHandler, bean.getId(),
						currentPage, bean.getType());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			listview = (ListView) findViewById(R.id.listview);
			topbar = (RelativeLayout) findViewById(R.id.topbar);
			// The top bar takes focus so that it, rather than another focusable view, holds focus
			// when the page opens.
			topbar.setFocusable(true);
			topbar.setFocusableInTouchMode(true);
			topbar.requestFocus();
			scroll = (ScrollView) findViewById(R.id.scroll);
			// Posted so the reset to the top runs after the current setup, once the list has been
			// added.
			listview.post(new Runnable() {
				@Override
				public void run() {
					scroll.scrollTo(0, 0);// 滚动回顶部
				}
			});
			mAdapter = new Adapter_SimilarZhuanLi_ListView(getApplicationContext(),
					dataBean2);
			view_footer = new ListView_FooterView(getApplicationContext());
			view_footer.setFooterProgressBarDrawable(getResources()
					.getDrawable(R.drawable.progress_circular));
			// Loads the next page while pages remain. With count 10: page 1 gives 4 < 10, so page
			// 2 loads; 8 < 10, so page 3 loads; then 12 < 10 fails, the "-10184" tip shows and the
			// footer gets state 3.
			view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
				public void onFooterLoading() {
					// 判定还有符合要求的数据吗
					if (currentPage * 4 < count) {
						// 加载更多
						currentPage++;
						try {
							JournalData.getSimilar(similarHandler,
									bean.getId(), currentPage,
									bean.getType());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						TipManager.getInstance().show(
								ZhuanLi_DetailActivity.this, "-10184");
						view_footer
								.setState(3);
					}
				};
			});
			listview.addFooterView(view_footer);
			listview.setAdapter(mAdapter);
			// Positions at or past dataBean2.size() belong to the footer row and are ignored. A
			// tapped document opens in a new instance of this activity.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 跳转到某篇同类文档详情页
					if (position < dataBean2.size()) {
						ZhuanLi_DetailBean bean = dataBean2.get(position);
						Intent intent = new Intent(getApplicationContext(),
								ZhuanLi_DetailActivity.class);
						Bundle extras = new Bundle();

						extras.putParcelable("pager2", bean);
						intent.putExtras(extras);
						startActivity(intent);
					}
				}
			});
		}

		/********* 加载 赞布局 *******/
		prize = (ImageView) findViewById(R.id.prize);
		prize.setOnClickListener(this);
		prize_count = (TextView) findViewById(R.id.prize_count);
		// String.valueOf of an int is never empty, so the message is sent whenever praiseCount
		// returns.
		new Thread() {
			public void run() {
				DetailPraiseNetImp dealNet = new DetailPraiseNetImp();
				Message msg = new Message();
				initialCount = dealNet.praiseCount(bean.getFileName(),
						typeId);
				String s = String
						.valueOf(initialCount);
				if (!s.equals("") && s != null) {
					msg.what = 1;
					countHandler.sendMessage(msg);
				}
			};
		}.start();
		// countHandler sets the text on the main thread only after initView returns, so this logs
		// the layout's initial text.
		MyLog.e("prize_count", prize_count.getText().toString());

		/********* 加载 评论框布局 *******/
		edit_issue = (EditText) findViewById(R.id.edit_issue);
		text_issue = (TextView) findViewById(R.id.text_issue);
		text_issue.setOnClickListener(this);
		// commentListView is assigned just below; commentHandler can only run once the main thread
		// is free, so the view is set by then.
		commentThread thread = new commentThread();
		thread.start();
		commentListView = (ListView) findViewById(R.id.commentlistview);

		/********* 加载 查看更多评论布局 *******/
		commentLoadMore = (TextView) findViewById(R.id.commentloadmore);
		commentLoadMore.setOnClickListener(this);
	}

	private void initData() {

	}

	// 分享弹出框
	@SuppressWarnings("deprecation")
	private void showShare() {
		menuWindow = new ShareWindow(getApplicationContext(),
				new View.OnClickListener() {
					ShareTool shareTool = new ShareTool(mContext);

					@Override
					public void onClick(View v) {

					}
				});

		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.share),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Dispatches on the clicked view's id; unknown ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.back) {
			finish();
		} else if (viewId == R.id.share) {
			// 分享
			showShare();
		} else if (viewId == R.id.prize) {
			// Debounce: the first click is stored. A click 2000 ms after a stored one is ignored
			// and the stored time stays unchanged; a click 4000 ms after it is accepted and
			// stored. The check runs before the login check, so a click turned away for login
			// still resets the window.
			clickTime = timeRecord.time();
			long time = timeRecord.getTime();

			if (time == 0) {
				timeRecord.setTime(clickTime);
			} else {
				// 两次点击间隔不足 3500 毫秒时忽略
				if (clickTime - time >= 3500L) {
					timeRecord.setTime(clickTime);
				} else {
					return;
				}
			}
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				return;
			}
			// A new handler is created for each accepted click. what 1 means not yet praised, so
			// it starts the praise request, which posts what 3. what 2 shows a toast. what 3 shows
			// the count returned by praise.
			myHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 1) {
						// 判断通过，没有点击过赞
						new Thread() {
							public void run() {
								DetailPraiseNetImp dealNet = new DetailPraiseNetImp();
								prizeCount = dealNet.praise(
										bean.getFileName(), bean.getTitle(), typeId);
								Message msg = new Message();
								msg.what = 3;
								myHandler.sendMessage(msg);
							}

						}.start() ;
					} else if (msg.what == 2) {
						// 原本已经点击过赞
						Toast.makeText(getApplicationContext(),
								getString(R.string.already_recommended),
								Toast.LENGTH_SHORT).show();
					}

					if (msg.what == 3) {
						prize_count.setText(String.valueOf(prizeCount));
					}
					;
					super.handleMessage(msg);
				};
			};
			// Only the exact strings "false" and "true" send a message; any other reply leaves the
			// page unchanged.
			new Thread() {
				public void run() {
					DetailPraiseNetImp dealNet = new DetailPraiseNetImp();
					Message msg = new Message();
					String s = dealNet.hasPraised(bean.getFileName(),
							typeId);
					if (s.equals("false")) {
						// 判断通过，没有点击过赞
						msg.what = 1;
						myHandler.sendMessage(msg);
					} else if (s.equals("true")) {
						// 原本已经点击过赞
						msg.what = 2;
						myHandler.sendMessage(msg);
					}
				};

			}.start();
		} else if (viewId == R.id.text_issue) {
			// Posting needs a login and non-empty text; empty input shows tip "-10046" and sends
			// nothing.
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				return;
			}
			if (edit_issue.getText().toString().equals("")) {
				TipManager.getInstance().show(ZhuanLi_DetailActivity.this,
						"-10046");
				return;
			}
			// On success, shows tip "-10045", clears the input and reloads the comment list.
			issueHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					TipManager.getInstance().show(ZhuanLi_DetailActivity.this,
							"-10045");
					edit_issue.setText("");
					commentThread thread = new commentThread();
					thread.start();
				};

			};
			new Thread() {
				public void run() {
					super.run();
					CommentDeal dealNet = new CommentDeal();
					Message msg = new Message();
					// A message is sent only when addComments returns true; on false no tip
					// appears and the text stays.
					if (dealNet.addComments(bean.getFileName(),
							typeId, bean.getTitle(), edit_issue.getText()
									.toString())) {
						issueHandler.sendMessage(msg);
					}

				};

			}.start();
		} else if (viewId == R.id.commentloadmore) {
			// 查看更多评论
			Intent intent = new Intent(getApplicationContext(),
					CommentDetailActivity.class);
			// CommentDetailActivity receives the bean's FileName as "fileId" together with typeId.
			Bundle b = new Bundle();
			b.putString("fileId", bean.getFileName());
			b.putString("typeId", typeId);
			intent.putExtras(b);
			startActivity(intent);
		}

	}
	/**
	 * Dismisses the share popup if it is still showing; menuWindow is cleared only in that case.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (menuWindow != null) {
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				menuWindow = null;
			}
		}
	}
}
