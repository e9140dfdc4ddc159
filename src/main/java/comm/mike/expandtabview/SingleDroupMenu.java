/*
 * A single-list drop-down menu built lazily: the constructors only store the context, and setItems
 * inflates the layout, finds the ListView, and binds a MenuItemAdapter whose clicks go to a
 * SingleMenuItemClickListener. selectItem looks up an item by label and reports it. clearSelection
 * resets the adapter's selected text and asks an attached ExpandTabView to restore this menu's tab
 * title. onMeasure sizes the view to fit every row.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zxg.common.R;

import comm.mike.expandtabview.adapter.MenuItemAdapter;

import java.util.List;

public class SingleDroupMenu extends LinearLayout implements ExpandTabMarker{
	private ListView listView;
	private MenuItemAdapter adapter;
	private Context context;

	/**
	 * Text for the tab title; it starts as item1, and selectItem replaces it with the chosen
	 * label.
	 */
	String showText = "item1";

	private ExpandTabView expandTabView;

	public SingleDroupMenu(Context context) {
		this(context, null);
	}
	
	public String getShowText() {
		return showText;
	}

	private int screenWidth;

	private int screenHeight;

	public void setExpandTabView(ExpandTabView expandTabView) {
		this.expandTabView = expandTabView;
	}
	public void setOnSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
	public interface OnItemSelectListener {
		public void getValue(String value,String showText);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Every row adds its own height plus the divider, and the list's and this view's
		// paddings are added once in total. For example, 3 rows of 40px with a 1px
		// divider and no padding give 123px.
		if (adapter != null && adapter.getCount() > 0) {
			int listViewHeight = 0;
			for (int i = 0; i < adapter.getCount(); ++i) {
				View listItem = adapter.getView(i, null, null);
				// Each row is measured exactly at this view's width minus the row's own left
				// padding, with unlimited height.
				listItem.measure(
						MeasureSpec.makeMeasureSpec(getMeasuredWidth()
								- listItem.getPaddingLeft(),
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				listViewHeight += listItem.getMeasuredHeight()
						+ listView.getDividerHeight();
			}
			listViewHeight += listView.getPaddingTop()
					+ listView.getPaddingBottom() + getPaddingTop() + getPaddingBottom();
			// Width comes from the parent's spec size rather than the measured width.
			this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), listViewHeight);
		}
	}
	public SingleDroupMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleDroupMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	OnItemSelectListener listener;
	/**
	 * Must run before selectItem or clearSelection can do anything, since adapter stays null until
	 * then.
	 */
	public void setItems(List<MenuItem2> items) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.expandtabview_single_droup_menu, this, true);
		// Opened before its list came, it is in the panel already and keeps the panel's kind of params.
		android.view.ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams() : new LayoutParams(0, 0);
		// Width and height are both set to MATCH_PARENT, whichever params object is used.
		params.width = params.height = LayoutParams.MATCH_PARENT;
		this.setLayoutParams(params);
		this.setBackgroundColor(Color.WHITE);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MenuItemAdapter(context, items,
				R.drawable.expandtabview_choose_eara_item_selector);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new SingleMenuItemClickListener(this, items));
		
	}
	
	/**
	 * Matches by exact label with equals, and the first match wins; a null value never matches.
	 * With no listener set, a match still ends the search, but neither showText nor the adapter's
	 * selected text changes.
	 */
	public void selectItem(String value){
		if(adapter != null && adapter.getmObjects().size() > 0){
			for(MenuItem2 item : adapter.getmObjects()){
				if(item.getLabel().equals(value)){
					if(listener != null){
						this.showText = item.getLabel();
						this.adapter.setSelectedText(value);
						listener.getValue(item.getValue(), item.getLabel());
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Does nothing before setItems. Otherwise it sets the adapter's selected text to empty and,
	 * when an ExpandTabView is attached, has it restore the title stored for this menu, provided
	 * this menu is one of its content views.
	 */
	public void clearSelection(){
		if(this.adapter != null){
			adapter.setSelectedText("");
			if(this.expandTabView != null){
				expandTabView.updateTabTitle(SingleDroupMenu.this);
			}
		}
	}
	/**
	 * Builds a MenuItem2 whose value is what listeners receive and whose label is what selectItem
	 * matches and shows.
	 */
	public static MenuItem2 createItem(String value, String label){
		MenuItem2 item = new MenuItem2();
		item.setValue(value);
		item.setLabel(label);
		return item;
	}
}
