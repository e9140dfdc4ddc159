/*
 * Hosts the sub-category screen. startActivity packs a category id and name into the intent,
 * initialize reads them back, and initView adds a CourseSubCategoryFragment built from them to the
 * container layout. The fragment's own key constants are reused as extra names, so both ends share
 * one set of keys.
 */
package com.dormenex.pxb.component.course.category.sub;

import android.content.Context;
import android.content.Intent;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;

public class CourseSubCategoryActivity extends BaseActivity {
    private String categoryId;
    private String categoryName;

    public static void startActivity(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, CourseSubCategoryActivity.class);
        intent.putExtra(CourseSubCategoryFragment.INTENT_KEY_CATEGORY_ID, categoryId);
        intent.putExtra(CourseSubCategoryFragment.INTENT_KEY_CATEGORY_NAME, categoryName);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        // Checking for an existing fragment avoids adding a second copy when the activity is
        // recreated and the fragment manager restores the old one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, CourseSubCategoryFragment.newInstance(categoryId, categoryName)).commitAllowingStateLoss();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        Intent intent = getIntent();
        // Without an intent, both fields stay null and the fragment is created with a null id and
        // name.
        if (intent != null) {
            categoryId = intent.getStringExtra(CourseSubCategoryFragment.INTENT_KEY_CATEGORY_ID);
            categoryName = intent.getStringExtra(CourseSubCategoryFragment.INTENT_KEY_CATEGORY_NAME);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.core_container);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setUpView() {

    }


}
