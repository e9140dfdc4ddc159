/*
 * Shows an organization's home page in a WebView and turns links inside it into app actions
 * instead of web navigation. The page address comes from OrganInfoManager into the static
 * URL_HOME, which initView sets and which initData, retry and refresh load. Only URL_HOME is
 * loaded in the view. The two fixed action addresses and every other link become EventBus posts,
 * activity launches or a literature lookup. A load error clears mIsUrlEnable and shows a retry
 * panel that stays up until it is tapped.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.MainTabSelectEvent;
import com.drarorel.android.cnkimobile.event.ViewClickEvent;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.drarorel.android.cnkimoble.manager.OrganInfoManager;
import com.drarorel.android.cnkimoble.net.UrlFieldParse;
import com.drarorel.android.cnkimoble.request.OrganInfoRequestUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;

import org.greenrobot.eventbus.EventBus;

public class CloudBookFragment extends BaseFragment implements View.OnClickListener {

	public static final String HOST_ADDR = "http://books.example";

	private static final String URL_ACTION_SCAN = HOST_ADDR + "/gfjs/gfjsfilescan";
	private static final String URL_ACTION_MY_DOWNLOAD = HOST_ADDR + "/gfjs/gfjsdownload";

	private LinearLayout mLinQC;
	private RelativeLayout mRlSearch;
	private LinearLayout mLinPublication;
	private WebView mWebView;
	private RelativeLayout mRlTryAgain;
	private TextView mTvTip;
	private ProgressBar mPb;

	/**
	 * Static, so every instance shares the last home address; refresh compares against it to avoid
	 * reloading the same page.
	 */
	public static String URL_HOME;

	/**
	 * Set false by a load error and true again by the retry tap; while false, reaching 100% hides
	 * only the progress bar and not the retry panel.
	 */
	private boolean mIsUrlEnable = true;

	/**
	 * Handles links that match neither the home page nor the two action URLs, reading query fields
	 * through UrlFieldParse. cnkiMobile "2" opens the search screen: with no query only the type
	 * is passed, and a query with type Literature searches the first known type by field and
	 * keyword. cnkiMobile "1" opens the item given by id and type. Other values are ignored.
	 */
	private void handleActionUrl(String url) {
		LogSuperUtil.i("leadermanager", "未识别的actionUrl=" + url);

		UrlFieldParse parse = new UrlFieldParse(url);
		String cnkiMobile = parse.getValue("cnkiMobile");
		String type = parse.getValue("type");
		if ("2".equals(cnkiMobile)) {
			String query = parse.getValue("query");
			if (TextUtils.isEmpty(query)) {
				Intent intent = new Intent(mActivity, Search_Activity.class);
				intent.putExtra("key_type", type);
				startActivity(intent);
			} else {
				// A query with any type other than Literature starts nothing.
				if ("Literature".equals(type)) {
					String defaultType = SearchParmJsonUtils.getInstance().getAllTypes().get(0);
					String field = parse.getValue("field");
					String searchKey = parse.getValue("keyword");

					LogSuperUtil.i("leadermanager", "type=" + defaultType + ",field=" + field + ",searchKey="
							+ searchKey);

					String propertySearchField = field;
					// Only "title" is renamed, to "Title"; other field names pass through
					// unchanged.
					if ("title".equals(field)) {
						propertySearchField = "Title";
					}

					Intent intent = new Intent(mActivity, Search_Activity.class);
					intent.putExtra("key_type", defaultType);
					intent.putExtra("key_property_search", propertySearchField);
					intent.putExtra("key_search_key", searchKey);
					startActivity(intent);
				}
			}
		} else if ("1".equals(cnkiMobile)) {
			String id = parse.getValue("id");
			CheckLiteratureType.checkType(mActivity, id, type);
		}
	}

	private void initListener() {
		mLinQC.setOnClickListener(this);
		mRlSearch.setOnClickListener(this);
		mLinPublication.setOnClickListener(this);
		mRlTryAgain.setOnClickListener(this);
	}

	private void requestOrganInfo() {
		// Runs the organization lookup off the main thread. Nothing here waits for the result;
		// refresh reads OrganInfoManager again on its next call.
		new Thread() {
			@Override
			public void run() {
				OrganInfoRequestUtil.getOrganIndexUrl(OrganInfoManager.getInstance()
						.getOrganInfoBean());
			}
		}.start();
	}

	private void triggerViewClickEvent(View view) {
		// Posted sticky so a subscriber that registers after the post still gets the click.
		EventBus.getDefault().postSticky(new ViewClickEvent(view));
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		return inflateView(R.layout.fragment_cloud_book);
	}

	@Override
	protected void initData() {
		initListener();
		mWebView.loadUrl(URL_HOME);

		LogSuperUtil.i("leadermanager", "types="
				+ SearchParmJsonUtils.getInstance().getAllTypes());
	}

	@Override
	protected void initView() {
		mLinQC = (LinearLayout) rootView.findViewById(R.id.lin_scan_topbar);
		mRlSearch = (RelativeLayout) rootView
				.findViewById(R.id.rl_search_topbar);
		mLinPublication = (LinearLayout) rootView
				.findViewById(R.id.lin_publication_topbar);
		mWebView = (WebView) rootView.findViewById(R.id.webView_cloud_book);
		mRlTryAgain = (RelativeLayout) rootView
				.findViewById(R.id.rl_try_again_cloud_book);
		mTvTip = (TextView) rootView.findViewById(R.id.tv_tip_cloud_book);
		mPb = (ProgressBar) rootView.findViewById(R.id.pb_cloud_book);

		mPb.setMax(100);

		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAllowFileAccess(true);
		// Caching is off, so retry and refresh each fetch the page again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				mPb.setProgress(newProgress);
				if (newProgress == 100) {
					if (mIsUrlEnable) {
						mRlTryAgain.setVisibility(View.GONE);
					}
					mPb.setVisibility(View.GONE);
				}
			}
		});

		URL_HOME = OrganInfoManager.getInstance().getOrganIndexUrl();

		LogSuperUtil.i("leadermanager", "url=" + URL_HOME);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogSuperUtil.i("leadermanager", "failingUrl=" + failingUrl);

				// Marks the page as failed so onProgressChanged will not hide the retry panel
				// shown below.
				mIsUrlEnable = false;
				mTvTip.setText(getResources().getString(
						R.string.load_failed_click_to_try_again));
				mRlTryAgain.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogSuperUtil.i("leadermanager", "url=" + url);
				// Returns true for every URL, so the WebView never follows a link on its own.
				// URL_HOME is reloaded explicitly, and the scan URL replays the top bar scan
				// click. The download URL selects main tab 2 and calls MainActivity.GotoScanDoc,
				// and everything else goes to handleActionUrl.
				if (url.equals(URL_HOME)) {
					view.loadUrl(url);
				} else {
					if (url.equals(URL_ACTION_SCAN)) {
						triggerViewClickEvent(mLinQC);
					} else if (url.equals(URL_ACTION_MY_DOWNLOAD)) {
						EventBus.getDefault().postSticky(new MainTabSelectEvent(2));
						MainActivity.GotoScanDoc();
					} else {
						handleActionUrl(url);
					}
				}
				return true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_scan_topbar:
		case R.id.rl_search_topbar:
		case R.id.lin_publication_topbar:
			// These top bar clicks are only forwarded as sticky events; their subscribers handle
			// them.
			triggerViewClickEvent(v);
			break;
		case R.id.rl_try_again_cloud_book:
			mTvTip.setText(getResources().getString(R.string.loading));
			mWebView.loadUrl(URL_HOME);
			mPb.setVisibility(View.VISIBLE);

			// Lets the panel hide once the reload reaches 100%; if the load fails again,
			// onReceivedError sets this back to false.
			mIsUrlEnable = true;
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}

	@Override
	public void refresh() {
		// Reloads only when the lookup succeeded and its address is non-empty and differs from
		// URL_HOME. Otherwise the page stays as it is, and a failed lookup is requested again in
		// the background.
		boolean urlSucc = OrganInfoManager.getInstance().isUrlSucc();
		if (urlSucc) {
			String url = OrganInfoManager.getInstance().getOrganIndexUrl();
			if (!TextUtils.isEmpty(url) && !url.equals(URL_HOME)) {
				LogSuperUtil.i("leadermanager", "url=" + url + ",URL_HOME="
						+ URL_HOME);
				LogSuperUtil.i("leadermanager", "url刷新了");
				URL_HOME = url;
				mWebView.loadUrl(URL_HOME);
			} else {
				LogSuperUtil.i("leadermanager", "不刷新网页哦");
			}
		} else {
			// 重新请求机构信息
			LogSuperUtil.i("leadermanager", "重新请求机构信息");
			requestOrganInfo();
		}
	}
}
