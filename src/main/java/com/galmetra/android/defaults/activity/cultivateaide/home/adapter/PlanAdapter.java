/*
 * Binds training plan rows, with text and badge chosen by the list type passed in. For type 1 the
 * signup status picks a badge and either a signup date range or a countdown; for any other type
 * the row shows the over marker and the raw signup start. The three private helpers parse
 * yyyy-MM-dd HH:mm:ss strings and return an empty string when parsing fails.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 培训计划
 */

public class PlanAdapter extends BaseQuickAdapter<PlanInfo, BaseViewHolder> {

    /**
     * 1 selects the upcoming-plan layout in convert; every other value selects the finished
     * layout.
     */
    private int type;

    public PlanAdapter(int layoutResId, @Nullable List<PlanInfo> data, int tpye) {
        super(layoutResId, data);
        this.type = tpye;
    }

    /**
     * Counts whole hours from now until stime, truncated by integer division; 50 hours gives
     * 2天2小时, exactly 24 gives 24小时, and a time already past gives a negative count such as -5小时.
     */
    private String calculateTime(String stime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = "";
        try {
            long l = (formatter.parse(stime).getTime()-curDate.getTime())/1000/60/60;
            if (l>24){
                str = l/24+"天"+l%24+"小时";
            }else {
                str = l+"小时";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Calendar months are zero-based, hence the +1; month and day have no leading zero, so month
     * index 2 and day 5 give 3月5日 after the year and 年.
     */
    private String formatYearMonthDay(String stime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String str = "";
        try {
            calendar.setTime(formatter.parse(stime));
            str = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"
                    +calendar.get(Calendar.DAY_OF_MONTH)+"日";
        } catch (ParseException e) {
        }
        return str;
    }
    /**
     * Works like formatYearMonthDay without the year, and is used for the end of the signup range.
     */
    private String formatMonthDay(String stime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String str = "";
        try {
            calendar.setTime(formatter.parse(stime));
            str = (calendar.get(Calendar.MONTH)+1)+"月"
                    +calendar.get(Calendar.DAY_OF_MONTH)+"日";
        } catch (ParseException e) {
        }
        return str;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanInfo item) {
        helper.addOnClickListener(R.id.llPlanItem);
        helper.setText(R.id.className,item.className);
        helper.setText(R.id.signUpNumber,item.signUpNumber+"人报名");
        // signStatus 2 shows the signup range and the orange badge, 1 counts down to the signup
        // start, and any other value counts down to the class start.
        if (type == 1){
            helper.getView(R.id.tvOver).setVisibility(View.GONE);
            helper.getView(R.id.tvApply).setVisibility(View.VISIBLE);
            //报名状态（1待报名2报名中）
            if (item.signStatus == 2){
                // Reads as 报名起止时间: followed by the start with its year, a dash, then the end with
                // month and day only.
                helper.setText(R.id.steTime,"报名起止时间:"+formatYearMonthDay(item.classSignupStime)+"-"+formatMonthDay(item.classSignupEtime));
                helper.setText(R.id.tvApply,"报名中");
                helper.setBackgroundRes(R.id.tvApply,R.drawable.cultivate_aide_plan_orange);
                helper.setTextColor(R.id.tvApply, ContextCompat.getColor(mContext,R.color.themeColor2));
            }else if (item.signStatus == 1){
                helper.setText(R.id.steTime,"距离报名还剩:"+calculateTime(item.classSignupStime));
                helper.setText(R.id.tvApply,"待报名");
                helper.setBackgroundRes(R.id.tvApply,R.drawable.cultivate_aide_plan_gary);
                helper.setTextColor(R.id.tvApply, ContextCompat.getColor(mContext,R.color.gray_99));
            }else {
                helper.setText(R.id.steTime,"距离开班还剩:"+calculateTime(item.classStartTime));
                helper.setText(R.id.tvApply,"待开班");
                helper.setBackgroundRes(R.id.tvApply,R.drawable.cultivate_aide_plan_blue);
                helper.setTextColor(R.id.tvApply, ContextCompat.getColor(mContext,R.color.themeColor));
            }
        }else {
            helper.getView(R.id.tvOver).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvApply).setVisibility(View.GONE);
            // The raw timestamp string is shown here without formatting.
            helper.setText(R.id.steTime,"报名时间:"+item.classSignupStime);
        }
    }
}
