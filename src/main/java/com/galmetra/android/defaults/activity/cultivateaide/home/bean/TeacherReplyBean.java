/*
 * Public-field holder for one reply message between a class teacher and a student. Its getItemType
 * result lets TeacherReplyAdapter choose the left or the right layout.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeacherReplyBean implements MultiItemEntity {
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_MYSELF = 2;
    // 班级学生id
    public String classStdId;
    //留言消息id
    public String messageId;
    // 留言老师id(班级老师id)
    public String classTechId;
    // 留言内容
    public String messageContent;

    public String updateTime;

    public String teacherName;

    public String className;
    // 发送人
    public String sender;

    public String updateUser;

    public String receiveTime;

    public String studentName;

    public String createTime;
    //班级Id
    public String classId;
    // 发送时间
    public String sendTime;

    /**
     * This must be set to TYPE_OTHER or TYPE_MYSELF, since its default of 0 matches neither layout
     * registered by TeacherReplyAdapter. sendType is a separate field that nothing here maps to
     * itemType.
     */
    public int itemType;

    public int sendType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
