/*
 * Binds a list of ISortBase entries (organizations or specialty entities) to rows of a single-text
 * grid layout, showing each entry's name and highlighting the entries whose checked flag is set.
 * Each row stores its current item as a tag keyed by the layout id. The click handler, created
 * once per row, reads that tag at click time, so a recycled row reports the item it shows now.
 * Callers toggle checked flags through OnClickListener and then call notifyDataSetChanged, and
 * getSelectedDatas collects the checked entries for a query.
 */
package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumOrganization;
import com.elretec.curriculum.entity.ISortBase;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportSpecialtyEntity;

import core.adapter.ArrayWapperAdapter;
import core.view.SlidingDeleteMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrganizationGridListAdapter extends ArrayWapperAdapter<ISortBase> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    OnClickListener listener;
    public OrganizationGridListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Walks the adapter's backing objects in order and returns a new list of those whose
     * getChecked is true; the list is empty when none are checked.
     */
    public ArrayList<ISortBase> getSelectedDatas(){
        ArrayList<ISortBase> datas = new ArrayList<>();
        for(ISortBase base : getmObjects()){
            if(base.getChecked()){
                datas.add(base);
            }
        }
        return datas;
    }

    private SlidingDeleteMenu currentMenu;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_organization_list_items,
                    parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // This tag is refreshed on every bind, not only on inflation, because the holder's click
        // listener is attached once and relies on it to find the row's current item.
        convertView.setTag(R.layout.curriculum_organization_list_items, getItem(position));
        ISortBase item = getItem(position);

        if(item instanceof EXPCurriculumOrganization){
            holder.title.setText(((EXPCurriculumOrganization) item).name);
        }
        if(item instanceof ExportSpecialtyEntity){
            holder.title.setText(((ExportSpecialtyEntity) item).name);
        }
        // Both branches set the colour and the selection explicitly, since a recycled row may
        // still carry the previous item's state.
        if(item.getChecked()){
            holder.title.setTextColor(getContext().getResources().getColor(R.color.white));
            convertView.setSelected(true);
        }else{
            holder.title.setTextColor(getContext().getResources().getColor(R.color.textTitleGray));
            convertView.setSelected(false);
        }
        return convertView;
    }
    public class MyViewHolder{
        TextView title;
        public MyViewHolder(View view){
            title = view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ISortBase entity = (ISortBase)v.getTag(R.layout.curriculum_organization_list_items);
                    if(listener!=null){
                        listener.onClick(entity);
                    }
                }
            });
        }
    }
    /**
     * Reports the tapped entry without changing it. The receiver decides what to check and must
     * notify the adapter itself.
     */
    public interface OnClickListener{
        void onClick(ISortBase entity);
    }
}
