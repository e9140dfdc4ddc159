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
			//将被选中的text传入
			menuAdapter.setSelectedText(text);
			// The selection is recorded before this check, so it is kept even when no listener is
			// set.
			if( menuAdapter.itemListener != null){
				menuAdapter.itemListener.onItemClick(view,position);
			}
		}
		
	}
