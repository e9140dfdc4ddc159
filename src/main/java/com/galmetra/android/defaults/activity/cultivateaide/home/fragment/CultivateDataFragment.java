/*
 * Shows a paged list of a class's documents, and opening one starts a detail screen. It follows
 * the same refresh and load-more cycle as the course list: pageNum and isLoading decide the next
 * request and whether the rows that come back replace datas or are added to it. The presenter
 * reports through getClsDocListSuccess, hideLoading and showErrorMessage.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.CultivateDetailActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.CultivateDataAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.CultivateDataPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateDataView;

import java.util.ArrayList;
import java.util.List;

public class CultivateDataFragment extends BaseMVPFragment<CultivateDataPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CultivateDataView {
	private View                  mfragmentView;
	private Context               mContext;
	private RecyclerView          rvContent;
	private TextView              tvEmpty;
	private ImageView             imgEmpty;
	private CultivateDataAdapter  adapter;
	private SwipeRefreshLayout    swRefresh;
	//刷新页数
	private int                   pageNum   = 1;
	// 班级的id
	private String                classId;
	//是否正在加载
	private boolean               isLoading = false;
	private TextView              tvClassName;
	private String                className;
	private List<CultivateDataInfo> datas;
	
	/**
	 * pageNum is advanced only in getClsDocListSuccess. A failed request therefore asks for the
	 * same page again.
	 */
	private void getData() {
		mPresenter.getClsDocList(pageNum, classId);
	}
	
	/**
	 * The values are also stored as arguments so they survive recreation; this factory has to be
	 * used before onCreateView calls getData.
	 */
	public static CultivateDataFragment getInstance(String classId, String className) {
		CultivateDataFragment cultivateDataFragment = new CultivateDataFragment();
		cultivateDataFragment.classId = classId;
		cultivateDataFragment.className = className;
		Bundle args = new Bundle();
		args.putString("classId", classId);
		args.putString("className", className);
		cultivateDataFragment.setArguments(args);
		return cultivateDataFragment;
	}
	
	/**
	 * datas is handed to the adapter by reference. The success callback changes datas in place and
	 * then calls notifyDataSetChanged.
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
		adapter = new CultivateDataAdapter(R.layout.cultivate_aide_item_clutivate_data, datas);
		adapter.setOnLoadMoreListener(this, rvContent);
		rvContent.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Passes the item's classDocPath as "images" and its classDocId to the detail
				// screen. The activity is started from the view's Context, not from the fragment.
				Intent intent = new Intent(mContext, CultivateDetailActivity.class);
				//传值图片的地址
				intent.putExtra("images", datas.get(position).classDocPath);
				//传值资料的id
				intent.putExtra("classDocId", datas.get(position).classDocId);
				mContext.startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Reads classId and className back from the arguments. This restores them after the system
	 * recreates the fragment, when the factory's direct field writes are gone.
	 */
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
		mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_cultivate_data, container, false);
		mContext = mfragmentView.getContext();
		initVIew();
		getData();
		return mfragmentView;
	}
	
	/**
	 * The empty views appear only when count is 0 and the page has no rows. If either one is
	 * non-zero, the else branch runs. For example, count 0 with 3 rows still shows the 3 rows.
	 */
	@Override
	public void getClsDocListSuccess(List<CultivateDataInfo> arrRows, int count) {
		//如果adapter的数据大于了后台返回的所有条目那么就算完毕了
		// 没有一条返回
		if (count == 0 && arrRows.size() == 0) {
			rvContent.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
			imgEmpty.setVisibility(View.VISIBLE);
		} else {
			rvContent.setVisibility(View.VISIBLE);
			// 图标隐藏
			tvEmpty.setVisibility(View.GONE);
			imgEmpty.setVisibility(View.GONE);
			// Advances to the next page whenever the else branch runs, even if that page added no
			// rows.
			pageNum++;
			// 有返回值的情况
			if (!isLoading) {
				//刷新的时候要清除以前的数据
				datas.clear();
			}
			datas.addAll(arrRows);
			// With count 12 and pages of 5, datas holds 5, then 10, then 12. At 12 the test fails,
			// so load-more is disabled and the footer shows its end state.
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
	protected CultivateDataPresenter initPresenter() {
		return new CultivateDataPresenter(this);
	}
	
	@Override
	public void onRefresh() {
		isLoading = false;
		pageNum = 1;
		getData();
	}
	
	
	/**
	 * Setting isLoading before the request makes the success callback add to datas instead of
	 * clearing it.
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
	 * Stops the refresh spinner through post. It also resets the load-more footer to idle so that
	 * more pages can be asked for.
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
