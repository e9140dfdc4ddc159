/*
 * Lists past attempts at one exam, one row per ExamResult, with the score, time spent and
 * submission time. The attempt's pass flag picks the colours, the encouragement text and the row
 * background. The score is shown as a percentage when the exam's total mark is exactly 100, and as
 * the raw mark otherwise. getView recycles rows through a ViewHolder and hands binding to setData.
 */
package com.galmetra.android.defaults.race.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamResult;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;
import java.util.List;

public class RaceHistoryExamAdapter extends BaseAdapter {

    private List<ExamResult> examResultList;
    private Context mContext;
    private ExamInfo mExamInfo;
    private static final String YYYY_MM_DD_HH_MM = "yyyy.MM.dd HH:mm";

    public RaceHistoryExamAdapter(List<ExamResult> examResultList, Context mContext, ExamInfo examInfo) {
        this.examResultList = examResultList;
        this.mContext = mContext;
        this.mExamInfo = examInfo;
    }

    @Override
    public int getCount() {
        // Returns the same value as size(), so the list must be non-null.
        return examResultList.size() > 0 ? examResultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return examResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.race_history_exam_listview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.race_history_item_socre_text);
            viewHolder.spendText = (TextView) convertView.findViewById(R.id.race_history_spend_time_text);
            viewHolder.commitText = (TextView) convertView.findViewById(R.id.race_history_commit_time_text);
            viewHolder.passText = (TextView) convertView.findViewById(R.id.race_history_exam_item_pass_text);
            viewHolder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.race_history_exam_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);
        return convertView;
    }

    public void setData(ViewHolder holder, int position) {
        ExamResult examResult = examResultList.get(position);
        // Both branches set every colour and text, so a recycled row never keeps the other state's
        // styling. A passed attempt gets a theme-coloured score on white, and a failed one gets
        // red text on the not-passed background.
        if (examResult.getPass()) {//是否通过
            holder.scoreText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            holder.passText.setTextColor(ResourcesUtils.getColor(R.color.race_title_text_color));
            holder.passText.setText("成绩优异");
            holder.linearLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
        } else {
            holder.scoreText.setTextColor(ResourcesUtils.getColor(R.color.red));
            holder.passText.setTextColor(ResourcesUtils.getColor(R.color.red));
            holder.passText.setText("再接再厉");
            holder.linearLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.race_not_pass_color));
        }
        double grade;
        //百分制保留小数

        if (null != mExamInfo && mExamInfo.getTotalMark().intValue() == 100) {
            grade = examResult.getMark() / examResult.getTotalScore() * 100;
        } else {
            grade = examResult.getMark();
        }
        holder.scoreText.setText(ExerciseUtil.getDoubleText(grade));//设置分数
        // Spend time is given to ExerciseUtil.secToTime only when positive; zero or negative shows
        // the placeholder text.
        holder.spendText.setText(examResult.getExamTime() > 0 ? "" + ExerciseUtil.secToTime(examResult.getExamTime()) : "暂无");
        Long commitTime = examResult.getSubmitTime();//设置提交时间
        // A null submit time shows the placeholder; otherwise the value is read as epoch
        // milliseconds and formatted as yyyy.MM.dd HH:mm.
        if (commitTime == null) {
            holder.commitText.setText("暂无");
        } else {
            String submitTime = DateUtil.formatDate(new Date(commitTime), YYYY_MM_DD_HH_MM);
            holder.commitText.setText(submitTime);
        }
    }

    private class ViewHolder {
        TextView scoreText;
        TextView passText;
        TextView spendText;
        TextView commitText;
        RelativeLayout linearLayout;
    }
}
