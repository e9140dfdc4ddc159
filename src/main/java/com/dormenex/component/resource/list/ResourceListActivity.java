/*
 * Hosts a searched or category-filtered resource list under a toolbar. startActivity puts only the
 * non-empty keyword, category id and category name into the intent, and initialize reads them
 * back. onCreate adds a ResourceListFragment built from the keyword and category id, and setUpView
 * sets the toolbar title.
 */
package com.dormenex.component.resource.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.base.BaseActivity;
import com.dormenex.pxb.lib.toolbar.ToolbarActionBar;
import com.dormenex.pxb.lib.toolbar.ToolbarConfig;
import com.dormenex.pxb.lib.util.Utils;

public class ResourceListActivity extends BaseActivity {

  /**
   * Empty arguments are left out of the intent, so the matching getStringExtra calls in initialize
   * return null for them.
   */
  public static void startActivity(Context context, String keyword, String categoryId,
      String categoryName) {
    Intent intent = new Intent(context, ResourceListActivity.class);
    if (!Utils.isEmpty(keyword)) {
      intent.putExtra("intent_key_keyword", keyword);
    }
    if (!Utils.isEmpty(categoryId)) {
      intent.putExtra("categoryId", categoryId);
    }
    if (!Utils.isEmpty(categoryName)) {
      intent.putExtra("intent_key_category_name", categoryName);
    }
    context.startActivity(intent);
  }

  private ToolbarActionBar mToolbar;

  private String categoryName;
  private String categoryId;
  private String keyword;

  @Override
  public void getData() {

  }

  @Override
  public void initView() {
    mToolbar = (ToolbarActionBar) findViewById(R.id.toolbar);
  }

  @Override
  public void initialize() {
    super.initialize();
    Intent intent = getIntent();
    keyword = intent.getStringExtra("intent_key_keyword");
    categoryName = intent.getStringExtra("intent_key_category_name");
    categoryId = intent.getStringExtra("categoryId");
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Adds the fragment only on first creation; on recreation the fragment manager restores the
    // existing one, and adding again would stack a second list in fl_container.
    if (savedInstanceState == null) {
      //往fl_container中提交
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_container, ResourceListFragment.newInstance(keyword, categoryId))
          .commitAllowingStateLoss();
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.core_toolbar_container);
  }

  @Override
  public void setUpView() {

    ToolbarConfig config = new ToolbarConfig.Builder()
        //设置左上角的返回按钮
        .backButton(R.drawable.pxb_back, v -> finish())
        //设置标题
        .title(Utils.isEmpty(keyword) ? categoryName
            : Utils.getString(getApplicationContext(), R.string.res_search_result))
        .build();
    mToolbar.setUpView(config);
  }
}
