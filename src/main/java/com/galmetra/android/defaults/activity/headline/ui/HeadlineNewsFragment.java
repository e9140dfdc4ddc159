/*
 * One news-list page for a single channel. newInstance stores the channel id and name in the
 * fragment arguments, and onCreate reads them back. onCreateView inflates the layout and builds a
 * HeadlineNewsListAdapter for the channel, asking it to load with updateData(true). Tapping an
 * item opens its detail through HeadlineUtil, labelled with the item's own channel name or, when
 * that is empty, with this tab's name.
 */
package com.galmetra.android.defaults.activity.headline.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.headline.adapter.HeadlineNewsListAdapter;
import com.galmetra.android.defaults.activity.headline.constants.HeadlineConstants;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.activity.headline.presenter.HeadlineNewsPresenter;
import com.galmetra.android.defaults.activity.headline.util.HeadlineUtil;
import com.galmetra.android.defaults.activity.headline.view.HeadlineView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class HeadlineNewsFragment extends BaseMVPFragment<HeadlineNewsPresenter> implements HeadlineView {

	private Context mContext;
	private View mfragmentView;
	private String mChannelId;
	private String mChannelName;

	/**
	 * Needs mfragmentView, mContext and mChannelId already set, so it runs only from onCreateView
	 * after inflation.
	 */
	private void initComponents() {
		TbcListView headlineNewListview = (TbcListView) mfragmentView.findViewById(R.id.headline_news_listview);
		// 对数据的处理
		BaseListViewAdapter<DailyHeadline> adapter = new HeadlineNewsListAdapter(mChannelId, headlineNewListview,
				mContext);
		headlineNewListview.setAdapter(adapter);
		adapter.updateData(true);

		headlineNewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Looking the item up through adapterView.getAdapter() keeps the position
				// consistent with what the list view shows, even if the view wraps the adapter.
				DailyHeadline headline = (DailyHeadline) adapterView.getAdapter().getItem(position);
				// Example: on the main_news tab, an item with an empty channel name is labelled
				// with the tab's name, while an item carrying its own name keeps it.
				String channelName = StringUtils.isEmpty(headline.getChannelName()) ? mChannelName : headline.getChannelName();
				HeadlineUtil.navigateToHeadlineDetail(headline.getContentId(),channelName,mContext);
			}

		});
	}

	/**
	 * Create the fragment through this factory so the channel survives recreation: Android
	 * restores a fragment's arguments, not its constructor values.
	 */
	public static HeadlineNewsFragment newInstance(HeadlineChannel mCategory) {

		HeadlineNewsFragment mHeadlineNewsFragment = new HeadlineNewsFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(HeadlineConstants.CHANNEL_ID, mCategory.getChannelId());
		mBundle.putString(HeadlineConstants.CHANNEL_NAME, mCategory.getChannelName());

		mHeadlineNewsFragment.setArguments(mBundle);
		return mHeadlineNewsFragment;
	}

	@Override
	protected HeadlineNewsPresenter initPresenter() {
		return new HeadlineNewsPresenter(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();

		// Precondition: the fragment must come from newInstance, because the arguments bundle is
		// read without a null check.
		mChannelId = bundle.getString(HeadlineConstants.CHANNEL_ID);
		mChannelName = bundle.getString(HeadlineConstants.CHANNEL_NAME);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		mfragmentView = inflater.inflate(R.layout.headline_news_fragment, container, false);
		mContext = mfragmentView.getContext();
		
		// By this point the view and context exist, and the channel was read in onCreate.
		initComponents();
		return mfragmentView;
	}
}
