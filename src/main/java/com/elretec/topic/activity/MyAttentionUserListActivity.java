/*
 * Shows a paged list of the users that a given user follows, and lets the viewer open a user's
 * page or toggle following them. A pull-down refresh resets to page 1 with flag 0, so the response
 * replaces the list; loading more raises currentPage with flag 1, so the response is appended.
 * Paging stops after an empty page or an error with code -3, and a failed load-more rolls the page
 * back. Toggling sends the target's id and updates that row from the server's reply.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.TopicSearchUserListAdapter;
import com.elretec.topic.entity.EXPTopicUser;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttentionUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private RecyclerView listView;
	TopicSearchUserListAdapter adapter;
	private BGARefreshLayout refreshLayout;
	private int currentPage = 1;
	/**
	 * 0 means the next response replaces the list (refresh), and 1 means it is appended (load
	 * more).
	 */
	private int flag = 0;
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	private String userId;
	private String trueName;

	public static void toActivity(Context context, String userId, String trueName) {
		Intent intent = new Intent(context, MyAttentionUserListActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("trueName", trueName);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.topic_questionattention_user_activity;
	}

	@Override
	protected void setView() {
		userId = getIntent().getExtras().getString("userId");
		trueName = getIntent().getExtras().getString("trueName");
		setHeadText(trueName + "关注的用户");

		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		listView = (RecyclerView) findViewById(R.id.listView);
		adapter = new TopicSearchUserListAdapter(context, new TopicSearchUserListAdapter.OnClickListener() {
			@Override
			public void onClick(EXPTopicUser data) {
				TopicUserDetailActivity.toActivity(context, data.id);
			}

			@Override
			public void toogleAttention(EXPTopicUser data) {
				saveUserAttention(data);
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);

		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
	}

	@Override
	public void initData() {
		// Starting the refresh calls onBGARefreshLayoutBeginRefreshing, which loads page 1.
		refreshLayout.beginRefreshing();
	}

	protected void initListData() {
		Map<String, String> params = new HashMap<String, String>();
		String url = CUrl.getMyAttentionUserList;
		params.put("userId", userId + "");
		params.put("currentPage", currentPage + "");
		//只有第一次加载，才显示加载状态
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.get(params, url, new BaseParser<EXPTopicUser>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, List<EXPTopicUser> list) {
				helper.restore();
				isFirstLoad = false;
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(list);
					listView.scrollToPosition(0);
				} else {
					adapter.addAll(list);
				}
				// Only an empty page ends paging; a short but non-empty page still allows another
				// request.
				if (list.size() <= 0) {
					isHasMore = false;
				}
				if (adapter.getItemCount() == 0) {
					helper.showEmpty("未查询到数据", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshLayout.beginRefreshing();
						}
					});
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String error) {
				helper.restore();
				if (flag == 0) {
					adapter.clear();
				} else {
					// Undoes the increment from load-more: if page 3 fails, currentPage goes back
					// to 2, so the next load-more asks for page 3 again.
					currentPage--;
				}
				if (coreDomain != null && coreDomain.getCode() == -3) {
					isHasMore = false;
				}
				if (adapter.getItemCount() == 0) {
					helper.showError(error, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshLayout.beginRefreshing();
						}
					});
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (!isHasMore) {
			// Returning false tells the layout that no load-more is in progress.
			return false;
		}
		currentPage++;
		flag = 1;
		initListData();
		// Always true at this point, since the false case returned above.
		return isHasMore;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		currentPage = 1;
		isHasMore = true;
		flag = 0;
		initListData();
	}

	public void saveUserAttention(EXPTopicUser data) {
		String url = CUrl.saveUserAttention;
		Map<String, String> params = new HashMap<String, String>();
		params.put("touserId", data.id + "");
		showProgressDialog("正在提交数据", true);
		HttpUtil.get(params, url, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, String s) {
				closeProgressDialog();
				// The reply string is converted to the new following state, and only that row is
				// redrawn.
				data.attentioned = CommonUtil.null2Boolean(s);
				adapter.notifyItemChanged(adapter.getPosition(data));
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String error) {
				closeProgressDialog();
				showToastMsg(error);
			}
		});
	}
}
