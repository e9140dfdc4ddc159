/*
 * Shows a paged list of questions for one live session, with pull-to-refresh, load-more, and a
 * 3-second poll that adds newer questions to the top. Tapping a question opens an action dialog,
 * which can delete the question, reply to it or silence its author, each through one HTTP request.
 * initView builds the adapter and refresh layout and starts the poll. initData then starts a
 * refresh, which loads page 1. The fields currentPage, flag, isHasMore and isFirstLoad are shared
 * between the refresh and load-more delegate methods and the response callbacks, and decide how
 * each page is merged into the list.
 */
package com.elretec.elecLive.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.elecLive.adapter.ElecLiveQuestionListAdapter;
import com.elretec.elecLive.dialog.AnswerElecLiveToastDialog;
import com.elretec.elecLive.dialog.WriteElecLiveAnswerDialog;
import com.elretec.elecLive.entity.ElecLiveQuestion;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;
import com.elretec.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElecLiveManagerQuestionListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Read from the arguments in initView and sent with every request about the session.
	 */
	private String elecLiveId;
	private RecyclerView listView;
	private BGARefreshLayout refreshLayout;
	/**
	 * One-based page number for the list request: reset to 1 on refresh, raised on load-more, and
	 * lowered again when a load-more fails.
	 */
	private int currentPage = 1;
	ElecLiveQuestionListAdapter adapter;
	/**
	 * 0 marks a refresh that replaces the list, 1 marks a load-more that appends to it; the
	 * delegate methods set it before each initListData call.
	 */
	private int flag = 0;
	/**
	 * Cleared by an empty page or by server code -3; load-more then stops until a refresh sets it
	 * back to true.
	 */
	private boolean isHasMore = true;
	/**
	 * Keeps the full-screen loading view to the first successful load only.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Passed to the action dialog on each tap, so setManager must be called before a tap for it to
	 * take effect.
	 */
	private boolean isManager = false;

	/**
	 * Stores the id under the same key that initView reads back from the arguments.
	 */
	public static ElecLiveManagerQuestionListFragment getInstance(String elecLiveId) {
		ElecLiveManagerQuestionListFragment target = new ElecLiveManagerQuestionListFragment();
		Bundle data = new Bundle();
		data.putString("elecLiveId", elecLiveId);
		target.setArguments(data);
		return target;
	}

	/**
	 * Each run of the runnable posts itself again, so polling continues every 3000 ms until
	 * onDestroy removes it from mTimerHandler.
	 */
	private void intRefreshTimer() {
		mTimerRunnable = new Runnable() {

			@Override
			public void run() {
				// Poll for new questions only while visible, scrolled to the top and idle
				if (isUserVisibleHint) {
					if (BGARefreshScrollingUtil.isRecyclerViewToTop(listView)) {
						if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE) {
							getHeadData();
						}
					}
				}
				// The repost happens even when the checks fail, so polling resumes once the list
				// is visible, at the top and idle again.
				mTimerHandler.postDelayed(mTimerRunnable, 3000);
			}
		};
		mTimerHandler.postDelayed(mTimerRunnable, 3000);
	}

	/**
	 * The question is removed from the adapter only after the server reports success; on failure
	 * the list is unchanged and the server message is shown.
	 */
	protected void doDelete(ElecLiveQuestion question) {
		String url = CUrl.saveDeleteElecLiveQuestion;
		Map<String, String> data = new HashMap<String, String>();
		data.put("elecLiveId", "" + elecLiveId);
		data.put("questionId", "" + question.id);

		showProgressDialog("正在删除", true);
		HttpUtil.get(data, url, new BaseParser<String>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}

			@Override
			public void pareserAll(CoreDomain coreDomain, String dataJson) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
				adapter.remove(question);
			}
		});
	}

	/**
	 * isSilent true picks the make-silent URL and false the remove-silent URL; the user is taken
	 * from the question's user_id, and the list itself is not changed.
	 */
	protected void doSilent(ElecLiveQuestion question, Boolean isSilent) {
		String url = isSilent ? CUrl.saveMakeElecLiveUserSilent : CUrl.saveDeleteElecLiveUserSilent;
		Map<String, String> data = new HashMap<String, String>();
		data.put("elecLiveId", "" + elecLiveId);
		data.put("userId", "" + question.user_id);

		showProgressDialog("正在提交", true);
		HttpUtil.get(data, url, new BaseParser<String>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}

			@Override
			public void pareserAll(CoreDomain coreDomain, String dataJson) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
			}
		});
	}

	/**
	 * Requests page 1 limited by the addTime of the current first item, formatted with
	 * formateDate, then puts the results at the top and scrolls there. With an empty list, or a
	 * first item without addTime, no timestamp is sent. Errors are ignored so that background
	 * polling shows nothing.
	 */
	protected void getHeadData() {
		String url = CUrl.getElecLiveQuestionList;
		Map<String, String> data = new HashMap<String, String>();
		data.put("elecLiveId", "" + elecLiveId);
		data.put("currentPage", "1");
		if (adapter.getItemCount() > 0) {
			ElecLiveQuestion item = adapter.getItem(0);
			if (item != null && item.addTime != null) {
				data.put("timestamp", "" + formateDate.format(item.addTime));
			}
		}

		HttpUtil.get(data, url, new BaseParser<ElecLiveQuestion>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {

			}

			@Override
			public void pareserAll(CoreDomain coreDomain, List<ElecLiveQuestion> dataList) {
				adapter.insertToHead(dataList);
				listView.scrollToPosition(0);
			}
		});
	}

	@Override
	public void initData() {
		// Starting the refresh animation calls onBGARefreshLayoutBeginRefreshing, which loads page
		// 1.
		refreshLayout.beginRefreshing();
	}

	/**
	 * Requests currentPage and merges the result according to flag.
	 */
	protected void initListData() {
		String url = CUrl.getElecLiveQuestionList;
		Map<String, String> data = new HashMap<String, String>();
		data.put("elecLiveId", "" + elecLiveId);
		data.put("currentPage", "" + currentPage);

		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.get(data, url, new BaseParser<ElecLiveQuestion>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				// A failed refresh empties the list. A failed load-more steps the page back, so
				// the next load-more asks for the same page again: a failed page 3 returns
				// currentPage to 2.
				if (flag == 0) {
					adapter.clear();
				} else if (currentPage > 1) {
					currentPage = currentPage - 1;
				}
				if (coreDomain != null && coreDomain.getCode() == -3) {
					isHasMore = false;
				}

				// The error view with a retry appears only when nothing is listed; otherwise the
				// items already loaded stay visible.
				if (adapter.getItemCount() == 0) {
					helper.showError(message, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							initListData();
						}
					});
				} else {
					helper.restore();
				}
				// Both indicators are ended, because either a refresh or a load-more may have
				// started this request.
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserAll(CoreDomain coreDomain, List<ElecLiveQuestion> dataList) {
				helper.restore();
				isFirstLoad = false;
				// A refresh replaces the contents and scrolls to the top; a load-more appends.
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(dataList);
					listView.scrollToPosition(0);
				} else {
					adapter.addAll(dataList);
				}

				// An empty page means there are no further pages.
				if (dataList.size() <= 0) {
					isHasMore = false;
				}

				if (adapter.getItemCount() == 0) {
					helper.showEmpty("未查询到数据", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							initListData();
						}
					});
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	TextView title;

	@Override
	protected void initView() {
		super.initView();

		// The fragment must be created through getInstance, because the arguments are read here
		// without a null check.
		elecLiveId = getArguments().getString("elecLiveId");
		title = (TextView) getView().findViewById(R.id.title);
		refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
		listView = (RecyclerView) getView().findViewById(R.id.listView);
		// Each tap builds a new action dialog for that question. Its delete callback asks for
		// confirmation first, reply opens an answer dialog, and silent passes its flag to
		// doSilent.
		adapter = new ElecLiveQuestionListAdapter(context, new ElecLiveQuestionListAdapter.OnClickListener() {

			@Override
			public void onClick(final ElecLiveQuestion data) {

				new AnswerElecLiveToastDialog(context, data, new AnswerElecLiveToastDialog.OnCallBackListener() {
					@Override
					public void delete(final ElecLiveQuestion data2) {
						new AlertDialog.Builder(context).setMessage("确定删除?").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								doDelete(data2);
							}
						}).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

					}

					@Override
					public void reply() {
						writeElecLiveAnswerDialog = new WriteElecLiveAnswerDialog(getActivity(), "回复他(她)", new WriteElecLiveAnswerDialog.OnSelectSuccess() {

							@Override
							public void succress(String content, String imageList) {

								// Answers the tapped question, data, which is captured from the
								// outer listener.
								saveElecLiveAnswer(data, content, imageList);
							}

						}, true);
						writeElecLiveAnswerDialog.show();
					}

					@Override
					public void silent(ElecLiveQuestion data2, Boolean isTrue) {
						doSilent(data2, isTrue);
					}

				}, isManager).show();
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);

		initLoadViewHelper(refreshLayout);

		// Started last, because the runnable uses listView, refreshLayout and adapter, which are
		// assigned above.
		intRefreshTimer();
	}

	public WriteElecLiveAnswerDialog writeElecLiveAnswerDialog;

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return arg0.inflate(R.layout.eleclive_managerquestion_fragment, arg1, false);
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout arg0) {
		// Paging state is reset before page 1 is loaded, so the response replaces the list and
		// paging is allowed again.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout arg0) {
		// Returns false without sending a request once no more pages exist; otherwise moves to the
		// next page and loads it.
		if (!isHasMore) {
			return false;
		}
		currentPage = currentPage + 1;
		flag = 1;
		initListData();
		return isHasMore;
	}

	@Override
	public void onDestroy() {
		// Removes the pending post, so the runnable stops posting itself once the fragment is
		// destroyed.
		mTimerHandler.removeCallbacks(mTimerRunnable);
		super.onDestroy();
	}

	@Override
	public void onVisableChange(boolean b) {

	}

	/**
	 * Sends the answer with the question id, the content and the photo ids; on success the
	 * answered question is removed from this list.
	 */
	public void saveElecLiveAnswer(final ElecLiveQuestion data, String content, String imageList) {
		String url = CUrl.saveElecLiveAnswer;
		Map<String, String> map = new HashMap<String, String>();
		map.put("questionId", "" + data.id);
		map.put("content", "" + content);
		map.put("photoIds", "" + imageList);

		showProgressDialog("正在发布回答", true);
		HttpUtil.get(map, url, new BaseParser<String>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}

			@Override
			public void pareserAll(CoreDomain coreDomain, String dataJson) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
				adapter.remove(data);
			}
		});
	}

	/**
	 * Posts a new question for the session. The list is not updated here, so the question appears
	 * only through the poll or a refresh.
	 */
	protected void saveElecLiveQuestion(String content, String imageList) {
		String url = CUrl.saveElecLiveQuestion;
		Map<String, String> map = new HashMap<String, String>();
		map.put("elecLiveId", "" + elecLiveId);
		map.put("content", "" + content);
		map.put("photoIds", "" + imageList);

		showProgressDialog("正在发布", true);
		HttpUtil.get(map, url, new BaseParser<String>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}

			@Override
			public void pareserAll(CoreDomain coreDomain, String dataJson) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
			}
		});
	}

	private Runnable mTimerRunnable;
	Handler mTimerHandler = new Handler();

	/**
	 * Pattern used for the timestamp parameter built in getHeadData.
	 */
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public void setManager(boolean isManager) {
		this.isManager = isManager;
	}
}
