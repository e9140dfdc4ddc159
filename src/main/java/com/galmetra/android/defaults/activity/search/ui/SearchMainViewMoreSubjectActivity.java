/*
 * Shows the full list of subject results for a search keyword taken from the launching intent, and
 * opens a tapped subject's detail page in AppWebViewActivity. onCreate sets the layout first, then
 * the title, then the list. The list step gives the adapter the keyword, attaches the click
 * handler, and only then asks the adapter to load data.
 */
package com.galmetra.android.defaults.activity.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.search.adapter.SearchMainViewMoreSubjectAdapter;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreSubjectActivity extends BaseAppCompatActivity {

	/**
	 * 专题
	 */
	private void initListView() {
		// The keyword is null if the launching intent has no "keyWord" extra; it is passed to the
		// adapter unchanged.
		String keyWord = getIntent().getStringExtra("keyWord");
		TbcListView topicListView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
		SearchMainViewMoreSubjectAdapter adapter = new SearchMainViewMoreSubjectAdapter(
				topicListView, this, keyWord);
		topicListView.setAdapter(adapter);
		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read back from the adapter and cast to CourseSubjectInfo. Its
                // subject id builds the detail link, which is then formatted with the "SEARCH"
                // tag.
                String link = LinkUtil.getFormatLink(
                        MobileAppUtil.getModelDetailLink("els_subject_manage", ((CourseSubjectInfo) parent.getAdapter().getItem(position)).getSubjectId())
                        , "SEARCH");
                String title = MobileAppUtil.getAppDefaultName("els_subject_manage");
                Intent intent = new Intent(SearchMainViewMoreSubjectActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", link);
                intent.putExtra("title", title);
                startActivity(intent);
			}
		});
		// Loading starts only after the adapter and the click listener are both attached to the
		// list view.
		adapter.updateData(true);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.search_main_view_more_type_name);
		title.setText("专题");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initTitle and initListView, because both look up views by id in
		// this layout.
		setContentView(R.layout.search_main_view_more);
		initTitle();
		initListView();
		initFinishBtn(R.id.iv_back);
	}
}
