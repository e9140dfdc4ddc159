/*
 * Shows one list that mixes scholar-claim news and article news, both passed in through the intent
 * under the two keys below, and opens the matching detail screen when a row is tapped. initData
 * merges the claim list, followed by the article list, into mDataList and builds the adapter over
 * that same list. loadData then sorts mDataList in place and attaches the adapter, so it needs
 * mDataList, mAdapter and mLv already set by initData and initView. Because the adapter and the
 * click handler share mDataList, a row position is also the index into the sorted list.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.adapter.ExpertNewsDetailAdapter;
import com.drarorel.android.cnkimoble.base.CommonBaseActivity;
import com.drarorel.android.cnkimoble.bean.ExpertArticleNewsBean;
import com.drarorel.android.cnkimoble.bean.ExpertClaimNewsBean;
import com.drarorel.android.cnkimoble.bean.ExpertNewsBean;
import com.drarorel.android.cnkimoble.message.CommonTimeComparator;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: ExpertNewsDetailActivity
 */
public class ExpertNewsDetailActivity extends CommonBaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private ListView mLv;
	/**
	 * Intent extra keys. Each must hold a serializable list of the matching bean type, and each is
	 * read once in initData.
	 */
	public static final String KEY_EXPERT_CLAIM_NEWS_DATA = "key_expert_claim_news_data";
	public static final String KEY_EXPERT_ARTICLE_NEWS_DATA = "key_expert__article_news_data";
	private List<ExpertNewsBean> mDataList;
	private ExpertNewsDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_news_detail);
		setDefaultInit();
		loadData();
	}

	@Override
	protected void initData() {
		mDataList = new ArrayList<>();
		List<ExpertClaimNewsBean> expert_claim = (List<ExpertClaimNewsBean>)getIntent().getSerializableExtra(KEY_EXPERT_CLAIM_NEWS_DATA);
		List<ExpertArticleNewsBean> expert_article_news = (List<ExpertArticleNewsBean>)getIntent().getSerializableExtra(KEY_EXPERT_ARTICLE_NEWS_DATA);
		mDataList.addAll(expert_claim);
		mDataList.addAll(expert_article_news);
		mAdapter = new ExpertNewsDetailAdapter(mContext, mDataList);
	}

	private void loadData() {

		// Each bean's time is read according to its newsType: "1" means a claim bean whose time
		// field uses the first date format, and any other value is read as an article bean's
		// UpdateDate in the second format. compareTime returns the difference in seconds, for
		// example 1700 - 1000 = 700. How the -1 and that difference set the final order is decided
		// by CommonTimeComparator.
		Collections.sort(mDataList, new CommonTimeComparator<ExpertNewsBean>(-1) {
			@Override
			public long compareTime(ExpertNewsBean first, ExpertNewsBean second) {

				long s1 = "1".equals(first.newsType) ?
						DateUtil.getTimeAsSecondFromFormat1(((ExpertClaimNewsBean) first).time)
						: DateUtil.getTimeAsSecondFromFormat2(((ExpertArticleNewsBean) first).UpdateDate);
				long s2 ="1".equals(second.newsType) ?
						DateUtil.getTimeAsSecondFromFormat1(((ExpertClaimNewsBean) second).time)
						: DateUtil.getTimeAsSecondFromFormat2(((ExpertArticleNewsBean) second).UpdateDate);
				return s1 - s2;
			}
		});
		// Sorting happens before the adapter is attached, so the first layout already shows the
		// sorted order.
		mLv.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mIvBack.setOnClickListener(this);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mDataList directly. This works because the adapter was built on
				// the same list object that was sorted.
				ExpertNewsBean entity = mDataList.get(position);
				String newsType = entity.newsType;
				switch (newsType) {
					case "1":
						// 学者认领动态
						String expcode = ((ExpertClaimNewsBean) entity).expcode;
						// The claim's expcode is handed to the scholar home page under the extra
						// "code".
						Intent mIntent = new Intent(mContext, ScholarHomePageActivity.class);
						mIntent.putExtra("code", expcode);
						LogSuperUtil.i("Tag", "code=" + expcode);
						startActivity(mIntent);

						break;
					case "2":
						// 文献动态
						String type = ((ExpertArticleNewsBean) entity).Type;
						String enName = ((ExpertArticleNewsBean) entity).Id;
						// Article news hands its Id and Type, along with the context, to
						// CheckLiteratureType.checkType. Any news type other than "1" or "2" does
						// nothing.
						CheckLiteratureType.checkType(mContext, enName, type);
						break;
					default:
						break;
				}
			}
		});

	}

	@Override
	protected void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back_expert_news_detail);
		mLv = (ListView) findViewById(R.id.lv_expert_news_detail);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_expert_news_detail:
				finish();
				break;
			default:
				break;
		}
	}

}
