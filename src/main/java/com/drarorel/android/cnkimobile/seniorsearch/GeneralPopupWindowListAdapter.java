/*
 * Feeds a list of label/value pairs into a ListView as one text row per pair, showing the pair's
 * string and using its value, cast to Integer, as the row id. MySpinner uses it for its drop-down
 * list, and the editing fields hold edit state that endEdit resets.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

public class GeneralPopupWindowListAdapter extends BaseAdapter {

        List<Pair<String, Object>> bookclass;
        private LayoutInflater mInflater;
        private int right_margin = 0;
        public boolean editing = false;
        public boolean text_editing = false;
        public int in_edit_position = -1;

        public GeneralPopupWindowListAdapter(Context context, List<Pair<String, Object>> bookclass){
            this.mInflater = LayoutInflater.from(context);
            this.bookclass = bookclass;
        }

    @Override
    public int getCount() {               //获取列表数据的条数
        return bookclass.size();
    }

    @Override
    public long getItemId(int position) {   //获取列表选项的id
        // Throws ClassCastException unless the pair's second element is an Integer; MySpinner
        // stores each item's source index there.
        return (long)( (Integer) bookclass.get(position).second );
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {   //获取具体的列表数据项

        TextView content;

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.general_popup_window_row, null);

                content =
                        (TextView) convertView.findViewById(R.id.general_popup_window_row_content);

                // The TextView is cached as the row's tag, so recycled rows skip findViewById.
                convertView.setTag(content);

            } else {
                content = (TextView) convertView.getTag();
            }

            content.setText( bookclass.get(position).first );

        return convertView;
    }

    public String getItem(int position){
        return bookclass.get(position).first ;
    }

    public void endEdit(){
        // -1 marks that no row is being edited.
        in_edit_position = -1;
        editing = false;
        text_editing = false;
    }

}
