/*
 * Search screen for course categories. A keyword typed into the edit field is sent to the
 * presenter when the keyboard's search action fires, and the presenter's answer comes back through
 * showCourseCategory to fill a four-column grid. onCreate runs the init steps after setContentView
 * because each of them looks up views in that layout. A blank keyword stops at a toast before the
 * presenter is called, and an empty answer leaves the grid as it was and shows a centred toast.
 */
package com.galmetra.android.defaults.activity.els.ui.category;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.els.adapter.ElsTagItemRecycleAdapter;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.presenter.ElsSearchCategoryPresenter;
import com.galmetra.android.defaults.activity.els.view.ElsSearchCategoryView;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * Acts as the view half of the presenter pair: initPresenter supplies the presenter, and results
 * reach the screen through showCourseCategory or showErrorMessage.
 */
public class ElsCategorySearchActivity extends BaseMVPActivity<ElsSearchCategoryPresenter> implements ElsSearchCategoryView {

    private EditText searchEdt;
    private RecyclerView categoryView;
    /**
     * Created in initView with no list and filled only by showCourseCategory, so the grid is empty
     * until the first successful search.
     */
    private ElsTagItemRecycleAdapter adapter;

    private void initEdt(){
        searchEdt = (EditText) findViewById(R.id.search_category_keyword_edittext);
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search. Other editor actions, such as done or
                // next, fall through untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Hides the keyboard through the token of the focused window before the
                    // request goes out, so the results are not covered.
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search(searchEdt.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs after the search.
                return false;
            }
        });
    }

    private void initReturnBtn() {
        TextView ivBack = (TextView) findViewById(R.id.iv_back);
        initFinishBtn(ivBack);
    }

    private void initView(){
        categoryView = (RecyclerView) findViewById(R.id.els_category_search_list);
        categoryView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ElsTagItemRecycleAdapter( null,this);
        categoryView.setAdapter(adapter);
    }

    private void search(String word){
        // Guards the presenter call so that no request is made for a blank keyword.
        if (StringUtils.isBlank(word)){
            ActivityUtils.showShortToast(this, "关键词不能为空");
        }else {
            mPresenter.getCourseCategoryByName(word);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_els_category_search);
        initReturnBtn();
        initEdt();
        initView();
    }

    @Override
    protected ElsSearchCategoryPresenter initPresenter() {
        return new ElsSearchCategoryPresenter(this);
    }

    @Override
    public void showCourseCategory(List<ElsCategory> categories) {
        // With no entries, update is skipped and the grid keeps the results of the previous
        // search.
        if (ListUtil.isNotEmptyList(categories)){
            adapter.update(categories);
        }else {
            ActivityUtils.showMiddleShortToast(this, "暂无搜索结果");
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        // Adds nothing of its own and defers the error display to the base activity.
        super.showErrorMessage(errorInfo);
    }
}
