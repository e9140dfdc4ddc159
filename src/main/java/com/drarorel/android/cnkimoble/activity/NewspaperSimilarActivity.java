/*
 * Lists newspaper articles similar to the one whose id comes in the Intent, nine per request. The
 * footer's loading callback asks for the next page. Each reply goes to handler1, which appends its
 * rows to dataList, the list the adapter shows, and stores the total Count that decides whether
 * another page exists. currentPage counts the pages requested so far. Tapping a row opens that
 * item through CheckLiteratureType by its id and type.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_SimilarLiterrature_ListView;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.LiteratureSimilarBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 
 * @ClassName: NewspaperSimilarActivity
 * @Description: 报纸 - 相似文章页面（足迹中打开），按 Intent 的 id 分页加载 CCND 相似文章
 * 
 */
public class NewspaperSimilarActivity extends BaseActivity implements View.OnClickListener {

	private static final String TYPE = "CCND";

	/**
	 * Page size and currentPage together decide paging: with a total of 20, pages 1 to 3 are
	 * fetched (9 < 20, 18 < 20), and at 27 ≥ 20 the tip is shown instead.
	 */
	private static final int PAGE_SIZE = 9;

	private Adapter_SimilarLiterrature_ListView mAdapter;

	private ListView listview;

	private int currentPage = 1;

	/**
	 * Total from the latest parsed reply. It is zero until then, so loading before any reply shows
	 * the tip and fetches nothing.
	 */
	private int count;

	private ArrayList<LiteratureSimilarBean> dataList = new ArrayList<LiteratureSimilarBean>();

	private ListView_FooterView view_footer;

	String id_2;

	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			JournalListBean bean;
			// A reply Gson cannot read is dropped without touching the footer or the list.
			try {
				bean = new Gson().fromJson(result, JournalListBean.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return;
			}
			if (null != bean) {
				// Rows are appended rather than replaced, because each reply is one more page.
				count = bean.Count;
				dataList.addAll(JsonParseUtil.parseLiteratureSimilarList(bean));
				mAdapter.notifyDataSetChanged();
				// Footer state 3 when the total is zero, otherwise 1.
				view_footer.setState(0 == count ? 3 : 1);
			} else {
				view_footer.setState(3);
				TipManager.getInstance().show(NewspaperSimilarActivity.this, "-10187");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyi_detail_more);
		initView();
	}

	private void initView() {
		id_2 = getIntent().getStringExtra("id");
		// Without an id no first page is requested; count stays zero, so the footer only shows the
		// tip.
		if (!TextUtils.isEmpty(id_2)) {
			try {
				LiteratureDetailData.getLiteratureSimilar(handler1, id_2, currentPage, TYPE, PAGE_SIZE);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		// The adapter gets dataList itself, so appending to it and calling notifyDataSetChanged
		// refreshes the rows.
		mAdapter = new Adapter_SimilarLiterrature_ListView(getApplicationContext(), dataList);
		view_footer = new ListView_FooterView(getApplicationContext());
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(
				R.drawable.progress_circular));
		view_footer.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {

			@Override
			public void onFooterLoading() {
				// The next page is fetched only while the rows requested so far are fewer than the
				// total: currentPage 1 with count 10 gives 9 < 10, so page 2 is requested.
				if (currentPage * PAGE_SIZE < count) {
					currentPage++;
					try {
						LiteratureDetailData.getLiteratureSimilar(handler1, id_2, currentPage, TYPE, PAGE_SIZE);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					TipManager.getInstance().show(NewspaperSimilarActivity.this, "-10187");
					view_footer.setState(3);
				}
			}
		});
		// Starts in state 3, the same state used when there is nothing more to load.
		view_footer.setState(3);
		listview.addFooterView(view_footer);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer sits at position dataList.size(), so this check keeps a footer tap
				// from reading past the list.
				if (position < dataList.size()) {
					LiteratureSimilarBean bean = dataList.get(position);
					CheckLiteratureType.checkType(NewspaperSimilarActivity.this.mContext, bean.Id, bean.Type);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
