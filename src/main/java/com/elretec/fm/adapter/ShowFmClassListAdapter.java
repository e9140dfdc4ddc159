/*
 * Shows fm class names as a selectable RecyclerView list, with the selected class marked by a
 * visible cursor and pink text. setCurrentExpFmClass sets the selection from outside, and setData
 * compares each row's id with it. A click moves the selection, rebinds all rows and then informs
 * the listener.
 */
package com.elretec.fm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.fm.entity.ExpFmClass;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ShowFmClassListAdapter extends ArrayWapperRecycleAdapter<ExpFmClass> {
    private final OnClickListener listener;

    public ShowFmClassListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder2) holder).setData(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fm_showfmclass_list_item, parent, false);
        return new MyViewHolder2(view);
    }


    /**
     * Must be called before the first bind, because setData reads currentExpFmClass.id without a
     * null check.
     */
    public void setCurrentExpFmClass(ExpFmClass currentExpFmClass) {
        this.currentExpFmClass = currentExpFmClass;
    }

    ExpFmClass currentExpFmClass;
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        TextView title;
        ImageView cursor;

        public MyViewHolder2(final View itemView) {
            super(itemView);
            cursor =(ImageView) itemView.findViewById(R.id.cursor);
            title =(TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    ExpFmClass info=(ExpFmClass) view.getTag();
                    if (listener != null) {
                        // The selection changes only when a listener is set. The refresh runs
                        // before the callback, so the highlight has moved by the time the listener
                        // runs.
                        currentExpFmClass=info;
                        notifyDataSetChanged();
                        listener.onClick(info);
                    }
                }
            });
        }
        public void setData(int position){
            ExpFmClass item=getItem(position);
            itemView.setTag(item);
            title.setText(""+item.className);
            // Items are matched by id rather than by reference, so a different ExpFmClass object
            // with the same id is still highlighted.
            if(item.id.equals(currentExpFmClass.id)){
                cursor.setVisibility(View.VISIBLE);
                title.setTextColor(Color.parseColor("#FD3259"));
            }else{
                // INVISIBLE rather than GONE keeps the cursor's space, so titles stay aligned
                // whether or not they are selected.
                cursor.setVisibility(View.INVISIBLE);
                title.setTextColor(Color.parseColor("#000000"));
            }

        }
    }
    DecimalFormat df = new DecimalFormat("#.00");
    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    public interface OnClickListener {
        void onClick(ExpFmClass item);
    }
}
