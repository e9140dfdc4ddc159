/*
 * Lists the submitted results of one exam, one row per ExamResult, showing the score, time spent,
 * submission time and a pass or fail label. Rows are recycled through a ViewHolder and filled by
 * setData. setData styles the row from the result's pass flag and rescales the score when the
 * exam's total mark is 100. A missing spend or submit time is shown as 暂无.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamResult;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 竞赛历史考试记录列表适配器
 *
 */
public class RaceHistoryExamAdapter extends BaseAdapter {

    private static final String YYYY_MM_DD_HH_MM = "yyyy.MM.dd HH:mm";
    private List<ExamResult> examResultList;
    private Context mContext;
    /**
     * Only its total mark is read, to decide whether scores are shown rescaled to 100.
     */
    private ExamInfo mExamInfo;
    /**
     *
     * @param list examResultList
     * @param context mContext
     */
    public RaceHistoryExamAdapter(List<ExamResult> list, Context context, ExamInfo examInfo) {
        this.examResultList = list;
        this.mContext = context;
        this.mExamInfo = examInfo;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (examResultList.size() > 0) {
            count = examResultList.size();
        }
        return count;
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

    /**
     * Both branches set the score colour, the label text and colour, and the row background, so a
     * recycled row never keeps the styling of its previous result.
     */
    public void setData(ViewHolder viewHolder, int position) {
        ExamResult examResult = examResultList.get(position);
        boolean pass = examResult.getPass();
        if (pass) {
            viewHolder.scoreText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            viewHolder.passText.setTextColor(ResourcesUtils.getColor(R.color.race_title_text_color));
            viewHolder.passText.setText("成绩优异");
            viewHolder.linearLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
        } else {
            viewHolder.scoreText.setTextColor(ResourcesUtils.getColor(R.color.red));
            viewHolder.passText.setTextColor(ResourcesUtils.getColor(R.color.red));
            viewHolder.passText.setText("再接再厉");
            viewHolder.linearLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.race_not_pass_color));
        }
        double score;
        // When the exam is marked out of 100, the raw mark is rescaled against the result's own
        // total score: a mark of 45 with a total score of 60 shows as 75. Any other total mark
        // shows the raw mark unchanged.
        if (mExamInfo.getTotalMark().intValue() == 100) {
            score = examResult.getMark() * 100 / examResult.getTotalScore().doubleValue();
        } else {
            score = examResult.getMark();
        }

        viewHolder.scoreText.setText(ExerciseUtil.getDoubleText(score));
        // A non-positive exam time counts as unknown; otherwise ExerciseUtil.secToTime formats the
        // stored value.
        viewHolder.spendText.setText((examResult.getExamTime() > 0) ? ("" + ExerciseUtil.secToTime(examResult.getExamTime())) : "暂无");
        Long submitTime = examResult.getSubmitTime();
        // Returning early works only because the submit time is the last field this method fills;
        // anything added after it would be skipped for rows with no submit time.
        if (submitTime == null) {
            viewHolder.commitText.setText("暂无");
            return;
        }
        String dateText = DateUtil.formatDate(new Date(submitTime), YYYY_MM_DD_HH_MM);
        viewHolder.commitText.setText(dateText);
    }

    private class ViewHolder {

        /**
         * Row container whose background colour is switched between white and race_not_pass_color
         * by the pass flag.
         */
        RelativeLayout linearLayout;

        TextView scoreText;

        TextView spendText;

        TextView commitText;

        TextView passText;

    }
}
