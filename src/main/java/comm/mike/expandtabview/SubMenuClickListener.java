/*
 * On a tap, replaces the contents of the menu's rightItems with the group stored at the tapped
 * position in groupedRightItems, then refreshes rightAdapter. A position past the end of the
 * groups changes nothing.
 */
package comm.mike.expandtabview;

import android.view.View;

import comm.mike.expandtabview.adapter.MenuItemAdapter;

class SubMenuClickListener implements MenuItemAdapter.OnItemClickListener {
	final MultiDropMenu menu;
	
	SubMenuClickListener( MultiDropMenu menu ){
		this.menu = menu;
	}

		@Override
		public void onItemClick(View view, int position) {
			if( position < menu.groupedRightItems.size()){
				menu.rightItems.clear();
				menu.rightItems.addAll(menu.groupedRightItems.get(position));
				menu.rightAdapter.notifyDataSetChanged();
			}
			
		}
		
	}
