/*
 * Recycler row holder for one exercise category. initView looks up a background image and three
 * texts, and bindData fills them from the category. The background is chosen by the row's
 * position, so the three images repeat down the list.
 */
package com.dormenex.component.exercise.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.recyclerview.holder.ComplexHolder;

public class ExerciseCategoryViewHolder extends ComplexHolder<CourseCategoryBean> {

    private ImageView mItemBg;
    private TextView mMajor;
    private TextView mExerciseName;
    private TextView mIntroduce;

    /**
     * Position modulo 3 picks the background: positions 0, 3 and 6 get the concrete-mixing image,
     * 1 and 4 tunnel work, and 2 and 5 tunnel cleaning. A negative position gives a negative
     * remainder in Java and falls to the default.
     */
    public static int getDrawableId(int position) {
        final int drawableId;
        switch (position % 3) {
            case 1:
                drawableId = R.drawable.ex_main_tunnel_work_bg;
                break;
            case 2:
                drawableId = R.drawable.ex_main_tunnel_cleaning_bg;
                break;
            default:
                drawableId = R.drawable.ex_main_concrete_mixing_bg;
                break;
        }
        return drawableId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exercise_category_item;
    }

    @Override
    public void initView() {
        View itemView = getItemView();
        mItemBg = (ImageView) itemView.findViewById(R.id.ex_main_item_bg);
        mMajor = (TextView) itemView.findViewById(R.id.ex_main_tv_major);
        mExerciseName = (TextView) itemView.findViewById(R.id.ex_main_tv_name);
        mIntroduce = (TextView) itemView.findViewById(R.id.ex_main_tv_introduce);
    }

    @Override
    public void bindData(CourseCategoryBean data, int position,
                         CommonAdapter<CourseCategoryBean, ? extends CommonHolder<CourseCategoryBean>> adapter) {
        // The background depends on the row position, not on the data, so the same category can
        // show a different image after the list changes.
        mItemBg.setImageResource(getDrawableId(position));
        // The label is the parent category name that the presenter wrote onto each child.
        mMajor.setText(data.getLabel());
        mExerciseName.setText(data.getCategoryName());
        mIntroduce.setText(data.getRemark());
    }
}
