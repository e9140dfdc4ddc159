/*
 * Shows the full list of micro courses for the keyword passed under IntentExtraKey.KEYWORD, in the
 * layout shared with the other view-more screens. Unlike the course and knowledge screens, a tap
 * builds no link. It opens TmcCourseSummaryActivity directly and passes the micro course id as the
 * courseId extra.
 */
package com.galmetra.android.defaults.activity.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.search.adapter.SearchMainViewMoreMicroCourseAdapter;
import com.galmetra.android.defaults.activity.search.constants.IntentExtraKey;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.ui.TmcCourseSummaryActivity;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreMicroCourseActivity extends BaseAppCompatActivity {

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
        titleTv.setText("微课");
    }

    private void initListView() {
        String keyword = getIntent().getStringExtra(IntentExtraKey.KEYWORD);

        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        BaseListViewAdapter<TimeMicroCourse> mListViewAdapter = new SearchMainViewMoreMicroCourseAdapter(listView, this, keyword);
        listView.setAdapter(mListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reading the item through adapterView's own adapter resolves the position against
                // whatever adapter the list actually holds, rather than assuming it is
                // mListViewAdapter.
                TimeMicroCourse microCourse = (TimeMicroCourse) adapterView.getAdapter().getItem(position);

                Intent intent = new Intent();
                intent.setClass(SearchMainViewMoreMicroCourseActivity.this, TmcCourseSummaryActivity.class);
                intent.putExtra("courseId", microCourse.getId());
                startActivity(intent);
            }
        });
        // Called last, once the adapter and click listener are both attached.
        mListViewAdapter.updateData(true);

    }
}
