/*
 * Shows one almanac entry, and most of its data comes back asynchronously. initView reads the "id"
 * and "type" extras and requests the detail, which arrives in handler_almanacs. That handler
 * parses it into bean, builds the parent's article holder, fills or hides each field row, and then
 * asks for the first page of similar literature, which arrives in handler_AlmancasSimilar. Each
 * page of four is appended to literatureSimilarList, and the list footer loads further pages.
 * initView also fetches the praise count and the first comments page on its own. Clicks on praise
 * and on posting a comment require a logged-in account and use id_2, type and bean.Title.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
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

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.adapter.Adapter_AddComment_ListView;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarLiterrature_ListView;
import com.drarorel.android.cnkimoble.bean.Almanacs_DetaliBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.customview.ImageTextView;
import com.drarorel.android.server.ServerAddr;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年鉴详情
 * 
 */
public class Almanacs_DetailActivity extends DetailParentActivity implements View.OnClickListener{
	/**
	 * Praise button; its tap runs the has-praised check and then the praise request, and
	 * prize_count shows the total from getPraiseCount or from a successful praise.
	 */
	private ImageView prize;
	private TextView prize_count;
	private RelativeLayout topbar;
	private ImageView back;
	private TextView share;
	private TextView title;
	private TextView publications_date;// 发表日期
	private TextView publications_download;// 被引
	private TextView publications_download1;// 下载
	private TextView creator_l;// 作者title
	private TextView creator;// 作者
	private TextView contributor_l;// 机构title
	private TextView contributor;// 机构
	private TextView summary_l;// 摘要title
	private TextView summary;// 摘要
	private TextView keywords_l;// 关键字title
	private TextView keywords;// 关键字
	private TextView source_l;// 来源title
	private TextView source;// 来源
	private LinearLayout ll_creator;
	private LinearLayout ll_contributor;
	private LinearLayout ll_summary;
	private LinearLayout ll_keywords;
	private LinearLayout ll_source;
	/** 相似文献列表*/
	private ListView listview;
	public LoadProgress progress; 
	/**
	 * Both come from the launching intent's "id" and "type" extras and are the keys for every
	 * request here: detail, similar literature, praise and comments.
	 */
	private String id_2;
	private String type;
	/**
	 * Null until handler_almanacs parses the detail response; showShare returns early while it is
	 * null.
	 */
	private Almanacs_DetaliBean bean;
	private ShareWindow menuWindow;
	private TextView favorite;
	private ImageTextView download;
	private TextView preview;
	/**
	 * One-based page number of similar literature already requested; the footer listener raises it
	 * only while currentPage * 4 < count.
	 */
	private int currentPage = 1;
	private LinearLayout ll, ll_similar;
	private GeneralNoContentView mNoContentView;
	/**
	 * Overwritten by every similar-literature response, so it always holds the latest reported
	 * total.
	 */
	private int count;// 相似文献总个数
	/** listview适配器*/
	private Adapter_SimilarLiterrature_ListView mAdapter;
	private ListView_FooterView view_footer;
	/**
	 * Backing list shared with mAdapter; pages are only appended, so every loaded page stays in
	 * the list.
	 */
	ArrayList<LiteratureSimilarBean> literatureSimilarList = new ArrayList<>();
	private EditText edit_issue;//输入框
	private TextView text_issue;//发表
	private ListView commentListView;//评论列表
	/**
	 * Created in initView and shared with commentAdapter; getPraiseData clears and refills it on
	 * every load.
	 */
	private ArrayList<JSONObject> commentList ;
	private Adapter_AddComment_ListView commentAdapter;
	private int praiseCount;
	private ScrollView scroll;
	/**
	 * Receives the detail JSON under the "result" key. initArticleHodler runs before the Id check,
	 * so the parent's holder is built from bean even when the response is empty. An empty Id shows
	 * the no-content view and a tip and requests no similar literature.
	 */
	private Handler handler_almanacs = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			LogSuperUtil.i("Tag","年鉴详情数据"+result);
			bean = JsonParseUtil.parseAlmanacs_Detail(result);
			initArticleHodler(null);
			if (TextUtils.isEmpty(bean.Id)) {
				progress.setState(2);
				mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10186"); 
			}else {
				// Title and date are set only when present, which leaves the layout's text
				// otherwise; the cited and download counts fall back to "0".
				if (!TextUtils.isEmpty(bean.Title)) {
					title.setText(bean.Title);
				}
				if (!TextUtils.isEmpty(bean.Date)) {
					publications_date.setText(getString(R.string.fabiao_time)+bean.Date);
				}
				if (!TextUtils.isEmpty(bean.CitedTimes)) {
					publications_download.setText(getString(R.string.beiyin)+bean.CitedTimes);
				}else {
					publications_download.setText(getString(R.string.beiyin)+"0");
				}
				if (!TextUtils.isEmpty(bean.DownloadedTimes)) {
					publications_download1.setText(getString(R.string.xiazai)+bean.DownloadedTimes);
				}else {
					publications_download1.setText(getString(R.string.xiazai)+"0");
				}
				// Each optional field works the same way: either the label from its string
				// resource and the value are shown, or its whole row is hidden.
				if (!TextUtils.isEmpty(bean.Creator)) {
					creator_l.setText(getString(R.string.author));
					creator.setText(bean.Creator);
				}else {
					ll_creator.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Contributor)) {
					contributor_l.setText(getString(R.string.organization));
					contributor.setText(bean.Contributor);
				}else  {
					ll_contributor.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Summary)) {
					summary_l.setText(getString(R.string.summary));
					summary.setText(bean.Summary);
				}else {
					ll_summary.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.KeyWords)) {
					keywords_l.setText(getString(R.string.keywords));
					keywords.setText(bean.KeyWords);
				}else {
					ll_keywords.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Source)) {
					source_l.setText(getString(R.string.source));
					source.setText(bean.Source);
				}else {
					ll_source.setVisibility(View.GONE);
				}
				// The similar-literature request needs both keys and asks for page size 4,
				// matching the arithmetic in the footer listener.
				if (!TextUtils.isEmpty(id_2)&&!TextUtils.isEmpty(type)) {
					try {
						LiteratureDetailData.getLiteratureSimilar(handler_AlmancasSimilar,id_2, currentPage,type,4);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			
		}; 
	};
	/**
	 * Parses a page of similar literature with Gson. A syntax error leaves mBean null, so after
	 * the catch block the else branch below also runs.
	 */
	private Handler handler_AlmancasSimilar = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			LogSuperUtil.i("Tag", "年鉴相似文献"+result);
			JournalListBean mBean = null ;
			try {
				mBean = GsonUtils.fromJson(result, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				progress.setState(2);
				view_footer.setState(3);
				TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10103");
			}
			if (null != mBean) {
				count = mBean.Count;
				// A total of zero hides both containers of the similar section.
				if (count == 0) {
					view_footer.setState(3);
					progress.setState(2);
					ll_similar.setVisibility(View.GONE);
					ll.setVisibility(View.GONE);
				}else {
					// Appends rather than replaces, so later pages extend the list.
					literatureSimilarList.addAll(JsonParseUtil.parseLiteratureSimilarList(mBean));
					mAdapter.notifyDataSetChanged();
					progress.setState(2);
					// The footer moves to state 1 only when the total needs more than one page of
					// four. For example, a count of 4 leaves it in the state set at initView.
					if (count> 4) {
						view_footer.setState(1);
					}
				}
			}else {
				progress.setState(2);
				view_footer.setState(3);
				TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10128");
			}
		};
	};

	/**
	 * The layout must be set before initView because initView looks up every view. The
	 * FunctionManager registration is undone in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_almanacs_detail);
		FunctionManager.getInstance().register(this);
		initHandler(this);
		initView();
	}
	@Override
	public void afterinit() {
		CnkiTask.addJob(Almanacs_DetailActivity.this, "existInMyFavorite", "existInMyFavorite", null);//检测文章收藏状态
	}

	/**
	 * Delegates unchanged to the parent; the annotation is what binds it to the job name queued in
	 * afterinit.
	 */
	@Override
	@Task(method="existInMyFavorite")
	public boolean existInMyFavorite(){
		return super.existInMyFavorite();
	}
	/**
	 * Guarded because download is assigned only in initView. The EPUB flag is stored in
	 * articleHolder as well as shown on the button.
	 */
	@Override
	protected void refreshDownloadBtn(boolean bIsEpub) {
		if(download != null){
			download.showImage(bIsEpub);
			articleHolder.bIsEpub = bIsEpub;
			showProgress(-1,new Pair<Integer, Boolean>(2, false));
		}		
	}
	/**
	 * Ignores its argument and builds the literature info from bean, so bean must already be
	 * parsed; handler_almanacs guarantees this by calling it right after parsing.
	 */
	@Override
	protected void initArticleHodler(PagerDirector_lBean literature) {
		PagerDirector_lBean literatureInfo = new PagerDirector_lBean();
		literatureInfo.setTitle(bean.Title);
		literatureInfo.setCreator(bean.Creator);
		literatureInfo.setType(bean.Type);
		literatureInfo.setId(bean.Id);
		literatureInfo.setFileName(bean.FileName);
		literatureInfo.setFileSize(bean.FileSize);
		literatureInfo.setSource(bean.Source);
		LogSuperUtil.i("Tag", "type="+bean.Type+"Filename="+bean.FileName+"filesize"+bean.FileSize);
		super.initArticleHodler(literatureInfo);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * result() runs before super so that the result intent is set before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		result();
		super.onBackPressed();
	}

	/**
	 * super handles any ids the parent knows about first; the chain below then dispatches this
	 * screen's own buttons.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.rl_popout) {
			this.showDetailJumpPopWindow(v);
		} else if (id == R.id.back) {
			result();
			finish();
		} else if (id == R.id.share) {
			showShare();
		} else if (id == R.id.text_collection) {
			favorite();
		} else if (id == R.id.text_preview) {
			// The preview button is disabled before reading so that repeated taps are ignored;
			// setReadEnable is how it gets re-enabled.
			v.setEnabled(false);
			read();
		} else if (id == R.id.text_download) {
			download();
		} else if (id == R.id.prize) {
			//赞
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				// Without a logged-in account, the prompt is shown and nothing is sent.
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(Almanacs_DetailActivity.this);
				return;
			}
			//点赞前先判断是否点过赞了
			PersonRequestUtil.hasPraise(UserInfoUtil.getUserToken(), type, id_2, new OkHttpUtil.MyOkHttpCallBack() {

				@Override
				public void onSucc(String result) {
					LogSuperUtil.i("Tag", "是否推荐过"+result);
					// The response's "result" must be "true" before "isexist" is consulted. A
					// false result shows a tip and sends no praise request.
					if (JsonUtil.getFieldValue(result, "result").equals("true")) {
						if (JsonUtil.getFieldValue(result, "isexist").equals("true")) {
							//已经推荐过
							CommonUtils.showToast(Almanacs_DetailActivity.this, Almanacs_DetailActivity.this.getString(R.string.already_recommended));
						}else {
							// Sends the praise only after the server reports none exists. A
							// successful reply carrying "count" replaces the displayed total.
							PersonRequestUtil.praise(UserInfoUtil.getUserToken(), type, id_2, bean.Title, new OkHttpUtil.MyOkHttpCallBack() {

								@Override
								public void onSucc(String result) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										if (jsonObject.getString("result").equals("true")) {
											if (jsonObject.has("count")) {
												String count = jsonObject.getString("count");
												prize_count.setText(String.valueOf(count));
											}
											TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10052"); 
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFail(String erro) {
									CommonUtils.showToast(Almanacs_DetailActivity.this, erro);
								}
							});
						}
					}else {
						TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10182"); 
					}

				}

				@Override
				public void onFail(String erro) {
					CommonUtils.showToast(Almanacs_DetailActivity.this, erro);

				}
			});

		} else if (id == R.id.text_issue) {
			//评论	
			if (!MainActivity.getMyCnkiAccount().isLogin()) {
				MainActivity.getMyCnkiAccount().isLoginWithPrompt(Almanacs_DetailActivity.this);
				return;
			}
			// The empty check compares to "" exactly, so text made only of spaces is still sent.
			String comments = edit_issue.getText().toString();
			if (comments .equals("")) {
				TipManager.getInstance().show(this, "-10046");
				return;
			}
			// Posts the comment with the entry's title. On success the input is cleared and the
			// comments are reloaded.
			PersonRequestUtil.addComment(UserInfoUtil.getUserToken(), type, id_2, bean.Title,"5", comments, new OkHttpUtil.MyOkHttpCallBack() {

				@Override
				public void onSucc(String result) {
					LogSuperUtil.i("Tag", getString(R.string.add_comments_succeed)+result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getString("result").equals("true")) {
							edit_issue.setText("");
							getPraiseData();//添加评论成功后刷新列表
						}else {
							TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10182"); 
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String erro) {
					CommonUtils.showToast(Almanacs_DetailActivity.this, erro);
				}
			});

		}
	}

	/**
	 * Loads page 1 of comments with 20 per page. The list is cleared and the adapter notified
	 * before parsing, so a false result or bad JSON leaves the list empty rather than stale.
	 */
	private void getPraiseData() {
		//获取评论数据
		PersonRequestUtil.getComments(type, id_2, 1+"", 20+"", new OkHttpUtil.MyOkHttpCallBack() {

			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("Tag", "评论的内容"+result);
				commentList.clear();
				commentAdapter.notifyDataSetChanged();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("result").equals("true")) {
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							commentList.add(jsonObject2);
						}
						commentAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String erro) {
				CommonUtils.showToast(Almanacs_DetailActivity.this, erro);
			}
		});
	}

	/**
	 * Returns the launching intent with a "favorite" extra carrying ismFavorited under RESULT_OK,
	 * which both the back button and the back key use.
	 */
	private void result() {
		Intent data = getIntent();
		data.putExtras(data);
		data.putExtra("favorite", ismFavorited);
		setResult(Activity.RESULT_OK, data);						
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// Nothing is shared until the detail has loaded.
		if (bean == null) {
			return;
		}
		ShareTool shareTool = new ShareTool(mContext);
		String url = "http://m.cnki.net/mcnki//literature/detail?datatype="+bean.Type+"&instanceID="+bean.Id;
		String thumbImagePath = "";
		// The cover image name is the first 11 characters of Id plus ".jpg". For example, a
		// 15-character Id uses characters 0–10, and an Id of 11 characters or fewer keeps the
		// empty path.
		if(bean.Id.length()>11){
			String coverName=bean.Id.substring(0, 11);
			thumbImagePath = ServerAddr.IMAGE_URL_NIANJIAN+coverName+".jpg";
		}
		String title = bean.Title;// 名称;
		String journal = bean.Source;// 刊名
		menuWindow = new ShareWindow(getApplicationContext(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		// The popup is anchored to the share view and shown at the bottom, horizontally centered.
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The share popup is dismissed here so that no window outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		FunctionManager.getInstance().unregister(Almanacs_DetailActivity.this);
		super.onDestroy();
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}
	/**
	 * Reads the keys, overlays the LoadProgress on mFrameLayout and starts the detail request. If
	 * either key is missing it shows the no-content view instead.
	 */
	private void initView() {
		id_2 = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		LogSuperUtil.i("Tag","id:"+id_2);
		mFrameLayout = (FrameLayout) findViewById(R.id.almanacs_framelayout);
		progress = new LoadProgress(getApplicationContext());
		mFrameLayout.addView(progress);
		progress.setState(0);
		mNoContentView = new GeneralNoContentView();
		ll = (LinearLayout) findViewById(R.id.ll);
		ll_similar = (LinearLayout) findViewById(R.id.ll_similar);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		RelativeLayout rl_popout = (RelativeLayout) findViewById(R.id.rl_popout);
		rl_popout.setOnClickListener(this);
		share = (TextView) findViewById(R.id.share);
		share.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		publications_date = (TextView)findViewById(R.id.publications_date);
		publications_download = (TextView)findViewById(R.id.publications_download);
		publications_download1 = (TextView)findViewById(R.id.publications_download1);

		ll_creator = (LinearLayout) findViewById(R.id.ll_creator);
		creator_l = (TextView)findViewById(R.id.creator_l);
		creator = (TextView)findViewById(R.id.creator);
		ll_contributor = (LinearLayout) findViewById(R.id.ll_contributor);
		contributor_l = (TextView)findViewById(R.id.contributor_l);
		contributor = (TextView)findViewById(R.id.contributor);
		ll_summary = (LinearLayout) findViewById(R.id.ll_summary);
		summary_l = (TextView)findViewById(R.id.summary_l);
		summary = (TextView)findViewById(R.id.summary);
		ll_keywords = (LinearLayout) findViewById(R.id.ll_keywords);
		keywords_l = (TextView)findViewById(R.id.keywords_l);
		keywords = (TextView)findViewById(R.id.keywords);
		ll_source = (LinearLayout) findViewById(R.id.ll_source);
		source_l = (TextView)findViewById(R.id.source_l);
		source = (TextView)findViewById(R.id.source);

		favorite = (TextView) findViewById(R.id.text_collection);	
		favorite.setOnClickListener(this);
		setFavoriteEnable(false);
		download = (ImageTextView) findViewById(R.id.text_download);
		download.setOnClickListener(this);
		preview = (TextView) findViewById(R.id.text_preview);
		preview.setOnClickListener(this);

		if (!TextUtils.isEmpty(id_2)&&!TextUtils.isEmpty(type)) {
			try {
				//请求网络
				LiteratureDetailData.getAlmanacsDetailData(handler_almanacs,id_2,type);	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			progress.setState(2);
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}
		listview = (ListView) findViewById(R.id.listview);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		// The top bar takes focus at start so that initial focus does not land on another
		// focusable view such as the comment box.
		topbar.setFocusable(true);    //设置可获得焦点  
		topbar.setFocusableInTouchMode(true);     //设置可触摸获得焦点  
		topbar.requestFocus();   //请求获得焦点	

		scroll = (ScrollView) findViewById(R.id.scroll);
		// Posted to run after layout, so the ScrollView is reset to the top once the lists have
		// been measured.
		listview.post(new Runnable() {
			@Override
			public void run() {
				scroll.scrollTo(0, 0);
			}
		});

		mAdapter = new Adapter_SimilarLiterrature_ListView(getApplicationContext(), literatureSimilarList);//创建适配器
		view_footer = new ListView_FooterView(getApplicationContext());//创建尾部刷新
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

			@Override
			public void onFooterLoading() {
				// Loads the next page only while the pages so far cover less than the total. With
				// a count of 10: page 1 → 4 < 10 loads page 2, then 8 < 10 loads page 3, then 12
				// is not < 10, which shows the tip and sets the footer to state 3.
				if (currentPage * 4 < count) {
					currentPage += 1;
					try {
						LiteratureDetailData.getLiteratureSimilar(handler_AlmancasSimilar,id_2, currentPage,type,4);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else {
					TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10184"); 
					view_footer.setState(3);
				}

			}
		});
		// The footer starts in state 3 until a similar-literature response decides otherwise.
		view_footer.setState(3);
		listview.addFooterView(view_footer);		
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is also a row, at position equal to the list size, so this check
				// keeps taps on it from reading past the list.
				if (position<literatureSimilarList.size()) {
					LiteratureSimilarBean bean = literatureSimilarList.get(position);
					// Opens a new instance of this same activity for the tapped item's id and
					// type.
					Intent mIntent  = new Intent(getApplicationContext(), Almanacs_DetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("id", bean.Id);
					mBundle.putString("type", bean.Type);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			}
		});
		prize = (ImageView) findViewById(R.id.prize);
		prize.setOnClickListener(this);
		prize_count = (TextView) findViewById(R.id.prize_count);	

		// Fetches the praise total independently of the detail request; the first element of the
		// "data" array is cast to Integer for the display.
		PersonRequestUtil.getPraiseCount(type, id_2, new OkHttpUtil.MyOkHttpCallBack() {

			@Override
			public void onSucc(String result) {
				LogSuperUtil.i("Tag",result);
				if (JsonUtil.getFieldValue(result, "result").equals("true")) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String data = jsonObject.getString("data");
						JSONArray jsonArray = new JSONArray(data);
						praiseCount = (Integer) jsonArray.get(0);
						prize_count.setText(String.valueOf(praiseCount));
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}else {
					TipManager.getInstance().show(Almanacs_DetailActivity.this, "-10182"); 
				}
			}

			@Override
			public void onFail(String erro) {
				LogSuperUtil.i("Tag",erro);
				CommonUtils.showToast(Almanacs_DetailActivity.this, erro);
			}
		});

		edit_issue = (EditText) findViewById(R.id.edit_issue);//输入框
		text_issue = (TextView) findViewById(R.id.text_issue);//发表
		commentListView = (ListView) findViewById(R.id.commentlistview);
		// commentList and commentAdapter must exist before getPraiseData runs at the end of this
		// method.
		commentList = new ArrayList<>();
		commentAdapter = new Adapter_AddComment_ListView(commentList, mContext);
		commentListView.setAdapter(commentAdapter);
		text_issue.setOnClickListener(this);
		getPraiseData();
	}

	/**
	 * Left empty, so download progress updates from the parent change nothing on this screen.
	 */
	@Override
	protected void showProgress(int precent,Pair<Integer, Boolean> statusPair) {

	}
	@Override
	protected void setDownload() {
		download.setText(R.string.downloaded);
	}

	/**
	 * Toggles the favorite button and pairs enabled with the black color and disabled with the
	 * gray one; initView starts it disabled until the favorite check completes.
	 */
	@Override
	protected void setFavoriteEnable(boolean isEnable) {
		favorite.setEnabled(isEnable);
		int disabledColor = CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2);
		int enableColor = CnkiApplication.getInstance().getResources().getColor(R.color.text_black2);
		favorite.setTextColor(isEnable ? enableColor : disabledColor);
	}
	@Override
	protected void setFavoriteText() {
		favorite.setText(R.string.inmyfavorite);
	}

	/**
	 * The preview button tapped in onClick is re-enabled through this override.
	 */
	@Override
	protected void setReadEnable(boolean isEnable) {
		preview.setEnabled(isEnable);
	}
}
