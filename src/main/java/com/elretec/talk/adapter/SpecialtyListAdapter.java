/*
 * Binds specialty entities into NameListAdapter using the talk_select_name_item row layout.
 */
package com.elretec.talk.adapter;

import android.content.Context;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportSpecialtyEntity;

/**
 * 选专业的列表：一行一个专业名称，点击交给 OnitemClick
 */
public class SpecialtyListAdapter extends NameListAdapter<ExportSpecialtyEntity> {

    public SpecialtyListAdapter(Context context, OnitemClick listener) {
        super(context, R.layout.talk_select_name_item, listener);
    }

    /**
     * Fixes the listener type to ExportSpecialtyEntity so callers implement onclick without
     * generics.
     */
    public interface OnitemClick extends OnNameClick<ExportSpecialtyEntity> {
    }
}
