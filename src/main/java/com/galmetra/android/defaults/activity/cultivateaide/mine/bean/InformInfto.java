package com.galmetra.android.defaults.activity.cultivateaide.mine.bean;

/**
 * 通知实体封装
 */

public class InformInfto {

    /**
     * Notice row data; InformAdapter reads noticeTitle, noticeCreateTime and noticeReadFlag.
     */
    public String classId;	            //班级id
    public String classNoticeId;	          //班级通知id
    public String examId;	                  //考试id
    public String noticeCatenationName;	  //通知类型
    public String noticeCatenationUrl;	      //流程链接
    public String noticeClickCount;	      //点击量
    public String noticeContent;	          //通知内容
    /**
     * InformAdapter slices this at fixed positions, expecting a yyyy-MM-dd... shape.
     */
    public String noticeCreateTime;	      //创建时间
    public String noticeCreateUser;	      //创建者
    public String noticePubScope;	          //发布范围
    public String noticePubTime;	          //发布时间
    public String noticeStatus;	          //通知状态
    public String noticeTitle;	          //通知标题
    public String noticeUpdateTime;	      //更新时间
    public String noticeUpdateUser;	      //更新者
    public String userName;		          //用户名
    /**
     * Defaults to 0 when missing, which the list shows as read.
     */
    public int noticeReadFlag;			  //阅读状态 0=阅读 1=未读
}
