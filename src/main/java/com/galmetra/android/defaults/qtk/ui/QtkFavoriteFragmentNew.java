/*
 * Shows the user's favorites in one expandable list that mixes tracks and albums from the
 * presenter with radio audios and radio specials fetched from FmApiUtil. onCreateView builds the
 * adapter, routes child clicks to playback or detail screens by item type, then starts both loads.
 * The presenter answers through showMyFavoriteList and showRemoveMyFavoriteSuccess, which refill
 * mTracks and mAlbums and push them to the adapter. Item callbacks from the adapter arrive in
 * onClick, which opens a menu whose delete entry goes through the presenter for tracks and albums,
 * or straight to FmApiUtil for radio items.
 */
package com.galmetra.android.defaults.qtk.ui;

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
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.qtk.adapter.QtkFavoriteExpandableAdapterNew;
import com.galmetra.android.defaults.qtk.presenter.QtkFavoritePresenter;
import com.galmetra.android.defaults.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.qtk.view.QtkFavoriteView;
import com.galmetra.android.mc.character.StringUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import core.po.CoreDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QtkFavoriteFragmentNew extends BaseMVPFragment<QtkFavoritePresenter> implements QtkFavoriteView, QtkFavoriteExpandableAdapterNew.ItemClickListener {
	ExpandableListView mTrackListView;
	QtkFavoriteExpandableAdapterNew adapter;
	/**
	 * The same list object is refilled in place and handed to the adapter, the play service and
	 * the play screen intent.
	 */
	private ArrayList<Track> mTracks = new ArrayList<>();
	private ArrayList<Album> mAlbums = new ArrayList<>();
	/**
	 * Set by the cast in onAttach, so this fragment must be attached to a QtkIndexActivity; it is
	 * only read to compute the isShow extra for album detail screens.
	 */
	private QtkIndexActivity qtkIndexActivity;
	
	@Override
	protected QtkFavoritePresenter initPresenter() {
		return new QtkFavoritePresenter(this);
	}

	public static QtkFavoriteFragmentNew newInstance() {
		return new QtkFavoriteFragmentNew();
	}
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		qtkIndexActivity = (QtkIndexActivity) activity;

	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.qtk_favorite,
				container, false);
		mTrackListView = (ExpandableListView) fragmentView
				.findViewById(R.id.qtk_my_track_exlistview);
		// The fragment passes itself as the adapter's ItemClickListener, so per-item callbacks
		// land in onClick below.
		adapter = new QtkFavoriteExpandableAdapterNew(this);
		mTrackListView.setAdapter(adapter);
		mTrackListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A child can be a Track, Album, FmAudio or ExpFmSpecial depending on its group;
				// any other type opens nothing but the click is still consumed.
				Object object = adapter.getChild(groupPosition, childPosition);
				if(object instanceof Track){
					Track autoData = (Track) object;
					// childPosition is used directly as the index into mTracks, so the track
					// group's children must follow mTracks order.
					QtkPlayService.getInstance().playList(mTracks, childPosition);
					Intent intent = new Intent();
					intent.setClass(getActivity(), QtkPlayActivity.class);
					intent.putExtra("pos", childPosition);
					intent.putParcelableArrayListExtra("TrackList", mTracks);
					getActivity().startActivity(intent);
				}else if(object instanceof Album){
					Album album = (Album) object;
					Intent intent = new Intent();
					// isShow becomes true only when the host activity already holds a non-blank
					// last played track id from the user's play record.
					String lastRecordTrackId = null;
					if (qtkIndexActivity != null) {
						lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
					}
					boolean isShow = false;
					if (StringUtils.isNotBlank(lastRecordTrackId)) {
						isShow = true;
					}
					intent.putExtra("album_id", String.valueOf(album.getId()));
					intent.putExtra("dimension", "");
					intent.putExtra("isShow", isShow);
					intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
					getActivity().startActivity(intent);
				}else if(object instanceof FmAudio){
					FmAudio fmAudio = (FmAudio) object;
					// Every radio audio in the adapter is converted to a Track so the shared play
					// service and play screen can handle it; tapping the third audio passes
					// childPosition 2, which indexes the same item in this built list.
					ArrayList<Track> mTrackArrayList = new ArrayList<>();
					for (FmAudio audio : adapter.fmAudioList) {
						Track track = new Track();
						track.setDataId(audio.dataId);
						track.setTrackTitle(audio.audioName);
						SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
						subordinatedAlbum.setAlbumId(audio.albumId);
						subordinatedAlbum.setAlbumTitle(audio.fmSpecialName);
						subordinatedAlbum.setCoverUrlSmall(audio.logoUrl);
						subordinatedAlbum.setCoverUrlLarge(audio.logoUrl);
						subordinatedAlbum.setCoverUrlMiddle(audio.logoUrl);
						track.setAlbum(subordinatedAlbum);
						track.setCoverUrlMiddle(audio.logoUrl);
						track.setCoverUrlLarge(audio.logoUrl);
						track.setCoverUrlSmall(audio.logoUrl);
						track.setAuthorized(true);
						track.setPlayCount(audio.playAmount);
						// One playUrl fills the 32, 64 and m4a play fields, and one logoUrl fills
						// every cover size.
						track.setPlayUrl32(audio.playUrl);
						track.setPlayUrl64(audio.playUrl);
						track.setSource(1);
						track.setKind("track");
						track.setPlaySource(-9999999);
						track.setLike(audio.favorited);
						track.setPlaySize24M4a(audio.playUrl);
						// Duration is read through intValue(), so each audio in the list needs a
						// non-null duration.
						track.setDuration(audio.duration.intValue());
						mTrackArrayList.add(track);
					}
					QtkPlayService.getInstance().playList(mTrackArrayList, childPosition);
					Intent intent = new Intent();
					intent.setClass(getActivity(), QtkPlayActivity.class);
					intent.putExtra("pos", childPosition);
					intent.putParcelableArrayListExtra("TrackList", mTrackArrayList);
					getActivity().startActivity(intent);
				} else if (object instanceof ExpFmSpecial) {
					ExpFmSpecial fmSpecial = (ExpFmSpecial) object;
					// Specials open their detail screen by id, while deletion in onClick uses
					// albumId.
					FmSpecialDetailActivity.toActivity(getContext(), fmSpecial.id, fmSpecial);
				}
				return true;
			}
		});
		// The presenter's result arrives later through showMyFavoriteList.
		mPresenter.loadData();

		// 获取收藏电台
		FmApiUtil.getInstance().getFmFavoriteList("1", "9999999", new FmApiUtil.OnGetFmFavoriteListCallback() {
			@Override
			public void onSuccess(EXPFmFavorite data) {
				// Each radio list is replaced only when the response carries it, so a null part
				// keeps whatever the adapter already had.
				if (data.fmAudios != null) {
					adapter.setFmAudioList(data.fmAudios);
				}
				if (data.fmSpecials != null) {
					adapter.setExpFmSpecialList(data.fmSpecials);
				}
				// Groups are expanded after the radio data arrives so the list opens unfolded;
				// onError leaves the list as it is.
				int count = mTrackListView.getCount();
				for(int i = 0; i < count; i++){
					mTrackListView.expandGroup(i);
				}
			}

			@Override
			public void onError(String message) {
			}
		});
		return fragmentView;
	}

	/**
	 * 显示音乐收藏列表
	 * @param trackList
	 * @param albumList
	 */
	@Override
	public void showMyFavoriteList(List<Track> trackList,
			List<Album> albumList) {
		// Both lists are created at declaration, so the checks only guard the clear; a null
		// trackList leaves the track group empty, e.g. null tracks with 3 albums shows only the 3
		// albums.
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

	@Override
	public void showRemoveMyFavoriteSuccess(String referId) {
		// referId is compared with the string form of each track's dataId and each album's id, and
		// both lists are scanned, so referId "123" removes the track with dataId 123 and also any
		// album with id 123.
		if(mTracks!=null){
			Iterator<Track> iterator = mTracks.iterator();
			while(iterator.hasNext()){
				Track track = iterator.next();
				if(referId.equals(String.valueOf(track.getDataId()))){
					iterator.remove();
				}
			}	
		}
		if(mAlbums!=null){
			Iterator<Album> iterator = mAlbums.iterator();
			while(iterator.hasNext()){
				Album album = iterator.next();
				if(referId.equals(String.valueOf(album.getId()))){
					iterator.remove();
				}
			}	
		}
		adapter.setmTrackList(mTracks);
		adapter.setmAlbumList(mAlbums);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(final Object obj) {
		// The menu has no title; its entries depend on the type of the item that was tapped.
		TbcMenuDialog.Builder builder = new TbcMenuDialog.Builder();
		builder.context(getActivity()).title(null);
		if (obj instanceof Track) {
			// Position 0 deletes the favorite; position 1 opens the detail screen of the album the
			// track belongs to, with the same isShow rule as a direct album click.
			builder.items("删除", "查看专辑").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String itemTitle, int position) {
					if (position == 0) {
						// The row stays until the presenter confirms through
						// showRemoveMyFavoriteSuccess.
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(((Track)obj).getDataId()));
					} else if (position == 1) {
						SubordinatedAlbum album = ((Track)obj).getAlbum();
						Intent intent = new Intent();
						String lastRecordTrackId = null;
						if (qtkIndexActivity != null) {
							lastRecordTrackId = qtkIndexActivity.getLastRecordTrackId();
						}
						boolean isShow = false;
						if (StringUtils.isNotBlank(lastRecordTrackId)) {
							isShow = true;
						}
						intent.putExtra("album_id", String.valueOf(album.getAlbumId()));
						intent.putExtra("dimension", "");
						intent.putExtra("isShow", isShow);
						intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}).build().show();
		} else if (obj instanceof Album) {
			builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String itemTitle, int position) {
					if (position == 0) {
						mPresenter.removeMyFavorite(MainApplication.getUserId_2(), String.valueOf(((Album)obj).getId()));
					}
				}
			}).build().show();
		} else if (obj instanceof FmAudio) {
			builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String itemTitle, int position) {
					if (position == 0) {
						FmAudio fmAudio = (FmAudio) obj;
						// Radio items bypass the presenter: false unsaves the audio, and the row
						// is removed from the adapter only on success, so a failed call leaves it
						// shown.
						FmApiUtil.getInstance().saveFavoriteFmAudio("" + fmAudio.dataId, false, new FmApiUtil.BaseCallback() {
							@Override
							public void onSuccess(CoreDomain coreDomain) {
								adapter.removeFmAudio(fmAudio);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onError(String message) {
							}
						});
					}
				}
			}).build().show();
		} else if (obj instanceof ExpFmSpecial) {
			builder.items("删除").itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
				@Override
				public void itemSelected(String itemTitle, int position) {
					if (position == 0) {
						ExpFmSpecial expFmSpecial = (ExpFmSpecial) obj;
						// Specials are unsaved by albumId, not by the id used to open their detail
						// screen.
						FmApiUtil.getInstance().saveFavoriteFmSpecial(expFmSpecial.albumId, false, new FmApiUtil.BaseCallback() {
							@Override
							public void onSuccess(CoreDomain coreDomain) {
								adapter.removeFmSpecial(expFmSpecial);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onError(String message) {
							}
						});
					}
				}
			}).build().show();
		}
	}
}
