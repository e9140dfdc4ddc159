/*
 * Shows the user's favourites in one expandable list filled from two independent sources. The
 * presenter delivers tracks and albums through showMyFavoriteList, while a direct FmApiUtil
 * request in onCreateView fills FM audios and FM specials on the adapter and then expands every
 * group. Tapping a child either starts playback through the shared QtkPlayService singleton and
 * opens QtkPlayActivity, or opens an album or special detail screen. The adapter's onClick
 * callback shows a menu whose first entry removes the favourite. Track and album removals return
 * through showRemoveMyFavoriteSuccess, while FM removals change the adapter directly on success.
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

import com.elretec.fm.activity.FmSpecialDetailActivity;
import com.elretec.fm.entity.EXPFmFavorite;
import com.elretec.fm.entity.ExpFmSpecial;
import com.elretec.fm.entity.FmAudio;
import com.elretec.util.FmApiUtil;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkFavoriteExpandableAdapterNew;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkFavoritePresenter;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.view.QtkFavoriteView;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import core.po.CoreDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QtkFavoriteFragmentNew extends BaseMVPFragment<QtkFavoritePresenter> implements QtkFavoriteView, QtkFavoriteExpandableAdapterNew.ItemClickListener{
	ExpandableListView mTrackListView;
	QtkFavoriteExpandableAdapterNew adapter;
	/**
	 * mTracks and mAlbums are cleared and refilled rather than replaced. The same mTracks instance
	 * is later given to the play service and the play intent on a track click.
	 */
	private ArrayList<Track> mTracks = new ArrayList<Track>();
	private ArrayList<Album> mAlbums = new ArrayList<Album>();
	/**
	 * Set by onAttach and read only to get the last recorded track id when an album screen is
	 * opened.
	 */
	private QtkIndexActivity qtkIndexActivity;
	
	@Override
	protected QtkFavoritePresenter initPresenter() {
		return new QtkFavoritePresenter(this);
	}
	
	public static QtkFavoriteFragmentNew newInstance() {
		return new QtkFavoriteFragmentNew();
	}

	/**
	 * Replaces both lists completely, and a null argument leaves that list empty. For example,
	 * trackList null and albumList of 3 gives 0 tracks and 3 albums before the adapter is
	 * refreshed.
	 */
	@Override
	public void showMyFavoriteList(List<Track> trackList, List<Album> albumList) {
		if (mTracks != null) {
			mTracks.clear();
		}
		if (trackList != null) {
			mTracks.addAll(trackList);
		}
		if (mAlbums != null) {
			mAlbums.clear();
		}
		if (albumList != null) {
			mAlbums.addAll(albumList);
		}
		adapter.setmTrackList(mTracks);
		adapter.setmAlbumList(mAlbums);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Checks both lists, since the id may be a track data id or an album id, and removes every
	 * matching entry. For example, "42" drops a track with dataId 42 and an album with id 42. The
	 * id must be non-null, because equals is called on it.
	 */
	@Override
	public void showRemoveMyFavoriteSuccess(String id) {
		if (mTracks != null) {
			// Removing through the iterator avoids the ConcurrentModificationException that
			// list.remove would cause during the loop.
			Iterator<Track> mTrackItertor = mTracks.iterator();
			while(mTrackItertor.hasNext()){
				Track track = mTrackItertor.next();
				if (id.equals(String.valueOf(track.getDataId()))) {
					mTrackItertor.remove();
				}
			}
		}
		if (mAlbums != null) {
			Iterator<Album> mAlbumItertor = mAlbums.iterator();
			while(mAlbumItertor.hasNext()){
				Album album = mAlbumItertor.next();
				if (id.equals(String.valueOf(album.getId()))) {
					mAlbumItertor.remove();
				}
			}
		}
		adapter.setmTrackList(mTracks);
		adapter.setmAlbumList(mAlbums);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity is not a QtkIndexActivity.
		qtkIndexActivity = (QtkIndexActivity) context;
	}

	/**
	 * Builds a menu by the clicked object's type: a Track gets two entries and the other types get
	 * one. Position 0 always means remove, and position 1 on a track opens its album.
	 */
	@Override
	public void onClick(final Object o) {
		TbcMenuDialog.Builder builder = new TbcMenuDialog.Builder();
		builder.context(getActivity()).title(null);
		if (o instanceof Track) {
			builder.items("删除","查看专辑").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String name, int position) {
					if(position == 0){
						// Only asks the presenter to remove the track; the visible list changes
						// later, when the presenter calls showRemoveMyFavoriteSuccess.
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(((Track)o).getDataId()));
					}else if(position == 1){
						SubordinatedAlbum subordinatedAlbum = ((Track)o).getAlbum();
				        // isShow becomes true only when the host reports a non-blank last recorded
				        // track id. For example, null or "  " gives false, and "1001" gives true.
				        boolean isShow = false;
				        String trackId = null;
				        if (qtkIndexActivity != null) {
				            trackId = qtkIndexActivity.getLastRecordTrackId();
				            isShow = StringUtils.isNotBlank(trackId);
				        }
				        Intent intent = new Intent();
				        intent.putExtra("album_id", String.valueOf(subordinatedAlbum.getAlbumId()));
				        intent.putExtra("dimension", "");
				        intent.putExtra("isShow", isShow);
				        intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
				        getActivity().startActivity(intent);
					}
				}
			}).build().show();
		} else if (o instanceof Album) {
			builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String name, int position) {
					if(position == 0){
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(((Album)o).getId()));
					}
				}
			}).build().show();
		}else if (o instanceof FmAudio){
			builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String name, int position) {
					if(position == 0){
						final FmAudio fmAudio = (FmAudio) o;
						// The false flag asks the service to unfavourite this audio. The adapter
						// drops it only in onSuccess, so an error leaves the list unchanged.
						FmApiUtil.getInstance().saveFavoriteFmAudio(fmAudio.dataId + "", false, new FmApiUtil.BaseCallback() {
							@Override
							public void onSuccess(CoreDomain coreDomain) {
								adapter.removeFmAudio(fmAudio);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onError(String error) {

							}
						});
					}
				}
			}).build().show();
		}else if (o instanceof ExpFmSpecial){
			builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String name, int position) {
					if(position == 0){
						final ExpFmSpecial expFmSpecial = (ExpFmSpecial) o;
						FmApiUtil.getInstance().saveFavoriteFmSpecial(expFmSpecial.albumId, false, new FmApiUtil.BaseCallback() {
							@Override
							public void onSuccess(CoreDomain coreDomain) {
								adapter.removeFmSpecial(expFmSpecial);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onError(String error) {

							}
						});
					}
				}
			}).build().show();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.qtk_favorite, container, false);
		mTrackListView =  root.findViewById(R.id.qtk_my_track_exlistview);
		adapter = new QtkFavoriteExpandableAdapterNew(this);
		mTrackListView.setAdapter(adapter);
		mTrackListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The adapter returns a plain Object of one of four types, so each branch
				// dispatches by instanceof. Returning true marks the click as handled.
				Object o = adapter.getChild(groupPosition,childPosition);
				if(o instanceof Track){
					final Track track = (Track) o;
					// childPosition is the start index within mTracks, and the same list and index
					// go into the "pos" and "TrackList" extras.
					QtkPlayService.getInstance().playList(mTracks, childPosition);
					Intent intent = new Intent();
					intent.setClass(getActivity(), QtkPlayActivity.class);
					intent.putExtra("pos", childPosition);
					intent.putParcelableArrayListExtra("TrackList", mTracks);
					getActivity().startActivity(intent);
				}else if(o instanceof Album){
					Album album = (Album) o;
					boolean isShow = false;
					String trackId = null;
					if (qtkIndexActivity != null) {
						trackId = qtkIndexActivity.getLastRecordTrackId();
						isShow = StringUtils.isNotBlank(trackId);
					}
					Intent intent = new Intent();
					intent.putExtra("album_id", String.valueOf(album.getId()));
					intent.putExtra("dimension", "");
					intent.putExtra("isShow", isShow);
					intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
					getActivity().startActivity(intent);
				}else if(o instanceof FmAudio){
					FmAudio fmAudio = (FmAudio) o;
					// Converts every audio in adapter.fmAudioList, not just the clicked one, into
					// a Track so the player gets a full list. logoUrl fills all cover sizes and
					// playUrl fills every play URL field. Each fm.duration must be non-null for
					// intValue.
					ArrayList<Track>tracks = new ArrayList<Track>();
					for (FmAudio fm : adapter.fmAudioList) {
						Track track = new Track();
						track.setDataId(fm.dataId);
						track.setTrackTitle(fm.audioName);
						SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
						subordinatedAlbum.setAlbumId(fm.albumId);
						subordinatedAlbum.setAlbumTitle(fm.fmSpecialName);
						subordinatedAlbum.setCoverUrlSmall(fm.logoUrl);
						subordinatedAlbum.setCoverUrlLarge(fm.logoUrl);
						subordinatedAlbum.setCoverUrlMiddle(fm.logoUrl);
						track.setAlbum(subordinatedAlbum);
						track.setCoverUrlMiddle(fm.logoUrl);
						track.setCoverUrlLarge(fm.logoUrl);
						track.setCoverUrlSmall(fm.logoUrl);
						track.setAuthorized(true);
						track.setPlayCount(fm.playAmount);
						track.setPlayUrl32(fm.playUrl);
						track.setPlayUrl64(fm.playUrl);
						track.setSource(1);
						track.setKind("track");
						track.setPlaySource(-9999999);
						track.setLike(fm.favorited);
						track.setPlaySize24M4a(fm.playUrl);
						track.setDuration(fm.duration.intValue());
						tracks.add(track);

					}
					// childPosition picks the starting entry in the converted list, which follows
					// the order of adapter.fmAudioList.
					QtkPlayService.getInstance().playList(tracks, childPosition);
					Intent intent = new Intent();
					intent.setClass(getActivity(), QtkPlayActivity.class);
					intent.putExtra("pos", childPosition);
					intent.putParcelableArrayListExtra("TrackList", tracks);
					getActivity().startActivity(intent);
				}else if(o instanceof ExpFmSpecial){
					ExpFmSpecial expFmSpecial = (ExpFmSpecial) o;
					FmSpecialDetailActivity.toActivity(getContext(),expFmSpecial.id,expFmSpecial);
				}
				return true;
			}
		});
		// The adapter is created above before loading starts, so both the presenter's
		// showMyFavoriteList and the FM callback below can use it.
		mPresenter.loadData();

		//获取收藏的FM专辑和声音
		FmApiUtil.getInstance().getFmFavoriteList("1", "9999999", new FmApiUtil.OnGetFmFavoriteListCallback() {
			@Override
			public void onSuccess(EXPFmFavorite expFmFavorite) {
				List<FmAudio> fmAudios = expFmFavorite.fmAudios;
				if (fmAudios != null) {
					adapter.setFmAudioList(fmAudios);
				}

				List<ExpFmSpecial> fmSpecials = expFmFavorite.fmSpecials;
				if (fmSpecials != null) {
					adapter.setExpFmSpecialList(fmSpecials);
				}

				for (int i = 0, length = mTrackListView.getExpandableListAdapter().getGroupCount(); i < length; i++){
					mTrackListView.expandGroup(i);
				}
			}

			@Override
			public void onError(String error) {

			}
		});
		return root;
	}
}
