/*
 * Extends ExpertNewsBean with eight public strings describing an article entry. toString prints
 * seven of them, leaving out expertCode. It prints only fields declared here and does not call the
 * parent's toString.
 */
package com.drarorel.android.cnkimoble.bean;

public class ExpertArticleNewsBean extends ExpertNewsBean{
    public String Type;
    public String Id;
    public String Creator;
    public String CreatorCode;
    public String expertName;
    public String expertCode;
    public String UpdateDate;
    public String Title;

    @Override
    public String toString( ) {
        return "ExpertArticleNewsBean{" +
                "Type='" + Type + '\'' +
                ", Id='" + Id + '\'' +
                ", Creator='" + Creator + '\'' +
                ", CreatorCode='" + CreatorCode + '\'' +
                ", expertName='" + expertName + '\'' +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", Title='" + Title + '\'' +
                '}';
    }
}
