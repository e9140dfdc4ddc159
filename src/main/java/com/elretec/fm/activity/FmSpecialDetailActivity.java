/*
 * Shows a special's header, a favorite toggle and two tabs: an info page and an audio list.
 * toActivity passes the id and, optionally, a summary ExpFmSpecial. setView reads both and fills
 * the header from the summary. initData then builds the pages, opens the audio tab and calls
 * initDetail. initDetail fetches the detail and refreshes the header, the info tab and the
 * favorite state. That state is kept both as the icon's selected flag and as a Boolean tag.
 * saveFmSpecialAttention sends the opposite of the tag and shows whatever state the server
 * returns.
 */
package com.elretec.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.entity.FragmentBean;
import com.elretec.fm.entity.ExpFmSpecial;
import com.elretec.fm.entity.ExpFmSpecialDetail;
import com.elretec.fm.fragment.FmAudioListFragment;
import com.elretec.fm.fragment.FmSpecialInfoFragment;
import com.elretec.fm.adapter.PagerAdapter1;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.TabPageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmSpecialDetailActivity extends CBaseActivity {
	private PagerAdapter1 adapter;
	List<FragmentBean> datas=new ArrayList<FragmentBean>();
	/**
	 * Tab titles. When a summary was passed, setView rewrites the second one with the audio count,
	 * which must happen before initData builds the tabs.
	 */
	String[] menus=new String[] { "专辑详情", "音频"};
	/** 当前Activity渲染的视图View **/
	TabPageIndicator mIndicator;
	ViewPager mViewPager;
	private FmSpecialInfoFragment infoFragment;
	private FmAudioListFragment audioListFragment;
	AutoLoadCircleImageView logo;
	TextView specialName,playAmount;
	ImageView favorite_icon;
	ViewGroup favorite_lay;
	ExpFmSpecial expFmSpecial;
	private String fmSpecial_id;

	public static void toActivity(Context m, String fmSpecial_id, ExpFmSpecial expFmSpecial) {
		Intent intent=new Intent(m, FmSpecialDetailActivity.class);
		intent.putExtra("expFmSpecial",expFmSpecial);
		intent.putExtra("fmSpecial_id", fmSpecial_id);
		m.startActivity(intent);
	}

	public static void toActivity(Context m, String fmSpecial_id) {
		Intent intent=new Intent(m, FmSpecialDetailActivity.class);
		intent.putExtra("fmSpecial_id", fmSpecial_id);
		m.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.fmspecial_detail_activity;
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	@Override
	public void initData() {
		datas.clear();
		infoFragment=FmSpecialInfoFragment.getInstance(fmSpecial_id);
		// Only the three-argument toActivity supplies expFmSpecial; without it the count is 0.
		audioListFragment=FmAudioListFragment.getInstance(fmSpecial_id,expFmSpecial==null?0:expFmSpecial.audioCount);
		datas.add(new FragmentBean(menus[0], infoFragment,true));
		datas.add(new FragmentBean(menus[1], audioListFragment,true));
		mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
		mViewPager.setOffscreenPageLimit(20);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
		// Opens on the audio tab, index 1, rather than the info tab.
		mViewPager.setCurrentItem(1);
		// Starting the tag at false means a click before initDetail answers asks the server to
		// favorite.
		favorite_icon.setTag(false);
		initDetail();
	}

	public void initDetail(){
		String url= CUrl.getFmSpecialDetail;
		Map<String, String> map = new HashMap<String, String>();
		map.put("fmSpecial_id", ""+fmSpecial_id);
		HttpUtil.get(map, url, new BaseParser<ExpFmSpecialDetail>() {

			@Override
			public void pareserError(CoreDomain ar, String err) {
				// Any load error shows the message and closes the screen.
				showToastMsg(err);
				finish();
			}

			@Override
			public void pareserAll(CoreDomain ar, ExpFmSpecialDetail m) {

				specialName.setText(m.specialName);
				logo.load(m.logoUrl);
				// The info tab gets the full detail only here, after it was created from the id
				// alone.
				infoFragment.setData(m);
				// Sets the selected flag, the tag and the image together, so the next toggle reads
				// the same state that is displayed.
				if(m.favorited){
					favorite_icon.setSelected(true);
					favorite_icon.setTag(true);
					favorite_icon.setImageResource(R.drawable.fm_fmspecial_like);
				}else{
					favorite_icon.setSelected(false);
					favorite_icon.setTag(false);
					favorite_icon.setImageResource(R.drawable.fm_fmspecial_unlike);
				}
				
				
				// When a summary was passed, its play count takes precedence over the detail's.
				playAmount.setText("播放："+parseHits(expFmSpecial==null?m.playAmount:expFmSpecial.playAmount)+"次");
			}

		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both fragments are created only in initData, so each is null-checked before forwarding.
		if(infoFragment!=null){
			infoFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(audioListFragment!=null){
			audioListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void setView() {
		// Both toActivity variants put fmSpecial_id, so getExtras() has a bundle for those
		// launches.
		fmSpecial_id=getIntent().getExtras().getString("fmSpecial_id", "");
		// Null when launched through the two-argument toActivity.
		expFmSpecial=(ExpFmSpecial)getIntent().getExtras().getSerializable("expFmSpecial");
		logo=(AutoLoadCircleImageView)findViewById(R.id.logo);
		specialName=(TextView) findViewById(R.id.specialName);
		playAmount=(TextView) findViewById(R.id.playAmount);
		favorite_lay=(ViewGroup) findViewById(R.id.favorite_lay);
		favorite_icon=(ImageView)findViewById(R.id.favorite_icon);
		mIndicator = (TabPageIndicator)findViewById(R.id.mIndicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		setHeadText("");
		head_operate.setVisibility(View.INVISIBLE);

		if(expFmSpecial!=null){
			specialName.setText(expFmSpecial.specialName);
			logo.load(expFmSpecial.logoUrl);
			// The audio tab title shows the count, for example 音频(12).
			menus[1]="音频("+expFmSpecial.audioCount+")";
			playAmount.setText("播放："+parseHits(expFmSpecial.playAmount)+"次");
		}else{
			specialName.setText("");
		}


		favorite_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveFmSpecialAttention(fmSpecial_id);
			}
		});

		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
		}
	}
	
	/**
	 * Scales a count into a Chinese unit with two decimals. For example, 1500 gives 1500/1000.0 =
	 * 1.5, formatted as "1.50千", and 12345 gives "1.23万". 999 is not below 999, so it becomes
	 * 0.999, which rounds to "1.00千". Counts from 999999999 up match no branch and return "".
	 */
	String parseHits(int hits){
		DecimalFormat df = new DecimalFormat("#.00");
		String r="";
		if(hits<999){
			r=hits+"";
		}else if(hits<9999){
			r=df.format(hits/1000.0)+"千";
		}else if(hits<99999){
			r=df.format(hits/10000.0)+"万";
		}else if(hits<999999){
			r=df.format(hits/100000.0)+"十万";
		}else if(hits<9999999){
			r=df.format(hits/1000000.0)+"百万";
		}else if(hits<99999999){
			r=df.format(hits/10000000.0)+"千万";
		}else if(hits<999999999){
			r=df.format(hits/100000000.0)+"亿";
		}
		return r;
	}
	/**
	 * Sends the opposite of the tag as favorite, then sets the icon from the server's reply rather
	 * than from the value sent. On error, only a toast is shown and the icon stays as it was.
	 */
	public void saveFmSpecialAttention(String fmSpecialId){
		String url= CUrl.saveFavoriteFmSpecial;
		Map<String, String> map = new HashMap<String, String>();
		map.put("fmSpecial_id",""+fmSpecialId);
		map.put("favorite",""+!CommonUtil.null2Boolean(favorite_icon.getTag()));
		showProgressDialog("正在提交数据", true);
		HttpUtil.get(map, url, new BaseParser<String>() {
			@Override
			public void pareserError(CoreDomain ar, String err) {
				closeProgressDialog();
				showToastMsg(err);
			}
			@Override
			public void pareserAll(CoreDomain ar, String m) {
				closeProgressDialog();
				if(CommonUtil.null2Boolean(m)){
					favorite_icon.setSelected(true);
					favorite_icon.setTag(true);
					favorite_icon.setImageResource(R.drawable.fm_fmspecial_like);
				}else{
					favorite_icon.setSelected(false);
					favorite_icon.setTag(false);
					favorite_icon.setImageResource(R.drawable.fm_fmspecial_unlike);
				}

			}
		});
	}
}
