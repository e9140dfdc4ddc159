/*
 * Handles a tap by reading the item at that position from the list captured at construction. Only
 * when the menu has a listener does it store the label as showText and pass both value and label
 * on. With no listener, showText keeps its old value.
 */
package comm.mike.expandtabview;

import android.view.View;

import comm.mike.expandtabview.adapter.MenuItemAdapter;

import java.util.List;

class SingleMenuItemClickListener implements MenuItemAdapter.OnItemClickListener{
	final SingleDroupMenu menu;
	final List<MenuItem2> items;
	SingleMenuItemClickListener( SingleDroupMenu menu, List<MenuItem2> items){
		this.menu = menu;
		this.items = items;
	}

	@Override
	public void onItemClick(View view, int position) {
		if( menu.listener != null){
			menu.showText = items.get(position).getLabel();
			menu.listener.getValue(items.get(position).getValue(), items.get(position).getLabel());
		}
	}

}
