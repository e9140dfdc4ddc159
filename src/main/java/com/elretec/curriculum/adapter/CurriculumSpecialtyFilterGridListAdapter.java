package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumSpecialty;
import com.elretec.electricAndorid.R;

/**
 * Grid of one category's specialties in the filter dialog, the checked one highlighted as in the organization grid. The row's item is handed to the listener on click.
 */
public class CurriculumSpecialtyFilterGridListAdapter extends TitleGridAdapter<EXPCurriculumSpecialty> {
    OnClickListener listener;
    public CurriculumSpecialtyFilterGridListAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.curriculum_organization_list_items);
        this.listener = listener;
    }

    @Override
    protected String title(EXPCurriculumSpecialty item) {
        return item.name;
    }

    @Override
    protected void bind(View convertView, TextView title, EXPCurriculumSpecialty item) {
        // Colour and selected state are set both ways so a reused row never keeps the previous look.
        if(item.checked){
            title.setTextColor(getContext().getResources().getColor(R.color.white));
            convertView.setSelected(true);
        }else{
            title.setTextColor(getContext().getResources().getColor(R.color.textTitleGray));
            convertView.setSelected(false);
        }
    }

    @Override
    protected void click(EXPCurriculumSpecialty entity) {
        if(listener!=null){
            listener.onClick(entity);
        }
    }
    public interface OnClickListener{
        void onClick(EXPCurriculumSpecialty data);
    }
}
