/*
 * Feeds a ViewPager with one card per ExerciseProject, each card being an inflated layout whose
 * image view shows the project's cover loaded through Glide, centre-cropped and rounded by
 * GlideRoundTransform, with exercise_default_img shown when the load fails. instantiateItem adds
 * the card to the container and returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.widget.GlideRoundTransform;

import java.util.List;

public class CardPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater; 
	
	private List<ExerciseProject> mList;
	
	private Context mContext;
	
	public CardPagerAdapter(Context context,List<ExerciseProject> mList) {
		mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mList.size()>0) {
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Inflated with attachToRoot false so that the explicit addView below is the only place
		// the card joins the container.
		view = mInflater.inflate(R.layout.race_enter_card_item, container, false);
		ImageView iv = (ImageView) view.findViewById(R.id.race_enter_care_item_caver);
		Glide.with(mContext)
				.load(mList.get(position).getCoverUrl())
				.error(R.drawable.exercise_default_img)
				.centerCrop()
				.transform(new GlideRoundTransform(mContext,5))
				.into(iv);



		container.addView(view);
		return view;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
