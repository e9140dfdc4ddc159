/*
 * Shows a paged list of ResourceBean rows and opens the detail screen when a row is tapped.
 * newInstance stores a sort type in the arguments, and initialize reads it back and creates a
 * ResourceListPresenter bound to this fragment. fetchData then picks the presenter call for that
 * sort type, using the base class's current page and page size. Results come back through
 * showContent, which also toggles the empty view.
 */
package com.dormenex.component.resource.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dormenex.component.resource.detail.ResourceDetailActivity;
import com.dormenex.lib.entity.resource.ResourceBean;
import com.dormenex.pxb.component.BaseLazyFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;

import java.util.List;
import java.util.Objects;

import retrofit2.entity.VVoid;

public class ResourceCenterListFragment extends BaseLazyFragment<ResourceListContract.Presenter, ResourceBean>
    implements
    ResourceListContract.View {

  /**
   * Sort type read from the arguments in initialize: 0 is latest, 1 is hot and 2 is by score; any
   * other value makes fetchData send no request.
   */
  private int sortType;
  private View mEmptyView;

  /**
   * The sort type is stored under intent_key_position, the key initialize reads back.
   */
  public static Fragment newInstance(int sortType) {
    Fragment fragment = new ResourceCenterListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("intent_key_position", sortType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected CommonAdapter createAdapter() {
    CommonAdapter adapter = new CommonAdapter<>(getContext(), ResourceListViewHolder.class);
    // The cast gives the lambda a ResourceBean parameter, so data.getId() and data.getTitle()
    // compile against the raw adapter.
    adapter.setOnItemClickListener((CommonAdapter.OnItemClickListener<ResourceBean>) (position, data) -> {
      ResourceDetailActivity.startActivity(getContext(), data.getId(), data.getTitle());
    });
    return adapter;
  }

  @Override
  protected void fetchData() {

    if (sortType == 0) {
      //最新
      Objects.requireNonNull(mPresenter).fetchLastResourceList(getCurPage(), getPageSize());

    }

    if (sortType == 1) {

      //热门
      Objects.requireNonNull(mPresenter).fetchHotResourceList(getCurPage(), getPageSize());
    }

    if (sortType == 2) {
      //评分
      Objects.requireNonNull(mPresenter).fetchResourceListByScore(getCurPage(), getPageSize());
    }

  }

  @Override
  protected int getLayoutId() {
    return R.layout.pxb_empty_pull_refresh_view;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    mEmptyView = view.findViewById(R.id.ll_empty_view);
  }

  @Override
  public void initialize() {
    super.initialize();
    // Must run before fetchData, since that method branches on sortType; getArguments() is read
    // without a null check, and newInstance always sets it.
    sortType = getArguments().getInt("intent_key_position");
    setPresenter(new ResourceListPresenter(this));

  }

  @Override
  public void loadData() {
    // Puts the inherited refresh layout into its refreshing state instead of calling fetchData
    // directly.
    mRefreshLayout.beginRefreshing();
  }

  @Override
  public void setUpView(@NonNull View view, @Nullable Bundle savedInstanceState) {

  }

  @Override
  public void showContent(List<ResourceBean> data) {
    super.showContent(data);
    // Checked after the base class has handled the data, so an empty first page with no rows in
    // the adapter shows the empty view, while once any row exists it stays hidden.
    mEmptyView.setVisibility(mAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showSubmitScoreSuccess(VVoid data) {

  }


}
