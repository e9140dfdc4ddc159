package com.elretec.curriculum.adapter;

import android.content.Context;

import com.elretec.curriculum.dialog.CurriculumSearchRecordDialog;
import com.elretec.curriculum.table.SearchRecord;
import com.elretec.electricAndorid.R;

/**
 * Grid of the saved search terms of the search dialog. The row's item is handed to the listener on click.
 */
public class SearchRecordAdapter extends TitleGridAdapter<SearchRecord> {
    CurriculumSearchRecordDialog.OnClickListener listener;
    public SearchRecordAdapter(Context context, CurriculumSearchRecordDialog.OnClickListener listener) {
        super(context, R.layout.curriculum_search_word_item);
        this.listener = listener;
    }

    @Override
    protected String title(SearchRecord item) {
        return item.getName();
    }

    @Override
    protected void click(SearchRecord entity) {
        if(listener!=null){
            listener.onClick(entity);
        }
    }
}
