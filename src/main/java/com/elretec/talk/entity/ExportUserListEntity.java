/*
 * Holds one user in a list; equality and hash use id alone, so rows with the same id count as one,
 * and checked starts false for selection.
 */
package com.elretec.talk.entity;

public class ExportUserListEntity {
    public String id;
    public String trueName;
    // 昵称
    public String nickName;
    public String avatar;
    public String organizationName;
    public String sortLetters;
    // IM 用户名
    public String imUserid;
    public Boolean checked = false;

    @Override
    public boolean equals(Object obj) {
        ExportUserListEntity other = (ExportUserListEntity) obj;
        return other.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
