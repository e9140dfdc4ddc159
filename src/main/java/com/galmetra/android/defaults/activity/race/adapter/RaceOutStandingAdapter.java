/*
 * Fills a ListView with ranked users, one row per User in list order, with the row position as the
 * rank. Rows are recycled through a ViewHolder kept in the view tag: getView sets the rank badge
 * or number, then setData fills the avatar, name, organization and the right-hand columns. The
 * isOutStanding flag chosen at construction switches between a time plus mark layout and a weekly
 * count layout. In the first layout the mark scaling reads examInfo, which only setExamInfo
 * assigns, so it must be called before rows with a mark are drawn.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.domain.User;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceOutStandingAdapter extends BaseAdapter{
    private List<User> userList;
    private Context mContext;
    private ExamInfo examInfo;
    private boolean isOutStanding = true;
    /**
     * Badge drawables for ranks one to three, indexed by position 0 to 2; getView only indexes it
     * when position is at most 2.
     */
    private static final Integer[] RANK_IMGS = {R.drawable.race_rank_first,R.drawable.race_rank_second,R.drawable.race_rank_three};

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder{
        TextView rankNumber;
        ImageView rankImg;
        ImageView headImg;
        TextView userName;
        TextView departmentText;
        TextView spendTime;
        TextView examGrade;
    }

    /**
     * The passed isOutStanding replaces the field's default of true, so the default never reaches
     * setData.
     */
    public RaceOutStandingAdapter(Context mContext, List<User> userList,boolean isOutStanding){
        this.mContext = mContext;
        this.userList = userList;
        this.isOutStanding =isOutStanding;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            // Passing the parent with attachToRoot false lets the row take layout params from the
            // ListView without being added to it here.
            view = LayoutInflater.from(mContext).inflate(R.layout.race_outstanding_adapter_item,viewGroup,false);
            holder = new ViewHolder();
            holder.rankNumber = (TextView)view.findViewById(R.id.race_outstanding_serial_number);
            holder.rankImg =(ImageView)view.findViewById(R.id.race_outstanding_rank_img);
            holder.headImg =(ImageView)view.findViewById(R.id.race_outstanding_item_head_img);
            holder.userName = (TextView)view.findViewById(R.id.race_outstanding_item_user_name_text);
            holder.departmentText =(TextView)view.findViewById(R.id.race_outstanding_item_user_department_text);
            holder.spendTime = (TextView)view.findViewById(R.id.race_outstanding_item_spend_time_text);
            holder.examGrade = (TextView)view.findViewById(R.id.race_outstanding_item_exam_grade_text);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        // Positions 0 to 2 get an image badge, and later positions get a text rank, e.g. position
        // 3 shows "4". Both branches set the visibility of both views because a recycled row may
        // still carry the other state.
        if(position > 2){
            holder.rankNumber.setText(""+(position + 1));
            holder.rankNumber.setTextColor(ResourcesUtils.getColor(R.color.race_title_text_color));
            holder.rankNumber.setVisibility(View.VISIBLE);
            holder.rankImg.setVisibility(View.GONE);
        }else{
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankNumber.setVisibility(View.GONE);
            holder.rankImg.setImageResource(RANK_IMGS[position]);
        }
        setData(holder,position);
        return view;
    }

    private void setData(final ViewHolder viewHolder,int position){
        User user = userList.get(position);
        // Glide loads the face URL as a center-cropped bitmap and falls back to the default head
        // drawable on error. The custom target wraps the bitmap in a circular
        // RoundedBitmapDrawable instead of setting it as is.
        Glide.with(mContext).load(user.getUserDetail().getFaceUrl()).asBitmap().centerCrop()
                .error(R.drawable.race_default_head_img).into(new BitmapImageViewTarget(viewHolder.headImg) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                viewHolder.headImg.setImageDrawable(circularBitmapDrawable);
            }
        });
        viewHolder.userName.setText(user.getUserName());
        // An empty or missing organization name shows placeholder text.
        viewHolder.departmentText.setText(StringUtils.isNotEmpty(user.getOrganizeName()) ? user.getOrganizeName():"暂无");
        if(isOutStanding){
            viewHolder.spendTime.setVisibility(View.VISIBLE);
            // A time of zero or less shows the placeholder; otherwise the seconds are formatted by
            // ExerciseUtil.secToTime into the race_exam_spend_time string.
            if(user.getExamTime()>0){
                viewHolder.spendTime.setText(ResourcesUtils.getString(R.string.race_exam_spend_time,ExerciseUtil.secToTime(user.getExamTime())));
            }else {
                viewHolder.spendTime.setText("暂无");
            }
            if(user.getMark() != null){
                // When the exam's total mark is 100, the user's mark is rescaled against their own
                // total score, so a mark of 45 out of 50 shows 90. Any other exam total shows the
                // raw mark.
                double mark = examInfo.getTotalMark().intValue() == 100?user.getMark().doubleValue() *100 / user.getTotalScore().doubleValue():user.getMark().doubleValue();
                viewHolder.examGrade.setText(ExerciseUtil.getDoubleText(mark));
            }else{
                viewHolder.examGrade.setText("暂无");
            }
        }else{
            // In weekly mode the time column is hidden and the grade column is reused for the week
            // count, with a placeholder when the count is null.
            viewHolder.spendTime.setVisibility(View.GONE);
            viewHolder.examGrade.setText(user.getWeekCount() != null?""+user.getWeekCount():"暂无");
        }
    }

    /**
     * Redraws every row so that marks pick up the new exam total.
     */
    public void setExamInfo(ExamInfo examInfo){
        this.examInfo = examInfo;
        notifyDataSetChanged();
    }
}
