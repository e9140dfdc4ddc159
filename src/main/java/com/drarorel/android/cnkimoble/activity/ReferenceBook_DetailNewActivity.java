/*
 * Shows one reference-book entry chosen by the "id" and "type" intent extras. initView sends the
 * detail request with handler_litreaDetail as its callback. That handler parses the JSON into bean
 * and fills the lemma, annotation, cover and source views. When a lemma is present it asks for
 * similar entries through handler_LiteratureSimilar, whose result parseLiteratureSimilar groups in
 * threes and hands to the similar view. afterinit queues the favorite check, and the favorite flag
 * goes back to the caller in the result intent on leaving by the back button or back key.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.MyFavorites;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.bean.OtherReferbookBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ReferenceBook_DetailBean;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ShareTool;
import com.drarorel.android.cnkimoble.util.ShareWindow;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.PropertyView;
import com.drarorel.android.cnkimoble.view.ReferenceBookSimilarView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferenceBook_DetailNewActivity extends DetailParentActivity implements View.OnClickListener
{

	private RelativeLayout topbar;
	private ImageView back;
	private ImageView share;
	private TextView title;
	private TextView publications_date;
	private TextView publications_download,publications_download1;
	/**
	 * id_2 holds the "id" extra and is also used as the file name of the article holder; type
	 * holds the "type" extra and is reused in the similar-entries request.
	 */
	private String id_2, type;
	private ImageView prize;
	private TextView prize_count;
	private ImageView iv_collection;
	private TextView tv_collection;
	private ImageView iv_book;
	private TextView tv_source;
	private TextView book_title;
	private TextView time;
	private RelativeLayout rl_source;
	private LinearLayout ll_source;
	private ReferenceBook_DetailBean bean;
	private LinearLayout ll_lemma;
	private TextView lemma;
	private PropertyView mPropertyView;
	private LinearLayout ll_lemmafulltext;
	private TextView lemmafulltext;
	private int praiseCount;
	/**
	 * Passed as the last argument of getOtherReferDetailData.
	 */
	private static final int SIMILAR_LITERATURE = 12;
	private ReferenceBookSimilarView mSimilarView;
	private LinearLayout ll_similar;
	/**
	 * Each element is a one-entry map holding one group of up to three similar entries, keyed by
	 * the group index as a string; parseLiteratureSimilar only appends here.
	 */
	private List<LinkedHashMap<String, List<OtherReferbookBean>>> mapSimilarList;
	private ShareWindow menuWindow;
	private GeneralNoContentView mNoContentView;
	LinearLayout ll_qute;
	
	/**
	 * Set to state 0 when loading starts and to state 2 once a response or missing input has been
	 * handled.
	 */
	public LoadProgress progress;

	@Override
	protected void setFavoriteText()
	{
		// Swaps to the already-collected icon and plays the scale pulse on it.
		iv_collection.setBackgroundResource(R.mipmap.detail_newcollection_already);
		scale(iv_collection);
	}

	@Override
	protected void setFavoriteEnable(boolean enabled)
	{
		// Only the text label is toggled; initView starts it disabled.
		tv_collection.setEnabled(enabled);
	}

	/**
	 * The progress, download and read hooks of the parent do nothing for reference books.
	 */
	@Override
	protected void showProgress(int who, Pair<Integer, Boolean> params)
	{
	}

	@Override
	protected void setDownload()
	{

	}

	@Override
	protected void refreshDownloadBtn(boolean isFree)
	{

	}

	@Override
	protected void setReadEnable(boolean enabled)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rbook_detail_new);
		FunctionManager.getInstance().register(this);
		// The handler is set up before initView, which may already send the detail request.
		this.initHandler(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy()
	{
		FunctionManager.getInstance().unregister(this);
		// Dropping queued messages keeps a late response from touching views after the activity is
		// gone.
		handler_litreaDetail.removeCallbacksAndMessages(null);
		handler_LiteratureSimilar.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView()
	{
		id_2 = getIntent().getStringExtra("id");
		// 获得type 传入类型
		type = getIntent().getStringExtra("type");
		LogSuperUtil.i("Tag", "id=" + id_2 + "type=" + type);

		mFrameLayout = (FrameLayout) findViewById(R.id.framlayout);
		progress = new LoadProgress(mContext);
		mFrameLayout.addView(progress);
		// The progress view sits in mFrameLayout, which also hosts the empty view when there is no
		// data.
		progress.setState(0);
		
		mNoContentView = new GeneralNoContentView();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_popout)).setOnClickListener(this);
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		publications_date = (TextView) findViewById(R.id.publications_date);
		publications_download = (TextView) findViewById(R.id.publications_cited);
		publications_download1 = (TextView) findViewById(R.id.publications_download1);
		iv_book = (ImageView) findViewById(R.id.iv_book);
		tv_source = (TextView) findViewById(R.id.tv_source);
		book_title = (TextView) findViewById(R.id.book_title);
		time = (TextView) findViewById(R.id.time);
		rl_source = (RelativeLayout) findViewById(R.id.rl_source);
		ll_source = (LinearLayout) findViewById(R.id.ll_source);
		rl_source.setOnClickListener(this);
		ll_lemma = (LinearLayout) findViewById(R.id.ll_lemma);
		lemma = (TextView) findViewById(R.id.lemma);
		ll_lemmafulltext = (LinearLayout) findViewById(R.id.ll_lemmafulltext);
		lemmafulltext = (TextView) findViewById(R.id.lemmafulltext);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		iv_collection.setOnClickListener(this);
		tv_collection = (TextView) findViewById(R.id.text_collection);
		tv_collection.setOnClickListener(this);
		setFavoriteEnable(false);
		
		ll_qute = (LinearLayout) findViewById(R.id.ll_qute);
		ll_qute.setOnClickListener(this);
		// 请求文献详情数据
		if (!TextUtils.isEmpty(id_2) && !TextUtils.isEmpty(type))
		{
			try
			{
				// The response arrives later on handler_litreaDetail; if encoding fails the
				// exception is only logged and progress stays in state 0.
				LiteratureDetailData.getReferBookDetailData(handler_litreaDetail, id_2, type);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		} else
		{
			// Without both extras no request is sent, and the general empty view is shown at once.
			progress.setState(2);
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
		}
		// 获取焦点
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		topbar.setFocusable(true);
		topbar.setFocusableInTouchMode(true);
		// Moves initial focus onto the top bar.
		topbar.requestFocus();
		mSimilarView = (ReferenceBookSimilarView) findViewById(R.id.similar_view);
		ll_similar = (LinearLayout) findViewById(R.id.ll_similar);
		// Safe to create after the request is sent: handler_litreaDetail runs on the main looper,
		// so its messages are handled only after onCreate returns.
		mapSimilarList = new ArrayList<>();

	}

	@SuppressLint("HandlerLeak")
	private Handler handler_litreaDetail = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The raw JSON comes in the "result" key of the message bundle.
			String JsonString = msg.getData().getString("result");
			LogSuperUtil.i("Tag", "工具书详情数据" + JsonString);
			bean = JsonParseUtil.parseReferenceBook(JsonString);
			// 没有数据 的處理
			if (TextUtils.isEmpty(bean.Lemma))
			{
				progress.setState(2);
				mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
				share.setVisibility(View.GONE);
				TipManager.getInstance().show(mContext, "-10186");
				iv_collection.setVisibility(View.GONE);
			} else
			{
				// The override ignores its argument and reads bean, so bean must be assigned
				// before this call.
				initArticleHodler(null);
				iv_collection.setVisibility(View.VISIBLE);
				progress.setState(2);
				if (!TextUtils.isEmpty(bean.Lemma))
				{
					lemma.setText(bean.Lemma);
				}else
				{
					ll_lemma.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(bean.Annotations))
				{
					lemmafulltext.setText(bean.Annotations);
				}else
				{
					ll_lemmafulltext.setVisibility(View.GONE);
				}
				// The cover URL repeats the first ten characters of Id, e.g. Id "ABCDEFGHIJ77"
				// gives ".../ABCDEFGHIJ/ABCDEFGHIJfm.jpg"; a shorter Id leaves the cover unloaded.
				if (bean.Id.length() >= 10)
				{

					String imag_url = "http://refbook-img.example/CRFDPIC/" + bean.Id.substring(0, 10) + "/" + bean.Id.substring(0, 10) + "fm.jpg";
					LogSuperUtil.i("Tag", "imag_url=" + imag_url);
					ImageLoadUtils.getInstance().glideLoad(mContext, imag_url, iv_book);
				}
				if (!TextUtils.isEmpty(bean.Publisher)){
					// The publisher text is shown in the time view.
					time.setText(bean.Publisher);
				}
				if (!TextUtils.isEmpty(bean.BookTitle)){
					book_title.setText(bean.BookTitle);
				}
				if (!TextUtils.isEmpty(bean.BookTitle))
				{
					book_title.setText(bean.BookTitle);
				}
				// 是否有相似工具书数据，类型id
				if (!TextUtils.isEmpty(bean.Lemma) && !TextUtils.isEmpty(type))
				{
					try
					{
						// 请求相似工具书数据
						LiteratureDetailData.getOtherReferDetailData(handler_LiteratureSimilar, bean.Lemma, 1, type, SIMILAR_LITERATURE);
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					
				}
			}
		}

	};
	private Handler handler_LiteratureSimilar = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String JsonString = msg.getData().getString("result");
			LogSuperUtil.i("Tag", "????相似工具书" + JsonString);
			parseLiteratureSimilar(JsonString);
			// Progress is set to state 2 only after the similar list has been parsed and handed
			// over.
			progress.setState(2);
		}
	};

	private void parseLiteratureSimilar(String JsonString)
	{
		// Either an empty response or an empty parsed list hides both the similar view and its
		// header.
		if (TextUtils.isEmpty(JsonString))
		{
			mSimilarView.setVisibility(View.GONE);
			ll_similar.setVisibility(View.GONE);
		} else
		{
			ArrayList<OtherReferbookBean> list_other = JsonParseUtil.parseOtherReferbookBean(JsonString);
			if (list_other == null || list_other.size() == 0)
			{
				mSimilarView.setVisibility(View.GONE);
				ll_similar.setVisibility(View.GONE);
			} else
			{
				// For example, 7 entries give keys "0", "1", "2" holding 3, 3 and 1 items, so
				// three single-entry maps are appended in key order.
				LinkedHashMap<String, List<OtherReferbookBean>> mapList = groupList(list_other);
				Iterator<Map.Entry<String, List<OtherReferbookBean>>> iterator = mapList.entrySet().iterator();
				while (iterator.hasNext())
				{
					LinkedHashMap<String, List<OtherReferbookBean>> map = new LinkedHashMap<>();
					Map.Entry<String, List<OtherReferbookBean>> entry = iterator.next();
					map.put(entry.getKey(), entry.getValue());
					mapSimilarList.add(map);
				}
				mSimilarView.startGetData(mContext, mapSimilarList);
			}
		}

	}

	@Override
	public void afterinit()
	{
		// Queues the favorite check by task name; the call reaches existInMyFavorite through the
		// function map in ReferenceBook_DetailNewActivityFuncManager.
		CnkiTask.addJob(this, "existInMyFavorite", "existInMyFavorite", null);
	}
	private void initData()
	{

	}

	@Override
	@Task(method = "existInMyFavorite")
	public boolean existInMyFavorite()
	{
		return super.existInMyFavorite();
	}

	/**
	 * Splits the list into consecutive subList views of at most three items, keyed "0", "1", …; an
	 * empty list gives an empty map. Trace for 7: [0,3) as "0", [3,6) as "1", then newNum 9 > 7
	 * shrinks number to 1 for [6,7) as "2". The groups are views over the input list, not copies.
	 */
	public LinkedHashMap groupList(List list)
	{
		int total = list.size();
		int number = 3;
		LinkedHashMap<String, List<OtherReferbookBean>> map = new LinkedHashMap<>();
		int index = 0;
		for (int currIndex = 0; currIndex < list.size(); currIndex += number)
		{
			int newNum = currIndex + number;
			if (newNum > total)
			{
				number = total - currIndex;
			}
			List newList = list.subList(currIndex, currIndex + number);
			map.put("" + index, newList);
			index++;
		}
		return map;
	}

	@Override
	protected void initArticleHodler(PagerDirector_lBean mPagerDirector_lBean)
	{
		// Builds a fresh holder from bean's Type and Id with id_2 as the file name; the passed
		// holder is not used.
		PagerDirector_lBean temp = new PagerDirector_lBean();
		temp.setType(bean.Type);
		temp.setId(bean.Id);
		temp.setFileName(id_2);
		super.initArticleHodler(temp);
	}

	@Override
	public void onClick(View v)
	{
		// The parent handles every click first, then this switch adds its own actions.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.rl_popout:
				showDetailJumpPopWindow(v);
				break;
			case R.id.back:// 返回
				// The result must be set before finish so the caller gets the favorite flag.
				result();
				// 回退操作
				this.finish();
				break;
			case R.id.text_preview: //預覽
			// These ids, like the group below, take no action here.
			case R.id.share: // 分享
			case R.id.text_collection: // 收藏
				break;
			case R.id.ll_qute://
				copyQuote();
				break;
			case R.id.iv_collection:
				// Only the icon toggles the favorite; the text label does nothing here.
				favorite();
				break;
			case R.id.ll_download: // 阅读
			case R.id.ll_htmlread:
			case R.id.prize: // 点赞
			case R.id.ll_enter_comments: // 评论
				break;
		}
	}

	/**
	 * 复制引用
	 */
	private void copyQuote()
	{
		// Until the detail response is parsed, bean is null and nothing is copied.
		if (bean == null)
		{
			return;
		}
		StringBuilder copyright = new StringBuilder();
		// The copied text is ItemCopyright followed by a period; when that field is empty, empty
		// text is still copied and shown in the dialog.
		if (!TextUtils.isEmpty(bean.ItemCopyright))
		{
			copyright.append(bean.ItemCopyright).append(".");
		}

		String content = copyright.toString();

		// 获取剪贴板管理器：
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		ClipData mClipData = ClipData.newPlainText("copy", content);
		// 将ClipData内容放到系统剪贴板里。
		cm.setPrimaryClip(mClipData);
		CommonUtils.showCopyDialog(ReferenceBook_DetailNewActivity.this, content, new CommonUtils.DialogSingleListener()
		{
			@Override
			public void click(View view)
			{
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Favorite-related results are also forwarded to the MyFavorites singleton.
		MyFavorites.getInstance().OnAcitivtyResult(requestCode, resultCode, data);
	}

	/**
	 * 分享功能
	 */
	private void showShare()
	{
		ShareTool shareInstance = new ShareTool(mContext);
		StringBuilder url_landscape = new StringBuilder();
		// The share link is built from bean's Type and Id, so bean must already be loaded.
		url_landscape.append("http://m.mobile.example/mobile//literature/detail?datatype=" + bean.Type + "&instanceID=" + bean.Id);
		menuWindow = new ShareWindow(mContext, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		menuWindow.showAtLocation((View) findViewById(R.id.share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 返回时带回收藏状态
	 */
	private void result()
	{
		// 收藏数据
		Intent intent = getIntent();
		// ismFavorited is the favorite state kept by the parent activity.
		intent.putExtra("favorite", ismFavorited);
		intent.putExtras(intent);
		this.setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void onBackPressed()
	{
		// Back key and back button return the same favorite result.
		result();
		super.onBackPressed();
	}

	public void scale(View view){
		// Grows from 1.0 to 1.5 around the view centre over 300 ms; without fillAfter the view
		// snaps back to normal size at the end.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation.setDuration(300);
		view.startAnimation(scaleAnimation);
	}
}
