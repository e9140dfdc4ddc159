/*
 * Shows the detail page for one newspaper article, identified by the "id" and "type" intent
 * extras. onCreate registers with FunctionManager and calls initView, which binds the views and
 * starts several requests: the article detail (only when both extras are present), the praise
 * count, and the first page of comments. The detail reply arrives in handler_newspaper, which
 * fills the text rows and hands the fields to the parent through initArticleHodler. Only then does
 * it ask for the first page of similar articles; those replies land in handler_NewsPaperSimilar,
 * and later pages load four at a time from the list footer. Click handling covers the jump popup,
 * sharing, favorites, preview, download, praising and posting comments, and several of these
 * actions return early while the shared bean field is still null.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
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
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarLiterrature_ListView;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.NewsPaper_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoad;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.customview.ImageTextView;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPaper_DetailActivity extends DetailParentActivity implements View.OnClickListener {


	private ImageView back;
	private ImageTextView download;
	private TextView share;
	private TextView preview;
	private TextView favorite;
	private RelativeLayout topbar;
	private ListView listview;
	private ScrollView scroll;

	private LinearLayout ll_listview,ll_similar;
	private ListView commentListView;
	private Adapter_AddComment_ListView commentAdapter;

	/**
	 * 1-based page index for the similar-articles list; it starts at 1, only the footer listener
	 * advances it, and every request pairs it with a page size of 4.
	 */
	private int currentPage = 1; // 当前请求的页数

	// 相似文章集合
	ArrayList<LiteratureSimilarBean> literatureSimilarList = new ArrayList<>();

	private Adapter_SimilarLiterrature_ListView mAdapter;
	private ListView_FooterView view_footer;

	/**
	 * Total number of similar articles, taken from the Count field of the latest similar reply;
	 * the footer compares currentPage * 4 against it to decide whether another page exists.
	 */
	private int count; // 相似文章总条数
	private TextView time;
	private TextView news_source,title,book_title,publications_date,publications_download,size,page,creator,publications_download1,
	contributor,summary,keywords,source,creator_l,contributor_l,summary_l,keywords_l,source_l;
	private ImageView iv_book;
	private LinearLayout ll_creator,ll_contributor,ll_summary,ll_keywords,ll_source;
	/**
	 * Stays null until handler_newspaper parses the detail reply, which is why the source, share,
	 * praise and comment actions check it before using Title, SourceCode, Type or Id.
	 */
	private NewsPaper_DetailBean bean;
	/**
	 * Read from the intent extras in initView and reused as the article key in every detail,
	 * similar, praise and comment request.
	 */
	private String id_2;
	private String type;

	private GeneralNoContentView mNoContentView; // 无内容视图
	public LoadProgress progress; // 进度条
	private ShareWindow menuWindow; // 分享
	private ImageView prize;
	private TextView prize_count;
	private int praiseCount;
	private EditText edit_issue;
	private TextView text_issue;

	/**
	 * Requests comment page "1" with size "20" for this article and rebuilds commentList from the
	 * reply. The list is cleared and the adapter notified before parsing. A reply whose result is
	 * not "true", or one that fails to parse, therefore leaves the comment list empty rather than
	 * showing old entries. It must run after initView has created commentList and commentAdapter,
	 * because the callback uses both.
	 */
	private void getPraiseData(){
		PersonRequestUtil.getComments(type, id_2, "1", "20",new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onFail(String ex) {
				CommonUtils.showToast(NewsPaper_DetailActivity.this,ex);
			}

			@Override
			public void onSucc(String response) {
                LogSuperUtil.i("Tag", getString(R.string.comment_content)+response);
				commentList.clear();
				commentAdapter.notifyDataSetChanged();
				try {
                    JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("result").equals("true")){
						// getString followed by new JSONArray works whether "data" is a nested
						// JSON array or a string holding one, because org.json's getString returns
						// the array's text form.
						String data = jsonObject.getString("data");
						JSONArray array = new JSONArray(data);
						for (int i=0;i<array.length();i++){
							JSONObject obj = array.getJSONObject(i);
							commentList.add(obj);
						}
						commentAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Raw comment objects shown by commentAdapter; the same list instance is passed to the adapter
	 * in initView, so it is cleared and refilled in place and never replaced.
	 */
	private ArrayList<JSONObject> commentList;

	/**
	 * A Handler created without a Looper binds to the thread that constructs the activity, so the
	 * detail reply, found under the "result" key of the message data, is handled on the UI thread
	 * and may touch views directly.
	 */
	private Handler handler_newspaper = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			String result = data.getString("result");
            LogSuperUtil.i("Tag", getString(R.string.news_detail_data)+result);

			bean = JsonParseUtil.parseNewsPaper_Detail(result);
			// initArticleHodler ignores its argument and builds the holder from bean. That is why
			// it is called right after parsing and before the empty-Id check.
			initArticleHodler(null);
			// 没有内容
			if (TextUtils.isEmpty(bean.Id)) {
				progress.setState(2);
				mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				TipManager.getInstance().show(NewsPaper_DetailActivity.this, "-10186");
				return;
			}

			if (!TextUtils.isEmpty(bean.Title)) {
				title.setText(bean.Title);
			}
			if (!TextUtils.isEmpty(bean.Date)) {
				publications_date.setText(getString(R.string.fabiao_time) + bean.Date);
			}
			// Each counter falls back to "0", so the label never shows a blank value. For example,
			// a missing CitedTimes gives the cited label followed by 0.
			if (!TextUtils.isEmpty(bean.CitedTimes)) {
				publications_download.setText(getString(R.string.beiyin) + bean.CitedTimes);
			} else {
				publications_download.setText(getString(R.string.beiyin) + "0");

			}
			
			if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
				publications_download1.setText(getString(R.string.xiazai) + bean.DownloadedTimes);
			} else {
				publications_download1.setText(getString(R.string.xiazai) + "0");

			}
			
			
			if (!TextUtils.isEmpty(bean.FileSize)) {
				size.setText(getString(R.string.daxiao) + bean.FileSize );
			} else {
				size.setText(getString(R.string.daxiao) + "0" );

			}
			
			if (!TextUtils.isEmpty(bean.PageCount)) {
				page.setText(getString(R.string.yeshu) + bean.PageCount);
			} else {
				page.setText(getString(R.string.yeshu) + "0");

			}
			
			// Author, organization, summary, keywords and source are optional rows: a non-empty
			// field sets both label and value, while an empty one hides the whole row.
			if (!TextUtils.isEmpty(bean.Creator)) {
				creator_l.setText(getString(R.string.authors));
				creator.setText(bean.Creator);
			} else {
				ll_creator.setVisibility(View.GONE);
			}
			
			
			if (!TextUtils.isEmpty(bean.Contributor)) {
				contributor_l.setText(getString(R.string.organization));
				contributor.setText(bean.Contributor);
			} else {
				ll_contributor.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(bean.Summary)) {
				summary_l.setText(getString(R.string.summary));
				summary.setText(bean.Summary);
			} else {
				ll_summary.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(bean.KeyWords)) {
				keywords_l.setText(getString(R.string.keywords));
				keywords.setText(bean.KeyWords);
			} else {
				ll_keywords.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(bean.Source)) {
				source_l.setText(getString(R.string.source));
				source.setText(bean.Source);
			} else {

				ll_source.setVisibility(View.GONE);
			}
			// The cover needs both SourceCode and Source. Its address is IMAGE_URL_BAOZHI +
			// SourceCode + ".jpg", so SourceCode "ABCD" loads the prefix followed by "ABCD.jpg".
			if (!TextUtils.isEmpty(bean.SourceCode) && !TextUtils.isEmpty(bean.Source)) {
				String imgUrl = ServerAddr.IMAGE_URL_BAOZHI + bean.SourceCode + ".jpg";
				ImageLoad.newInstance(getApplicationContext()).displayImage(imgUrl, iv_book);
				book_title.setText(bean.Source);
				time.setText(bean.UpdateDate);
			}
			// 相似文章
			if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
				try {
					LiteratureDetailData.getLiteratureSimilar(handler_NewsPaperSimilar, id_2, currentPage, type, 4);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Receives each page of similar articles, under the "result" key, for both the first request
	 * and later footer-triggered requests, and parses it with Gson into a JournalListBean.
	 */
	private Handler handler_NewsPaperSimilar = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String result = data.getString("result");
			LogSuperUtil.i("Tag", "报纸相似文献"+result);
			Gson gson = new Gson();

			JournalListBean bean = null;
			try {
				bean = gson.fromJson(result, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				view_footer.setState(3);
				TipManager.getInstance().show(NewsPaper_DetailActivity.this, "-10103");
			}
			if (bean != null) {
				count = bean.Count;
				// A reported total of 0 hides both the similar header and the list container, so
				// an article without similar items shows no empty section.
				if (count == 0) {
					view_footer.setState(3);
					progress.setState(2);
					ll_similar.setVisibility(View.GONE);
					ll_listview.setVisibility(View.GONE);
				} else {
					// addAll appends, so each page loaded from the footer extends the list instead
					// of replacing the earlier pages.
					literatureSimilarList.addAll(JsonParseUtil.parseLiteratureSimilarList(bean));
					// 通知适配器adapter更新数据
					mAdapter.notifyDataSetChanged();
					progress.setState(2);
					view_footer.setState(1);
				}
			} else {
				progress.setState(2);
				view_footer.setState(3);
				Toast.makeText(NewsPaper_DetailActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 初始化
	 */
	private void initView() {
		// Reads the extras, binds the views, and starts the detail, praise-count and comment
		// requests. The comment adapter is created before getPraiseData is called at the end,
		// because that callback needs it.
		id_2 = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
        LogSuperUtil.i("Tag", "id="+id_2+"type="+type);
		mFrameLayout = (FrameLayout) findViewById(R.id.newspaper_framlayout); // 总的布局
		progress = new LoadProgress(getApplicationContext()); // 加载动画
		// The progress view is layered into the root frame layout with state 0. The handlers later
		// move it to state 2 on every outcome.
		mFrameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();
		ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
		ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_popout);
		rl.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		iv_book = (ImageView)findViewById(R.id.iv_book);
		book_title = (TextView)findViewById(R.id.book_title);
		time = (TextView)findViewById(R.id.time);
		news_source = (TextView)findViewById(R.id.news_source);
		news_source.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		publications_date = (TextView)findViewById(R.id.publications_date);
		publications_download = (TextView)findViewById(R.id.publications_download); 
		publications_download1 = (TextView)findViewById(R.id.publications_download1);
		size = (TextView)findViewById(R.id.size);
		page = (TextView)findViewById(R.id.page);

		ll_creator = (LinearLayout)findViewById(R.id.ll_creator);
		creator_l = (TextView)findViewById(R.id.creator_l);
		creator = (TextView)findViewById(R.id.creator);

		ll_contributor = (LinearLayout)findViewById(R.id.ll_contributor);
		contributor_l = (TextView)findViewById(R.id.contributor_l);
		contributor = (TextView)findViewById(R.id.contributor);

		ll_summary = (LinearLayout)findViewById(R.id.ll_summary);
		summary_l = (TextView)findViewById(R.id.summary_l);
		summary = (TextView)findViewById(R.id.summary);

		ll_keywords = (LinearLayout)findViewById(R.id.ll_keywords);
		keywords_l = (TextView)findViewById(R.id.keywords_l);
		keywords= (TextView)findViewById(R.id.keywords);

		ll_source = (LinearLayout)findViewById(R.id.ll_source);
		source_l = (TextView)findViewById(R.id.source_l);
		source = (TextView)findViewById(R.id.source);
		
		favorite = (TextView) findViewById(R.id.text_collection);
		favorite.setOnClickListener(this);
		// Favorite starts disabled; the setFavoriteEnable override below also switches its text
		// color between the gray and black resources.
		setFavoriteEnable(false);
		
		download = (ImageTextView) findViewById(R.id.text_download);
		download.setOnClickListener(this);
		preview = (TextView) findViewById(R.id.text_preview);
		preview.setOnClickListener(this);

		// Without both extras, no detail request is sent and the no-content view appears at once.
		if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type)) {
			try {
				LiteratureDetailData.getNewsPaperDetailData(handler_newspaper, id_2,type);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			progress.setState(2);
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}

		/*
		 * 报纸详情相似文献
		 */
		listview = (ListView) findViewById(R.id.listview);
		
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		// Gives focus to the top bar when the page opens.
		topbar.setFocusable(true);
		topbar.setFocusableInTouchMode(true);
		topbar.requestFocus();

		scroll = (ScrollView) findViewById(R.id.scroll);
		// Posting the scroll reset queues it behind the current setup work, so it runs after the
		// views have been attached instead of during initView.
		listview.post(new Runnable() {
			
			@Override
			public void run() {
				scroll.scrollTo(0, 0);
			}
		});
		mAdapter = new Adapter_SimilarLiterrature_ListView(getApplicationContext(), literatureSimilarList);
		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Loads the next page only while fewer items have been requested than the total. For
		// example, with count 10: page 1 gives 4 < 10, so page 2 is requested; page 2 gives 8 <
		// 10, so page 3 is requested; page 3 gives 12 < 10, which is false, so the tip is shown
		// and the footer is set to state 3.
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
			@Override
			public void onFooterLoading() {
				if (currentPage * 4 < count) {
					currentPage++;
					try {
						LiteratureDetailData.getLiteratureSimilar(handler_NewsPaperSimilar, id_2, currentPage,type, 4);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					TipManager.getInstance().show(NewsPaper_DetailActivity.this, "-10184");
					view_footer.setState(3);
				}
			}
		});
		// The footer starts in state 3 before any similar data exists; the similar handler moves
		// it to 1 when a page arrives.
		view_footer.setState(3);

		listview.addFooterView(view_footer);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer view takes the position just past the last item, so any position at
				// or beyond the list size is ignored. A real item opens another instance of this
				// activity with that item's id and type.
				if (position < literatureSimilarList.size()) {
					LiteratureSimilarBean bean = literatureSimilarList.get(position);
					Intent intent = new Intent(getApplicationContext(), NewsPaper_DetailActivity.class);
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
		// The praise count is fetched on its own, without waiting for the detail. On success the
		// first element of the "data" array becomes the displayed count; for example, data [7]
		// shows 7.
		PersonRequestUtil.getPraiseCount(type, id_2,new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onFail(String ex) {
                LogSuperUtil.i("Tag", ex);
				CommonUtils.showToast(NewsPaper_DetailActivity.this,ex);
			}

			@Override
			public void onSucc(String response) {
                LogSuperUtil.i("Tag", response);
				// JsonUtil reads "result" from the raw text; the full JSONObject is parsed only
				// when that field is "true".
				if (JsonUtil.getFieldValue(response,"result").equals("true")){
					try {
						JSONObject jsonObject = new JSONObject(response);
						String data = jsonObject.getString("data");
						JSONArray array = new JSONArray(data);
						praiseCount = (int) array.get(0);
						prize_count.setText(String.valueOf(praiseCount));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					TipManager.getInstance().show(NewsPaper_DetailActivity.this,"-10182");
				}
			}
		});
		edit_issue = (EditText) findViewById(R.id.edit_issue);
		text_issue = (TextView) findViewById(R.id.text_issue);

		commentListView = (ListView) findViewById(R.id.commentlistview);

		commentList = new ArrayList<JSONObject>();
		commentAdapter = new Adapter_AddComment_ListView(commentList,mContext);
		commentListView.setAdapter(commentAdapter);

		text_issue.setOnClickListener(this);


		getPraiseData();
	}

	/**
	 * Puts the favorite state (ismFavorited from the parent) into the launching intent and marks
	 * the result RESULT_OK, so the caller can refresh its own favorite display. Both the system
	 * back key and the top-bar back button go through it.
	 */
	private void result() {
		Intent intent = getIntent();
		intent.putExtras(intent);
		intent.putExtra("favorite", ismFavorited);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onBackPressed() {
		result();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// The parent handles the click first; the branches below then handle this page's own view
		// ids.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.rl_popout) {
            showDetailJumpPopWindow(v);
        } else if (id == R.id.back) {
            result();
            finish();
        } else if (id == R.id.news_source) {
            if (bean == null) {
                return;
            }
            // Opens the newspaper that published this article: SourceCode becomes that page's id,
            // and the type is the fixed string shown.
            Intent intent = new Intent(getApplication(), NewsPaperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.SourceCode);
            bundle.putString("type", "CCNDBASEINFO");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.share) {
            showShare();
        } else if (id == R.id.text_collection) {
            favorite();
        } else if (id == R.id.text_preview) {
            // The preview button is disabled before read() starts; the setReadEnable override
            // below is the hook through which it is enabled again.
            v.setEnabled(false);
            read();
        } else if (id == R.id.text_download) {
            download();
        } else if (id == R.id.prize) {
            // Praising takes three steps: the user must be logged in and the detail loaded, then
            // hasPraise checks for an earlier praise, and only if none exists does praise send the
            // vote with the article title.
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }
            if (bean == null) {
                return;
            }
            PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onFail(String ex) {
                	CommonUtils.showToast(NewsPaper_DetailActivity.this,ex);
                }

                @Override
                public void onSucc(String response) {
                    LogSuperUtil.i("Tag", getString(R.string.is_recommend)+response);
					if (JsonUtil.getFieldValue(response, "result").equals("true")) {
						if (JsonUtil.getFieldValue(response, "isexist").equals("true")) {
							CommonUtils.showToast(NewsPaper_DetailActivity.this,getString(R.string.already_recommended));
						} else {
							PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2, bean.Title, new OkHttpUtil.MyOkHttpCallBack() {
								@Override
								public void onFail(String ex) {
									CommonUtils.showToast(NewsPaper_DetailActivity.this,ex);
								}

								@Override
								public void onSucc(String response) {
									try {
										JSONObject jsonObject = new JSONObject(response);
										if (jsonObject.getString("result").equals("true")){
											// The displayed count changes only when the reply
											// carries a "count" field; the success tip is shown
											// either way once result is "true".
											if (jsonObject.has("count")){
												String count = jsonObject.getString("count");
												prize_count.setText(String.valueOf(count));
											}
											TipManager.getInstance().show(NewsPaper_DetailActivity.this,"-10052");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							});
						}
					}else{
						TipManager.getInstance().show(NewsPaper_DetailActivity.this,"-10182");
					}
                }
            });
        } else if (id == R.id.text_issue) {
            if (!MainActivity.getMyCnkiAccount().isLogin()) {
                MainActivity.getMyCnkiAccount().isLoginWithPrompt(this);
                return;
            }
            if (bean == null) {
                return;
            }
            String content = edit_issue.getText().toString();
            // Only a completely empty box is rejected here; text made only of spaces passes this
            // check.
            if (content.equals("")) {
                TipManager.getInstance().show(this, "-10046");
                return;
            }
            PersonRequestUtil.addComment(UserInfoUtil.getUserToken(), type, id_2, bean.Title, "5", content, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onFail(String ex) {
                    CommonUtils.showToast(NewsPaper_DetailActivity.this, ex);
                }

                @Override
                public void onSucc(String response) {
                    LogSuperUtil.i("Tag", getString(R.string.add_comments_succeed)+response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("result").equals("true")) {
							edit_issue.setText("");
							// After a successful post the box is cleared and the comment list is
							// fetched again, so the new comment appears through the normal reload
							// path.
							getPraiseData();
						}else{
							TipManager.getInstance().show(NewsPaper_DetailActivity.this,"-10182");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            });
        } else {
			switch (v.getId()) {
				case R.id.commentloadmore:
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view by id.
		// Registration and initHandler run first, and the requests are started last.
		setContentView(R.layout.activity_newspaper_detail);

		FunctionManager.getInstance().register(this);
		initHandler(this);
		
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down, and closes the share popup if it is still
		// showing so it does not outlive the activity.
		FunctionManager.getInstance().unregister(this);
		super.onDestroy();
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}
	
	/**
	 * 分享
	 */
	private void showShare() {
		// Sharing needs the loaded detail. The link is built from bean.Type and bean.Id, the image
		// from SourceCode, and the popup is anchored to the share button at the bottom centre of
		// the screen.
		if (bean == null) {
			return;
		}
		ShareTool shareTool = new ShareTool(mContext);
		String url = "http://mobile.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id;
		String imageurl =  ServerAddr.IMAGE_URL_BAOZHI + bean.SourceCode + ".jpg";
		String title = bean.Title;
		String summary = bean.Source;
		menuWindow = new ShareWindow(getApplicationContext(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void afterinit() {
		// Queues a background check of whether this article is already a favorite; the @Task
		// annotation on existInMyFavorite names the same string that is passed to addJob here.
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}
	
	@Override
	@Task(method = "existInMyFavorite")
	public boolean existInMyFavorite() {
		return super.existInMyFavorite();
	}
	
	@Override
	protected void initArticleHodler(PagerDirector_lBean article) {
		PagerDirector_lBean articleHodler = new PagerDirector_lBean();
		articleHodler.setTitle(bean.Title);
		articleHodler.setCreator(bean.Creator);
		articleHodler.setType(bean.Type);
		articleHodler.setId(bean.Id);
		articleHodler.setFileName(bean.FileName);
		articleHodler.setFileSize(bean.FileSize);
		articleHodler.setSource(bean.Source);
        LogSuperUtil.i("Tag", "Type="+bean.Type+"FileName="+bean.FileName);
		super.initArticleHodler(articleHodler);
	}
	
	@Override
	protected void setReadEnable(boolean enabled) {
		preview.setEnabled(enabled);
	}
	
	@Override
	protected void setDownload() {
		download.setText(R.string.downloaded);
	}
	
	@Override
	protected void setFavoriteText() {
		favorite.setText(R.string.inmyfavorite);
	}
	
	@Override
	protected void setFavoriteEnable(boolean enabled) {
		favorite.setEnabled(enabled);
		int disabledColor = CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2);
		int enabledColor = CnkiApplication.getInstance().getResources().getColor(R.color.text_black2);
		favorite.setTextColor(enabled ? enabledColor : disabledColor);
	}	
	
	@Override
	protected void refreshDownloadBtn(boolean bIsEpub) {
		// Does nothing until initView has bound the download view. Otherwise it updates the icon
		// for EPUB or not, records the same flag on the parent's articleHolder, and then calls
		// showProgress.
		if (download != null) {
			download.showImage(bIsEpub);
			articleHolder.bIsEpub = bIsEpub;
			showProgress(-1, new Pair<Integer, Boolean>(2, false));
		}
	}

	@Override
	protected void showProgress(int progress, Pair<Integer, Boolean> type) {
		
	}

}
