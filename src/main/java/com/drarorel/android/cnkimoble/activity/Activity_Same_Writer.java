/*
 * Shows a paged list of people returned by JournalData.getSameCreatorDetail for the name passed in
 * the launching intent, and opens a scholar home page when a row is tapped. onCreate reads the
 * name and calls initView, which builds the adapter over databean, requests page 1 and wires a
 * list footer that requests later pages. Each response arrives on the handler as a "result" string
 * and goes to parseData. parseData turns the rows into SameWriterBean objects, appends them to
 * databean and sets the progress view and footer state from the returned Count.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Same_Writer;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SameWriterBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 志同道合的人界面Activity
 */
public class Activity_Same_Writer extends BaseActivity implements View.OnClickListener {

	private Context context;
	/**
	 * databean backs the adapter and collects every page; listbean holds the rows of one response
	 * and is emptied after they are appended.
	 */
	private ArrayList<SameWriterBean> databean;// 数据List collection
	private ArrayList<SameWriterBean> listbean;// 数据List collection
	private Adapter_Same_Writer adapter;
	private String name;
	/**
	 * 1-based page number, advanced only by the footer listener just before it requests the next
	 * page.
	 */
	private int currentPage = 1;
	/**
	 * Total row count from the latest response, compared against currentPage * 10 to decide
	 * whether another page exists.
	 */
	private int count;
	private ListView_FooterView view_footer;
	/****************************** 等待提示动画 ******************************/
	public LoadDataProgress progress;

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the activity;
	 * every getSameCreatorDetail response lands here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			parseData(result);
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		// Stays in state 0 until parseData moves it to 2 when rows arrive, or to 1 when the
		// response, its Rows or its Count is empty.
		progress.setState(0);
		frameLayout.addView(progress);
		ImageView back = (ImageView) this.findViewById(R.id.back);
		ListView listview = (ListView) this.findViewById(R.id.listview);
		databean = new ArrayList<SameWriterBean>();
		listbean = new ArrayList<SameWriterBean>();
		adapter = new Adapter_Same_Writer(context, databean);
		try {
			// An encoding failure is only printed, so the progress view stays in state 0 and no
			// rows appear.
			JournalData.getSameCreatorDetail(handler, name, currentPage);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 设置上拉加载更多
		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
			@Override
			public void onFooterLoading() {
				// Assumes 10 rows per page: with count 25, pages 1 and 2 load more (10 < 25, 20 <
				// 25), while on page 3 the check (30 < 25) fails and the tip shows.
				if (currentPage * 10 < count) {
					currentPage++;
					try {
						JournalData.getSameCreatorDetail(handler, name, currentPage);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					TipManager.getInstance().show(Activity_Same_Writer.this, "-10184");
					// Without this reset the footer would not fire again after the tip.
					view_footer.setLoadMoreEnable();// 重新设置组件为可再次加载状态
				}
			}
		});
		// Starts in state 3, the same state parseData restores when Count is 0; it switches to 1
		// once rows exist.
		view_footer.setState(3);
		listview.addFooterView(view_footer);
		listview.setAdapter(adapter);
		back.setOnClickListener(this);
		// 点击去学者主页
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer view takes a position after the data rows, so a tap at
				// databean.size() or beyond opens nothing.
				if (position < databean.size()){
					SameWriterBean bean = databean.get(position);
					Intent intent = new Intent(mContext,ScholarHomePageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("code", bean.getCode());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 解析并刷新数据，更新ListView
	 * 
	 * @param string
	 *            接口返回的JSON字符串
	 */
	private void parseData(String string) {
		System.out.println(string);
		// 把String转变为JsonBean（将封装了的信息的json string，封装到一个类中）
		JournalListBean journalBean = GsonUtils.fromJson(string, JournalListBean.class);
		if (journalBean != null) {
			ArrayList<JournalListBean.JournalBean> List = journalBean.Rows;
			// Overwritten by each response, so the footer check always uses the latest total.
			count = journalBean.Count;
			if (List != null) {
				for (int i = 0; i < List.size(); i++) {
					ArrayList<JournalListBean.JournalInfo> cells = List.get(i).Cells;
					SameWriterBean bean = new SameWriterBean();
					// Cells are matched by their Name, and unknown names are ignored; a Name value
					// has every '#' and '$' removed before it is stored.
					for (int j = 0; j < cells.size(); j++) {
						JournalListBean.JournalInfo info = cells.get(j);
						if ("Name".equals(info.Name))
							bean.setName(info.Value.replace("#", "").replace("$", ""));
						else if ("Code".equals(info.Name))
							bean.setCode(info.Value);
						else if ("Investigation".equals(info.Name))
							bean.setInvestigation(info.Value);
						else if ("InvestigationDirection".equals(info.Name))
							bean.setInvestigationDirection(info.Value);
					}
					listbean.add(bean);
				}
				// listbean is cleared after the append so the next page does not add these rows
				// again.
				databean.addAll(listbean);
				adapter.notifyDataSetChanged();
				progress.setState(2);
				listbean.clear();
				// When Count is 0, any appended rows are still in databean, but progress goes to
				// state 1 and the footer back to 3.
				if (count == 0) {
					progress.setState(1);
					view_footer.setState(3);
				} else
					view_footer.setState(1);
			} else
				progress.setState(1);
		} else
			progress.setState(1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_same_writer);
		context = this;
		name = this.getIntent().getStringExtra("name");
		initView();
	}
}
