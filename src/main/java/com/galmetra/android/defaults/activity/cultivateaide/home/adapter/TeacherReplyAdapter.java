/*
 * Shows reply messages as rows, using the left layout for TYPE_OTHER items and the right one for
 * TYPE_MYSELF items. isTeacher, set through setTeacher, decides whether the student's or the
 * teacher's name is paired with each message.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherReplyBean;

import java.text.MessageFormat;
import java.util.List;

public class TeacherReplyAdapter extends BaseMultiItemQuickAdapter<TeacherReplyBean, BaseViewHolder> {
    private boolean isTeacher;//是班主任还是学生

    public TeacherReplyAdapter(@Nullable List<TeacherReplyBean> data) {
        super(data);
        addItemType(TeacherReplyBean.TYPE_OTHER, R.layout.item_teacher_reply_left);
        addItemType(TeacherReplyBean.TYPE_MYSELF, R.layout.item_teacher_reply_right);
    }

    /**
     * convert reads this flag at bind time, so changing it after rows are drawn shows only once
     * those rows are rebound.
     */
    public void setTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherReplyBean item) {
        // Every type except TYPE_OTHER takes this right-side branch, which puts the content first.
        // For example, content hi with isTeacher false and studentName S shows hi:S.
        if (helper.getItemViewType() != TeacherReplyBean.TYPE_OTHER) {
            TextView teacherInfoTv = helper.getView(R.id.id_student_info_tv);
            if (!isTeacher) {
                teacherInfoTv.setText(MessageFormat.format("{0}:{1}", item.messageContent, item.studentName));
            } else {
                teacherInfoTv.setText(MessageFormat.format("{0}:{1}", item.messageContent, item.teacherName));
            }
        } else {
            // The left side puts the name first: studentName:content when isTeacher is true,
            // otherwise teacherName:content.
            TextView studentInfoTv = helper.getView(R.id.id_teacher_info_tv);
            if (isTeacher) {
                studentInfoTv.setText(MessageFormat.format("{0}:{1}", item.studentName, item.messageContent));
            } else {
                studentInfoTv.setText(MessageFormat.format("{0}:{1}", item.teacherName, item.messageContent));
            }
        }
    }
}
