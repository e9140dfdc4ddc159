package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.dialog.CurriculumSearchRecordDialog;
import com.elretec.curriculum.table.SearchRecord;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperAdapter;

/**
 * Grid of the saved search terms of the search dialog. The row's item is kept as a keyed view tag and handed to the listener on click.
 */
public class SearchRecordAdapter extends ArrayWapperAdapter<SearchRecord> {
    CurriculumSearchRecordDialog.OnClickListener listener;
    public SearchRecordAdapter(Context context, CurriculumSearchRecordDialog.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_search_word_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        convertView.setTag(R.layout.curriculum_search_word_item, getItem(position));
        SearchRecord item = getItem(position);
        holder.title.setText(item.getName());

        return convertView;
    }
    public class MyViewHolder{
        TextView title;
        public MyViewHolder(View view){
            title = view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecord entity = (SearchRecord) v.getTag(R.layout.curriculum_search_word_item);
                    if(listener!=null){
                        listener.onClick(entity);
                    }
                }
            });
        }
    }
}
