package comm.mike.expandtabview.adapter;

import android.view.View;
import android.widget.TextView;

class ItemClickListener implements View.OnClickListener{
	final MenuItemAdapter menuAdapter;
	
	ItemClickListener( MenuItemAdapter menuAdapter ){
		this.menuAdapter = menuAdapter;
	}

		@Override
		public void onClick(View view) {
			// getView tags the title with its Integer position, and this listener is set only on
			// that TextView.
			Integer position = (Integer) view.getTag();
			String text = ((TextView) view).getText().toString();
			// The row may show only "不限" of a longer label; the selection is the full label.
			if (menuAdapter.getmObjects() != null && position < menuAdapter.getmObjects().size())
				text = menuAdapter.getmObjects().get(position).getLabel();
			//将被选中的text传入
			menuAdapter.setSelectedText(text);
			// The selection is recorded before this check, so it is kept even when no listener is
			// set.
			if( menuAdapter.itemListener != null){
				menuAdapter.itemListener.onItemClick(view,position);
			}
		}
		
	}
