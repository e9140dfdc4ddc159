/*
 * Shows the detail page of one foreign-language literature record and lets the user download it,
 * copy a citation, praise it, comment on it, share it or mail its authors. onCreate binds
 * GariService, builds the views in initView, and then initData requests the record using the "id"
 * and "type" intent extras. The reply reaches handler_foreign, which parses it into bean and fills
 * or hides each section. It then asks for the journal cover through handler_source, sets up the
 * download button, and loads the comments and praise count. bindService returns before the service
 * connects, so a download check that is needed before mService exists is queued in mMission and
 * run by MyConn on connection. EventBus events for login and download progress change the download
 * button while the activity is registered.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.WebViewActivity;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.event.LoginEvent;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.ForeignDownload;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.service.GariService;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_Contributor;
import com.drarorel.android.cnkimoble.adapter.Adapter_SendEmail;
import com.drarorel.android.cnkimoble.bean.ForeignLiteratureBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LoadImageUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.BaseSelectPopupWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.JustifyTextView;
import com.drarorel.android.cnkimoble.view.KeyMapDailog;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Calls such as favorite, showDetailJumpPopWindow and showProgress, and fields such as mContext,
 * mFrameLayout and articleHolder, are inherited rather than declared here. This class overrides
 * the parent hooks it needs and routes clicks on its own views in onClick.
 */
public class ForeignDetailActivity extends DetailParentActivity implements
		View.OnClickListener {
	private RelativeLayout rl_collection;
	private ImageView iv_collection, prize, detail, share;
	/**
	 * Stays null until MyConn.onServiceConnected runs, so every use is guarded or deferred through
	 * mMission.
	 */
	private GariService mService;
	private MyConn mConn;
	private LinearLayout llDownload;
	private TextView doc_type, language, highlights, creator, keyword, DOI,
			book_tittle, book_content, tv_comment, tvNoComment, prize_count,
			download;
	private LinearLayout ll_summary, ll_highlights, ll_creator, ll_keywords,
			ll_doi, ll_qute, ll_enter_comment, ll_contri;
	private JustifyTextView title, summary;
	private ImageView iv_book, ivExpand;
	private RelativeLayout rl_source, topbar;
	private BaseSelectPopupWindow popWiw;
	
	private Adapter_AddComment_ListView commentAdapter;
	/**
	 * id_2 and type come from the intent extras and are the key for every server request. abs_link
	 * and down_link are copied from bean in handler_foreign, and download() picks its action from
	 * them. imUrl is set only when a cover image was found.
	 */
	private String abs_link, down_link, JWEIYIMA, type, id_2, imUrl;
	/**
	 * list holds the author mail addresses split from bean.email on ";;". cb_list holds the
	 * contributor names shown by cb_adapter.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayList<String> cb_list = new ArrayList<String>();
	private int praiseCount;
	private Context context;
	private ForeignLiteratureBean bean;
	private Adapter_Contributor cb_adapter;
	private ListView lv_contributor, commentListView;
	/**
	 * Created once in initView and handed to commentAdapter, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private ArrayList<JSONObject> commentList;
	/**
	 * Holds work that needs mService but was requested before the service connected; MyConn drains
	 * it on connection.
	 */
	private Set<Integer> mMission = new HashSet<Integer>();
	/**
	 * The only task code placed in mMission; it marks a pending canDownload check.
	 */
	private final int GETFILE = 1;// 获得文件
	private Adapter_SendEmail adapter;
	private PopupWindow popupWindow;
	public static final String PHYSICALTABLENAME = "SIPD",
			XSKB_WWWX = "XSKB_WWWX";
	private GeneralNoContentView mNoContentView;
	private KeyMapDailog dialog;
	private ShareWindow menuWindow;

	/** 进度加载 */
	public LoadProgress progress;

	/** 复制引文 */
	private void copyQuote() {
		// Nothing is copied until handler_foreign has produced bean.
		if (bean == null) {
			return;
		}
		String issue = bean.issue;
		// Builds a journal-style citation from the displayed creator text and bean fields. For
		// example, volume 12, issue 3 and pages 45-60 end in ",12(3),45-60.", and without an issue
		// the result ends in ",12,45-60.".
		String quote = "";
		if (issue != null && !issue.isEmpty()) {
			quote = creator.getText() + "." + bean.Title + "[J]." + bean.Source
					+ "," + bean.year + "," + bean.volum + "(" + issue + ")"
					+ "," + bean.pages + ".";
		} else {
			quote = creator.getText() + "." + bean.Title + "[J]." + bean.Source
					+ "," + bean.year + "," + bean.volum + "," + bean.pages
					+ ".";
		}
		// The citation goes to the clipboard first; the dialog only shows it, and its listener
		// does nothing.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("copy", quote));
		CommonUtils.showCopyDialog(mContext, quote,
				new CommonUtils.DialogSingleListener() {
					@Override
					public void click(View view) {
					}
				});
	}

	/** 取得所有的评论 */
	private void getAllCommentData() {
		// Requests page "1" with "20" per page, so at most the first page of comments is fetched.
		// The result replaces commentList.
		PersonRequestUtil.getComments(type, id_2, "1", "20",
				new OkHttpUtil.MyOkHttpCallBack() {
					@Override
					public void onSucc(String result) {
						LogSuperUtil.i("Tag", "评论的内容" + result);
						// The list is cleared before parsing, so a malformed response leaves it
						// empty rather than keeping old comments.
						commentList.clear();
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("result").equals("true")) {
								String data = jsonObject.getString("data");
								JSONArray jsonArray = new JSONArray(data);
								// Each item is copied with only username, time and content. A
								// missing key throws JSONException and ends the loop, and items
								// already added stay in the list.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									JSONObject addItem = new JSONObject();
									addItem.put("username",
											item.getString("username"));
									addItem.put("time",
											item.getString("time"));
									addItem.put("content",
											item.getString("content"));
									commentList.add(addItem);
								}
								commentAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs on every success path, including parse failures, so the adapter
							// and the comment hint views always match the list.
							commentAdapter.notifyDataSetChanged();
							judgeCommentShow(commentList);
						}
					}

					@Override
					public void onFail(String msg) {
						// On a network failure the previous list is kept, and the hint views are
						// recomputed from it.
						judgeCommentShow(commentList);
						TipManager.getInstance().show(mContext, "-10212");
					}
				});
	}

	/** 取得点赞数量 */
	private void getPrizeCount() {
		// Asks the server for the praise count of this record. A "true" result carries the count
		// as the first element of the "data" array.
		PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {

			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("Tag", result);
				if (JsonUtil.getFieldValue(result, "result").equals("true")) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						String data = jsonObj.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						praiseCount = (Integer) jsonArray.get(0);
						// A count of zero shows the grey text and default icon; any other count
						// shows the red text and selected icon.
						if (praiseCount == 0) {
							prize_count.setTextColor(getResources().getColor(
									R.color.gray_66));
							prize.setBackgroundResource(R.mipmap.likes_default);

						} else {
							prize_count.setTextColor(getResources().getColor(
									R.color.red_pri));
							prize.setBackgroundResource(R.mipmap.likes_selected);

						}

						prize_count.setText(praiseCount + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any result other than "true" shows tip "-10182" and leaves the count view
					// unchanged.
					TipManager.getInstance().show(ForeignDetailActivity.this,"-10182");
				}

			}

			@Override
			public void onFail(String error) {
				LogSuperUtil.i("Tag", error);
				CommonUtils.showToast(ForeignDetailActivity.this, error);
			}
		});

	}

	/** 打开网页 */
	private void gotoForeignDetail(String url, String title) {
		try {
			// Opens the given URL in WebViewActivity with the extras "tittle" and "Url". An
			// exception while starting the activity is printed and the page stays as it is.
			Intent itent = new Intent(this, WebViewActivity.class);
			itent.putExtra("tittle", title);
			itent.putExtra("Url", url);
			startActivity(itent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 初始化数据 */
	private void initData() {
		Intent intent = getIntent();
		id_2 = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		LogSuperUtil.i("Tag", "id=" + id_2 + "type=" + type);
		// The detail request is sent only when both extras are non-empty. Otherwise nothing loads
		// and the progress view stays in the state set by initView. The reply is delivered to
		// handler_foreign.
		if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
			try {
				LiteratureDetailData.getForeignData(handler_foreign, id_2, type,
						0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/** 加载布局文件 */
	private void initView() {

		// Must run before initData, because handler_foreign and the callbacks write into the views
		// and lists bound here.
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		RelativeLayout rl_popout = (RelativeLayout) this
				.findViewById(R.id.rl_popout);
		rl_popout.setOnClickListener(this);
		rl_collection = (RelativeLayout) this.findViewById(R.id.rl_collection);
		iv_collection = (ImageView) this.findViewById(R.id.iv_collection);
		ll_qute = (LinearLayout) this.findViewById(R.id.ll_qute);
		llDownload = (LinearLayout) this.findViewById(R.id.ll_download);
		download = (TextView) this.findViewById(R.id.tv_download);
		llDownload.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
		ll_qute.setOnClickListener(this);
		// The download button stays disabled until handler_foreign decides between the PDF and
		// full-text forms.
		llDownload.setEnabled(false);
		doc_type = (TextView) this.findViewById(R.id.doc_type);
		language = (TextView) this.findViewById(R.id.language);
		title = (JustifyTextView) this.findViewById(R.id.title);
		ll_highlights = (LinearLayout) this.findViewById(R.id.ll_highlights);
		highlights = (TextView) this.findViewById(R.id.highlight);
		creator = (TextView) this.findViewById(R.id.creator);
		ll_creator = (LinearLayout) this.findViewById(R.id.ll_creator);
		ll_contri = (LinearLayout) this.findViewById(R.id.ll_contri);
		ll_keywords = (LinearLayout) this.findViewById(R.id.ll_keywords);
		ll_doi = (LinearLayout) this.findViewById(R.id.ll_doi);
		lv_contributor = (ListView) this.findViewById(R.id.lv_contributor);
		// Uses context, which onCreate sets before calling initView.
		cb_adapter = new Adapter_Contributor(context, cb_list);
		lv_contributor.setAdapter(cb_adapter);
		ll_summary = (LinearLayout) this.findViewById(R.id.ll_summary);
		summary = (JustifyTextView) this.findViewById(R.id.summary);
		ivExpand = (ImageView) findViewById(R.id.iv_expand);
		ivExpand.setOnClickListener(this);
		keyword = (TextView) this.findViewById(R.id.keyword);
		DOI = (TextView) this.findViewById(R.id.doi);
		prize = (ImageView) this.findViewById(R.id.prize);
		prize.setOnClickListener(this);
		prize_count = (TextView) this.findViewById(R.id.prize_count);
		share = (ImageView) this.findViewById(R.id.share);
		share.setOnClickListener(this);
		book_tittle = (TextView) this.findViewById(R.id.book_title);
		book_content = (TextView) this.findViewById(R.id.tv_time);
		iv_book = (ImageView) findViewById(R.id.iv_book);
		detail = (ImageView) findViewById(R.id.detail);
		rl_source = (RelativeLayout) findViewById(R.id.rl_source);
		rl_source.setOnClickListener(this);
		ivExpand.setOnClickListener(this);
		LinearLayout ll_quote = (LinearLayout) findViewById(R.id.ll_quote);
		LinearLayout ll_SendEmail = (LinearLayout) findViewById(R.id.ll_sendEmail);
		ll_quote.setOnClickListener(this);
		ll_SendEmail.setOnClickListener(this);

		mFrameLayout = (FrameLayout) findViewById(R.id.almanacs_framelayout);

		// The progress view is laid over mFrameLayout in state 0. handler_foreign moves it to
		// state 2 in both the empty and the filled case.
		progress = new LoadProgress(getApplicationContext());
		mFrameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();
		commentListView = (ListView) findViewById(R.id.commentlistview);
		// commentList must exist before the adapter is built, because the adapter is given this
		// same list object.
		commentList = new ArrayList<JSONObject>();
		commentAdapter = new Adapter_AddComment_ListView(commentList, mContext);
		commentListView.setAdapter(commentAdapter);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_comment.setOnClickListener(this);
		ll_enter_comment = (LinearLayout) findViewById(R.id.ll_enter_comments);
		ll_enter_comment.setOnClickListener(this);
		tvNoComment = (TextView) findViewById(R.id.tv_no_commnet);

		topbar = (RelativeLayout) findViewById(R.id.topbar);
		// Makes the top bar focusable and gives it focus, so the first focus lands there rather
		// than on another view.
		topbar.setFocusable(true);
		topbar.setFocusableInTouchMode(true);
		topbar.requestFocus();

	}

	/*** 判断评论的显示和隐藏 *** @param commentList */
	private void judgeCommentShow(ArrayList<JSONObject> commentList) {
		// More than three comments shows the entry to the full comment page, no comments shows the
		// no-comment text, and one to three hides both. For example, four comments makes
		// ll_enter_comment visible and hides tvNoComment.
		if (commentList.size() > 3) {
			ll_enter_comment.setVisibility(View.VISIBLE);
			tvNoComment.setVisibility(View.GONE);
		} else if (commentList.size() == 0) {
			ll_enter_comment.setVisibility(View.GONE);
			tvNoComment.setVisibility(View.VISIBLE);
		} else {
			ll_enter_comment.setVisibility(View.GONE);
			tvNoComment.setVisibility(View.GONE);
		}
	}

	/** 外文期刊 */
	@SuppressLint("HandlerLeak")
	private Handler handler_source = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String str = bundle.getString("result");
			LogSuperUtil.i("Tag", "封面" + str);
			parseJournal(str);
		}

	};

	/** 解析外文期刊 */
	private void parseJournal(String str) {
		// Parses the journal reply with Gson and returns quietly on empty input, a count of zero
		// or less, or null rows. Syntax errors are printed and ignored.
		if (str == null || str.isEmpty()) {
			return;
		}
		JournalListBean journalBean;
		try {
			journalBean = new Gson().fromJson(str, JournalListBean.class);
			if (journalBean.Count <= 0) {
				return;
			}
			ArrayList<JournalListBean.JournalBean> rows = journalBean.Rows;
			if (rows == null) {
				return;
			}
			for (JournalListBean.JournalBean journal : rows) {
				// Scans the cells for the first one named "IMG_URL". The method returns on that
				// cell even when its value is empty, so later rows are never examined.
				for (JournalListBean.JournalInfo i : journal.Cells) {
					if ("IMG_URL".equals(i.Name)) {
						String img_url = i.Value;
						if (!TextUtils.isEmpty(img_url)) {
							LogSuperUtil.i("Tag", "img_url=" + img_url);
							// The cover URL is ServerAddr.FOREIGN_COVER followed by the cell
							// value. Storing it in imUrl is what lets the source row open the
							// journal page.
							String bookUrl = ServerAddr.FOREIGN_COVER + img_url;
							LoadImageUtils.loadImage(mContext, bookUrl, iv_book);
							imUrl = bookUrl;
						}
						return;
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/** 点赞 */
	private void praise() {
		// Runs only for a logged-in user; otherwise it just shows the login prompt. It first asks
		// hasPraise, then sends praise only if the record has not been praised by this token.
		if (MainActivity.getMyCnkiAccount().isLogin()) {
			PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type,
					id_2, new OkHttpUtil.MyOkHttpCallBack() {
						@Override
						public void onSucc(String result) {
							if (JsonUtil.getFieldValue(result, "result")
									.equals("true")) {
								if (JsonUtil.getFieldValue(result, "isexist")
										.equals("true")) {
									// Already praised: only a toast is shown and no second request
									// is sent.
									CommonUtils
											.showToast(
													ForeignDetailActivity.this,
													getString(R.string.already_recommended));
								} else {
									PersonRequestUtil.praise(
											UserInfoUtil.getUserToken(), type,
											id_2, bean.Title,
											new OkHttpUtil.MyOkHttpCallBack() {
												@Override
												public void onSucc(String result) {
													JSONObject jsonOBject;
													try {
														jsonOBject = new JSONObject(
																result);
														if (jsonOBject
																.getString(
																		"result")
																.equals("true")) {
															// On success the count view takes the server's
															// "count" value when present and switches to the
															// selected look. Tip "-10052" is shown whether or
															// not a count came back.
															if (jsonOBject
																	.has("count")) {
																String praiseCount = jsonOBject
																		.getString("count");
																prize_count
																		.setText(praiseCount);
																prize_count
																		.setTextColor(getResources()
																				.getColor(
																						R.color.red_pri));
																prize.setBackgroundResource(R.mipmap.likes_selected);

															}
															TipManager.getInstance().show(ForeignDetailActivity.this,"-10052");
														} else {
															// A failed praise shows the server's "message" text.
															CommonUtils
																	.show(mContext,
																			jsonOBject
																					.getString("message"));
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFail(String error) {
													CommonUtils.showToast(
															ForeignDetailActivity.this,
															error);
												}
											});
								}
							} else {
								TipManager.getInstance().show(ForeignDetailActivity.this,"-10182");
							}
						}

						@Override
						public void onFail(String error) {
							CommonUtils.showToast(ForeignDetailActivity.this,
									error);
						}
					});
		} else {
			 MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
		}
	}

	/** 回复 */
	private void reply(String content) {
		// Rejects empty text and text longer than 280 characters before any request. For example,
		// 280 characters are sent and 281 are refused with tip "-10219".
		if (content.equals("")) {
			TipManager.getInstance().show(this,"-10046");
			return;
		}
		if (content.length() > 280) {
			TipManager.getInstance().show(this,"-10219");
			return;
		}

		OkHttpUtil.MyOkHttpCallBack callBack = new OkHttpUtil.MyOkHttpCallBack() {

			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("Tag", "添加评论成功" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("result")) {
						if (jsonObject.getString("result").equals("true")) {
							// addscore and allscore default to empty strings when missing, and
							// both are passed to tip "-10214".
							String addScore = "";
							String allScore = "";
							if (jsonObject.has("addscore")) {
								addScore = jsonObject.getString("addscore");
							}

							if (jsonObject.has("allscore")) {
								allScore = jsonObject.getString("allscore");
							}
							TipManager.getInstance().show(mContext,"-10214",new Object[]{addScore,allScore});

							// Reloads the comment list so the new comment appears.
							getAllCommentData();
						}else{
							// When the result is missing or not "true", the raw response is handed
							// to TipManager as a JSONTokener.
							JSONTokener jsonTokener=new JSONTokener(result);
							TipManager.getInstance().show(mContext,jsonTokener);
						}
					}else{
						JSONTokener jsonTokener=new JSONTokener(result);
						TipManager.getInstance().show(mContext,jsonTokener);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				TipManager.getInstance().show(mContext,"-10212");
			}

		};
		// The request carries the user token, the record key, bean.Title, the fixed argument "5"
		// and the text.
		PersonRequestUtil.addComment(UserInfoUtil.getUserToken(), type, id_2,
				bean.Title, "5", content, callBack);
	}

	private void setDownloadBtn(boolean isPdf) {
		// Always enables the button. isPdf selects the PDF label and top-bar color; otherwise it
		// shows the full-text label with a fixed color.
		llDownload.setEnabled(true);
		if (isPdf) {
			download.setText(getString(R.string.pdf_download));
			llDownload.setBackgroundColor(getResources().getColor(
					R.color.top_bar));
		} else {
			download.setText(getString(R.string.full_text));
			llDownload.setBackgroundColor(Color.parseColor("#4598f5"));
		}
	}

	/** 去评论 */
	private void showCommentPop() {
		// The callback hides the dialog's progress, validates and sends the text through reply,
		// and then dismisses the dialog. Any exception from dismiss is only printed.
		dialog = new KeyMapDailog(getResources().getString(R.string.go_comment),
				new KeyMapDailog.SendBackListener() {

					@Override
					public void sendBack(String comments) {
						dialog.hideProgressdialog();
						reply(comments);
						try {
							dialog.dismiss();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				});
		dialog.show(getSupportFragmentManager(), "dialog");

	}

	private void showSendEmailWindow(View view) {

		// With no author addresses, the mail chooser opens at once with an empty recipient.
		if (list == null || list.isEmpty()) {
			sendMailByIntent("");
			return;
		}
		View pop = View.inflate(mContext, R.layout.pop_sendemail, null);
		popupWindow = new PopupWindow(pop, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		TextView cancel = (TextView) pop.findViewById(R.id.cancel);
		ListView listView = (ListView) pop.findViewById(R.id.listview);
		// Lists the addresses; tapping one closes the popup and starts a mail to that address.
		adapter = new Adapter_SendEmail(mContext, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				popupWindow.dismiss();
				sendMailByIntent(list.get(position));

			}

		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		View parentView = view; // 弹出的位置
		// Shown at the bottom of the window that holds the clicked view.
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/** 分享 */
	private void showShare() {
		new ShareTool(mContext);

		String webURl_j = "http://m.example/mobile//literature/detail?datatype="+bean.Type+"&instanceID="+bean.Id;// 网页路径
		String imageUrl = ServerAddr.IMAGE_URL_JOURNAL + bean.SourceCode
				+ ".jpg";
		String tittle = bean.Title;
		String author = bean.Source;
		// Shows the share window at the bottom center of the window that holds the share button.
		menuWindow = new ShareWindow(getApplicationContext(),new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void afterinit() {
		// The job name is the same string as the @Task method value on existInMyFavorite below.
		CnkiTask.addJob(this, "existInMyFavorite",
				"existInMyFavorite", null);
	}

	@Override
	protected void download() {
		// isLoginWithPrompt prompts and returns false when logged out, so nothing else happens
		// until the user logs in.
		if (!MainActivity.getMyCnkiAccount().isLoginWithPrompt(this))
			return;
		// Cases in order: no down_link but an abs_link opens the abstract page. A down_link with a
		// bound service either queues the file or opens the link. Neither link present shows tip
		// "-10218".
		if (TextUtils.isEmpty(down_link) && !TextUtils.isEmpty(abs_link)) {
			gotoForeignDetail(abs_link, bean.Title);
			return;
		}
		if (!TextUtils.isEmpty(down_link)) {
			// With a down_link but no service yet, the click is ignored.
			if (mService == null)
				return;
			// When the service can download this id, a record already in the list only shows tip
			// "-10023"; otherwise it is added with the source, title, size and creator. When it
			// cannot, down_link opens in the web view.
			if (mService.getForeignDownload().canDownload(id_2)) {
				if (mService.getForeignDownload().isExistDownload(id_2)) {
					TipManager.getInstance().show(this, "-10023");
				} else {
					mService.getForeignDownload().addToDownloadList(id_2, type,
							down_link, bean.Source, bean.Title, bean.FileSize,
							bean.Creator);
				}
			} else {
				gotoForeignDetail(down_link, bean.Title);
			}

		} else if (TextUtils.isEmpty(down_link) && TextUtils.isEmpty(abs_link)) {
			TipManager.getInstance().show(this, "-10218");
			return;
		}
	}

	/*******
	 * 文章是否已经在我的收藏
	 ********/
	@Override
	@Task(method = "existInMyFavorite")
	public boolean existInMyFavorite() {
		return super.existInMyFavorite();
	}

	@Override
	protected void initArticleHodler(PagerDirector_lBean artBean) {

		// Ignores artBean and builds the holder from bean. Type "CAPJ" is stored as "CJFD", and
		// other values, including null, are passed through.
		PagerDirector_lBean artTempBean = new PagerDirector_lBean();
		artTempBean.setTitle(bean.Title);
		artTempBean.setCreator(bean.Creator);
		artTempBean.setType(bean.Type);
		if (bean.Type!=null) {
			artTempBean.setType(bean.Type.equals("CAPJ") ? "CJFD" : bean.Type);
		}else{
			artTempBean.setType(bean.Type);
		}
		artTempBean.setId(bean.Id);
		artTempBean.setFileName(bean.FileName);
		artTempBean.setFileSize(bean.FileSize);
		artTempBean.setSource(bean.Source);
		
		super.initArticleHodler(artTempBean);
	}

	@Override
	public void onClick(View v) {
		// The parent handles its clicks first; this method then acts by view id.
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.back) {
			finish();

		} else if (i == R.id.rl_popout) {
			showDetailJumpPopWindow(v);

		} else if (i == R.id.rl_collection) {
			favorite();

		} else if (i == R.id.ll_qute) {
			copyQuote();

		} else if (i == R.id.ll_download) {
			download();

		} else if (i == R.id.ll_quote) {
		} else if (i == R.id.ll_sendEmail) {
			showSendEmailWindow(v);

		} else if (i == R.id.iv_expand) {
			// Hides the expand arrow and raises the summary from the 10 lines set in
			// handler_foreign to 0x0032 (50) lines.
			ivExpand.setVisibility(View.GONE);
			summary.setMaxLines(0x0032);

		} else if (i == R.id.prize) {
			praise();

		} else if (i == R.id.share) {
			// Sharing needs Type, Id, Source, Title and SourceCode. If any is empty, the share
			// button is hidden instead of opening the window.
			if (TextUtils.isEmpty(bean.Type) || TextUtils.isEmpty(bean.Id)) {
				share.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(bean.Type) ||TextUtils.isEmpty(bean.Id)||TextUtils.isEmpty(bean.Source)||TextUtils.isEmpty(bean.Title)||TextUtils.isEmpty(bean.SourceCode) ) {
					share.setVisibility(View.GONE);
					
				}else{
					showShare();
				}	
				
			}

		} else if (i == R.id.rl_source) {
			// The journal page opens only once parseJournal has found a cover URL.
			if (!TextUtils.isEmpty(imUrl)) {
				Intent intent = new Intent(ForeignDetailActivity.this,
						JournalForgienActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.Id);
				LogSuperUtil.i("Tag", "外文文献id=" + bean.Id + "外文文献type="
						+ bean.Type);
				bundle.putString("type", bean.Type);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		} else if (i == R.id.tv_comment) {
			// Not being logged in only triggers the prompt; the comment dialog does not open.
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
				return;
			}
			showCommentPop();
		} else if (i == R.id.ll_enter_comments) {
			// Opens the full comment list for this record using the same id and type as the
			// comment requests.
			Intent intent = new Intent(mContext, CommentDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fileId", id_2);
			bundle.putString("typeId", type);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The steps run in order: set the layout, register with FunctionManager, set context,
		// register for EventBus, bind the service, build the views, then request the data.
		// bindService returns before connecting, so handler_foreign may run while mService is
		// still null.
		this.setContentView(R.layout.activity_foreign_detail_new);
		FunctionManager.getInstance().register(this);
		context = ForeignDetailActivity.this;
		EventBus.getDefault().register(this);
		mConn = new MyConn();
		bindService(new Intent(ForeignDetailActivity.this,
				GariService.class), mConn,
				Context.BIND_AUTO_CREATE);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes onCreate's registrations. While the service is bound, it closes the download
		// session for this record before unbinding. Windows still showing are dismissed.
		EventBus.getDefault().unregister(this);
		if (mService != null)
			mService.getForeignDownload().close(id_2);
		unbindService(mConn);
		FunctionManager.getInstance().unregister(this);

		if(menuWindow != null && menuWindow.isShowing()){
			menuWindow.dismiss();
			menuWindow = null;
		}
		
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// After a login, a record already in the local library with RecordType 1 and a completed
		// download turns the button into a disabled "downloaded" label.
		if (event.isLogin()) {
			CnkiTreeMap<String, Object> book = Books.GetBooksManager()
					.lookupBookByInstance(id_2);
			if (book != null
					&& (Integer) book.get("RecordType") == 1
					&& BooksManager.isDownloadComplete1(book)) {
				llDownload.setEnabled(false);
				download.setText(getResources().getString(R.string.downloaded));
				
			} 
		}
	}

	/**
	 * Left empty, so this parent hook changes nothing on this page.
	 */
	@Override
	protected void setFavoriteEnable(boolean enable) {
	}

	/**
	 * Left empty, so this parent hook changes nothing on this page.
	 */
	@Override
	protected void setReadEnable(boolean enable) {
	}

	@Override
	protected void refreshDownloadBtn(boolean bIsEpub) {
		// Acts only after initView has bound the download label. It records the EPUB flag in
		// articleHolder and asks the parent to redraw its progress.
		if (download != null) {
			this.articleHolder.bIsEpub = bIsEpub;
			this.showProgress(-1,
					new Pair<Integer, Boolean>(2, false));
		}
	}
	/** 缩放动画 */
	public void scale(View view){
		// Grows the view from 1x to 1.5x about its center over 300 ms. Without fillAfter, it
		// returns to normal size when the animation ends.
		ScaleAnimation anim = new ScaleAnimation(1f,1.5f,1f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		anim.setDuration(300);
		view.startAnimation(anim);
				
	}
	
	public void sendMailByIntent(String emailTo) {

		// Builds a mail intent with the chosen recipient, a fixed CC, and a placeholder subject
		// and body. The second setType replaces the first, so the chooser is offered with the type
		// message/rfc822.
		Intent returnIt = new Intent(Intent.ACTION_SEND);
		String[] tos = {emailTo };
		String[] ccs = { "someone@mail.example" };
		String[] bccs = { "someone@mail.example" };
		returnIt.putExtra(Intent.EXTRA_EMAIL, tos);
		returnIt.putExtra(Intent.EXTRA_CC, ccs);
		returnIt.putExtra(Intent.EXTRA_TEXT, "body");
		returnIt.putExtra(Intent.EXTRA_SUBJECT, "subject");
		returnIt.setType("image/*");
		returnIt.setType("message/rfc822");

		startActivity(Intent.createChooser(returnIt, "Choose Email Client"));

	}

	@Override
	protected void setDownload() {
		// Called by the parent to mark the record as downloaded.
		download.setText(R.string.downloaded);
	}

	@Override
	protected void setFavoriteText() {
		super.setFavoriteText();
		// Switches to the filled favorite icon and plays the scale animation on it.
		iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);
		scale(iv_collection);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ForeignDownload.ForeignDownloadBean event) {
		fail: {
			// Events for other records are ignored.
			if (!event.id.equals(id_2))
				return;
			CnkiTreeMap<String, Object> book = Books.GetBooksManager()
					.lookupBookByInstance(id_2);

			// Unless the local library holds a completed RecordType 1 copy, the button is enabled
			// again. It shows the PDF form when down_link exists, or a full-text label with a
			// fixed color.
			if (book == null
					|| ((Integer) book.get("RecordType") != 1 || !BooksManager
							.isDownloadComplete1(book))) {
				llDownload.setEnabled(true);
				if (down_link != null && !down_link.isEmpty()) {
					setDownloadBtn(true);

				} else {
					download.setText(getString(R.string.full_text));
					llDownload.setBackgroundColor(Color.parseColor("#2dbb95"));
				}
				// break leaves the labelled block, skipping the "downloaded" state below; the
				// method then ends.
				break fail;
			}
			// A completed local copy disables the button and shows the "downloaded" label.
			llDownload.setEnabled(false);
			download.setText(getResources().getString(R.string.downloaded));
			return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ForeignDownload.ForeignDownloadComplete event) {
		// Only the completion event for this record changes the button.
		if (!event.mId.equals(id_2))
			return;
		download.setText(getResources().getString(R.string.downloaded));
		llDownload.setEnabled(false);
	}

	public void textDownload() {
		try {
			// Prefers ABS_LINK. Otherwise it needs FileName and at least one table name; because
			// && binds tighter than ||, the second test fails only when FileName is missing or
			// both table names are empty.
			if (bean.ABS_LINK != null && !bean.ABS_LINK.isEmpty()) {
				gotoForeignDetail(bean.ABS_LINK, bean.Title);
			} else if (bean.FileName == null || bean.FileName.isEmpty()
					|| (bean.PhysicalTableName == null
					|| bean.PhysicalTableName.isEmpty())
					&& (bean.TableName == null || bean.TableName.isEmpty())) {
				Toast.makeText(this, R.string.failed_to_get_download_url,
						Toast.LENGTH_SHORT).show();
			} else {
				String tableName = "";
				// TableName is preferred over PhysicalTableName when both are set.
				if (bean.TableName != null && !bean.TableName.isEmpty())
					tableName = bean.TableName;
				else if (bean.PhysicalTableName != null
						&& !bean.PhysicalTableName.isEmpty())
					tableName = bean.PhysicalTableName;
				if (tableName.isEmpty()) {
					Toast.makeText(this, R.string.failed_to_get_download_url,
							Toast.LENGTH_SHORT).show();
				} else {
					// For example, table name "T" and file name "F" give FOREIGN_LIKN +
					// "?tablename=T&filename=F". The URL is saved in ABS_LINK, so later calls open
					// it directly.
					String downloadUrl = ServerAddr.FOREIGN_LIKN
							+ "?tablename=" + tableName
							+ "&filename=" + bean.FileName;
					bean.ABS_LINK = downloadUrl;
					gotoForeignDetail(bean.ABS_LINK, bean.Title);
				}
			}
		} catch (Exception e) {
			// Any exception ends in the same failure toast as a missing URL.
			e.printStackTrace();
			Toast.makeText(this, R.string.failed_to_get_download_url,
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 初始化 */
	private Handler handler_foreign = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// Parses the record into bean and builds the article holder from it before any view is
			// filled.
			bean = JsonParseUtil.parseForeignLiterature(result);
			initArticleHodler(null);

			// An empty Id counts as "not found": the page shows the empty view and tip "-10187",
			// and hides share and favorite. No comment, praise or cover request is made.
			if (TextUtils.isEmpty(bean.Id)) {
				progress.setState(2);
				mNoContentView.showView(mFrameLayout,
						GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				TipManager.getInstance().show(ForeignDetailActivity.this,"-10187");
				share.setVisibility(View.GONE);
				iv_collection.setVisibility(View.GONE);
			} else {
				iv_collection.setVisibility(View.VISIBLE);
				progress.setState(2);
				title.setText(bean.Title);
				if (TextUtils.isEmpty(bean.DOC_TYPE)) {
					doc_type.setVisibility(View.GONE);
				} else {
					doc_type.setVisibility(View.VISIBLE);
					doc_type.setText(bean.DOC_TYPE);
				}

				if (TextUtils.isEmpty(bean.Language)) {
					language.setVisibility(View.GONE);
				} else {
					language.setVisibility(View.VISIBLE);
					language.setText(bean.Language);
				}
				String highlightText = bean.Highlights;

				if (highlightText == null || highlightText.isEmpty()) {
					ll_highlights.setVisibility(View.GONE);
				} else {
					ll_highlights.setVisibility(View.VISIBLE);
					// Rewrites markers into HTML before Html.fromHtml. For example, "(#br)•Point"
					// becomes a line break plus a colored bullet, then "Point"; "(#brbr)" becomes
					// a line break and a plain bullet.
					highlightText = highlightText.replace("Highlights", "");
					highlightText = highlightText.replace("(#br)•",
							"<br><font color=\"#f5a623\">•</font>");
					highlightText = highlightText.replace("(#brbr)",
							"<br>•");
					highlightText = highlightText.replace(
							"<ce:glyph name=\"rad\"/>", "•");
					highlightText = highlightText.replace(
							"<ce:hsp sp=\"0.25\"/>", " ");
					highlightText = highlightText.replace(
							"<ce:hsp sp=\"0.10\"/>", " ");
					highlights.setText(Html.fromHtml(highlightText));
				}

				if (TextUtils.isEmpty(bean.Creator)) {
					ll_creator.setVisibility(View.GONE);
				} else {
					ll_creator.setVisibility(View.VISIBLE);
					// Authors arrive separated by ";;" and are shown comma-separated. For example,
					// "A;;B" becomes "A,B", and copyQuote reuses this text.
					creator.setText(bean.Creator.replace(";;", ","));

				}

				String constributor = bean.Contributor;
				if (constributor == null || constributor.isEmpty()) {
					ll_contri.setVisibility(View.GONE);
				} else {
					// Contributors are split on ";;" and appended to the list that cb_adapter
					// already holds.
					Collections.addAll(cb_list, constributor.split(";;"));
					cb_adapter.notifyDataSetChanged();
					ll_contri.setVisibility(View.VISIBLE);
				}

				String summaryText = bean.Summary;
				if (summaryText == null || summaryText.isEmpty()) {
					ll_summary.setVisibility(View.GONE);
				} else {
					ll_summary.setVisibility(View.VISIBLE);
					summaryText = summaryText.replace("(#br)", "<br>");
					summaryText = summaryText.replace("(#brbr)",
							"<br>•");
					summary.setText(Html.fromHtml(summaryText));
					// The summary starts at 10 lines with an ellipsis; the expand arrow raises the
					// limit.
					summary.setMaxLines(10);
					summary.setEllipsize(TextUtils.TruncateAt.END);
				}

				String keyword1 = bean.KeyWords;
				if (TextUtils.isEmpty(keyword1)) {
					ll_keywords.setVisibility(View.GONE);
				} else {
					// Keywords split by ";;" are shown separated by "; ".
					keyword.setText(keyword1.replace(";;", "; "));
				}

				if (TextUtils.isEmpty(bean.DOI)) {
					ll_doi.setVisibility(View.GONE);
				} else {
					DOI.setText(bean.DOI);
				}

				book_tittle.setText(bean.journal);
				book_content.setText("Volum  " + bean.volum + ","
						+ bean.year + " - Issue");

				JWEIYIMA = bean.JWEIYIMA;
				try {
					// Requests the journal information for bean.JWEIYIMA; the reply goes to
					// handler_source, which loads the cover.
					LiteratureDetailData.getForeignJournalData(handler_source,
							JWEIYIMA, "SSJDBASEINFO", 0);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogSuperUtil.i("Tag", "abs_link=" + bean.ABS_LINK + "down_link="
						+ bean.DOWN_LINK);

				abs_link = bean.ABS_LINK;
				down_link = bean.DOWN_LINK;

				// A down_link shows the PDF button and asks the service about this file now, or
				// queues GETFILE so MyConn asks once connected. Without a down_link, the full-text
				// button is shown.
				if (!TextUtils.isEmpty(down_link)) {
					setDownloadBtn(true);
					if (mService != null) {
						mService.getForeignDownload().canDownload(down_link,
								id_2);
					} else {
						mMission.add(GETFILE);
					}
				} else {
					llDownload.setEnabled(true);
					download.setText(getString(R.string.full_text));
					llDownload.setBackgroundColor(Color.parseColor("#4598f5"));
				}

				String Email = bean.email;
				if (Email != null && !Email.isEmpty()) {
					// Author addresses are split on ";;" for the mail popup.
					Collections.addAll(list, Email.split(";;"));
				}

				if (bean.Type != null && bean.Id != null) {
					share.setVisibility(View.VISIBLE);
				} else {
					share.setVisibility(View.GONE);
				}

				// Comments and praise count are loaded only for a record that was found.
				getAllCommentData();
				getPrizeCount();
			}
		}
	};

	/** 下载服务连接 */
	private class MyConn implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mService = ((GariService.MyBinder) binder).getService();
			Iterator<Integer> iter = mMission.iterator();
			while (iter.hasNext()) {
				int item = iter.next();
				// Each code is removed before it is handled, so the queue is empty afterward and
				// no task runs twice.
				iter.remove();
				switch (item) {
				case GETFILE:// 获得文件
					mService.getForeignDownload().canDownload(down_link, id_2);
					break;
				}
			}
		}

		/**
		 * Left empty, so mService keeps its last value after a disconnect.
		 */
		public void onServiceDisconnected(ComponentName name) {
		}
	}

}
