/*
 * Shows a strip of sort or filter headers, each an ISortBase that may be an organization or a
 * specialty, displaying getName and reporting taps. onBindViewHolder stores each header as its
 * item view's tag, which the holder's single click handler reads back. The two id getters split
 * the current items by runtime type into organization ids and specialty ids, giving callers the
 * ids behind the headers on display.
 */
package com.elretec.curriculum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumOrganization;
import com.elretec.curriculum.entity.EXPCurriculumSpecialty;
import com.elretec.curriculum.entity.ISortBase;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class FiltrateSortHeadRecyleAdapter extends ArrayWapperRecycleAdapter<ISortBase> {
    public interface OnitemClick{
        void onclick(ISortBase data);
    }
    public FiltrateSortHeadRecyleAdapter(Context context,OnitemClick listener) {
        super(context);
        this.listener = listener;
    }
    private OnitemClick listener;
    /**
     * Returns the id of every item that is an EXPCurriculumOrganization, in list order. No checked
     * flag is consulted, so being in the adapter is what counts. Items of other types are skipped,
     * and an empty adapter yields an empty list.
     */
    public List<String> getChecksOgIds()    {
        List<String> dics = new ArrayList<String>(0);
        for (ISortBase item : this.getmObjects()) {
            if (item instanceof EXPCurriculumOrganization) {
                dics.add(item.getId());
            }

        }
        return dics;
    }

    /**
     * Same walk as getChecksOgIds but for EXPCurriculumSpecialty. An item of neither type appears
     * in neither list.
     */
    public List<String> getChecksSpecialtyIds() {
        List<String> dics = new ArrayList<String>(0);
        for (ISortBase item : this.getmObjects()) {
            if (item instanceof EXPCurriculumSpecialty) {
                dics.add(item.getId());
            }
        }
        return dics;
    }
     public class MyViewHolder extends RecyclerView.ViewHolder {
         TextView title; View itemView;
         public MyViewHolder(View view) {
             super(view);
             itemView = view;
             title = (TextView) view.findViewById(R.id.title);
             // Installed once per holder. It forwards the header stored as the tag, and does
             // nothing when no listener was given.
             view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     ISortBase data = (ISortBase) v.getTag();
                     if (listener!=null){
                         listener.onclick(data);
                     }
                 }
             });
         }
     }

      @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
          MyViewHolder h = (MyViewHolder) hold;
          ISortBase data = getItem(position);
          h.title.setText(data.getName());
          // The click handler reads this tag, so it must be refreshed on every bind of a recycled
          // holder.
          h.itemView.setTag(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_filtrate_sorthead_item, parent, false);
        return new FiltrateSortHeadRecyleAdapter.MyViewHolder(view);
    }
}
