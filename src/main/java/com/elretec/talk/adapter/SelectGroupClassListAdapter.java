/*
 * Adapts a list of group classes to rows for moving down a class tree and picking one.
 * onBindViewHolder tags the row and its two buttons with the current class and decides which
 * controls show from childCount and isLast. The click handlers, wired once per holder, read the
 * tag back and call onSelected to pick a class or onItemClick to open it. Rows with a childCount
 * of 0 or more act through their buttons, while rows with -1 act on a tap of the row itself.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ImGroupClass;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SelectGroupClassListAdapter extends ArrayWapperRecycleAdapter<ImGroupClass> {


    public SelectGroupClassListAdapter(Context context, OnSelectListener  listener) {
        super(context);
        this.listener=listener;
    }


    private ArrayList<ImGroupClass> header;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    private OnSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.itemView.setTag(getItem(position));
        ImGroupClass obj=getItem(position);
        holder.next_og.setTag(obj);
        holder.select_og.setTag(obj);
        holder.title.setText("" + obj.name);
        // A childCount of -1 hides both buttons. Otherwise select shows, and next shows only when
        // there are children. For example, 3 shows both, 0 shows only select, and -1 shows
        // neither.
        if(obj.childCount!=-1){
            if(obj.childCount>0){
                holder.next_og.setVisibility(View.VISIBLE);
                holder.select_og.setVisibility(View.VISIBLE);
            }else{
                holder.next_og.setVisibility(View.INVISIBLE);
                holder.select_og.setVisibility(View.VISIBLE);
            }

        }else{
            holder.next_og.setVisibility(View.INVISIBLE);
            holder.select_og.setVisibility(View.INVISIBLE);
        }
        // The arrow is hidden for a last class, which matches the row click: a last class is
        // selected rather than opened.
        if(obj.isLast){
            holder.arrow_r.setVisibility(View.INVISIBLE);
        }else {
            holder.arrow_r.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_selectgroupclass_list_item, viewGroup, false);

        return new MyViewHolder(view);
    }


    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            title= (TextView) view.findViewById(R.id.title);
            arrow_r = view.findViewById(R.id.arrow_r);
            select_og=(TextView) view.findViewById(R.id.select_og);
            next_og=(TextView) view.findViewById(R.id.next_og);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImGroupClass tag = (ImGroupClass) v.getTag();
                    // Rows with childCount 0 or more ignore taps on the row and act only through
                    // their buttons. For the rest, a last class is selected and any other is
                    // opened, so -1 with isLast false calls onItemClick.
                    if(tag.childCount>=0){
                        return;
                    }
                    if (tag != null && listener!=null ) {
                        if(tag.isLast){
                            listener.onSelected(tag);
                        }else {
                            listener.onItemClick(tag);
                        }
                    }
                }
            });

            select_og.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select always picks this class, whether or not it has children.
                    ImGroupClass tag = (ImGroupClass) v.getTag();
                    if (tag != null ) {
                        if(listener!=null){
                            listener.onSelected(tag);
                        }
                    }
                }
            });

            next_og.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next opens this class through onItemClick; bind makes it visible only when
                    // childCount is above 0.
                    ImGroupClass tag = (ImGroupClass) v.getTag();
                    if (tag != null && listener!=null ) {
                            listener.onItemClick(tag);
                    }
                }
            });

        }

        TextView select_og, next_og,title;
        View arrow_r;

    }

    public interface OnSelectListener {
        public void  onItemClick(ImGroupClass view);
        public void  onSelected(ImGroupClass view);
    }
}
