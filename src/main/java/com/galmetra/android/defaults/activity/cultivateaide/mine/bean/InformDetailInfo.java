/*
 * Plain holder for one notice's detail fields; every field, including the read count, is kept as a
 * String rather than a number.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.bean;

/**
 * 通知详情封装类
 */

public class InformDetailInfo {
    public String noticeClickCount;	          //阅读数
    public String noticeContent;	          //内容
    public String noticeCreateTime;	          //创建时间
    public String noticeCreateUser;	          //创建者
    public String noticeTitle;	              //标题
    public String userName;		              //创建者名称
}
