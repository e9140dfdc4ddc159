/*
 * Lists training periods in a RecyclerView, with each row showing a logo, organization name,
 * curriculum count and period name. onCreateViewHolder inflates curriculum_periods_list_items, and
 * the holder installs one click handler per row. onBindViewHolder fills the fields and stores the
 * period as the item view's tag. That handler reads the tag back and forwards the period to the
 * constructor's listener when one was given.
 */
package com.elretec.curriculum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumPeriodsEntity;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

/**
 * 培训分期
 */
public class CurriculumPeriodsListAdapter extends ArrayWapperRecycleAdapter<EXPCurriculumPeriodsEntity> {
    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public interface OnClickListener {
        void onClick(EXPCurriculumPeriodsEntity data);
    }

    OnClickListener listener;

    public CurriculumPeriodsListAdapter(Context context, OnClickListener _listener) {
        super(context);
        listener = _listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView logoUrl;
        TextView organizationName, curriculumCount, periodName;

        public MyViewHolder(View view) {
            super(view);
            logoUrl = (AutoLoadImageView) view.findViewById(R.id.logoUrl);
            organizationName = (TextView) view.findViewById(R.id.organizationName);
            curriculumCount = (TextView) view.findViewById(R.id.curriculumCount);
            periodName = (TextView) view.findViewById(R.id.periodName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the period stored by onBindViewHolder, so taps follow whatever
                    // period the recycled row currently shows.
                    EXPCurriculumPeriodsEntity data = (EXPCurriculumPeriodsEntity) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        MyViewHolder holder = (MyViewHolder) hold;
        EXPCurriculumPeriodsEntity data = this.getItem(position);
        // Without this tag, the click handler would have no way to find the bound period.
        holder.itemView.setTag(data);
        holder.logoUrl.load(data.logoUrl);
        // Concatenating with "" converts each value to text whatever its type, and a null shows as
        // "null".
        holder.organizationName.setText("" + data.organizationName);
        holder.curriculumCount.setText("" + data.curriculumCount);
        holder.periodName.setText("" + data.periodName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View review = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_periods_list_items, parent, false);
        return new MyViewHolder(review);
    }

}
