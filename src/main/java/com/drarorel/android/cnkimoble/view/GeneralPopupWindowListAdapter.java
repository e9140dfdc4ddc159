/*
 * Adapts a list of label/id pairs into popup list rows, each a single TextView showing the pair's
 * label. Rows are recycled by storing the TextView in the row's tag. Every bind installs a click
 * handler that reports the position, row view, parent and this adapter to the registered
 * OnItemClickListener. The public edit fields are plain state that endEdit returns to its
 * defaults.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

public class GeneralPopupWindowListAdapter extends BaseAdapter{

	/**
	 * The list is held, not copied. The first element of each pair is the row label and the second
	 * is the row id.
	 */
	List<Pair<String, Object>> bookclass;
	private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener ;
	private int right_margin = 0;
	public boolean editing = false;
	public boolean text_editing = false;
	/**
	 * -1 means no row is being edited.
	 */
	public int in_edit_position = -1;
	public GeneralPopupWindowListAdapter(Context context,List<Pair<String, Object>> bookclass){
		this.mInflater = LayoutInflater.from(context);
		this.bookclass = bookclass;
	}
	
	public void endEdit(){
		in_edit_position = -1;
		editing = false;
		text_editing = false;
	}
	
	@Override
	public int getCount() {
		return bookclass.size();
	}

	@Override
	public String getItem(int position) {
		return bookclass.get(position).first;
	}

	@Override
	public long getItemId(int position) {
		// The second element must be an Integer. Any other type throws ClassCastException, and
		// null throws NullPointerException.
		return (int)bookclass.get(position).second;
	}

	@Override
	public View getView(final int pos, View convertView, final ViewGroup pGroup) {
		
		TextView rowContent;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.general_popup_window_row, null);
			rowContent = (TextView) convertView.findViewById(R.id.general_popup_window_row_content);
			// Caching the TextView in the tag avoids findViewById on recycled rows. The else
			// branch relies on every row having come from this inflate.
			convertView.setTag(rowContent);
		}else{
			rowContent = (TextView) convertView.getTag();
		}
		rowContent.setText(bookclass.get(pos).first);
		// The listener is replaced on each bind because a recycled row can show a different
		// position, and it captures pos for this binding.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered, row clicks are ignored.
				if(mOnItemClickListener != null){
			    	 mOnItemClickListener.onItemClickListener(pos, v, pGroup,GeneralPopupWindowListAdapter.this);
			     }
			}
		});
		return convertView;
	}

	public interface OnItemClickListener{
 	   public abstract void onItemClickListener(int pos, View v, ViewGroup pGroup,GeneralPopupWindowListAdapter adapter);
    }
     
    public void setOnItemClickListener(OnItemClickListener listener){
	    this.mOnItemClickListener = listener ;
    }
	
}
