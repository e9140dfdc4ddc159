/*
 * Paged message list built on BaseListFragment. The adapter draws each MessageBean with
 * MessageListViewHolder and opens the detail screen when a row is tapped. fetchData asks the
 * presenter for the current page. The results come back through showContent, which also shows or
 * hides an empty-state view.
 */
package com.dormenex.pxb.component.user.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.pxb.component.BaseListFragment;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.user.message.detail.MessageDetailActivity;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;

import java.util.List;
import java.util.Objects;

public class MessageListFragment extends BaseListFragment<MessageListContract.Presenter, MessageBean>
    implements MessageListContract.MessageListView {
  private View mEmptyView;

  @Override
  protected CommonAdapter createAdapter() {
    CommonAdapter mAdapter = new CommonAdapter<>(this.getContext(), MessageListViewHolder.class);
    mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<MessageBean>() {
      @Override
      public void onItemClick(int position, MessageBean item) {
        // The detail screen receives only the message id.
        MessageDetailActivity.startActivity(getContext(), item.getId());
      }
    });
    return mAdapter;
  }

  @Override
  protected void fetchData() {
    // Title and sort are always null here, and only the page and page size vary.
    Objects.requireNonNull(this.mPresenter).fetchMessageList(this.getCurPage(), this.getPageSize(), null, null);
  }

  @Override
  public void getData(@Nullable Bundle bundle) {
    // Loading starts with a refresh on mRefreshLayout, not with a direct call to the presenter.
    this.mRefreshLayout.beginRefreshing();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.pxb_empty_pull_refresh_view;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    this.mEmptyView = view.findViewById(R.id.ll_empty_view);
  }

  @Override
  public void initialize() {
    super.initialize();
    this.setPresenter(new MessageListPresenter(this));
  }

  public static Fragment newInstance() {
    return new MessageListFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this.mEmptyView != null) {
      // mEmptyView is null until initView, so a resume before the views exist skips this. After
      // that, every resume fetches the current page again.
      Objects.requireNonNull(mPresenter).fetchMessageList(getCurPage(), getPageSize(), null, null);
    }
  }

  @Override
  public void setUpView(@NonNull View contentView, @Nullable Bundle bundle) {
  }

  @Override
  public void showContent(List<MessageBean> list) {
    super.showContent(list);
    // This runs after the base class has applied the list, so it reflects the adapter's item
    // count: 0 items shows the empty view and anything more hides it.
    this.mEmptyView.setVisibility(this.mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
  }
}
