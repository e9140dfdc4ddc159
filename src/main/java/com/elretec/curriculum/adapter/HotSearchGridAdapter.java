package com.elretec.curriculum.adapter;

import android.content.Context;

import com.elretec.curriculum.dialog.CurriculumSearchRecordDialog;
import com.elretec.curriculum.entity.HotKeyWord;
import com.elretec.electricAndorid.R;

/**
 * Grid of hot search keywords of the search dialog. The row's item is handed to the listener on click.
 */
public class HotSearchGridAdapter extends TitleGridAdapter<HotKeyWord> {
    CurriculumSearchRecordDialog.OnClickListener listener;
    public HotSearchGridAdapter(Context context, CurriculumSearchRecordDialog.OnClickListener listener) {
        super(context, R.layout.curriculum_search_word_item);
        this.listener = listener;
    }

    @Override
    protected String title(HotKeyWord item) {
        return item.name;
    }

    @Override
    protected void click(HotKeyWord entity) {
        if(listener!=null){
            listener.onClick(entity);
        }
    }
}
