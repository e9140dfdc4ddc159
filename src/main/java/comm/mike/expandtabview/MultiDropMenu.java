/*
 * A two-list drop-down menu inflated from a layout, with a left and a right ListView, each driven
 * by its own MenuItemAdapter over a list held here. Left-item clicks go to a SubMenuClickListener
 * and right-item clicks to a MultiMenuItemClickListener, both bound to this view; the
 * package-visible fields let such classes reach the right-side data, the value listener and
 * showText. The measured height follows the right list's rows rather than the layout.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zxg.common.R;

import comm.mike.expandtabview.adapter.MenuItemAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class MultiDropMenu extends LinearLayout implements ExpandTabMarker{
	private ListView leftListView;
	private ListView rightListView;
	private MenuItemAdapter leftAdapter;
	MenuItemAdapter rightAdapter;
	private ArrayList<MenuItem2> leftItems = new ArrayList<MenuItem2>();
	LinkedList<MenuItem2> rightItems = new LinkedList<MenuItem2>();
	/**
	 * Right-side item lists keyed by int; rightItems is the list handed to the right adapter.
	 */
	SparseArray<LinkedList<MenuItem2>> groupedRightItems = new SparseArray<LinkedList<MenuItem2>>();
	OnValueSelectListener listener;
	public String getShowText() {
		return showText;
	}

	String showText = "\ufffd\ufffd\ufffd\ufffd";

	public MultiDropMenu(Context context) {
		super(context);
		init(context);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = 0;

		
		// When the right list has rows, the height becomes the sum of at most its first 8 rows,
		// each measured at this view's full width with unlimited height, so 12 rows of 48px give
		// 384. With no rows the normal measurement stands.
		if (this.rightAdapter != null
				&& this.rightAdapter.getCount() > 0) {
			for (int i = 0; i < this.rightAdapter.getCount() && i < 8; i++) {
				View item = this.rightAdapter.getView(i, null, null);
				int widthMS = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.EXACTLY);
				ViewGroup.LayoutParams param = item.getLayoutParams();
				if (param == null) {
					param = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}

				int heightMS = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				item.measure(widthMS, heightMS);

				height += item.getMeasuredHeight();
			}
			setMeasuredDimension(width, height);
		}
	}

	public void setOnSelectListener(OnValueSelectListener listener) {
		this.listener = listener;
	}
	public interface OnValueSelectListener {
		public void getValue(String value);
	}

	public MultiDropMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化完成后设置默认选中的值
	 * @param left 左侧列表选中的文字
	 * @param right 右侧列表选中的文字
	 */
	public void selectValues(String left, String right){
		// Both values are required; if either is null, neither adapter changes.
		if(left != null && right != null){
			leftAdapter.setSelectedText(left);
			rightAdapter.setSelectedText(right);
		}
	}
	
	private void init(Context context) {
		 LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.expandtabview_multi_drop_menu, this, true);
		 leftListView = (ListView)findViewById(R.id.listView);
		 rightListView = (ListView)findViewById(R.id.listView2);
		 
		 leftAdapter = new MenuItemAdapter(context, leftItems, R.drawable.expandtabview_choose_eara_item_selector);
		 leftListView.setAdapter(leftAdapter);
		 this.leftAdapter.setOnItemClickListener(new SubMenuClickListener(this));
		 
		 rightAdapter = new MenuItemAdapter(context, rightItems, R.drawable.expandtabview_choose_eara_item_selector);
		 rightListView.setAdapter(rightAdapter);
		 rightAdapter.setOnItemClickListener(new MultiMenuItemClickListener(this));
	}


}
