/*
 * Favorites screen listing the user's saved tracks and albums in an expandable list. onCreateView
 * asks the presenter to load data, and showMyFavoriteList copies the result into mTracks and
 * mAlbums, binds a new adapter and expands every group. Tapping a child either plays a track from
 * mTracks or opens the album's detail screen. The adapter's item callback opens a menu for
 * deleting an entry or viewing a track's album. A successful delete arrives in
 * showRemoveMyFavoriteSuccess, which drops matching entries from both lists and rebuilds the
 * adapter.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkFavoriteExpandableAdapter;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkFavoritePresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.view.QtkFavoriteView;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * “我的收藏” 模块的Fragment
 */

public class QtkFavoriteFragment extends BaseMVPFragment<QtkFavoritePresenter> implements QtkFavoriteView, QtkFavoriteExpandableAdapter.ItemClickListener {

	/**
	 * Replaced on every load and every removal; the child click listener reads whichever adapter
	 * is current through this field.
	 */
	QtkFavoriteExpandableAdapter adapter; //可伸缩的表单的适配器
	ExpandableListView mTrackListView; //可伸缩的表单

	private ArrayList<Track> mTracks=new ArrayList<>(); //我的声音数组

	private ArrayList<Album> mAlbums=new ArrayList<>(); //我的专辑的数组

	public static QtkFavoriteFragment newInstance(){ //当前fragment的实例
		return new QtkFavoriteFragment();
	}

	/**
	 * Set in onAttach; the cast there throws ClassCastException unless the host is a
	 * QtkIndexActivity.
	 */
	private QtkIndexActivity qtkIndexActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		qtkIndexActivity = (QtkIndexActivity)context;
	}

	@Override
	protected QtkFavoritePresenter initPresenter() { //初始化Presenter
		return new QtkFavoritePresenter(this);
	}

	@Override
	public void onClick(final Object object) { //点击时的回调
		TbcMenuDialog.Builder builder = new TbcMenuDialog.Builder(); //实例化建造者
		// The title is null; the items and their listener depend on whether a track or an album
		// was clicked.
		builder.context(getActivity()).title(null);
		if (object instanceof Track){  //如果点击的是声音，则设置对应的信息
			builder.items("删除","查看专辑")
					.itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String item, int position) {
					// Positions follow the order of the items: 0 removes the track from favorites,
					// and 1 opens its album.
					if (position == 0){ //如果下标为0 ：
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(((Track)object).getDataId())); //删除喜欢
					}else if(position == 1){
						SubordinatedAlbum album = ((Track)object).getAlbum(); //获取专辑
						// Without an index activity the id is null, so isShow below becomes false.
						String lastRecordTrackId = qtkIndexActivity!= null?qtkIndexActivity.getLastRecordTrackId():null;
						boolean lastRecordTrackIdIsNotEmpty = StringUtils.isNotBlank(lastRecordTrackId) ? true:false;
						Intent intent = new Intent();
						intent.putExtra("album_id", String.valueOf(album.getAlbumId()));
						intent.putExtra("dimension", "");
						intent.putExtra("isShow", lastRecordTrackIdIsNotEmpty);
						intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}).build().show();
		}else if (object instanceof Album){  //如果点击的是专辑，设置对应的信息
			builder.items("删除")
					.itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String item, int position) {
					if (position == 0){ //如果下标为0
						// An album is removed by its id, whereas a track above is removed by its
						// data id.
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(((Album)object).getId())); //删除我的爱好
					}
				}
			}).build().show();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) { //创建View
		View view = inflater.inflate(R.layout.qtk_favorite, container, false); //通过实例化视图获取
		mTrackListView = (ExpandableListView) view.findViewById(R.id.qtk_my_track_exlistview); //获取ExpandableListView
		mPresenter.loadData(); //获取数据
		return view;
	}

	@Override
	public void showMyFavoriteList(List<Track> tracks, List<Album> albums) {  //实例化我的收藏列表
		if (mTracks!=null){
			mTracks.clear(); //清除当前的数组的数据
		}
		if (tracks!=null){
			mTracks.addAll(tracks); //追加新的数据
		}
		if (mAlbums!=null){
			mAlbums.clear(); //清除当前专辑的数据
		}
		if (albums!=null){
			mAlbums.addAll(albums); //将数据追加进来
		}
		// Bound to the lists passed in, while removals later rebuild the adapter from mTracks and
		// mAlbums.
		adapter = new QtkFavoriteExpandableAdapter(tracks, albums, this);
		mTrackListView.setAdapter(adapter); //为该表单设置适配器
		// Right after setAdapter all groups are collapsed, so the flat item count equals the group
		// count; with two groups the loop expands groups 0 and 1.
		int groupCount = mTrackListView.getCount();
		for (int i=0; i<groupCount; i++){ //遍历所有声音，展开组
			mTrackListView.expandGroup(i);
		}
		mTrackListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) { //添加子声音以及子专辑的点击事件
				Object object = adapter.getChild(groupPosition, childPosition); //获取节点
				if (object instanceof Track){ //如果节点是Track
					ArrayList<Track> trackList = mTracks;
					Track track = (Track) object;
					// childPosition is used as the index into mTracks, so the track group's
					// children must follow the order of mTracks.
					int pos = childPosition;
					QtkPlayService.getInstance().playList(trackList, pos);
					Intent intent = new Intent();
					intent.setClass(getActivity(), QtkPlayActivity.class);
					intent.putExtra("pos", pos);
					// Besides starting the service, the position and the whole list travel to the
					// player screen as extras.
					intent.putParcelableArrayListExtra("TrackList", trackList);
					getActivity().startActivity(intent);
				}else if (object instanceof Album){
					Album album = (Album) object;
					String lastRecordTrackId = qtkIndexActivity!= null?qtkIndexActivity.getLastRecordTrackId():null;
					boolean lastRecordTrackIdIsNotEmpty = StringUtils.isNotBlank(lastRecordTrackId) ? true:false;

					Intent intent = new Intent();
					intent.putExtra("album_id", String.valueOf(album.getId()));
					intent.putExtra("dimension", "");
					intent.putExtra("isShow", lastRecordTrackIdIsNotEmpty);
					intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
					getActivity().startActivity(intent);
				}
				// Returning true marks every child click as handled.
				return true;
			}
		});
	}

	@Override
	public void showRemoveMyFavoriteSuccess(String sourceId) { //显示移除对我的喜爱
		if (mTracks!=null){
			Iterator<Track> trackIt = mTracks.iterator();
			while (trackIt.hasNext()) { //遍历所有的声音
				// sourceId must not be null, since equals is called on it; both lists are checked,
				// so an album and a track with the same id would both be dropped.
				if (sourceId.equals(String.valueOf(trackIt.next().getDataId()))){ //如果是该sourceId 的话，则删除节点
					// Removing through the iterator keeps the loop valid; removing from the list
					// directly would throw ConcurrentModificationException.
					trackIt.remove();
				}
			}
		}
		if (mAlbums!=null){
			Iterator<Album> albumIt = mAlbums.iterator();
			while (albumIt.hasNext()) {
				if (sourceId.equals(String.valueOf(albumIt.next().getId()))){
					albumIt.remove();
				}
			}
		}
		// A new adapter starts with its groups collapsed, which is why the groups are expanded
		// again below.
		adapter = new QtkFavoriteExpandableAdapter(mTracks, mAlbums, this);
		mTrackListView.setAdapter(adapter); //重新设置适配器
		adapter.notifyDataSetChanged(); //通知更新
		int groupCount = mTrackListView.getCount();
		for (int i=0; i<groupCount; i++){ //展开所有组
			mTrackListView.expandGroup(i);
		}
	}

}
