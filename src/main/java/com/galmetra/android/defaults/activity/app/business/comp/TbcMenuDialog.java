/*
 * Menu dialog anchored to the bottom of the screen, with a title, a list of text items and a
 * cancel button. It can only be created through Builder, since the constructor is private. The
 * constructor inflates the layout and wires the title, list and cancel button straight away.
 * onCreate then installs that view, pins the window to the bottom at full screen width and sets
 * its enter animation. Picking an item reports its text and index to the listener and then
 * dismisses the dialog; cancel only dismisses.
 */
package com.galmetra.android.defaults.activity.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DensityUtils;

public class TbcMenuDialog extends Dialog {

	private Context mContext;

	private ItemSelectedListener mItemSelectedListener;

	private String[] mItems;

	private String mTitle;

	private View dialogView;

	private void initComponents() {
		setTilte(mTitle);
		initItemList(mItems, mItemSelectedListener);
		setOnCancelClick();
	}

	/**
	 * Each string is placed in the title text view of one row layout, in array order, so list
	 * positions match array indices.
	 */
	private void initItemList(final String[] items, final ItemSelectedListener itemSelectedListener) {
		ListView itemListView = (ListView) dialogView.findViewById(R.id.app_menu_item_listview);
		ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(mContext,
				R.layout.tbc_menu_dialog_list_item, R.id.tbc_menu_dialog_list_item_title, items);
		itemListView.setAdapter(itemAdapter);
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is called with no null check, so it must be set on the Builder
				// before any item is clicked; dismissal follows the callback.
				itemSelectedListener.itemSelected(items[position], position);
				TbcMenuDialog.this.dismiss();
			}
		});
	}

	private void setOnCancelClick() {
		Button cancelBtn = (Button) dialogView.findViewById(R.id.app_menu_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TbcMenuDialog.this.dismiss();
			}
		});
	}

	private void setTilte(String title) {
		TextView titleTv = (TextView) dialogView.findViewById(R.id.app_menu_title);
		// A title that isNotEmpty rejects hides the text view rather than leaving a blank row.
		if (StringUtils.isNotEmpty(title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		} else {
			titleTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口出现在屏幕底部
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog头以免出现两个title
		this.setContentView(dialogView);
		Window window = getWindow();
		// Bottom gravity combined with full screen width below makes the dialog span the bottom
		// edge.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DensityUtils.getScreenWidth(mContext);// 设置dialog的宽度为当前手机屏幕的宽度
		window.setAttributes(params);
		// Applies the animation style to this window only, not to other dialogs.
		window.setWindowAnimations(R.style.app_menu_bottom_enter_anim);
	}

	private TbcMenuDialog(Context context, String title, String[] items,
						  ItemSelectedListener itemSelectedListener) {
		super(context);
		this.mContext = context;
		this.mTitle = title;
		this.mItems = items;
		this.mItemSelectedListener = itemSelectedListener;
		// create the dialog view
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.app_menu_dialog, null);
		// Views are bound here, before onCreate, so every lookup runs on the inflated layout
		// before it is attached to the window.
		initComponents();
	}

	/**
	 * build passes every field unchanged, so any value that was never set reaches the dialog as
	 * null.
	 */
	public static final class Builder {

		private Context context;
		private String[] items;
		private ItemSelectedListener itemSelectedListener;
		private String title;

		public TbcMenuDialog build() {
			return new TbcMenuDialog(context, title, items, itemSelectedListener);
		}

		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		public Builder itemSelectedListener(ItemSelectedListener itemSelectedListener) {
			this.itemSelectedListener = itemSelectedListener;
			return this;
		}

		public Builder items(String... items) {
			this.items = items;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

	}

	/**
	 * Receives the clicked item's text and its index in the items array.
	 */
	public interface ItemSelectedListener {

		/**
		 * when one item is selected
		 * 
		 * @param itemName
		 *            item name
		 * @param index
		 *            item index
		 */
		void itemSelected(String itemName, int index);
	}
}
