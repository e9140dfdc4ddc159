/*
 * Shows a paged list of the participants in one live session and lets a manager kick or silence a
 * participant. initView wires the views, the adapter and this fragment as the refresh delegate,
 * then starts a 10-second polling timer. initData, pull-to-refresh, load-more and the timer all
 * end in initListData, which reads the shared currentPage and flag fields to decide whether a
 * response replaces or extends the list. Kick and silence requests only show the server's message
 * and do not change the list locally.
 */
package com.elretec.elecLive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.activity.ElecLiveMainActivity;
import com.elretec.elecLive.adapter.ElecLiveUserListAdapter;
import com.elretec.elecLive.dialog.SelectKickUserToastDialog;
import com.elretec.elecLive.entity.ElecLiveUserList;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecLiveUserListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private BGARefreshLayout refreshLayout;
	private RecyclerView listView;
	ElecLiveUserListAdapter adapter;
	private String elecLiveId;
	ElecLiveMainActivity activity;
	TextView joinMember_tv;
	TextView title;
	private int currentPage = 1;
	/**
	 * Read when the response arrives rather than when the request is sent, so a later refresh or
	 * load-more can change how an earlier response is applied.
	 */
	private int flag = 0;// 0:刷新  1:加载更多
	/**
	 * Handed back to the refresh layout from the load-more callback; it is cleared by an empty
	 * page or by error code -3 and set back to true by a pull refresh.
	 */
	private boolean isHasMore = true;
	/**
	 * The full-screen loading view appears only until the first successful response; after that,
	 * reloads show only the refresh layout's own indicator.
	 */
	private boolean isFirstLoad = true;
	private Runnable mTimerRunnable;
	Handler mTimerHandler = new Handler();
	private boolean isManager=false;

	/**
	 * The id goes through the arguments bundle because initView reads it back from getArguments.
	 */
	public static ElecLiveUserListFragment getInstance(String elecLiveId) {
		ElecLiveUserListFragment fragment = new ElecLiveUserListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("elecLiveId", elecLiveId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The first run comes 10 seconds after initView, and each run reposts itself. The chain stops
	 * only when onDestroy removes the pending callback.
	 */
	private void intRefreshTimer() {
		mTimerRunnable = new Runnable() {
			@Override
			public void run() {
				//刷新条件：1.当前页面显示 2.列表在顶部 3.刷新控件空闲
				if (isUserVisibleHint) {
					if (BGARefreshScrollingUtil.isRecyclerViewToTop(listView)) {
						if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
							// Acts like a pull refresh in replace mode from page 1, but it calls
							// initListData directly, so the header animation does not run.
							flag = 0;
							currentPage = 1;
							initListData();
						}
					}
				}
				// The repost sits outside the conditions, so polling continues while the fragment
				// is hidden or scrolled down.
				mTimerHandler.postDelayed(mTimerRunnable, 1000 * 10);
			}
		};
		mTimerHandler.postDelayed(mTimerRunnable, 1000 * 10);
	}


	/**
	 * When silentFlag is true the user is made silent; when false, the silence is removed. It must
	 * not be null, because the if unboxes it.
	 */
	protected void doSilent(final ElecLiveUserList data, Boolean silentFlag) {
		String url;
		if (silentFlag) {
			url = CUrl.saveMakeElecLiveUserSilent;
		} else {
			url = CUrl.saveDeleteElecLiveUserSilent;
		}
		Map params = new HashMap();
		// String concatenation turns the values into text, so a null id is sent as the text
		// "null".
		params.put("elecLiveId", "" + elecLiveId);
		params.put("userId", "" + data.id);
		showProgressDialog("正在提交", true);
		HttpUtil.get(params, url, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain domain, String s) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
		});
	}

	@Override
	public void initData() {
		// Starts the header animation; the layout then calls onBGARefreshLayoutBeginRefreshing, so
		// the first load takes the same path as a pull refresh.
		refreshLayout.beginRefreshing();
	}

	protected void initListData() {
		String url = CUrl.getElecLiveUserList;
		Map params = new HashMap();
		params.put("elecLiveId", "" + elecLiveId);
		params.put("currentPage", "" + currentPage);
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.get(params, url, new BaseParser<ElecLiveUserList>() {
			@Override
			public void pareserAll(CoreDomain domain, List<ElecLiveUserList> dataList) {
				helper.restore();
				isFirstLoad = false;
				// For example, a refresh that returns 20 rows leaves 20 rows in the list. A
				// following load-more that returns 5 rows from page 2 leaves 25.
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(dataList);
					listView.scrollToPosition(0);
				} else {
					adapter.addAll(dataList);
				}
				// An empty page means the server has no more rows, so later load-more calls report
				// no more data.
				if (dataList.size() <= 0) {
					isHasMore = false;
				}
				if (adapter.getItemCount() == 0) {
					// The retry calls initListData again with whatever currentPage and flag hold
					// at that moment.
					helper.showError("未查询到数据", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initListData();
						}
					});
				}
				// The participant count comes from the response's extra field; for example, "12"
				// shows 12 participants, and a value null2Int cannot read goes through its
				// default.
				joinMember_tv.setText(String.format("共%d人参与", CommonUtil.null2Int(domain.getExtral())));
				// Both states are ended because one method serves both refresh and load-more, and
				// only one of them is active.
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				helper.restore();
				if (flag == 0) {
					adapter.clear();
				}
				// Error code -3 is treated as the end of the data, in the same way as an empty
				// page.
				if (domain != null && domain.getCode() == -3) {
					isHasMore = false;
				}
				if (adapter.getItemCount() == 0) {
					helper.showError(msg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initListData();
						}
					});
				} else {
					helper.restore();
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();

			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		// getView must return the inflated layout here, so initView has to run after onCreateView.
		elecLiveId = getArguments().getString("elecLiveId");
		title = (TextView) getView().findViewById(R.id.title);
		refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
		listView = (RecyclerView) getView().findViewById(R.id.listView);
		joinMember_tv = (TextView) getView().findViewById(R.id.joinMember_tv);

		adapter = new ElecLiveUserListAdapter(context, new ElecLiveUserListAdapter.OnClickListener() {
			@Override
			public void onClick(final ElecLiveUserList item) {
				// For users who are not managers, the tap does nothing, because the dialog opens
				// only when isManager is true.
				if (isManager) {
					new SelectKickUserToastDialog(context, elecLiveId, item, new SelectKickUserToastDialog.OnCallBackListener() {
						@Override
						public void saveKickElecLiveUser() {
							kickElecLiveUser(item);
						}

						@Override
						public void silent(ElecLiveUserList item, Boolean silentFlag) {
							doSilent(item, silentFlag);
						}
					}, isManager).show();
				}
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
		intRefreshTimer();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity is assigned only when the host is ElecLiveMainActivity; otherwise it stays
		// null.
		if (context instanceof ElecLiveMainActivity) {
			activity = (ElecLiveMainActivity) context;
		}
	}


	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The page moves forward before the request. The returned flag reflects data from earlier
		// responses, not from this page.
		currentPage += 1;
		flag = 1;
		initListData();
		return isHasMore;
	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh resets paging and re-enables load-more before loading page 1 in replace mode.
		currentPage = 1;
		isHasMore = true;
		flag = 0;
		initListData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.eleclive_elecliveuser_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		// Removing the pending callback stops the self-reposting timer so it no longer touches
		// views after destroy.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		super.onDestroy();
	}

	protected void kickElecLiveUser(final ElecLiveUserList data) {
		String url = CUrl.saveKickElecLiveUser;
		Map params = new HashMap();
		params.put("elecLiveId", "" + elecLiveId);
		params.put("userId", "" + data.id);
		// As with doSilent, only a toast follows; the kicked user stays in the list until a later
		// reload.
		showProgressDialog("正在踢出", true);
		HttpUtil.get(params, url, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain domain, String s) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
		});
	}

	@Override
	public void onVisableChange(boolean visable) {
	}

	/**
	 * Must be called with true before the kick and silence dialog can open from a row tap.
	 */
	public void setManager(boolean manager) {
		isManager = manager;
	}
}
