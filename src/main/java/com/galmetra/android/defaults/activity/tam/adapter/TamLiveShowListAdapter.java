/*
 * Shows the members of a live training session, grouped by the first letter of their pinyin.
 * `setListData` replaces the member list and refreshes the view. `getView` reuses rows through a
 * `ViewHolder`, and `setItemView` binds the name, a circular avatar, a header letter and a
 * divider. Each row decides whether to show its header by comparing its initial with the previous
 * row's, and whether to show its divider by comparing with the next row's. The list therefore has
 * to be sorted by pinyin for each letter to form one block. The add button passes the member's id,
 * name and face URL to the `OnMemberItemClickListener`.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.List;
import java.util.Locale;

/**
 * 培训直播成员列表Adapter
 */
public class TamLiveShowListAdapter extends BaseAdapter {
	
	/* 布局解析器 */
	private LayoutInflater mInflater;
	
	/* 直播成员列表 */
	private List<EimContacts> mMemberList;

	/* 上下文 */
	private Context mContext;
	
	/* 成员列表点击事件接口 */
	private OnMemberItemClickListener mItemClickListener;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
    public TamLiveShowListAdapter(Context context){
    	this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * 实例化ViewHolder
     * @param view view
     */
    private ViewHolder initViewHolder(View view){
    	
    	ViewHolder viewHolder = new ViewHolder();
    	
		viewHolder.headImg = (ImageView) view.findViewById(R.id.tam_live_show_listview_item_photo);
		viewHolder.itemName = (TextView) view.findViewById(R.id.tam_live_show_listview_item_name);
		viewHolder.addBtn= (TextView) view.findViewById(R.id.tam_live_show_listview_item_add_btn);
		viewHolder.categoryLetter = (TextView) view.findViewById(R.id.tam_live_show_listview_item_category);
		viewHolder.divider = view.findViewById(R.id.tam_live_show_listview_item_divider);
    	
    	return viewHolder;
    }
	
	/**
	 * 设置列表项
	 * 
	 * @param position 列表位置
	 * @param viewHolder 布局实例对象
	 */
	private void setItemView(int position, ViewHolder viewHolder){

		final EimContacts eimContacts = mMemberList.get(position);
		
		/*个人姓名*/
		viewHolder.itemName.setText(eimContacts.getUserName());
		
		/*用户头像*/
		String imgUrl = eimContacts.getFaceUrl();
		// Final copy of the holder, so the anonymous Glide target below can reach it.
		final ViewHolder viewHolderTemp = viewHolder;
		/*加载头像*/
		Glide.with(mContext).load(imgUrl).asBitmap().centerCrop().error(R.drawable.user_head_img_default_cover).placeholder(R.drawable.user_head_img_default_cover).into(new BitmapImageViewTarget(viewHolder.headImg) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				viewHolderTemp.headImg.setImageDrawable(circularBitmapDrawable);
			}
		});
		
		/*按拼音首字母分组*/
		String firstWord = eimContacts.getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
		
		// The first row always starts a group, so its header letter is always shown.
		if (position == 0) {
			viewHolder.categoryLetter.setVisibility(View.VISIBLE);
			viewHolder.categoryLetter.setText(firstWord);
		} else {
			// This variable holds the previous row's initial. If the previous row is "li" ("L")
			// and this one is "liu" ("L"), the header is hidden; if this one is "ma" ("M"), it is
			// shown.
			String currentItemFirstWord = mMemberList.get(position - 1).getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
			
			if (!firstWord.equals(currentItemFirstWord)) {
				viewHolder.categoryLetter.setVisibility(View.VISIBLE);
				viewHolder.categoryLetter.setText(firstWord);
			} else {
				viewHolder.categoryLetter.setVisibility(View.GONE);
			}
		}
		
		// The divider shows only when the next row has the same initial. The last row of each
		// group, and the last row of the list, have no divider.
		if (position != getCount() - 1) {
			String nextItemFirstWord = mMemberList.get(position + 1).getPinyin().substring(0, 1).toUpperCase(Locale.getDefault());
			
			if (nextItemFirstWord.equals(firstWord)) {
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				/*本组最后一条*/
				viewHolder.divider.setVisibility(View.GONE);
			}
		} else {
			viewHolder.divider.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind, so a recycled row reports the member it
		// currently shows.
		viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mItemClickListener.onAddScoreBtnClick(eimContacts.getUserId(), eimContacts.getUserName(), eimContacts.getFaceUrl());
			}
		});
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before `setListData` is called.
		int count = 0;
		if (mMemberList != null) {
			count = mMemberList.size();
		}
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return mMemberList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are the row positions.
		return position;
	}
	
	public OnMemberItemClickListener getItemClickListener() {
		return mItemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // A row is inflated only when nothing can be recycled, and its holder is stored as the
        // view's tag.
        if (null == convertView) {
        	convertView = mInflater.inflate(R.layout.tam_live_show_listview_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		setItemView(position, viewHolder);
		return convertView;
	}

	public void setItemClickListener(OnMemberItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	/**
	 * Keeps the given list by reference and redraws the list view at once.
	 */
	public void setListData(List<EimContacts> data) {
		mMemberList = data;
		notifyDataSetChanged();
	}
	
	public interface OnMemberItemClickListener {
		
		/**
		 * 评价打分按钮点击事件
		 * 
		 * @param userId 用户Id
		 * @param userName 用户姓名
		 * @param faceUrl 头像路径
		 */
		void onAddScoreBtnClick(String userId, String userName, String faceUrl);
	}
	
	private class ViewHolder {

		/*头像*/
		ImageView headImg;
		
		/*姓名*/
		TextView itemName;
		
		/*姓名分类*/
		TextView categoryLetter;
		
		/*评论打分按钮*/
		TextView addBtn;
		
		/**
		 * Line under a row; it is shown only between two rows of the same initial group.
		 */
		View divider;
	}
}
