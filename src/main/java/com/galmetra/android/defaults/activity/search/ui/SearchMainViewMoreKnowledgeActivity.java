/*
 * Shows the full list of knowledge items matching the keyword passed under IntentExtraKey.KEYWORD,
 * in the layout shared with the other view-more screens. The adapter receives the list view and
 * the keyword. Tapping an item builds a detail link from its knowledgeId and fileType and tags it
 * with the SEARCH source. It then opens the link in AppWebViewActivity with url and title extras.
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
import com.galmetra.android.defaults.activity.search.adapter.SearchMainViewMoreKnowledgeAdapter;
import com.galmetra.android.defaults.activity.search.constants.IntentExtraKey;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreKnowledgeActivity extends BaseAppCompatActivity {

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
        titleTv.setText("资料");
    }

    private void initListView() {
        String keyword = getIntent().getStringExtra(IntentExtraKey.KEYWORD);

        TbcListView listView = (TbcListView) findViewById(R.id.search_main_view_more_list_view);
        BaseListViewAdapter<Knowledge> mListViewAdapter = new SearchMainViewMoreKnowledgeAdapter(listView, this, keyword);
        listView.setAdapter(mListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reading the item through adapterView's own adapter resolves the position against
                // whatever adapter the list actually holds, rather than assuming it is
                // mListViewAdapter.
                Knowledge knowledge = (Knowledge) adapterView.getAdapter().getItem(position);

                // Takes the title from getAppDefaultName, unlike the course screen, which uses
                // getAppName.
                String title = MobileAppUtil.getAppDefaultName("km_user");
                // Unlike the course link, this one is built from both the id and the item's file
                // type.
                String link = MobileAppUtil.getModelDetailLink("km_user", knowledge.getKnowledgeId(), knowledge.getFileType());
                link = LinkUtil.getFormatLink(link, "SEARCH");
                Intent intent = new Intent(SearchMainViewMoreKnowledgeActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", link);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        // Called last, once the adapter and click listener are both attached.
        mListViewAdapter.updateData(true);

    }
}
