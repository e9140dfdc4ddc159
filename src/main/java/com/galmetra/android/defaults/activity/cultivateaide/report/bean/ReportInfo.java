/*
 * Plain data holder for one sign-up record: public string fields, one int signupCircle, and the
 * sign-in point kept as a string.
 */
package com.galmetra.android.defaults.activity.cultivateaide.report.bean;

public class ReportInfo {

   public String signUpAddr;
   public int signupCircle;
   public String signupEtime;
   public String signupStime;
   public String singaddr;
   public String classId;
   public String classStdRegTime;
   public String className;
   public String classAddress;
   public String userName;

   /**
    * 签到地点位置
    */
   public String signupAddrPoint;

}
