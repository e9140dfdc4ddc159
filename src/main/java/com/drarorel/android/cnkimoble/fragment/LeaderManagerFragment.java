/*
 * Builds a home screen from a five-image banner pager and a WebView that shows the organisation's
 * index page, whose address comes from OrganInfoManager. Every link tapped in the page is
 * intercepted. The home address reloads in place, the fixed "more" address opens
 * OnlineReadWebViewActivity, and any other link is decoded by handleActionUrl into a search
 * results or journal detail screen. Top bar taps are not handled here but posted on EventBus as
 * ViewClickEvent. refresh reloads the page when the manager reports a new index URL, or requests
 * the organisation info again on a background thread when it reports failure.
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
import com.drarorel.android.cnkimobile.event.ViewClickEvent;
import com.drarorel.android.cnkimoble.activity.OnlineReadWebViewActivity;
import com.drarorel.android.cnkimoble.activity.Search_ResultActivity;
import com.drarorel.android.cnkimoble.activity.SourceJournalDetailActivity;
import com.drarorel.android.cnkimoble.manager.OrganInfoManager;
import com.drarorel.android.cnkimoble.request.OrganInfoRequestUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.bannerViewPager.BannerViewPager;
import com.drarorel.android.cnkimoble.view.bannerViewPager.ViewPagerAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeaderManagerFragment extends BaseFragment implements View.OnClickListener {

    private static final String HOST_ADDR = "http://em.portal.example";
    /**
     * Compared by exact string equality in shouldOverrideUrlLoading, so any added query or
     * trailing slash sends a link down the content-page path instead.
     */
    public static final String URL_MORE = HOST_ADDR + "/cela/app/more";
    private BannerViewPager mViewPager;

    /**
     * 上方工具栏
     */
    private LinearLayout mLinQC;
    private LinearLayout mLinPublication;
    private RelativeLayout mRlSearch;
    private WebView mWebView;
    /**
     * webview的进度条
     */
    private ProgressBar mPb;
    /**
     * 首页地址
     */
    public static String URL_HOME;
    private ViewPagerAdapter mAdapter;
    /**
     * False after a load error until the next retry tap; while false, reaching 100% leaves the
     * retry panel shown.
     */
    private boolean mIsUrlEnable = true;
    private RelativeLayout mRlTryAgain;
    private TextView mTvTip;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isViewCreated) {
        return inflateView(R.layout.fragment_leader_manager);
    }

    @Override
    protected void initView() {
        mLinQC = (LinearLayout) rootView.findViewById(R.id.lin_scan_topbar);
        mRlSearch = (RelativeLayout) rootView.findViewById(R.id.rl_search_topbar);
        mLinPublication = (LinearLayout) rootView.findViewById(R.id.lin_publication_topbar);
        mViewPager = (BannerViewPager) rootView.findViewById(R.id.viewpager_leader_manager);
        mWebView = (WebView) rootView.findViewById(R.id.webView_leader_manager);
        mRlTryAgain = (RelativeLayout) rootView.findViewById(R.id.rl_try_again_leader_manager);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tip_leader_manager);
        mPb = (ProgressBar) rootView.findViewById(R.id.pb_leader_manager);
        // Matches the 0 to 100 range that onProgressChanged reports, so setProgress maps directly.
        mPb.setMax(100);
        WebSettings webSettings = mWebView.getSettings();
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置可访问文件
        webSettings.setAllowFileAccess(true);
        //不使用缓存，只从网络获取数据.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);
        //是否允许脚本执行，默认不允许。
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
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

        // Read here, before initData loads it, so initView must run first or the first load uses a
        // stale or null address.
        URL_HOME = OrganInfoManager.getInstance().getOrganIndexUrl();
        LogSuperUtil.i("leadermanager", "url=" + URL_HOME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogSuperUtil.i("leadermanager", "failingUrl=" + failingUrl);
                mIsUrlEnable = false;
                mTvTip.setText(getResources().getString(R.string.load_failed_click_to_try_again));
                mRlTryAgain.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogSuperUtil.i("leadermanager", "url=" + url);
                // Returns true on every branch, so the WebView never navigates by itself; the home
                // URL is reloaded explicitly and other links start activities instead.
                if (url.equals(URL_HOME)) {
                    view.loadUrl(url);
                } else if (url.equals(URL_MORE)) {//跳转到更多页面
                    Intent intent = new Intent(mActivity, OnlineReadWebViewActivity.class);
                    intent.putExtra("intent_url", url);
                    startActivity(intent);
                } else {//跳转到内容页面
                    handleActionUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Decodes the link, then cuts fields by position: the type is the text between the first '='
     * and the first '&', and the value is everything after the last '='. For example
     * "a?type=Literature&key=law" gives type "Literature" and value "law". Decoding happens first,
     * so an encoded '=' or '&' inside a value becomes a delimiter. With no '&' the substring
     * throws, which is caught and logged, and no screen opens; types other than the two handled
     * are ignored.
     */
    private void handleActionUrl(String actionUrl) {
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(actionUrl, "UTF-8");
            int equal1 = decodedUrl.indexOf("=");
            int and1 = decodedUrl.indexOf("&");
            int equal2 = decodedUrl.lastIndexOf("=");
            String type = decodedUrl.substring(equal1 + 1, and1);
            LogSuperUtil.i("leadermanager", "type=" + type);
            if ("Literature".equals(type)) {
                String searchKey = decodedUrl.substring(equal2 + 1);
                LogSuperUtil.i("leadermanager", "searchKey=" + searchKey);
                Intent intent = new Intent(mActivity, Search_ResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("search", searchKey);
                bundle.putString("classify", "");
                bundle.putInt("index", 1);
                // Finds the position of "Subject" among the property names for search index 1; if
                // it is absent, classifyIndex stays 0.
                List<String> list = SearchParmJsonUtils.getInstance().getSearchpropertyNameByIndex(1);
                int propertyIndex = 0;
                for (int i = 0; i < list.size(); i++) {
                    if ("Subject".equals(list.get(i))) {
                        propertyIndex = i;
                        LogSuperUtil.i("leadermanager", "propertyIndex=" + i);
                        break;
                    }
                }
                bundle.putInt("classifyIndex", propertyIndex);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("JournalInfoAll".equals(type)) {//期刊
                String id = decodedUrl.substring(equal2 + 1);
                Intent intent = new Intent(mActivity, SourceJournalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", type);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } catch (Exception e) {
            LogSuperUtil.i("leadermanager", "e=" + e);
        }
        LogSuperUtil.i("leadermanager", "actionUrl=" + decodedUrl);
    }

    @Override
    protected void initData() {
        // Five banner pages, with the first image listed again as the fifth; one item view is
        // inflated for each path, so both lists have the same length.
        List<String> pathList = new ArrayList<>();
        pathList.add("http://em.portal.example/cela/images/01.png");
        pathList.add("http://em.portal.example/cela/images/02.png");
        pathList.add("http://em.portal.example/cela/images/03.png");
        pathList.add("http://em.portal.example/cela/images/04.png");
        pathList.add("http://em.portal.example/cela/images/01.png");
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            viewList.add(View.inflate(mActivity, R.layout.item_viewpager_leader_manager, null));
        }
        mAdapter = new ViewPagerAdapter(mActivity, viewList, pathList, null);
        mViewPager.setAdapter(mAdapter);
        // Click listeners are set here rather than in initView, so the top bar and retry panel
        // respond only after initData has run.
        initListener();
        mWebView.loadUrl(URL_HOME);
    }

    private void requestOrganInfo() {
        // The request runs on a plain background thread and its result is not read here; the next
        // refresh checks isUrlSucc again.
        new Thread() {
            @Override
            public void run() {
                OrganInfoRequestUtil.getOrganIndexUrl(OrganInfoManager.getInstance().getOrganInfoBean());
            }
        }.start();
    }

    private void initListener() {
        mLinQC.setOnClickListener(this);
        mRlSearch.setOnClickListener(this);
        mLinPublication.setOnClickListener(this);
        mRlTryAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_scan_topbar:
            case R.id.rl_search_topbar:
            case R.id.lin_publication_topbar:
                // The three top bar items are handled by whoever subscribes to ViewClickEvent on
                // the default bus, not by this fragment.
                triggerViewClickEvent(v);
                break;
            case R.id.rl_try_again_leader_manager:
                // Retry reloads the current URL_HOME, shows the bar and resets the flag so a
                // successful load hides the panel.
                mTvTip.setText(getResources().getString(R.string.loading));
                mWebView.loadUrl(URL_HOME);
                mPb.setVisibility(View.VISIBLE);
                mIsUrlEnable = true;
                break;
            default:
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
        // Reloads only when the manager reports success and a non-empty URL that differs from
        // URL_HOME; an unchanged URL keeps the current page without reloading.
        if (OrganInfoManager.getInstance().isUrlSucc()) {
            String url = OrganInfoManager.getInstance().getOrganIndexUrl();
            if (!TextUtils.isEmpty(url) && !url.equals(URL_HOME)) {
                LogSuperUtil.i("leadermanager", "url=" + url + ",URL_HOME=" + URL_HOME);
                LogSuperUtil.i("leadermanager", "url刷新了");
                URL_HOME = url;
                mWebView.loadUrl(URL_HOME);
            } else {
                LogSuperUtil.i("leadermanager", "不刷新网页哦");
            }
        } else {//机构信息有问题,重新请求
            LogSuperUtil.i("leadermanager", "重新请求机构信息");
            requestOrganInfo();
        }

    }

    /**
     * 发送ViewClickEvent类型的消息
     */
    private void triggerViewClickEvent(View v) {
        EventBus.getDefault().post(new ViewClickEvent(v));
    }
}
