/*
 * Shows a paged list of a class's courses, reloaded by pull-to-refresh and extended by scrolling.
 * The factory and onCreate supply classId and className. onCreateView builds the list and asks the
 * presenter for the first page. The presenter answers through queryCoursesListSuccess and then
 * hideLoading or showErrorMessage. pageNum and isLoading are shared by onRefresh,
 * onLoadMoreRequested and the success callback: they decide which page is asked for and whether
 * the rows that come back replace the list or are added to it.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.CultivateAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateClassPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateClassView;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.ArrayList;
import java.util.List;

public class CultivateClassFragment extends BaseMVPFragment<CultivateClassPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CultivateClassView {
	private View                  mfragmentView;
	private Context               mContext;
	private RecyclerView          rvContent;
	private TextView              tvEmpty;
	private ImageView             imgEmpty;
	private CultivateAdapter      adapter;
	private SwipeRefreshLayout    swRefresh;
	//刷新页数
	private int                   pageNum   = 1;
	// 班级的id
	private String                classId;
	//是否正在加载
	private boolean               isLoading = false;
	private TextView              tvClassName;
	private String                className;
	private List<CultivateClassInfo> datas;
	
	/**
	 * Sends the current pageNum. Only a non-empty success advances pageNum, so a request that
	 * fails or comes back empty asks for the same page again next time.
	 */
	private void getData() {
		mPresenter.queryCoursesList(pageNum, classId);
	}
	
	/**
	 * Sets the fields directly and also puts them in the arguments. onCreate reads the arguments
	 * back, so the values return when the system recreates the fragment without calling this
	 * factory.
	 */
	public static CultivateClassFragment getInstance(String classId, String className) {
		CultivateClassFragment cultivateClassFragment = new CultivateClassFragment();
		cultivateClassFragment.classId = classId;
		cultivateClassFragment.className = className;
		Bundle args = new Bundle();
		args.putString("classId", classId);
		args.putString("className", className);
		cultivateClassFragment.setArguments(args);
		return cultivateClassFragment;
	}
	
	/**
	 * Must run after mfragmentView is inflated. datas is the same list object the adapter shows,
	 * so the callbacks change datas and then call notifyDataSetChanged to redraw the rows.
	 */
	private void initVIew() {
		tvClassName = mfragmentView.findViewById(R.id.tvClassName);
		tvClassName.setText(className);
		swRefresh = mfragmentView.findViewById(R.id.swRefresh);
		swRefresh.setOnRefreshListener(this);
		rvContent = mfragmentView.findViewById(R.id.rvContent);
		tvEmpty = mfragmentView.findViewById(R.id.tvEmpty);
		imgEmpty = mfragmentView.findViewById(R.id.imgEmpty);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		rvContent.setLayoutManager(layoutManager);
		datas = new ArrayList<>();
		adapter = new CultivateAdapter(R.layout.cultivate_aide_item_clutivate_class, datas);
		adapter.setOnLoadMoreListener(this, rvContent);
		rvContent.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				//是线上课程的时候打开课程详情
				if (datas.get(position).courseIsOnline == 1) {
					// Only a courseIsOnline value of 1 opens the course page, built from the
					// item's classCourseId. Any other value shows a toast and nothing is opened.
					Intent intent = new Intent(getActivity(),
							ElsMainActivity.class);
					intent.putExtra("title", MobileAppUtil.getAppDefaultName("up_my_course"));
					intent.putExtra("url",
							LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", datas.get(position).classCourseId), "android_banner"));
					startActivity(intent);
				} else {
					//不是线上课程的时候提示
					Toast.makeText(mContext, "这个是线下课程哦！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			classId = args.getString("classId");
			className = args.getString("className");
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_cultivate_class, container, false);
		mContext = mfragmentView.getContext();
		initVIew();
		getData();
		return mfragmentView;
	}
	
	/**
	 * Picks one of three outcomes. An empty answer to a load-more, while rows are already shown,
	 * ends paging. Any other empty answer shows the empty views. Rows that arrive are shown and
	 * paging is re-armed.
	 */
	@Override
	public void queryCoursesListSuccess(List<CultivateClassInfo> arrRows, int count) {
		//如果adapter的数据大于了后台返回的所有条目那么就算完毕了
		// 没有一条返回
		if (isLoading && !datas.isEmpty() && (arrRows == null || count == 0 || arrRows.isEmpty())) {
			// Keeps the rows already on screen and only switches the footer to its "no more"
			// state, instead of falling through to the empty views.
			adapter.loadMoreEnd(false);
		} else if (arrRows == null || count == 0 || arrRows.isEmpty()) {
			rvContent.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
			imgEmpty.setVisibility(View.VISIBLE);
		} else {
			rvContent.setVisibility(View.VISIBLE);
			// 图标隐藏
			tvEmpty.setVisibility(View.GONE);
			imgEmpty.setVisibility(View.GONE);
			pageNum++;
			// 有返回值的情况
			if (!isLoading) {
				//刷新的时候要清除以前的数据
				datas.clear();
			}
			datas.addAll(arrRows);
			// count is the server's total. With count 25 and pages of 10, datas grows to 10 and
			// then 20, and load-more stays enabled. At 25 the test fails, so paging is switched
			// off and the footer ends.
			if (count > datas.size()) {
				adapter.setEnableLoadMore(true);
			} else {
				adapter.setEnableLoadMore(false);
				adapter.loadMoreEnd(false);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected CultivateClassPresenter initPresenter() {
		return new CultivateClassPresenter(this);
	}
	
	@Override
	public void onRefresh() {
		isLoading = false;
		pageNum = 1;
		getData();
	}
	
	
	/**
	 * isLoading stays true until the next onRefresh, so every later success adds to datas instead
	 * of clearing it.
	 */
	@Override
	public void onLoadMoreRequested() {
		isLoading = true;
		getData();
	}
	
	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		super.showErrorMessage(errorInfo);
		if (swRefresh.isRefreshing()) {
			swRefresh.post(new Runnable() {
				@Override
				public void run() {
					swRefresh.setRefreshing(false);
				}
			});
		}
		adapter.loadMoreFail();
	}
	
	/**
	 * loadMoreComplete returns the footer to idle so the next scroll can ask for more. The spinner
	 * is stopped through post, on the view's message queue.
	 */
	@Override
	public void hideLoading() {
		if (swRefresh.isRefreshing()) {
			swRefresh.post(new Runnable() {
				@Override
				public void run() {
					swRefresh.setRefreshing(false);
				}
			});
		}
		adapter.loadMoreComplete();
	}
}
