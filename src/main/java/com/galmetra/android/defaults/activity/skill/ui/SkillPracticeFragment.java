/*
 * Shows a web page of skill standards for the category chain saved by the activity. The page id
 * comes from the last saved category, or the one before it when the last has an empty id, or a
 * fixed default id otherwise. initView loads the page when the view is created, and updateData
 * reloads it with the same steps when the activity reports a new pick. A progress bar stays up
 * until the web view reports full progress, and back presses go to the web view's history first.
 */
package com.galmetra.android.defaults.activity.skill.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.app.business.x5.X5WebView;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.tmc.ui.BackHandledFragment;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class SkillPracticeFragment extends BackHandledFragment {
	private TbcProgressBar progressBar;
	X5WebView x5WebView;

	public static SkillPracticeFragment newInstance() {
		return new SkillPracticeFragment();
	}

	/**
	 * Reads the same preference key as the activity, returning an empty list when nothing usable
	 * is stored.
	 */
	public static List<Department> getListData () {
		String listDatas = TbcSharedpreferences.get("ELS_NEW_SKILL_SAVE_LIST_DATA", "");
		if (StringUtils.isEmpty(listDatas)) {
			return new ArrayList<>();
		}

		List<Department> listData = JSON.parseObject(listDatas, new TypeReference<List<Department>>() {});

		if(ListUtil.isEmptyList(listData)){
			return new ArrayList<>();
		}else{
			return listData;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_skill_practice_web, container,false);
		initView(view);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view) {
		x5WebView=view.findViewById(R.id.fragment_skill_practice_web);
		progressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
		progressBar.show();
		String id = "";
		if (StringUtils.isNotEmpty(TbcSharedpreferences.get("ELS_NEW_SKILL_SAVE_LIST_DATA",""))) {
			List<Department> listData=new ArrayList<>();
			listData = getListData();
			if (!listData.isEmpty()) {
				// Example: saved [A with id "a", B with empty id] loads the page for "a"; a single
				// entry with an empty id falls through to the default.
				id = listData.get(listData.size()-1).getId();
				if (TextUtils.isEmpty(id) && listData.size()>1) {
					id = listData.get(listData.size()-2).getId();
				}
			}
		}
		if(id.equals("")){
			id="59b0b213539f4891834bd5096ace5dce";
		}
		x5WebView.setWebChromeClient(new ProgressBarWebChromeClient());
		String	baseH5Url = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false,
				MainApplication.getCorpCode(), MainApplication.getSessionId(),
				AppInfoUtil.getVersionName(getContext()));
		String url = baseH5Url+ GlobalH5UrlDefine.skillStandardUrl+"/"+id;
		// Exposes this fragment to page scripts under the given name, registered before JavaScript
		// is enabled and the page loaded.
		x5WebView.addJavascriptInterface(this, "mobile_android");
		x5WebView.getSettings().setJavaScriptEnabled(true);
		x5WebView.loadUrl(url);
		// the base url carries the session id, so only the path part is logged
		Log.e("SkillPracticeFragment ",GlobalH5UrlDefine.skillStandardUrl+"/"+id);
	}

	/**
	 * Dismisses the progress bar once loading reaches 100; lower values leave it showing.
	 */
	private class ProgressBarWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress==100){
				progressBar.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public boolean onBackPressed(){
		if(x5WebView.canGoBack()){
			x5WebView.goBack();
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Depends on progressBar and x5WebView set in onCreateView, so it must only run once the view
	 * has been created.
	 */
	public void updateData() {
		progressBar.show();
		x5WebView.setWebChromeClient(new ProgressBarWebChromeClient());
		String id = "";
		if (StringUtils.isNotEmpty(TbcSharedpreferences.get("ELS_NEW_SKILL_SAVE_LIST_DATA",""))) {
			List<Department> listData=new ArrayList<>();
			listData = getListData();
			if (!listData.isEmpty()) {
				id = listData.get(listData.size()-1).getId();
				if (TextUtils.isEmpty(id) && listData.size()>1) {
					id = listData.get(listData.size()-2).getId();
				}
			}
		}
		if(TextUtils.isEmpty(id)){
			id="59b0b213539f4891834bd5096ace5dce";
		}
		String baseH5Url = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false,
				MainApplication.getCorpCode(), MainApplication.getSessionId(),
				AppInfoUtil.getVersionName(getContext()));
		String url = baseH5Url+ GlobalH5UrlDefine.skillStandardUrl+"/"+id;
		x5WebView.addJavascriptInterface(this, "mobile_android");
		x5WebView.getSettings().setJavaScriptEnabled(true);
		x5WebView.loadUrl(url);
		// the base url carries the session id, so only the path part is logged
		Log.e("SkillPracticeFragment ",GlobalH5UrlDefine.skillStandardUrl+"/"+id);
	}
}
