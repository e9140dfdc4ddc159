/*
 * Shows a list of theme recommendation entries under a loading overlay, and opens a different
 * screen for an entry depending on its link type. initView builds the overlay, an empty shared
 * list and the adapter over that list. parseData appends the parsed JSON entries to that same
 * list, refreshes the adapter and sets the overlay state by whether the list holds items. A bound
 * service reports the network state, and only changes reach the handler, which rebuilds the screen
 * on reconnection and shows a tip when the connection is lost.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.aop.Statistics;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Theme_More;
import com.drarorel.android.cnkimoble.bean.JournalDetailBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendBean;
import com.drarorel.android.cnkimoble.bean.ThemeRecommendResultBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.drarorel.android.server.ReceiveMsgService;

import java.util.ArrayList;

public class Theme_More_Activity extends BaseActivity {
	private ImageView back;
	private TextView title, count1;
	private ListView listview;
	private Adapter_Theme_More mAdapter;
	/**
	 * Holds the data array of the latest parsed result; its entries are then copied into listBean.
	 */
	private ArrayList<ThemeRecommendBean> themeDetailBean;
	private ArrayList<JournalDetailBean> journalbean;
	private FrameLayout frameLayout;
	public LoadDataProgress progress;
	/**
	 * Backing list shared with mAdapter. initView replaces it with a new empty list each time it
	 * runs, so the adapter is recreated there with the new list.
	 */
	private ArrayList<ThemeRecommendBean> listBean;

	// 监听wifi状态活动需要的两个参数
	private ReceiveMsgService receiveMsgService;
	/**
	 * Last known connection state. Because it starts at true, a first report of "connected"
	 * triggers nothing.
	 */
	private boolean conncetState = true;

	/**
	 * Once bound, registers a state callback on the service. receiveMsgService stays null until
	 * this runs, and unbind relies on that.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			receiveMsgService = ((ReceiveMsgService.MyBinder) service)
					.getService();
			receiveMsgService
					.setOnGetConnectState(new ReceiveMsgService.GetConnectState() {

						@Override
						public void GetState(boolean ConncetState) {
							// Only transitions are forwarded: true to false sends message 2, false
							// back to true sends message 1, and repeated equal reports are
							// ignored.
							if (conncetState != ConncetState) {
								conncetState = ConncetState;
								if (conncetState) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(2);
								}
							}
						}

					});

		}
	};

	private void bind() {
		Intent BindIntent = new Intent(this, ReceiveMsgService.class);
		bindService(BindIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Skips unbinding while the connection has not completed, since receiveMsgService is still
	 * null then.
	 */
	private void unbind() {
		if (receiveMsgService != null) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Messages from the service callback are handled here, where the views are touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(Theme_More_Activity.this,
						R.string.wifi_connect, Toast.LENGTH_LONG).show();
				// Removes the current overlay first, because initView adds a fresh one; without
				// this, both would stay stacked in the frame.
				frameLayout.removeView(progress);
				initView();
				break;
			case 2:
				TipManager tip = TipManager.getInstance();
				tip.show(Theme_More_Activity.this, "-10191");
				// Uses state 2 when entries are already shown and state 1 otherwise, the same rule
				// parseData applies on failure.
				if (!listBean.isEmpty()) {
					progress.setState(2);
				} else {
					progress.setState(1);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_more);
		initView();
		bind();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbind();
	}

	/**
	 * Also runs again on reconnection, so it resets listBean, the overlay and the adapter instead
	 * of assuming first-time setup.
	 */
	private void initView() {
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout_thememore);
		progress = new LoadDataProgress(this);
		frameLayout.addView(progress);
		progress.setState(0);

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		journalbean = new ArrayList<JournalDetailBean>();

		listBean = new ArrayList<ThemeRecommendBean>();
		getDataFromNet();

		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new Adapter_Theme_More(mContext, listBean);

		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Statistics(type = "0102")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ignores any position outside listBean.
				if (position < listBean.size()) {

					final ThemeRecommendBean bean = listBean
							.get(position);

					String Keywords = listBean.get(position).keyword.toString();
					String Title = listBean.get(position).title.toString();
					String Url = listBean.get(position).bimageid.toString();
					String Linktype = listBean.get(position).linktype
							.toString();
					String Summary = listBean.get(position).summary.toString();
					String subjectId = listBean.get(position).type.toString();
					// The link type picks the target. "0" opens a result list with the entry's
					// keywords, title, image id, type, query and subject id. "1" opens a web page
					// whose address is in summary. "2" shows summary as text. "3" opens journal
					// details using type as the id. Any other value does nothing.
					if (Linktype.equals("0")) { // 进入数据源库检索结果页面
						Intent i = new Intent(mContext, ThemeList_Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("keywords", Keywords);
						bundle.putString("title", Title);
						bundle.putString("url", Url);
						bundle.putString("type", subjectId);
						bundle.putString("query", bean.query);
						bundle.putString("key_subjectid", bean.subjectid);
						i.putExtras(bundle);
						startActivity(i);
					} else if (Linktype.equals("1")) {// 进入网页
						Intent i = new Intent(mContext,
								HomeWebViewActivity.class);
						i.putExtra("url", Summary);
						startActivity(i);
					} else if (Linktype.equals("2")) {// 文本内容
						Intent i = new Intent(mContext,
								Theme_TextActivity.class);
						i.putExtra("summary", Summary);
						startActivity(i);
					} else if (Linktype.equals("3")) { // 期刊简介页面
						Intent i = new Intent(Theme_More_Activity.this,
								SourceJournalDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", subjectId); // 期刊ID
						bundle.putString("type", "JournalInfo");
						i.putExtras(bundle);
						startActivity(i);
					}
				}
			}

		});

	}

	private void getDataFromNet() {
	}

	/**
	 * The result arrives through the callback. On success, the entries are appended after any
	 * already shown; for example, 3 existing entries plus 5 parsed ones give 8 rows.
	 */
	private void parseData(String s) {
		GsonUtils.fromJson(s, ThemeRecommendResultBean.class,
				new GsonUtils.CallBack<ThemeRecommendResultBean>() {

					@Override
					public void callBack(ThemeRecommendResultBean json) {
						// A result whose data is null leaves both the list and the overlay state
						// unchanged.
						if (json != null) {
							themeDetailBean = json.data;
							if (themeDetailBean != null) {
								for (ThemeRecommendBean t : themeDetailBean) {
									listBean.add(t);
								}
								for (int i = 0; i < listBean.size(); i++) {
								}
								mAdapter.notifyDataSetChanged();
								progress.setState(2);
							}

						} else {
							// A null result keeps showing the existing entries if there are any.
							if (listBean.isEmpty()) {
								progress.setState(1);
							} else {
								progress.setState(2);
							}
						}
					}

					@Override
					public void exception(Exception e) {
						// Parse failures follow the same empty-or-not rule as a null result.
						if (listBean.isEmpty()) {
							progress.setState(1);
						} else {
							progress.setState(2);

						}
					}
				});
	}
}
