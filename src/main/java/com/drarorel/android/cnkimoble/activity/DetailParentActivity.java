/*
 * Shared base for the article detail screens. It binds the singleton ArticleHolder to the current
 * article bean and issues download, read and favorite requests. Their JSON replies come back as
 * messages on a MyHandler that holds only a weak reference to the activity, and the handler then
 * calls the UI hooks subclasses implement. A loading overlay tagged PROGRESS is added to or
 * removed from a FrameLayout based on a map of pending tasks, so the login check and the
 * download-status check share one spinner. initArticleHodler must run before existInMyFavorite, or
 * before favorite adds a collection, because both read mBean and articleHolder.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.detail.LoginReceiver;
import com.drarorel.android.cnkimobile.detail.OnLoginListener;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.library.oper.data.LibraryData;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.view.CnkiPopupWindow;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 首页中杂志主页及详情页共用的一个父Activity
 */
public abstract class DetailParentActivity extends BaseActivity implements OnLoginListener,
		View.OnClickListener {
	/**
	 * Set to true only by the handler after a favorite check or add succeeds; favorite() reads it
	 * to choose between showing a toast and sending an add request.
	 */
	private boolean mFavorited = false;// 该条记录是否已经收藏
	/**
	 * Created in onCreate and passed to LibraryData as the reply target, together with one of the
	 * message codes below.
	 */
	protected MyHandler mpHandler;
	protected LoginReceiver mLoginReceiver;
	/**
	 * Set together with mFavorited, but visible to subclasses.
	 */
	protected boolean ismFavorited;
	private CnkiPopupWindow popupWindow;
	/**
	 * Message codes for mpHandler; LOGIN and REFRESH_DOWNLOAD_BTN also serve as keys in mMap.
	 */
	public final static int LOGIN = 1;
	public final static int REFRESH_DOWNLOAD_BTN = 2;// 刷新下载按钮
	public final static int ADDFAVORITE = 3;// 添加收藏
	public final static int HAVE_FAVORITED = 4;// 已经收藏
	public final static int REFRESH_READ = 5;// 刷新阅读按钮
	public final static int SETDOWNLOAD = 6;// 设置下载
	public final static int CANCLE_FAVORITE = 7;// 取消收藏
	/**
	 * Passed as the int argument of showProgress; because it differs from LOGIN (1), a call with
	 * it sets any LOGIN entry in mMap to false.
	 */
	public final static int PROGRESS_SHOW = 4; // 进度条显示
	protected FrameLayout mFrameLayout;
	private String mMessage;
	protected ArticleHolder articleHolder;
	private PagerDirector_lBean mBean;
	public final static String EPUB = "epub";

	private ReadOptionAdapter mReadOptionAdapter;
	private CnkiPopupWindow mReadOptionPopupWindow;

	/**
	 * Builds the overlay with the current mMessage and tags it PROGRESS so showProgress can find
	 * it among the FrameLayout's children later.
	 */
	protected View getProgressView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.progress_loading, null, false);
		TextView text = (TextView) v.findViewById(R.id.text);
		text.setText(getMessage());
		v.setTag(PROGRESS);
		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onLoginListenr forwards only when mpHandler is non-null, so the handler is created
		// before the receiver can deliver a broadcast.
		initHandler(this);

		// 注册登录广播接收器
		mLoginReceiver = new LoginReceiver();
		mLoginReceiver.setOnLoginListener(this);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action reach the receiver; it is unregistered in
		// onDestroy.
		filter.addAction("com.drarorel.android.cnkimoble.fragment.PersonFragment.LOGIN_ACTION");
		registerReceiver(mLoginReceiver, filter);

		mMessage = getResources().getString(R.string.logging);
	}

	/**
	 * 登录成功后,重新刷新UI
	 */
	@Override
	public void onLoginListenr(int iStatus) {
		// Moves the login status onto the handler's thread; arg1 carries the status, which the
		// LOGIN case passes on to showProgress.
		if (null != mpHandler) {
			Message msg = mpHandler.obtainMessage();
			msg.what = LOGIN;
			msg.arg1 = iStatus;

			mpHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On each start, the account status decides whether the login overlay is shown; the pair
		// registers LOGIN as a task in mMap.
		Pair<Integer, Boolean> pair = new Pair<Integer, Boolean>(LOGIN, true);
		showProgress(MainActivity.getMyCnkiAccount().getStatus(), pair);
	}

	/**
	 * 显示加载界面，由子类实现
	 *
	 * @param bool
	 */
	protected void showProgress(int bool, Pair<Integer, Boolean> pair) {
	}

	/**
	 * 取消收藏
	 *
	 * @param ids
	 */
	private void cancelFavorite(ArrayList<String> ids) {
		// Does nothing unless user data is available; the reply arrives on mpHandler as
		// CANCLE_FAVORITE.
		if (LibraryData.canGetUserData(this)) {
			LibraryData.cancelCollection(ids, mpHandler, CANCLE_FAVORITE, null);
		}
	}

	/**
	 * 底部按钮的点击响应事件
	 */
	@Override
	public void onClick(View v) {
		// Each jump entry brings the existing MainActivity forward with REORDER_TO_FRONT and
		// selects a tab through the "figure" extra: 0 home, 1 library, 2 database, 3 personal
		// center. Any other id starts nothing.
		Intent intent = new Intent(this, MainActivity.class);
		int id = v.getId();
		if (id == R.id.ll_homePage) {
			// 主页的点击事件
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("figure", 0);
			startActivity(intent);
		} else if (id == R.id.ll_myLibrary) {
			// 我的图书馆的点击事件
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("figure", 1);
			startActivity(intent);
		} else if (id == R.id.ll_dataBase) {
			// 数据库的点击事件
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("figure", 2);
			startActivity(intent);
		} else if (id == R.id.ll_personCenter) {
			// 个人中心的点击事件
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("figure", 3);
			startActivity(intent);
		}

	}

	/**
	 * 刷新本地是否存在该缓存文件，isExist=true 则存在 否则没有。刷新下载按钮
	 *
	 * @param isExists
	 */
	protected void refreshDownloadBtn(boolean isExists) {

	}

	/**
	 * 查询是否已收藏，本地已下载完成时设置下载状态
	 */
	public boolean existInMyFavorite() {
		// Looks up the local record by instance id; a record with RecordType 1 whose download is
		// complete causes SETDOWNLOAD to be posted.
		CnkiTreeMap<String, Object> mBookTreeMap = Books.GetBooksManager()
				.lookupBookByInstance(articleHolder.getInstanceId());
		if (null != mBookTreeMap) {
			Object recordType = mBookTreeMap.get("RecordType");
			if (null != recordType
					&& ((Integer) recordType).intValue() == 1) {
				if (BooksManager.isDownloadComplete1(mBookTreeMap)) {
					mpHandler.sendEmptyMessage(SETDOWNLOAD);
				}
			}
		}
		// The favorite status is requested in every case and arrives later as HAVE_FAVORITED, so
		// the returned false carries no favorite state.
		LibraryData.hasCollected(mBean.getType(), mBean.getId(), mpHandler, HAVE_FAVORITED, null);
		return false;
	}

	/**
	 * 收藏
	 */
	protected void favorite() {
		MainActivity.getMyCnkiAccount();
		// Once the handler has marked the article as favorited, a second tap only disables the
		// button and shows a toast, without sending a request.
		if (mFavorited) {
			setFavoriteEnable(false);
			// 已经收藏，提示消息
			Toast.makeText(this, getResources().getString(R.string.has_favorieted),
					Toast.LENGTH_SHORT).show();
		} else {
			// 收藏文章
			if (LibraryData.canGetUserData(this)) {
				// The reply arrives as ADDFAVORITE; nothing is sent when user data is unavailable.
				LibraryData.addCollection(mBean.getType(), mBean.getId(), mBean.getTitle(),
						mBean.getCreator(), mBean.getSource(), mpHandler, ADDFAVORITE, null);
			}
		}
	}

	protected abstract void setFavoriteEnable(boolean bool);

	protected abstract void setReadEnable(boolean enable);

	/**
	 * 获取下载地址或下载结束后刷新界面：恢复阅读按钮，重新查询下载与收藏状态
	 */
	public void refreshUI() {
		// Re-enables reading, then re-queries download and favorite state; both results come back
		// asynchronously through mpHandler.
		setReadEnable(true);
		existInMyFavorite();
	}

	protected void setFavoriteText() {

	}

	/**
	 * 初始化Handler
	 *
	 * @param t
	 */
	protected void initHandler(DetailParentActivity t) {
		// Subclasses may override this to install their own handler; onCreate calls it before
		// anything posts messages.
		mpHandler = new MyHandler(t);
	}

	/**
	 * Static, with a WeakReference, so queued messages do not keep a finished activity alive.
	 * Every case casts the referent to DetailParentActivity, so it must be built with one.
	 */
	public static class MyHandler extends Handler {

		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			DetailParentActivity activity = ((DetailParentActivity) reference.get());
			// Once the activity has been collected, pending messages are dropped.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case LOGIN:
				Pair<Integer, Boolean> pair = new Pair<Integer, Boolean>(LOGIN, true);
				activity.showProgress(msg.arg1, pair);
				break;
			case REFRESH_DOWNLOAD_BTN:
				// 刷新下载按钮
				String epub_result = msg.getData().getString(EPUB);
				JSONTokener jsonTokener = new JSONTokener(epub_result);
				try {
					Object obj = jsonTokener.nextValue();
					if (null != obj && obj instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) obj;
						if (jsonObject.getBoolean("result")) {
							activity.refreshDownloadBtn(jsonObject.getBoolean("exists"));
						} else {
							activity.refreshDownloadBtn(false);
						}
					} else {
						// 获取下载文件地址失败
						activity.refreshDownloadBtn(false);
					}
				} catch (JSONException e) {
					activity.refreshDownloadBtn(false);
					e.printStackTrace();
				}
				break;
			case ADDFAVORITE:
				// 添加收藏
				parserAddFavorite(msg, activity);
				break;
			case HAVE_FAVORITED:
				// 已经收藏结果
				parserHaveFavorite(msg, activity);
				break;
			case CANCLE_FAVORITE:
				// 取消收藏
				parserCancelFavorite(msg, activity);
				break;
			case REFRESH_READ:
				// 刷新阅读按钮
				activity.setReadEnable(1 == msg.arg1 ? true : false);
				break;
			case SETDOWNLOAD:
				((DetailParentActivity) reference.get()).setDownload();
				break;
			}
		}

		/**
		 * 已收藏请求返回的Json的解析
		 *
		 * @param msg
		 * @param activity
		 */
		private void parserHaveFavorite(Message msg, DetailParentActivity activity) {
			// A success reply with status 1 marks the article favorited and disables the button;
			// any other status enables it. A failure reply enables the button and shows a tip for
			// errorcode only if TipManager knows that code. Exceptions, including missing keys,
			// are caught below.
			try {

				// An empty or missing reply ends handling with no UI change.
				String hasCollectData = msg.getData().getString("result");
				if (TextUtils.isEmpty(hasCollectData)) {
					return;
				}
				JSONTokener jsonTokener = new JSONTokener(hasCollectData);

				Object object = jsonTokener.nextValue();
				if (null != object && object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;

					if (jsonObject.getBoolean("result")) {

						int status = jsonObject.getInt("status");
						if (1 == status) {
							activity.mFavorited = true;
							activity.ismFavorited = true;
							activity.setFavoriteText();
							activity.setFavoriteEnable(false);
						} else {
							activity.setFavoriteEnable(true);
						}
					} else {
						String string = jsonObject.getString("message");
						activity.setFavoriteEnable(true);
						TipManager instance = TipManager.getInstance();
						String string2 = jsonObject.getString("errorcode");
						if (instance.isContainsCode(string2)) {
							instance.show(CnkiApplication.getInstance(), string2);

						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 取消收藏请求返回的Json的解析
		 *
		 * @param msg
		 * @param activity
		 */
		private void parserCancelFavorite(Message msg, DetailParentActivity activity) {
			try {
				// An empty reply ends handling silently.
				String cancle_favorite = msg.getData().getString("result");
				if (TextUtils.isEmpty(cancle_favorite)) {
					return;
				}
				JSONTokener jsonTokener = new JSONTokener(cancle_favorite);
				Object object = jsonTokener.nextValue();
				if (null == object) {
					return;
				}
				if (object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;
					// On success only the favorite text is refreshed; mFavorited and ismFavorited
					// keep their values.
					if (jsonObject.getBoolean("result")) {
						activity.setFavoriteText();
					} else {
						// 这里可以显示更多错误提示,暂时显示一种
						String erroeMsg = jsonObject.getString("message");
						// The server's message is shown with the application context, so the toast
						// does not depend on the activity window.
						Toast.makeText(CnkiApplication.getInstance(), erroeMsg, Toast.LENGTH_SHORT)
								.show();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 添加收藏请求返回的Json的解析
		 *
		 * @param msg
		 * @param activity
		 */
		private void parserAddFavorite(Message msg, DetailParentActivity activity) {
			try {
				// An empty reply and a failure reply both show the same tip code.
				String strJson = msg.getData().getString("result");
				if (TextUtils.isEmpty(strJson)) {
					TipManager.getInstance().show(reference.get(), "-10055");
					return;
				}
				JSONTokener jsonTokener = new JSONTokener(strJson);
				Object object = jsonTokener.nextValue();
				if (object instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) object;
					// Success sets both favorite flags, so a later favorite() call shows the toast
					// instead of sending another add request.
					if (jsonObject.getBoolean("result")) {
						activity.ismFavorited = true;
						// 此时已收藏
						activity.mFavorited = true;
						activity.setFavoriteText();
						activity.setFavoriteEnable(false);
					} else {
						activity.setFavoriteEnable(true);
						String messageString = jsonObject.getString("message");
						TipManager.getInstance().show(reference.get(), "-10055");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public MyHandler getParentHandler() {
		return mpHandler;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setmMessage(String message) {
		this.mMessage = message;
	}

	/**
	 * 下载
	 */
	protected void download() {
		// download, read and readHtml do nothing until initArticleHodler has set articleHolder.
		if (articleHolder == null) {
			return;
		}
		articleHolder.Download();
	}

	/**
	 * 阅读
	 */
	protected void read() {
		if (articleHolder == null) {
			return;
		}
		// Registers this activity under the file id before Read starts.
		articleHolder.putDetailActivity(articleHolder.getFileId(), this);
		articleHolder.Read();
	}

	/**
	 * 阅读 HTML
	 */
	protected void readHtml() {
		if (articleHolder == null) {
			return;
		}
		articleHolder.Readhtml();
	}

	/**
	 * 如果本地不存在对应的记录，则直接增加一项记录
	 */
	protected void setDownload() {
	}

	/**
	 * 跳至首页、我的图书馆、数据库和个人中心
	 * 
	 * @param parentView
	 */
	protected void showDetailJumpPopWindow(View parentView) {
		try {
			// A new popup is built on each call and kept in popupWindow so onDestroy can dismiss
			// it; each entry routes to onClick.
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View mView = mLayoutInflater.inflate(R.layout.popuwindow_detail_jump, null);
			popupWindow = new CnkiPopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout homePage = (LinearLayout) mView.findViewById(R.id.ll_homePage);
			LinearLayout myLibrary = (LinearLayout) mView.findViewById(R.id.ll_myLibrary);
			LinearLayout dataBase = (LinearLayout) mView.findViewById(R.id.ll_dataBase);
			LinearLayout personCenter = (LinearLayout) mView.findViewById(R.id.ll_personCenter);
			homePage.setOnClickListener(this);
			myLibrary.setOnClickListener(this);
			dataBase.setOnClickListener(this);
			personCenter.setOnClickListener(this);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			BitmapDrawable bd = new BitmapDrawable(null, "");
			popupWindow.setBackgroundDrawable(bd);

			// The x offset is the anchor's laid-out width minus its measured width; the y offset
			// raises the popup 14dp so it overlaps the anchor's bottom edge.
			popupWindow.showAsDropDown(parentView,
					parentView.getWidth() - parentView.getMeasuredWidth(),
					-ViewUtils.dip2px(mContext, 14));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void afterinit();

	/**
	 * 初始化
	 * 
	 * @param pagerDirector_lB
	 *            文章信息
	 */
	protected void initArticleHodler(PagerDirector_lBean pagerDirector_lB) {
		// ArticleHolder is a shared singleton, so each call overwrites the previous article's
		// state; both the file id and the instance id are set from the bean id.
		mBean = pagerDirector_lB;
		ArticleHolder kit = ArticleHolder.getInstance();
		this.articleHolder = kit;
		kit.setTitle(pagerDirector_lB.getTitle());
		kit.setCreator(pagerDirector_lB.getCreator());
		kit.setType(pagerDirector_lB.getType());
		kit.setFileId(pagerDirector_lB.getId());
		kit.setInstanceId(pagerDirector_lB.getId());
		kit.setFileName(pagerDirector_lB.getFileName());
		kit.setFileType(pagerDirector_lB.getFILETYPE());
		kit.setSomeBean(pagerDirector_lB);
		kit.setSize(pagerDirector_lB.getFileSize());
		kit.setActivity(this);

		// 保存下载文章的一些重要数据
		kit.saveFileInfo();

		// 判断是否是ePub
		String fileType = pagerDirector_lB.getFILETYPE();
		// Case-insensitive substring test: "XML&EPUB" gives true, while a null or "PDF" file type
		// gives false.
		if (null != fileType && fileType.toLowerCase().contains(EPUB.toLowerCase())) {
			kit.bIsEpub = true;
		} else {
			kit.bIsEpub = false;
		}

		// Registers the download-status task so the overlay shows "loading" until that check
		// resolves.
		Pair<Integer, Boolean> pair = new Pair<Integer, Boolean>(REFRESH_DOWNLOAD_BTN, true);
		showProgress(PROGRESS_SHOW, pair);

		// Runs last, so subclasses see a fully populated holder and bean.
		afterinit();
	}

	/**
	 * 清除下载的缓存文件 也可以手动删除该文件
	 */
	@Override
	protected void onDestroy() {
		// The cache is cleared only when initArticleHodler ran, since mBean is null otherwise.
		unregisterReceiver(mLoginReceiver);

		if (null != mBean) {
			articleHolder.clearCache(mBean.getId());
		}

		// 关掉对应的menuWindow
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Maps each task code to whether that task wants the overlay shown; entries persist across
	 * calls and are never removed.
	 */
	private HashMap<Integer, Boolean> mMap;
	protected static final String PROGRESS = "PROGRESS";

	/**
	 * bool means the overlay should be shown, and bool1 means it is already present; it is added
	 * only when absent and removed only when found, so this method never stacks two overlays.
	 */
	private void showProgress(boolean bool, Boolean bool1, View view, FrameLayout mFrameLayout) {
		if (bool) {
			// 如果true则添加Progress的布局到视图中 正在加载....
			if (!bool1) {
				mFrameLayout.addView(getProgressView());
			}

		} else {
			// 如果true则移除Progress的布局到视图中,事件自动关闭
			if (bool1) {
				if (view != null) {
					mFrameLayout.removeView(view);
				}

			}
		}
	}

	/**
	 * Finds an existing child tagged PROGRESS, records the caller's task in mMap, then decides
	 * visibility and text from the whole map.
	 */
	protected void showProgress(int bool, FrameLayout mFrameLayout, Pair<Integer, Boolean> pair) {
		if (mFrameLayout == null) {
			return;
		}
		View child = null;
		boolean bool1 = false;// 设置标志查询是否存在
		for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
			// 遍历Child
			child = mFrameLayout.getChildAt(i);
			Object tag = child.getTag();
			if (tag != null) {
				// 取出child的tag值 看是否相等 进行标示查找
				String progressTag = tag.toString();
				if (PROGRESS.equals(progressTag)) {// 相等
					bool1 = true;
					break;
				}
			}
		}
		// Without a match, child would hold the last child scanned, so it is cleared to avoid
		// removing an unrelated view.
		if (!bool1) {
			child = null;
		}

		if (mMap == null) {
			mMap = new HashMap<Integer, Boolean>();
		}
		mMap.put(pair.first, pair.second);
		Iterator<Integer> iterator = mMap.keySet().iterator();
		boolean bool2 = false;
		while (iterator.hasNext()) {
			// key 存在 = LOGIN
			Integer key = iterator.next();
			// The LOGIN entry is always recomputed from the int argument: it becomes true only
			// when bool equals LOGIN, replacing the pair's own value.
			if (LOGIN == key) {

				setmMessage(getResources().getString(R.string.logging));
				// 相互转达
				if (LOGIN == bool) {
					mMap.put(key, true);
				} else {
					mMap.put(key, false);
				}
			}
		}
		// With one task, its value alone decides. For example, {2:true} from initArticleHodler
		// sets the loading text and adds the overlay if it is absent.
		if (mMap.size() < 2) {
			Iterator<Integer> it = mMap.keySet().iterator();
			if (it.hasNext()) {
				Integer key = it.next();
				// 获取key
				if (REFRESH_DOWNLOAD_BTN == key) {
					// 设置UI显示的文字
					setmMessage(getResources().getString(R.string.xlistview_header_hint_loading));
				}
				bool2 = mMap.get(mMap.keySet().iterator().next());
				showProgress(bool2, bool1, child, mFrameLayout);
			}
		} else if (mMap.size() > 1) {
			// 设置UI显示的文字
			setmMessage(getResources().getString(R.string.logging));
			// With several tasks, the overlay is shown if any task wants it; for example,
			// {1:false, 2:true} shows it with the logging text.
			boolean isLogin = false;
			for (Integer k : mMap.keySet()) {
				isLogin |= mMap.get(k);
			}
			showProgress(isLogin, bool1, child, mFrameLayout);
		}

	}

	/**
	 * 阅读选项选择 epub、html、caj
	 * 
	 * @param filetype
	 *            XML&epbu&html
	 */
	protected void showReadPopUpWindow(String filetype) {

		// 判断是否富媒体文章
		if (TextUtils.isEmpty(filetype)) {
			// An empty file type shows no popup.
			return;
		}

		List<Pair<String, Integer>> mFileTypeList = new ArrayList<Pair<String, Integer>>();

		Resources mResources = CnkiApplication.getInstance().getResources();

		// 如果是XML，既HTML
		if (filetype.toUpperCase().contains("XML")) {
			// Each option pairs its display text with its string resource id; the click listener
			// compares that id.
			Pair<String, Integer> HtmlInfo = new Pair<String, Integer>(mResources.getString(R.string.html),R.string.html);
            mFileTypeList.add(HtmlInfo);
		}

		// 如果是epub
		if (filetype.toUpperCase().contains("EPUB")) {
			Pair<String, Integer> EpubInfo = new Pair<String, Integer>(mResources.getString(R.string.epub),R.string.epub);
			mFileTypeList.add(EpubInfo);
		}

		// 如果数量不足直接退出
		if (mFileTypeList.size() < 1) {
			// CAJ is appended only when HTML or EPUB was found: "XML&EPUB" gives [HTML, EPUB,
			// CAJ], while "PDF" shows no popup.
			return;
		}
		Pair<String, Integer> CajInfo = new Pair<String, Integer>(mResources.getString(R.string.caj),R.string.caj);
		mFileTypeList.add(CajInfo);

		// The adapter is created once and then given each new list.
		if (null == mReadOptionAdapter) {
			mReadOptionAdapter = new ReadOptionAdapter(mFileTypeList);
		} else {
			mReadOptionAdapter.setData(mFileTypeList);
		}

		// The popup is built once and reused while it exists; onDismiss nulls it so the next call
		// rebuilds it. -1 and -2 are the MATCH_PARENT and WRAP_CONTENT size values.
		if (null == mReadOptionPopupWindow) {
			final LayoutInflater factory = LayoutInflater.from(this);
			View contentView = factory.inflate(R.layout.detail_readoption_popupwindow, null, false);
			mReadOptionPopupWindow = new CnkiPopupWindow(-1, -2);
			mReadOptionPopupWindow.setContentView(contentView);

			ListView mReadOptionListView = (ListView) contentView
					.findViewById(R.id.detail_read_option);
			if (null != mReadOptionListView) {
				mReadOptionListView.setAdapter(mReadOptionAdapter);
				mReadOptionListView.setOnItemClickListener(mOnReadOptionItemListener);
			}
			mReadOptionPopupWindow.setAnimationStyle(R.style.CommentBottom);
			mReadOptionPopupWindow.setBackgroundDrawable(new ColorDrawable());
			mReadOptionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			// 对话框消失时触发该方法
			mReadOptionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mReadOptionPopupWindow = null;
				}
			});

		} else {
			mReadOptionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 阅读选项点击事件
	 */
	private AdapterView.OnItemClickListener mOnReadOptionItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores positions outside the adapter's range.
			if (position < 0 || position >= parent.getCount()) {
				return;
			}

			Object item = parent.getAdapter().getItem(position);
			if (null == item) {
				return;
			}

			if (!(item instanceof Pair<?, ?>)) {
				return;
			}

			// The pair's second value is the string resource id stored by showReadPopUpWindow.
			int fileType = (Integer) ((Pair<?, ?>) item).second;

			try {
				if (fileType == R.string.html) {
				} else if (fileType == R.string.epub) {
				} else if (fileType == R.string.caj) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Holds the caller's list by reference; a null list yields a count of 0 and null items.
	 */
	private class ReadOptionAdapter extends BaseAdapter {
		private List<Pair<String, Integer>> mFileTypeList;

		public ReadOptionAdapter(List<Pair<String, Integer>> filetypeList) {
			mFileTypeList = filetypeList;
		}

		public void setData(List<Pair<String, Integer>> filetypeList) {
			mFileTypeList = filetypeList;
		}

		@Override
		public int getCount() {
			if (null == mFileTypeList) {
				return 0;
			}
			return mFileTypeList.size();
		}

		@Override
		public Pair<String, Integer> getItem(int position) {
			if (null == mFileTypeList) {
				return null;
			}

			return mFileTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates a cell only when no recycled view is given and caches its TextView in the
			// tag for reuse.
			if (null == convertView) {
				convertView = LayoutInflater.from(DetailParentActivity.this).inflate(
						R.layout.detail_read_option_cell, parent, false);

				holder = new ViewHolder();
				holder.mFileType = (TextView) convertView.findViewById(R.id.detail_read_option_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The label is set only when the item and its text are non-empty.
			if (null != getItem(position) && !TextUtils.isEmpty(getItem(position).first)) {
				holder.mFileType.setText(getItem(position).first);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView mFileType;

		}
	}
}
