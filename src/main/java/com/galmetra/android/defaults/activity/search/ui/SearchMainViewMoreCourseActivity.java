/*
 * Shows the full list of courses matching a keyword passed in the Intent under
 * IntentExtraKey.KEYWORD, using the layout shared with the other view-more screens. The adapter is
 * given the list view and the keyword. Tapping a course builds a detail link from its id and tags
 * it with the SEARCH source. It then opens ElsMainActivity with that link as url and the app name
 * as title.
 */
package com.galmetra.android.defaults.activity.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.search.adapter.SearchMainViewMoreCourseAdapter;
import com.galmetra.android.defaults.activity.search.constants.IntentExtraKey;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreCourseActivity extends BaseAppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main_view_more);

		initTitle();
		initListView();
		initFinishBtn(R.id.iv_back);
	}

	private void initTitle() {
		TextView titleTv = (TextView) findViewById(R.id.search_main_view_more_type_name);
		titleTv.setText("课程");
	}

	private void initListView() {
		String keyword = getIntent().getStringExtra(IntentExtraKey.KEYWORD);

		TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
		BaseListViewAdapter<ElsCourseInfo> mListViewAdapter = new SearchMainViewMoreCourseAdapter(listView, this,
				keyword);
		listView.setAdapter(mListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Reading the item through adapterView's own adapter resolves the position against
				// whatever adapter the list actually holds, rather than assuming it is
				// mListViewAdapter.
				ElsCourseInfo courseInfo = (ElsCourseInfo) adapterView.getAdapter().getItem(position);
				String title = MobileAppUtil.getAppName("up_my_course");
				String link = MobileAppUtil.getModelDetailLink("up_my_course", courseInfo.getId());
				link = LinkUtil.getFormatLink(link, "SEARCH");
				Intent intent = new Intent(SearchMainViewMoreCourseActivity.this, ElsMainActivity.class);
				intent.putExtra("url", link);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		// Called last, once the adapter and click listener are both attached.
		mListViewAdapter.updateData(true);

	}
}
