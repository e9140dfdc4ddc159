package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumSpecialty;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperAdapter;

/**
 * Grid of one category's specialties in the filter dialog, the checked one highlighted as in the organization grid. The row's item is kept as a keyed view tag and handed to the listener on click.
 */
public class CurriculumSpecialtyFilterGridListAdapter extends ArrayWapperAdapter<EXPCurriculumSpecialty> {
    OnClickListener listener;
    public CurriculumSpecialtyFilterGridListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_organization_list_items, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        convertView.setTag(R.layout.curriculum_organization_list_items, getItem(position));
        EXPCurriculumSpecialty item = getItem(position);
        holder.title.setText(item.name);
        // Colour and selected state are set both ways so a reused row never keeps the previous look.
        if(item.checked){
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
                    EXPCurriculumSpecialty entity = (EXPCurriculumSpecialty) v.getTag(R.layout.curriculum_organization_list_items);
                    if(listener!=null){
                        listener.onClick(entity);
                    }
                }
            });
        }
    }
    public interface OnClickListener{
        void onClick(EXPCurriculumSpecialty data);
    }
}
