/*
 * Holds an organization-association reply in public fields: a result flag, unit and organization
 * names, industry, a time string and a day count, all of which toString lists.
 */
package com.drarorel.android.cnkimobile.person.org;

public class UserAccociateOrgInfoBean {
    public boolean result;
    public String unitname;
    public String orgname;
    public String industry;
    public String time;
    public int days;

    @Override
    public String toString() {
        return "UserAccociateOrgInfoBean{" +
                "result=" + result +
                ", unitname='" + unitname + '\'' +
                ", orgname='" + orgname + '\'' +
                ", industry='" + industry + '\'' +
                ", time='" + time + '\'' +
                ", days=" + days +
                '}';
    }
}
