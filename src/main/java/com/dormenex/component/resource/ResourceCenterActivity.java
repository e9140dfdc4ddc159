/*
 * Hosts the resource center: a tabbed pager with one list fragment per title in the resource_tabs
 * array, a search box, and a toolbar whose right button opens the category screen. A search can
 * start from the keyboard's search action or from the search button. Both go through one method,
 * which checks the text and then opens the resource list with the typed key.
 */
package com.dormenex.component.resource;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.dormenex.component.resource.category.ResourceCategoryActivity;
import com.dormenex.component.resource.list.ResourceCenterListFragment;
import com.dormenex.component.resource.list.ResourceListActivity;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.tab.BaseTabActivity;
import com.dormenex.pxb.lib.base.tab.TabItem;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ResourceCenterActivity extends BaseTabActivity {

    /**
     * Search box, read only when a search is submitted, so its text is used exactly as typed with
     * no trimming.
     */
    private EditText mEditText;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ResourceCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        mEditText = findViewById(R.id.et_search_content);
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearchResultActivity();
                return true;
            }
            return false;
        });

        findViewById(R.id.tv_search).setOnClickListener(v -> toSearchResultActivity());
    }

    private void toSearchResultActivity() {
        String key = mEditText.getText().toString();
        // Empty text shows a short toast instead of opening a search. Otherwise the key is passed
        // and the two category arguments stay null, whereas the category screens pass a null key
        // with an id and name.
        if (Utils.isEmpty(key)) {
            Toast.makeText(getApplicationContext(), R.string.res_search_content_empty, Toast.LENGTH_SHORT).show();
        } else {
            ResourceListActivity.startActivity(this, key, null, null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.res_activity_resource_center);
    }

    @Override
    protected void setUpViewPager() {
        super.setUpViewPager();
        // Keeps three pages on each side of the current one alive, so moving between nearby tabs
        // does not rebuild their fragments.
        mPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        mToolbar.setUpView(new ToolbarConfig.Builder().title(R.string.res_center)
                .backButton(R.drawable.pxb_back, v -> finish())
                .rightButton(R.drawable.res_icon_category, v -> ResourceCategoryActivity.startActivity(this)).build());
    }

    @Override
    protected List<TabItem> getTabItems() {
        String[] titles = Utils.getStringArray(this, R.array.resource_tabs);
        List<TabItem> items = new ArrayList<>();
        // The loop index becomes the fragment's argument, so tab position i is tied to the i-th
        // title in the array; reordering the array changes which title labels each index.
        for (int i = 0; i < titles.length; i++) {
            TabItem tabItem = new TabItem.Build()
                    .fragment(ResourceCenterListFragment.newInstance(i))
                    .title(titles[i])
                    .build();
            items.add(tabItem);
        }
        return items;
    }
}
