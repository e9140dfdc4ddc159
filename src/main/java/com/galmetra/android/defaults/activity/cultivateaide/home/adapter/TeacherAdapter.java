/*
 * Lists teachers by name and opens TeacherReplyActivity when a row is tapped. It passes the
 * teacher's id and name along with the class id, class name and isTeacher flag that were set on
 * the adapter through setClassInfo.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.TeacherReplyActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherBean;

import java.util.List;

public class TeacherAdapter extends BaseQuickAdapter<TeacherBean, BaseViewHolder> {
    private String classId;
    private String className;
    private boolean isTeacher;

    public TeacherAdapter(int layoutResId, @Nullable List<TeacherBean> data) {
        super(layoutResId, data);
    }

    public void setClassInfo(String classId, String className, boolean isTeacher) {
        this.classId = classId;
        this.className = className;
        this.isTeacher = isTeacher;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean item) {
        TextView nameTv = (TextView) helper.getView(R.id.id_teacher_name_tv);
        nameTv.setText(item.name);

        // The listener reads classId, className and isTeacher when tapped, not when bound, so a
        // later setClassInfo call applies to rows already shown. Before any call these are null,
        // null and false.
        helper.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, TeacherReplyActivity.class);
            // The started activity looks these extras up by their key strings, so renaming a key
            // changes what it receives.
            intent.putExtra("classTeachId", item.id);
            intent.putExtra("teacherName", item.name);
            intent.putExtra("classId", classId);
            intent.putExtra("isTeacher", isTeacher);
            intent.putExtra("className", className);
            mContext.startActivity(intent);
        });
    }
}
