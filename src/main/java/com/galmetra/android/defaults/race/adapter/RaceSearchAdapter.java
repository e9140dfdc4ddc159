/*
 * Shows exercise projects from search results in a ranked ListView. The first three rows carry a
 * cover image and an introduction; later rows are compact with a gray order badge. getView reuses
 * rows through the ViewHolder kept in their tag and hands each one to fillHolderWithData along
 * with its position. The holder keeps a copy of the badge background from the layout, so row 0 can
 * get that look back after its view was recycled from another row.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceSearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<ExerciseProject> exerciseProjects;

    public RaceSearchAdapter(Activity activity, List<ExerciseProject> exerciseProjects){
        this.mInflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        this.exerciseProjects = exerciseProjects;
    }


    @Override
    public int getCount() {
        return exerciseProjects.size() > 0 ? exerciseProjects.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return exerciseProjects.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.race_search_listview_item, viewgroup, false);
            viewHolder = new ViewHolder();
            viewHolder.raceOrder = (TextView) view.findViewById(R.id.race_search_item_order);
            // Copied right after inflating, before any color is set, so it holds the layout's own
            // badge background. Position 0 applies a fresh copy of it each time, so this stored
            // instance is never attached to a view.
            viewHolder.orderBackground = copyOf(viewHolder.raceOrder.getBackground());
            viewHolder.caverImg = (ImageView) view.findViewById(R.id.race_search_item_caver);
            viewHolder.raceTittle = (TextView) view.findViewById(R.id.race_search_item_tittle);
            viewHolder.raceIntroduction = (TextView) view.findViewById(R.id.race_search_item_introduction);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        fillHolderWithData(viewHolder, exerciseProjects.get(i), i);
        return view;
    }

    private void fillHolderWithData(ViewHolder viewHolder, ExerciseProject exerciseProject, int position){
        // Numeric addition happens before string concatenation, so position 4 shows "5".
        viewHolder.raceOrder.setText(position + 1 + "");
        viewHolder.raceTittle.setText(exerciseProject.getExerciseName());
        // Position 0 keeps the layout's badge background. Positions 1 and 2 get orange and yellow
        // order badges. Rows from position 3 on get gray.
        if (position == 0){
            viewHolder.raceOrder.setBackgroundDrawable(copyOf(viewHolder.orderBackground));
        }
        if (position == 1){
            viewHolder.raceOrder.setBackgroundColor(ResourcesUtils.getColor(R.color.race_orange));
        }
        if (position == 2){
            viewHolder.raceOrder.setBackgroundColor(ResourcesUtils.getColor(R.color.race_yellow));
        }
        // Image and introduction are made visible again here, because a row recycled from position
        // 3 or later has them hidden.
        if (position < 3){
            viewHolder.caverImg.setVisibility(View.VISIBLE);
            viewHolder.raceIntroduction.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(viewHolder.caverImg, exerciseProject.getCoverUrl(),
                    R.drawable.race_search_default_img, mActivity);
            // A null or empty introduction shows the placeholder.
            viewHolder.raceIntroduction.setText(StringUtils.isNotEmpty(exerciseProject.getIntroduction()) ? exerciseProject.getIntroduction() : "暂无");
        }else {
            viewHolder.caverImg.setVisibility(View.GONE);
            viewHolder.raceIntroduction.setVisibility(View.GONE);
            viewHolder.raceOrder.setBackgroundColor(ResourcesUtils.getColor(R.color.race_gray));
        }

    }

    /**
     * Returns a new drawable built from the constant state. If the drawable or its constant state
     * is null, the argument itself is returned, which may be null.
     */
    private static Drawable copyOf(Drawable drawable) {
        return drawable == null || drawable.getConstantState() == null ? drawable : drawable.getConstantState().newDrawable();
    }

    private static class ViewHolder{
        TextView raceOrder;
        Drawable orderBackground;
        ImageView caverImg;
        TextView raceTittle;
        TextView raceIntroduction;
    }
}
