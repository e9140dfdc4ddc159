/*
 * Shows the presenter's albums in a three-column grid and opens the album detail screen when one
 * is tapped. onCreateView builds the grid and then starts the load with loadData(0, null); the
 * presenter answers through showColumnAlbumItemGridView, which installs a fresh adapter and the
 * tap handler. The tap handler reads the host activity kept from onAttach. The fragment lifecycle
 * runs onAttach before onCreateView, so that reference is already set by the time any tap can
 * happen.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.qtk.adapter.QtkSquareAdapter;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedAlbum;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedAlbumList;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkSquarePresenter;
import com.galmetra.android.defaults.activity.qtk.view.QtkSquareView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * The square tab of QtkIndexActivity: the curated albums (QtkSquarePresenter) in a grid; an album
 * opens QtkAlbumDetailActivity, as the favourites tab opens one.
 */
public class QtkSquareFragment extends BaseMVPFragment<QtkSquarePresenter> implements QtkSquareView {
	/**
	 * Created in onCreateView before the load starts, because the presenter callback writes the
	 * adapter into it.
	 */
	private GridView mAlbumGridView;
	/**
	 * Set in onAttach and read on each album tap to decide the isShow extra.
	 */
	private QtkIndexActivity qtkIndexActivity;

	@Override
	protected QtkSquarePresenter initPresenter() {
		// Passes this fragment as the view, so loaded albums come back through
		// showColumnAlbumItemGridView.
		return new QtkSquarePresenter(this);
	}

	public static QtkSquareFragment newInstance() {
		return new QtkSquareFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The fragment can only be hosted by a QtkIndexActivity; any other host makes this cast
		// throw ClassCastException.
		qtkIndexActivity = (QtkIndexActivity) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mAlbumGridView = new GridView(getActivity());
		mAlbumGridView.setNumColumns(3);
		mPresenter.loadData(0, null);
		return mAlbumGridView;
	}

	@Override
	public void showColumnAlbumItemGridView(DeveloperCollectedAlbumList collectedAlbumList) {
		// Each call builds a new adapter and replaces the previous one, so a repeated load redraws
		// the grid.
		final QtkSquareAdapter adapter = new QtkSquareAdapter(collectedAlbumList.getAlbums(), getActivity());
		mAlbumGridView.setAdapter(adapter);
		mAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeveloperCollectedAlbum album = (DeveloperCollectedAlbum) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("album_id", String.valueOf(album.getId()));
				intent.putExtra("dimension", "");
				// isShow is true only when isNotBlank accepts the host's last recorded track id.
				intent.putExtra("isShow", StringUtils.isNotBlank(qtkIndexActivity.getLastRecordTrackId()));
				intent.setClass(getActivity(), QtkAlbumDetailActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}
}
