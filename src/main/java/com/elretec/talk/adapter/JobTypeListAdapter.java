/*
 * Binds job-type entities into NameListAdapter using the talk_select_name_item row layout.
 */
package com.elretec.talk.adapter;

import android.content.Context;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportJobTypeEntity;

/**
 * 选职种的列表：一行一个职种名称，点击交给 OnitemClick
 */
public class JobTypeListAdapter extends NameListAdapter<ExportJobTypeEntity> {

    public JobTypeListAdapter(Context context, OnitemClick listener) {
        super(context, R.layout.talk_select_name_item, listener);
    }

    /**
     * Fixes the listener type to ExportJobTypeEntity so callers implement onclick without
     * generics.
     */
    public interface OnitemClick extends OnNameClick<ExportJobTypeEntity> {
    }
}
