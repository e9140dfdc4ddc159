/*
 * Shows the tracks of one album in a RecyclerView and starts playback when a row is tapped.
 * newInstance packs the album id and a dimension string into the arguments, and onCreate reads
 * them back. onCreateView then asks the presenter to load that album's tracks. The presenter
 * answers through showTrackList, which refills mTrackArrayList, binds a fresh adapter and wires
 * the sort toggle. A row tap hands the same list and the row's position to QtkPlayService and
 * opens QtkPlayActivity.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkAlbumTracksFragmentAdapter;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkAlbumTracksPresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.drarorel.android.cnkimobile.person.message.DividerItemDecoration;
import com.galmetra.android.defaults.activity.qtk.util.TrackCreateTimeDownComparator;
import com.galmetra.android.defaults.activity.qtk.util.TrackCreateTimeUpComparator;
import com.galmetra.android.defaults.activity.qtk.view.QtkAlbumTracksView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 声音列表的Fragment
 */

public class QtkAlbumTracksFragment extends BaseMVPFragment<QtkAlbumTracksPresenter> implements QtkAlbumTracksView,
		QtkAlbumTracksFragmentAdapter.RecyclerViewItemClickListener{

	/**
	 * Set in onCreateView; onClick and showTrackList both use it, so neither may run before the
	 * view is created.
	 */
	RecyclerView trackRecyclerView;  //声音列表的RecyclerView
	private View fragmentView;  //呈现的视图
	private static final String ID = "id";

	private long id;
	private String dimension; //维度

	/**
	 * A single list instance shared by playback, sorting and the adapter; it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<Track> mTrackArrayList = new ArrayList<>();

 	/**
 	 * The empty public constructor lets the system recreate the fragment, after which the saved
 	 * arguments are read again in onCreate.
 	 */
 	public QtkAlbumTracksFragment(){}

	public static QtkAlbumTracksFragment newInstance(long id, String dimension){
		QtkAlbumTracksFragment qtkAlbumTracksFragment = new QtkAlbumTracksFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(ID,id);
		bundle.putString("dimension", dimension);
		qtkAlbumTracksFragment.setArguments(bundle);
		return qtkAlbumTracksFragment;
	}


	@Override
	public void onClick(View view) {
		// The fragment is handed to the adapter as its click listener, so the view here is
		// expected to be a row of trackRecyclerView; for any other view the position is
		// RecyclerView.NO_POSITION (-1).
		int pos = trackRecyclerView.getChildAdapterPosition(view);  //获取点击的下标
		// The dimension goes into the service's static field before playList, so the service sees
		// the value that belongs to this list.
		QtkPlayService.dimension = dimension; //设置维度
		QtkPlayService.getInstance().playList(mTrackArrayList, pos);
		Intent intent = new Intent();
		intent.setClass(getActivity(), QtkPlayActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only filled when the fragment was built through newInstance; the two
		// reads here depend on it.
		id = getArguments().getLong(ID);
		dimension = getArguments().getString("dimension");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.qtk_album_tracks, container, false);  //获取布局
		trackRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.qtk_album_tracks_recyclerview); //获取Recyclerview
		mPresenter.getTrackListById(id); //获取专辑的所有声音列表
		return fragmentView;
	}

	@Override
	public void showTrackList(TrackList tracks) {
		if (mTrackArrayList != null){
			mTrackArrayList.clear();
		}
		if (tracks != null && tracks.getTracks() != null){
			mTrackArrayList.addAll(tracks.getTracks());
		}
		// The adapter is rebuilt on every load, and the sort listener below closes over this
		// instance.
		final QtkAlbumTracksFragmentAdapter adapter = new  QtkAlbumTracksFragmentAdapter(this, mTrackArrayList);

		trackRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		trackRecyclerView.setItemAnimator(new DefaultItemAnimator());
		trackRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		trackRecyclerView.setAdapter(adapter);

		LinearLayout sortLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.qtk_album_tracks_sort_ll);
		final ImageView sortIconImageView = (ImageView)fragmentView.findViewById(R.id.qtk_album_tracks_sort_icon);

		sortLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDownSort starts false, so the first tap takes the else branch and applies the
				// down comparator and icon; each later tap alternates between the up and down
				// comparators.
				if (isDownSort){
					isDownSort = false;
					sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_up);
					Collections.sort(mTrackArrayList,new TrackCreateTimeUpComparator()); //如果当前排序方式是降序，则转为升序排序
				}else{
					isDownSort = true;
					sortIconImageView.setImageResource(R.drawable.qtk_play_popupwindow_item_sort_time_down);
					Collections.sort(mTrackArrayList,new TrackCreateTimeDownComparator()); //如果当前排序方式是升序，则转为降序排序
				}
				// The list is sorted in place, so the adapter gets the same reordered list and is
				// told to redraw every row.
				adapter.setTrackList(mTrackArrayList); //更新数据源
				adapter.notifyDataSetChanged();  //更新
			}
		});
	}

	/**
	 * Shared by the sort listener across taps; a later showTrackList does not reset it.
	 */
	private boolean isDownSort = false; //当前是否是降序排序

	@Override
	protected QtkAlbumTracksPresenter initPresenter() {
		return new QtkAlbumTracksPresenter(this);
	}
}
