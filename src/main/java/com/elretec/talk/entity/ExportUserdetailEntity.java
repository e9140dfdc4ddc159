/*
 * Holds a user's full profile, including login and IM credentials; sex, age and messcount are
 * primitive ints and read 0 when unset.
 */
package com.elretec.talk.entity;

public class ExportUserdetailEntity
{
    public String id;
    public String trueName;
    public String nickName;
    public String email;
    public String mobile;
    public String telphone;
    public String photoUrl;
    public int sex;
    public int age;
    public String identificationCard;
    public String userName;
    public String password;
    public String profile;
    public int messcount;
    public Boolean friend;
    // 登入IM 登入密码
    public String imPassword;
    public String imUserid;
    public String hobbyStr;

}
