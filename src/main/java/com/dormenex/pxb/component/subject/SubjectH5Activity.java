/*
 * Hosts a web page in a WebView and connects it to native code. startActivity puts the page
 * address in the intent, initialize reads it back, and initView finds the toolbar and WebView.
 * setUpView then configures and loads the page, so it needs both earlier steps to have run. The
 * page reaches JsCallbackReceiver under the name nativeCallbackHandler: getUserInfo replies by
 * calling back into the page, and jumpToCourseCategory opens a native screen.
 */
package com.dormenex.pxb.component.subject;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.course.category.sub.CourseSubCategoryActivity;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.RxUtil;

import rx.functions.Action1;
import rx.Observable;

public class SubjectH5Activity extends BaseActivity {
  private ToolbarActionBar mToolbar;
  private WebView mWebView;
  private String       url;

  /**
   * Page scripts can reach only the methods here that are marked with JavascriptInterface.
   */
  class JsCallbackReceiver {

    JsCallbackReceiver() {
    }

    @JavascriptInterface
    public void getUserInfo() {
      // Reads the stored current-user string, or an empty string when the key is absent, and
      // passes it to invokeJs. Errors are only printed, so in that case the page gets no reply.
      Observable.just(SubjectH5Activity.this.getSharedPreferences("tbc", 0))
                .flatMap(preferences -> Observable.just(preferences.getString("CURRENTUSER", "")))
                .compose(RxUtil.io_main())
                .subscribe((Action1<String>) userInfo -> SubjectH5Activity.this.invokeJs(userInfo),
                   (Action1<Throwable>) Throwable::printStackTrace);
    }

    @JavascriptInterface
    public void jumpToCourseCategory(String categoryName, String categoryId) {
      // The page passes the name first, but the target screen takes the id before the name.
      CourseSubCategoryActivity.startActivity(SubjectH5Activity.this, categoryId, categoryName);
    }
  }

  private void invokeJs(String userInfo) {
    // Escape the value so it stays inside the single-quoted JavaScript string
    String escaped = userInfo == null ? null : userInfo.replace("\\", "\\\\").replace("'", "\\'");
    // The script call is posted to the WebView's own queue, and the reply reaches the page through
    // its global getUserInfoFromNative function.
    this.mWebView.post(() -> mWebView.loadUrl("javascript:getUserInfoFromNative('" + escaped + "')"));
  }

  public static void startActivity(Context context, String url) {
    Intent intent = new Intent(context, SubjectH5Activity.class);
    intent.putExtra("intent_key_url", url);
    context.startActivity(intent);
  }

  @Override
  public void getData() {
  }

  @Override
  public void initView() {
    this.mToolbar = (ToolbarActionBar) this.findViewById(R.id.toolbar);
    this.mWebView = (WebView) this.findViewById(R.id.webview);
  }

  @Override
  public void initialize() {
    super.initialize();
    this.url = this.getIntent().getStringExtra("intent_key_url");
  }

  @Override
  protected void setContentView() {
    this.setContentView(R.layout.pxb_activity_subject_h5);
  }

  @Override
  public void setUpView() {
    // Clears the cache, disk files included, so the page is fetched again and not served from an
    // earlier visit.
    this.mWebView.clearCache(true);
    this.mWebView.getSettings().setJavaScriptEnabled(true);
    this.mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView webView, String title) {
        // Each title the page reports rebuilds the toolbar with that title and a back button that
        // finishes the activity.
        SubjectH5Activity.this.mToolbar.setUpView(new ToolbarConfig.Builder().title(title).backButton(R.drawable.pxb_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              SubjectH5Activity.this.finish();
            }
        }).build());
      }
    });
    // The interface is registered before loadUrl, so it already exists when the page's scripts
    // run.
    this.mWebView.addJavascriptInterface(new JsCallbackReceiver(), "nativeCallbackHandler");
    this.mWebView.loadUrl(this.url);
  }
}
