/*
 * Runs a one-to-one message thread between the signed-in user and one counterpart, and the
 * isTeacher extra decides which side the user is on. onCreate reads the class and counterpart from
 * intent extras, asks the presenter for the thread, and wires up a RecyclerView and a send button.
 * Loaded messages arrive through loadSuccess and are tagged as own or other side; a sent message
 * comes back through submitSuccess. The isDestroy flag is set in onDestroy and makes both
 * callbacks do nothing once the screen is gone.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.TeacherReplyAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherReplyBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.TeacherReplyPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.TeacherReplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 1v1 沟通
 */
public class TeacherReplyActivity extends BaseMVPActivity<TeacherReplyPresenter> implements TeacherReplyView{

    /**
     * Adapter over dataList; both callbacks append to it, so repeated loads add to what is already
     * shown.
     */
    private TeacherReplyAdapter mTeacherReplyAdapter;
    private RecyclerView rvContent;
    private EditText mContentEt;
    private List<TeacherReplyBean> dataList;
    /**
     * True when the user is the teacher; it flips the roles in the load request, in the outgoing
     * message and in the own/other tagging.
     */
    private boolean isTeacher;
    private String classId,className;
    /**
     * Set in onDestroy and checked first by both callbacks, so a late response does not touch the
     * views of a finished screen.
     */
    private boolean isDestroy;

    /**
     * Jumps to the last row; it is only called right after at least one item was added, so the
     * position is never -1.
     */
    private void scrollToBottom(){
        rvContent.scrollToPosition(mTeacherReplyAdapter.getItemCount() - 1);
    }

    /**
     * A null or empty list is ignored. Each item gets itemType 2 when its sender matches the
     * user's role and 1 otherwise; for a teacher, sender "teacher" gives 2, while "student", any
     * other value or null gives 1.
     */
    @Override
    public void loadSuccess(List<TeacherReplyBean> items) {
        if (isDestroy){
            return;
        }
        if (items!= null && items.size() >0){
            for (TeacherReplyBean teacherReplyBean : items) {
                // 2: own message, 1: other side's message
                if (("teacher".equals(teacherReplyBean.sender)&& isTeacher) || ("student".equals(teacherReplyBean.sender) && !isTeacher)){
                    teacherReplyBean.itemType = 2;
                }else {
                    teacherReplyBean.itemType = 1;
                }
            }
            mTeacherReplyAdapter.addData(items);
            scrollToBottom();
        }
    }

    @Override
    protected TeacherReplyPresenter initPresenter() {
        return new TeacherReplyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cultivate_teacher_reply);
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        isTeacher = getIntent().getBooleanExtra("isTeacher",false);
        String classTeachId = getIntent().getStringExtra("classTeachId");
        // The classTeachId extra holds the counterpart's id. In both branches the teacher-side id
        // goes first and the student-side id third, and the last argument names the counterpart's
        // role.
        if (isTeacher){
            mPresenter.questTeacherReplyList(MainApplication.getUserId_2(),classId,classTeachId,"student");
        }else {
            mPresenter.questTeacherReplyList(classTeachId,classId, MainApplication.getUserId_2(),"teacher");
        }
        // The counterpart's name, shown as the title and, for a teacher, stored as the outgoing
        // message's studentName.
        String teacherName = getIntent().getStringExtra("teacherName");
        ((TextView) findViewById(R.id.tmc_main_title_tv)).setText(teacherName);
        dataList = new ArrayList<>();
        mTeacherReplyAdapter = new TeacherReplyAdapter(dataList);
        mTeacherReplyAdapter.setTeacher(isTeacher);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(mTeacherReplyAdapter);
        mContentEt = (EditText) findViewById(R.id.edContent);

        findViewById(R.id.btnSubmit).setOnClickListener(v->{
            String content = mContentEt.getText().toString();
            // Empty or whitespace-only input sends nothing; the trimmed text is what gets sent.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
                return;
            }
            TeacherReplyBean teacherReplyBean = new TeacherReplyBean();
            teacherReplyBean.messageContent = content.trim();
            // Fills the teacher and student id/name pairs from the user and the counterpart
            // according to role, mirroring the ids used for the load request.
            if (isTeacher){
                teacherReplyBean.classStdId = classTeachId;
                teacherReplyBean.studentName = teacherName;

                teacherReplyBean.classTechId = MainApplication.getUserId_2();
                teacherReplyBean.teacherName = MainApplication.getUserName();

                teacherReplyBean.sender = "teacher";
            }else {
                teacherReplyBean.sender = "student";
                teacherReplyBean.classTechId = classTeachId;
                teacherReplyBean.teacherName = teacherName;

                teacherReplyBean.classStdId =MainApplication.getUserId_2();
                teacherReplyBean.studentName = MainApplication.getUserName();
            }
            teacherReplyBean.sendType = 1;
            teacherReplyBean.classId = classId;
            teacherReplyBean.className = className;
            // The input is not cleared here; submitSuccess clears it, so the text stays in the box
            // if no success callback comes.
            mPresenter.submitData(teacherReplyBean);
        });

        findViewById(R.id.iv_back).setOnClickListener(v->{
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * The returned message is always shown as the user's own (itemType 2) whatever its sender
     * field says; null is ignored. Then the input is cleared and the list scrolls to the new row.
     */
    @Override
    public void submitSuccess(TeacherReplyBean teacherReplyBean) {
        if (isDestroy){
            return;
        }
        if (teacherReplyBean!= null){
            teacherReplyBean.itemType = 2;
            mTeacherReplyAdapter.addData(teacherReplyBean);
            mContentEt.setText("");
            scrollToBottom();
        }
    }
}
