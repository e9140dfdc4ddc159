/*
 * Lists exercise projects in a ListView with a 1-based order badge and a title, plus a cover image
 * and introduction for the first three rows. Rows are recycled through a ViewHolder kept in the
 * view tag. getView inflates or reuses a row, then fillHolderWithData sets the row's views for
 * that position. The badge background is reset for each position because a recycled row keeps what
 * its previous position set.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceSearchAdapter extends BaseAdapter{
    private List<ExerciseProject> exerciseProjects;
    private LayoutInflater mInflater;
    private Activity mActivity;

    private static class ViewHolder{
        TextView raceOrder;
        /**
         * The badge background as inflated, kept so that position 0 can get back the original
         * after a recycled row overwrote it with a color.
         */
        Drawable.ConstantState orderBackground;
        ImageView caverImg;
        TextView raceTittle;
        TextView raceIntroduction;
    }

    public RaceSearchAdapter(Activity mActivity,List<ExerciseProject> exerciseProjects){
        mInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.exerciseProjects = exerciseProjects;

    }
    /**
     * 组件附值
     * @param holder
     * @param exerciseProject
     * @param position
     */
    private void fillHolderWithData(ViewHolder holder,ExerciseProject exerciseProject,int position){
        // The badge shows position + 1, so position 0 shows "1".
        holder.raceOrder.setText(""+(position + 1));
        holder.raceTittle.setText(exerciseProject.getExerciseName());
        // Position 1 gets orange and position 2 gets yellow. Positions from 3 get gray in the else
        // branch below. Position 0 gets back the background the row was inflated with.
        if(position == 0){
            // newDrawable builds a separate drawable from the saved state instead of sharing one
            // instance between rows; with no saved state the background is cleared.
            holder.raceOrder.setBackgroundDrawable(holder.orderBackground != null ? holder.orderBackground.newDrawable() : null);
        }
        if(position == 1){
            holder.raceOrder.setBackgroundColor(ResourcesUtils.getColor(R.color.race_orange));
        }
        if(position == 2){
            holder.raceOrder.setBackgroundColor(ResourcesUtils.getColor(R.color.race_yellow));
        }
        // Rows 0 to 2 show the cover, loaded by ImageLoader with race_search_default_img as the
        // default, and the introduction, with placeholder text when it is empty.
        if(position < 3){
            holder.caverImg.setVisibility(View.VISIBLE);
            holder.raceIntroduction.setVisibility(View.VISIBLE);
            ImageLoader.setImageView(holder.caverImg,exerciseProject.getCoverUrl(),R.drawable.race_search_default_img,mActivity);
            holder.raceIntroduction.setText(StringUtils.isNotEmpty(exerciseProject.getIntroduction()) ? exerciseProject.getIntroduction() : "暂无");
        }else {
            // Both branches set the visibility of the cover and the introduction because a
            // recycled row may carry the other state.
            holder.caverImg.setVisibility(View.GONE);
            holder.raceIntroduction.setVisibility(View.GONE);
            holder.raceOrder.setBackgroundColor(ResourcesUtils.getColor(R.color.race_gray));
        }
    }
    @Override
    public int getCount() {
        // Equals exerciseProjects.size(); an empty list gives 0.
        return exerciseProjects.size() > 0?exerciseProjects.size():0;
    }

    @Override
    public Object getItem(int position) {
        return exerciseProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.race_search_listview_item,viewGroup, false);
            holder = new ViewHolder();
            holder.raceOrder = (TextView)view.findViewById(R.id.race_search_item_order);
            // Read only at inflation, before any setBackgroundColor call, so it holds the layout's
            // own background.
            Drawable orderBg = holder.raceOrder.getBackground();
            holder.orderBackground = orderBg != null ? orderBg.getConstantState() : null;
            holder.caverImg = (ImageView)view.findViewById(R.id.race_search_item_caver);
            holder.raceTittle = (TextView)view.findViewById(R.id.race_search_item_tittle);
            holder.raceIntroduction =(TextView)view.findViewById(R.id.race_search_item_introduction);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        fillHolderWithData(holder,exerciseProjects.get(position),position);
        return view;
    }
}
