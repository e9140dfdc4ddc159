/*
 * Reuses the resource list screen for a keyword search or a category, replacing the sort-based
 * fetchData with a keyword or category request.
 */
package com.dormenex.component.resource.list;

import android.content.Context;
import android.os.Bundle;

import com.dormenex.pxb.lib.util.Utils;

import java.util.Objects;

public class ResourceListFragment extends ResourceCenterListFragment {

  public static ResourceListFragment newInstance(String keyword, String categoryId) {
    ResourceListFragment fragment = new ResourceListFragment();
    Bundle bundle = new Bundle();
    if (!Utils.isEmpty(keyword)) {
      bundle.putString("intent_key_keyword", keyword);
    }
    if (!Utils.isEmpty(categoryId)) {
      bundle.putString("categoryId", categoryId);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  private String keyword;
  private String categoryId;

  @Override
  protected void fetchData() {
    // A non-empty keyword wins over the category id; with neither set, the category request is
    // sent with a null id.
    if (!Utils.isEmpty(keyword)) {
      Objects.requireNonNull(mPresenter).fetchResourceListByKeyword(keyword, getCurPage(), getPageSize());
    } else {
      Objects.requireNonNull(mPresenter).fetchResourceListByCategoryId(categoryId, getCurPage(), getPageSize());
    }
  }

  @Override
  public void initialize() {
    // super.initialize reads intent_key_position, which these arguments lack, so sortType becomes
    // 0; it also creates the presenter that fetchData uses.
    super.initialize();
    Bundle bundle = getArguments();
    categoryId = bundle.getString("categoryId");
    keyword = bundle.getString("intent_key_keyword");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    isVisibleToUser = true;
  }
}
