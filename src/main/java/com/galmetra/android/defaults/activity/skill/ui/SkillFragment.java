/*
 * Hosts an X5WebView that loads a skill page and shows a progress bar until the page reports full
 * progress. The URL is built by GlobalH5UrlDefine from the corp code, the session id and the app
 * version. onCreateView binds the web view before initView uses it, and updateData reruns initView
 * to load the page again. onBackPressed lets the owning activity step back through the web history
 * before it handles back itself.
 */
package com.galmetra.android.defaults.activity.skill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.share.api.ShareJsInterface;
import com.galmetra.android.defaults.activity.tmc.ui.BackHandledFragment;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class SkillFragment extends BackHandledFragment{
  X5WebView x5WebView;
  private TbcProgressBar progressBar;

  /**
   * Any earlier progress bar is dismissed first, so calling this again through updateData does not
   * leave an old one on screen.
   */
  private void initView(){
    if (progressBar != null) {
      progressBar.dismiss();
    }
    progressBar = new TbcProgressBar.Builder()
        .createOn(this.getActivity())
        .build();
    progressBar.show();
    x5WebView.setWebChromeClient(new ProgressBarWebChromeClient());
    String url = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl,false, MainApplication.getCorpCode(), MainApplication.getSessionId(),
                                    AppInfoUtil.getVersionName(this.getContext()));
    // The skill page path is appended after the formatted base URL.
    url += GlobalH5UrlDefine.skillLawUrl;
    Log.e("SkillFragment ",url);
    // The JavaScript interface is registered under "mobile_android" before loadUrl, so the loaded
    // page can reach it.
    x5WebView.addJavascriptInterface(new ShareJsInterface(this.getActivity(), x5WebView), "mobile_android");
    x5WebView.loadUrl(url);
  }

  public static SkillFragment newInstance() {
      return new SkillFragment();
  }

  private class ProgressBarWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // Only exactly 100 closes the bar, and the progressBar field is read at that moment, so the
      // bar that closes is the one most recently created.
      if(newProgress == 100){
        progressBar.dismiss();
      }
      super.onProgressChanged(view, newProgress);
    }
  }
  @Override
  public boolean onBackPressed() {
    // Returns true when back was used up by going back in the web history. False tells the
    // activity to handle back itself.
    if (x5WebView.canGoBack()) {
      x5WebView.goBack();
      return  true;
    } else {
      return false;
    }

  }
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_skill_web, container, false);
    x5WebView = (X5WebView)view.findViewById(R.id.fragment_skill_web);
    initView();
    return view;
  }

  /**
   * Needs onCreateView to have run, because initView uses x5WebView.
   */
  public void updateData() {
    initView();
  }
}
