/*
 * Binds organization entities into rows with a title, a select button and a next button with an
 * arrow. Each bind tags both buttons with the row's entity. The click handlers are attached once
 * per holder and read those tags, so they always report the entity bound to the row at click time.
 * Next and the arrow show only when the entity has children.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportOrganizationEntity;

import core.adapter.ArrayWapperRecycleAdapter;

/**
 * Lists organizations, one level at a time. A row's next button (shown when it has children)
 * reports onItemClick; its select button reports onSelected.
 */
public class SelectOrganizationListAdapter extends ArrayWapperRecycleAdapter<ExportOrganizationEntity> {

    /**
     * May be null; clicks are then ignored.
     */
    private OnSelectListener listener;

    public SelectOrganizationListAdapter(Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportOrganizationEntity obj = getItem(position);
        // Both buttons carry the entity because each has its own handler, and the row itself has
        // none.
        holder.next_og.setTag(obj);
        holder.select_og.setTag(obj);
        // Concatenating with "" makes a null name show as the text "null" instead of failing.
        holder.title.setText("" + obj.name);
        // INVISIBLE rather than GONE keeps the space, so rows line up whether or not they have
        // children; childCount 0 hides both views.
        holder.next_og.setVisibility(obj.childCount > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.arrow_r.setVisibility(obj.childCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_selectgroupclass_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView select_og, next_og, title;
        View arrow_r;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            arrow_r = view.findViewById(R.id.arrow_r);
            select_og = (TextView) view.findViewById(R.id.select_og);
            next_og = (TextView) view.findViewById(R.id.next_og);
            // Attached once when the holder is created; the tag read at click time keeps a
            // recycled row correct.
            select_og.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportOrganizationEntity tag = (ExportOrganizationEntity) v.getTag();
                    // A button clicked before any bind has no tag and is ignored.
                    if (tag != null && listener != null) {
                        listener.onSelected(tag);
                    }
                }
            });
            next_og.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportOrganizationEntity tag = (ExportOrganizationEntity) v.getTag();
                    if (tag != null && listener != null) {
                        listener.onItemClick(tag);
                    }
                }
            });
        }
    }

    /**
     * onItemClick comes from the next button, to go down a level; onSelected comes from the select
     * button, to choose that organization.
     */
    public interface OnSelectListener {
        void onItemClick(ExportOrganizationEntity entity);

        void onSelected(ExportOrganizationEntity entity);
    }
}
