/*
 * Recycler row holder that shows an exercise type's name with an icon chosen by its id, next to
 * the type's count. bindData writes into the two TextViews that initView looks up, so initView
 * must run first. bindData resolves the icon through getDrawable and draws it to the left of the
 * name.
 */
package com.dormenex.component.exercise;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dormenex.lib.entity.exercise.ExerciseTypeBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;

public class ExerciseTypeViewHolder extends CommonHolder<ExerciseTypeBean> {

    private TextView mTypeName;
    private TextView mNum;

    /**
     * Maps three known type ids to icon resources; any other id yields null, so rows for unknown
     * types show no icon.
     */
    public Drawable getDrawable(Context context, int type) {
        int iconId;
        switch (type) {
            case 10000:
                iconId = R.drawable.ex_icon_single_choice;
                break;
            case 10001:
                iconId = R.drawable.ex_icon_multiple_choice;
                break;
            case 10002:
                iconId = R.drawable.ex_icon_judgment;
                break;
            default:
                // -1 is not a resource id, so the lookup below throws NotFoundException, which is
                // caught and leaves drawable null.
                iconId = -1;
                break;
        }
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(iconId);
        } catch (Resources.NotFoundException e) {
        }
        return drawable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exercise_item_exercise_type;
    }

    @Override
    public void initView() {
        View itemView = getItemView();
        mTypeName = (TextView) itemView.findViewById(R.id.tv_exercise_type);
        mNum = (TextView) itemView.findViewById(R.id.tv_num);
    }

    @Override
    public void bindData(ExerciseTypeBean data) {
        Drawable drawable = getDrawable(getItemView().getContext(), data.getId());
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first
            // sized to its intrinsic width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mTypeName.setText(data.getName());
        // When drawable is null the left slot is cleared, so a recycled row does not keep the icon
        // from its previous item.
        mTypeName.setCompoundDrawables(drawable, null, null, null);
        mNum.setText(String.valueOf(data.getNum()));
    }
}
