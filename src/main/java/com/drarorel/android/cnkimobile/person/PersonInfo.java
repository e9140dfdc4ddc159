/*
 * Plain holder for a person's nickname, real name, sx, address and phone, filled either through
 * the five-argument constructor or through the setters, with no checks on any value.
 */
package com.drarorel.android.cnkimobile.person;

public class PersonInfo {
    private String mNickName;
    private String mRealName;
    private String mSx;
    private String mAddress;
    private String mPhone;

    /**
     * Leaves all five fields null until the setters are called.
     */
    public PersonInfo() {
        super();
    }

    /**
     * Stores the arguments in the same order as the fields, with null allowed for any of them.
     */
    public PersonInfo(String nickName, String realName, String sx,
                      String address, String phone) {
        super();
        this.mNickName = nickName;
        this.mRealName = realName;
        this.mSx = sx;
        this.mAddress = address;
        this.mPhone = phone;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getSx() {
        return mSx;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setNickName(String mName) {
        this.mNickName = mName;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setRealName(String mRealName) {
        this.mRealName = mRealName;
    }

    public void setSx(String mSx) {
        this.mSx = mSx;
    }

}
