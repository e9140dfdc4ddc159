/*
 * Shows one row per specialty category, each holding a title and an embedded grid of that
 * category's specialties, and gathers the specialties the user has checked. getView reuses a row's
 * holder from the plain view tag. setData builds a fresh CurriculumSpecialtyFilterGridListAdapter
 * for the grid on every bind, so the grid always reflects the category's current specialtys list.
 * Taps on a specialty inside any grid are forwarded to the single listener passed to the
 * constructor. The checked flags that getSelectedDatas reads live on the specialty objects
 * themselves, not in this adapter.
 */
package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPClmSpecialtyCategory;
import com.elretec.curriculum.entity.EXPCurriculumSpecialty;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.ExGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业筛选列表复合组件
 */
public class ClmSpecialtyCategoryGridListAdapter extends ArrayWapperAdapter<EXPClmSpecialtyCategory> {
    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    /**
     * Callback for a tapped specialty; it receives the child grid's item, not the enclosing
     * category.
     */
    public interface OnClickListener {
        void onClick(EXPCurriculumSpecialty data);
    }
    OnClickListener listener;

    public ClmSpecialtyCategoryGridListAdapter(Context context,OnClickListener _listener) {
        super(context);
        listener = _listener;
    }

    /**
     * Collects every specialty whose checked flag is true, in category order and then list order.
     * Categories with a null or empty specialtys list add nothing, and an adapter with no
     * categories returns an empty list.
     */
    public ArrayList<EXPCurriculumSpecialty> getSelectedDatas() {
        ArrayList<EXPCurriculumSpecialty> dics = new ArrayList<EXPCurriculumSpecialty>();
        for (EXPClmSpecialtyCategory item : this.getmObjects()) {
            List<EXPCurriculumSpecialty> items = item.specialtys;
            if (items !=null && items.size()>0 ) {
                for (EXPCurriculumSpecialty org : item.specialtys){
                    if (org.checked){
                        dics.add(org);
                    }
                }
            }
        }
        return dics;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_specialtycategory_filter_list_items, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The bound category goes under a keyed tag, because the plain tag already holds the
        // MyViewHolder.
        convertView.setTag(R.layout.curriculum_organization_list_items, this.getItem(position));
        holder.setData(this.getItem(position));
        return convertView;
    }


    public class MyViewHolder {
        TextView title; ExGridView childView;
        public MyViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            childView = (ExGridView) view.findViewById(R.id.childView);
        }

        public void setData(EXPClmSpecialtyCategory categoy) {
            title.setText(categoy.name);
            // Each bind replaces the grid's adapter with a new one for this category. A tap inside
            // the grid is passed on only when the outer listener is non-null.
            ArrayWapperAdapter<EXPCurriculumSpecialty> arrayAdapter = new CurriculumSpecialtyFilterGridListAdapter(getContext(),new CurriculumSpecialtyFilterGridListAdapter.OnClickListener(){
                @Override
                public void onClick(EXPCurriculumSpecialty data) {
                    if (listener!=null){
                        listener.onClick(data);
                    }
                }
            });
            arrayAdapter.addAll(categoy.specialtys);
            childView.setAdapter(arrayAdapter);
        }
    }
}
