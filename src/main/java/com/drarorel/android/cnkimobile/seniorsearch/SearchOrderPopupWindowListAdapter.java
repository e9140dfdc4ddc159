/*
 * Adapter for a sort menu with one row per sort type, showing an icon, a label and an
 * ascending/descending indicator. It keeps one highlighted index and one ascending flag per row,
 * all false (descending) at first. The highlighted row gets the highlight icon and the selected
 * background colour; the other rows get the normal icon and the invisible colour. changeOrder and
 * both setHighLightId methods refresh the list; setOrder does not.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class SearchOrderPopupWindowListAdapter extends BaseAdapter {
	// 依赖的上下文
	private Context mContext;
	// 高亮的item序号
	private int mHighLightId;
	// 用户界面关联器
	private LayoutInflater mInflater;
	// 排序的字符串列表
	private String mTypes[];
	// 正常的图片
	private int mNormal[];
	// 高亮的图片
	private int mHighlight[];
	// 排序个数
	private int mCount;
	// 安排排序 -- false/true
	private boolean mOrder[];// 每次点击当前项切换升降序,默认降序

	/**
	 * The row count comes from normal.length, so highlight and order each need at least that many
	 * elements, and id should lie between 0 and count-1.
	 */
	public SearchOrderPopupWindowListAdapter(Context context, int normal[], int highlight[], String order[],
			int id) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mTypes = order;
		mHighLightId = id;
		mCount = normal.length;
		mNormal = normal;
		mHighlight = highlight;
		initialOrder();
	}

	/**
	 * Description: 重载构造函数，中断高亮排序,按照传入的值设置
	 * 
	 * @param context
	 * @param normal
	 * @param highlight
	 * @param order
	 * @param id
	 * @param isAsc
	 */
	public SearchOrderPopupWindowListAdapter(Context context, int normal[], int highlight[], String order[],
			int id, boolean isAsc) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mTypes = order;
		mHighLightId = id;
		mCount = normal.length;
		mNormal = normal;
		mHighlight = highlight;
		initialOrder();
		// Sets the highlighted row's direction after initialOrder has made every row descending;
		// id must be a valid row index.
		mOrder[mHighLightId] = isAsc;
	}

	/**
	 * Description: 设置默认排序
	 */
	private void initialOrder() {
		mOrder = new boolean[mCount];
		for (int i = 0; i < mCount; i++) {
			mOrder[i] = false;
		}
	}

	/**
	 * Description: 改变默认排序
	 * 
	 * @param i
	 */
	public void changeOrder(int i) {
		mOrder[i] = !mOrder[i];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Description: 获取当前高亮序号
	 * 
	 * @return
	 */
	public int getHightId() {
		return mHighLightId;
	}

	/**
	 * Description: 获取指定项图片
	 * 
	 * @param position
	 * @param choosed
	 * @return
	 */
	public Drawable getImageNormal(int position, int choosed) {
		// A choosed value of 0 gives the normal icon, and any other value gives the highlight
		// icon.
		if (choosed == 0)
			return mContext.getResources().getDrawable(mNormal[position]);
		return mContext.getResources().getDrawable(mHighlight[position]);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Description: 获取当前排序信息
	 * 
	 * @return
	 */
	public boolean getOrder() {
		// Direction of the highlighted row: true means ascending.
		return mOrder[mHighLightId];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; text, icon, background and indicator are all set again below,
		// so no old state carries over.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_row, null);
		}
		// 显示关键词
		TextView textView = (TextView) convertView.findViewById(R.id.row_content);
		textView.setText(mTypes[position]);
		// 显示图片
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		int color;
		// 判断是否高亮
		if (position != mHighLightId) {
			color = mContext.getResources().getColor(R.color.invisible_color);
			imageView.setImageResource(mNormal[position]);
		} else {
			color = mContext.getResources().getColor(R.color.selected_row_color);
			imageView.setImageResource(mHighlight[position]);
		}
		// 设置背景
		convertView.findViewById(R.id.row).setBackgroundColor(color);
		// 显示排序
		ImageView sliderView = (ImageView) convertView.findViewById(R.id.desc_aesc);
		if (mOrder[position]) {
			sliderView.setImageResource(R.drawable.order_asc);
		} else {
			sliderView.setImageResource(R.drawable.order_desc);
		}
		// 保存位置
		textView.setTag(position);
		return convertView;
	}

	/**
	 * Description: 设置当前高亮序号
	 * 
	 * @param hightlight
	 */
	public void setHighLightId(int hightlight) {
		mHighLightId = hightlight;
		notifyDataSetChanged();
	}

	/**
	 * Description: 设置指定序号为指定排序
	 * 
	 * @param i
	 * @param dx
	 */
	public void setOrder(int i, boolean dx) {
		// Does not refresh the list; the new icon appears only after the next
		// notifyDataSetChanged.
		mOrder[i] = dx;
	}

	/**
	 * Description: 设置高亮序号和当前排序信息,中断其他排序
	 * 
	 * @param id
	 * @param dx
	 */
	public void setHighLightId(int id, final boolean dx) {
		// Only the given row's flag is set; the other rows keep their current directions.
		mHighLightId = id;
		mOrder[mHighLightId] = dx;
		notifyDataSetChanged();
	}
}
