/*
 * Demo screen built on the cajreader BaseActivity. On creation it asks MainActivity's sync utility
 * for a token, sends an addSign request with the user token and an empty string, and wires a
 * button to a getSign request. Successful replies are logged and failures are ignored. A Handler
 * turns a "result" string from a message's Bundle into a JournalListBean and caches the raw string
 * in preferences.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.PersonRequestUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;

public class ServerDemo extends com.drarorel.android.cajreader.BaseActivity{
	private Button but;


	private ArrayList<ThemeRecommendBean>  themeDetailBean;

	private JournalListBean journalListBean;
	private ArrayList<JournalListBean.JournalBean> journalBean;
	private void getDataFromNet() {
		new HttpUtils();
		throw null;
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages must carry a Bundle whose "result" entry holds the JSON text.
			String result = msg.getData().getString("result");
			// 处理数据
			System.out.println("ttttttttttt"+result);
			journalListBean = GsonUtils.fromJson(result, JournalListBean.class);// 传进去解析的类和字符串
			int count = journalListBean.Count;
			// 利用sharepreference缓存数据
			SharedPreferences sp = getSharedPreferences("agency",0);
			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
			editor.putString("result",result);// 存储数据
			editor.commit();// 提交修改
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_demo);
		but = (Button) findViewById(R.id.but);

		// The token is requested before the sign requests below read the stored user token.
		MainActivity.GetSyncUtility().getToken();


		but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The token is read at each click, so a token stored after onCreate is used.
				PersonRequestUtil.getSign(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack() {
					
					@Override
					public void onSucc(String obj) {
						LogSuperUtil.i("Tag",getString(R.string.sign_info)+obj);
					}
					
					@Override
					public void onFail(String obj) {
					}
				});
			}
		});
		// This runs on every onCreate, including recreation, so the addSign request may be sent
		// more than once.
		PersonRequestUtil.addSign(UserInfoUtil.getUserToken(), "", new OkHttpUtil.MyOkHttpCallBack() {
			
			@Override
			public void onSucc(String obj) {
				LogSuperUtil.i("Tag",getString(R.string.sign_in)+obj);
			}
			
			@Override
			public void onFail(String obj) {
			}
		});
	}
}
