/*
 * List adapter that draws MenuItem2 entries as rows with a title and an icon, and tracks one
 * selected label. Each row's title view carries its position as a tag and shares one
 * ItemClickListener. That listener looks up the full label, calls setSelectedText so the matching
 * row is highlighted on the next redraw, then passes the view and position to the
 * OnItemClickListener set through setOnItemClickListener. The selection is stored as label text,
 * not as a position, so all rows with an equal label are highlighted together.
 */
package comm.mike.expandtabview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxg.common.R;

import comm.mike.expandtabview.MenuItem2;

import core.adapter.ArrayWapperAdapter;

import java.util.List;

/**
 * 选项适配器
 */
public class MenuItemAdapter extends ArrayWapperAdapter<MenuItem2> {
	/**
	 * Created once in the constructor and attached to every row's title view in getView.
	 */
	private View.OnClickListener itemClickListener;
	/**
	 * Package-private so ItemClickListener can call it; while null, taps only move the highlight.
	 */
	OnItemClickListener itemListener;

	public MenuItemAdapter(Context context, List<MenuItem2> mObjects, int backgroundResId) {
		super(context, mObjects);
		this.mContext = context;
		this.backgroundResId = backgroundResId;
		// Builds the shared row listener that getView later attaches to each title view.
		initListener();
	}

	private void initListener() {
        itemClickListener = new ItemClickListener(this);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Label text of the selected row; getView and getSelectedPosition compare row labels with it
	 * using equals.
	 */
	private String selectedValue = "";
	private int backgroundResId;
	private Context mContext;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		// Recycled rows already hold their ViewHolder as a tag, so only new rows are inflated and
		// looked up.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.expandtabview_choose_item, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// Re-tagged on every bind because a recycled view can move to another position;
		// ItemClickListener reads the tag back.
		viewHolder.titleView.setTag(position);
		String title;
		// A null list or a position past its end shows an empty title.
		if (getmObjects() != null && position < getmObjects().size()) {
			title = getmObjects().get(position).getLabel();
		} else {
			title = "";
		}

		// Any label containing 不限 is shown as just 不限, for example a label A不限 displays 不限; the
		// selection check below still uses the full label.
		if (title.contains("不限")) {
			viewHolder.titleView.setText("不限");
		} else {
			viewHolder.titleView.setText(title);
		}

		// Compares the full label, so a row shortened to 不限 still matches the full label that
		// ItemClickListener stores on a click.
		if (selectedValue != null && selectedValue.equals(title)) {
			view.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a9a9a9")));
			viewHolder.iconView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iconView.setVisibility(View.INVISIBLE);
			// Both branches set the background and the icon because a recycled row may still show
			// the other state.
			view.setBackgroundDrawable(mContext.getResources().getDrawable(backgroundResId));
		}
		viewHolder.titleView.setPadding(20, 0, 0, 0);
		viewHolder.titleView.setOnClickListener(itemClickListener);

		return view;
	}

	/**
	 * 设置被选中的文字并刷新
	 * 
	 * @param text 被选中的文字
	 */
	public void setSelectedText(String text) {
		// With a null list, the text is dropped and no refresh happens.
		if (getmObjects() != null) {
			selectedValue = text;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 根据选择内容选中相应条目
	 * @param selected
	 */
	public void selectByText(String  selected) {
		if (getmObjects() != null) {
			// A text that matches no label leaves the previous selection in place, and
			// notifyDataSetChanged runs on every pass through the loop.
			for (MenuItem2 s : getmObjects()) {
				if (s.getLabel().equals(selected)) {
					selectedValue = selected;
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 获取被选中的位置
	 * @return 返回对应的position
	 */
	public int getSelectedPosition(){
		// Returns the index of the first label equal to selectedValue, or -1 when none matches or
		// the list is null; for example, labels [A, B, B] with B selected give 1.
		if( getmObjects() != null ){
			int pos = 0 ;
			for( MenuItem2 s : getmObjects()){
				if( s.getLabel().equals(selectedValue) ){
					return pos;
				}
				pos++;
			}
		}
		return -1;
	}
	/**
	 * 设置item点击监听
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Holds the title and icon views, looked up once for each inflated row.
	 */
	public class ViewHolder {
		TextView titleView;
		ImageView iconView;
		public ViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
			iconView = (ImageView) view.findViewById(R.id.icon);
		}
	}

}
