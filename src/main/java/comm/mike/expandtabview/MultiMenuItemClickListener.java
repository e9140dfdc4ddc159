/*
 * Handles a tap in a MultiDropMenu's rightItems list by storing the tapped item's label as the
 * menu's showText and, if a listener is set, passing that label to it.
 */
package comm.mike.expandtabview;

import android.view.View;

import comm.mike.expandtabview.adapter.MenuItemAdapter;

class MultiMenuItemClickListener implements MenuItemAdapter.OnItemClickListener{
	final MultiDropMenu menu;
	MultiMenuItemClickListener( MultiDropMenu menu){
		this.menu = menu;
	}
	@Override
	public void onItemClick(View view, int position) {
		menu.showText = menu.rightItems.get(position).getLabel();
		if( menu.listener != null){
			menu.listener.getValue( menu.showText );
		}
	}

}
