/*
 * Shows a paged list of records related to the id passed in the launching intent. initView
 * requests page 1 through JournalData.getSimilar_CPFD, passing handler1, whose messages carry the
 * response JSON under "result". handler1 parses that string into a JournalListBean and copies each
 * row's named cells into a HuiYi_DetailBean. It then appends the rows to dataBean2, which the
 * adapter renders, and sets the footer state from the reported total. When the footer reports
 * loading, another page is requested only while more records remain, and tapping a data row passes
 * its id and type to CheckLiteratureType.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarHuiyi_ListView;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 
 * @ClassName: ConferenceSimilarActivity
 * @Description: 期刊（会议）- 参考 - 相似页面
 * 
 */
public class ConferenceSimilarActivity extends BaseActivity implements View.OnClickListener  {

	private RelativeLayout topbar;

	private ImageView back;

	private ScrollView scroll;

	private HuiYi_DetailBean bean; // list的标签数据实体类

	private Adapter_SimilarHuiyi_ListView mAdapter;

	private ListView listview;

	/**
	 * One-based number of the last page requested; the footer listener increments it before each
	 * further request.
	 */
	private int currentPage = 1;

	/**
	 * Total record count from the latest response, compared against currentPage * 10 to decide
	 * whether another page exists.
	 */
	private int count;

	/**
	 * Scratch list holding one response's rows; it is cleared right after being copied into
	 * dataBean2, so it is empty between responses.
	 */
	private ArrayList<HuiYi_DetailBean> listBean2;

	/**
	 * Backing list shared with the adapter; each page's rows are appended and nothing here removes
	 * them, so the list accumulates across pages.
	 */
	private ArrayList<HuiYi_DetailBean> dataBean2;

	private ListView_FooterView view_footer;

	String id_2;

	private Handler handler1 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// 取得bundle,并从中取出字符串
			Bundle bundleinfo = msg.getData();
			String responseresult = bundleinfo.getString("result");

			Gson gson = new Gson();
			JournalListBean listBean;
			try {
				// 如果有返回数据则解析
				listBean = gson.fromJson(responseresult,
						JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// A malformed response is dropped here without updating the list or the footer
				// state.
				return;
			}
			if (null != listBean) {
				count = listBean.Count; // 总条数

				ArrayList<JournalListBean.JournalBean> list = listBean.Rows;

				if (list != null) {
					for (JournalListBean.JournalBean b : list) {
						ArrayList<JournalListBean.JournalInfo> journal = b.Cells;
						String type = b.Type;

						HuiYi_DetailBean bean = new HuiYi_DetailBean(); // 创建摘要页面实体类对象
						bean.setType(type);
						// Cells are matched by exact name, and unrecognised names are ignored; if
						// a name repeats, its last value wins.
						for (JournalListBean.JournalInfo info : journal) {

							// 组装搜索实体
							if ("Title".equals(info.Name)) {
								bean.setTitle(info.Value);
							} else if ("Summary".equals(info.Name)) {
								bean.setSummary(info.Value);
							} else if ("FileName".equals(info.Name)) {
								bean.setFileName(info.Value);
							} else if ("Creator".equals(info.Name)) {
								bean.setCreator(info.Value);
							} else if ("CitedTimes".equals(info.Name)) {
								bean.setCitedTimes(info.Value);
							} else if ("Date".equals(info.Name)) {
								bean.setDate(info.Value);
							} else if ("DownloadedTimes".equals(info.Name)) {
								bean.setDownloadedTimes(info.Value);
							} else if ("KeyWords".equals(info.Name)) {
								bean.setKeyWords(info.Value);
							} else if ("Source".equals(info.Name)) {
								bean.setSource(info.Value);
							} else if ("TableName".equals(info.Name)) {
								bean.setTableName(info.Value);
							} else if ("Id".equals(info.Name)) {
								bean.setId(info.Value);
							} else if ("Subject".equals(info.Name)) {
								bean.setSubject(info.Value);
							} else if ("ConferenceName".equals(info.Name)) {
								bean.setConferenceName(info.Value);
							} else if ("Sponsor".equals(info.Name)) {
								bean.setSponsor(info.Value);
							} else if ("Contributor".equals(info.Name)) {
								bean.setContributor(info.Value);
							}
						}
						listBean2.add(bean); // 增加摘要页面的条目
					}
					dataBean2.addAll(listBean2); // 增加list的item数据
					/** 通知adapter刷新ListView */
					mAdapter.notifyDataSetChanged();
					// 刷新后应清空集合
					listBean2.clear();

					// A total of 0 puts the footer in state 3, the same state the loading listener
					// sets when no pages remain; otherwise state 1.
					if (0 == count) {
						view_footer.setState(3);
					} else {
						view_footer.setState(1);
					}
				}
			} else {
				// When parsing yields no object, the footer is set to state 3 and the "-10187" tip
				// is shown.
				view_footer.setState(3);
				TipManager.getInstance().show(ConferenceSimilarActivity.this,
						"-10187");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyi_detail_more);
		initView();
	}

	private void initView() {
		id_2 = getIntent().getStringExtra("id");
		listBean2 = new ArrayList<HuiYi_DetailBean>();
		dataBean2 = new ArrayList<HuiYi_DetailBean>();
		// The first request is made only for a non-empty id; otherwise the list stays empty.
		if (!id_2.isEmpty()) {
			try {
				JournalData.getSimilar_CPFD(handler1, id_2, currentPage);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 摘要列表
		listview = (ListView) findViewById(R.id.listview);
		// 创建adapter
		mAdapter = new Adapter_SimilarHuiyi_ListView(getApplicationContext(),
				dataBean2);
		// 创建脚注
		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(
				R.drawable.progress_circular));
		// 当底部item被加载,并且有滑动的时候时设置回调方法
		view_footer
				.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

					@Override
					public void onFooterLoading() {
						// Pages hold 10 records each. For example, with count 25, page 1 gives 10
						// < 25 and page 2 gives 20 < 25, so pages 2 and 3 are fetched; at page 3,
						// 30 < 25 fails, so the tip is shown.
						if (currentPage * 10 < count) {
							currentPage++;
							try {
								JournalData.getSimilar_CPFD(handler1, id_2,
										currentPage);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							TipManager.getInstance().show(
									ConferenceSimilarActivity.this,
									"-10187");
							view_footer.setState(3);
						}
					}
				});
		// 添加脚注
		view_footer.setState(3);
		// The footer is added before setAdapter, and it starts in state 3 until the first response
		// sets it.
		listview.addFooterView(view_footer);

		listview.setAdapter(mAdapter);

		/** 添加条目点击事件 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This guard skips the footer row, whose position equals dataBean2.size() because
				// it comes after every data row.
				if (position < dataBean2.size()) {
					HuiYi_DetailBean r = dataBean2.get(position);
					CheckLiteratureType.checkType(ConferenceSimilarActivity.this.mContext, r.getId(), r.getType());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		}
	}
}
