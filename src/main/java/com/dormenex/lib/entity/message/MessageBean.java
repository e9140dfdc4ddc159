/*
 * Holds one message as Gson reads it, mapping publicTime to date, context to desc and name to
 * title. Read status and thumbnail are kept as strings, and every field is read-only.
 */
package com.dormenex.lib.entity.message;

import com.google.gson.annotations.SerializedName;

public class MessageBean {

    /**
     * publicTime : 2019-08-16
     * readStatus : 1
     * context : 验证代码21
     * id : 1160631794057068544
     * createTime : 2019-08-16
     */

    @SerializedName("publicTime")
    private String date;
    @SerializedName("readStatus")
    private String readStatus;
    @SerializedName("context")
    private String desc;
    /**
     * The sample above has no name key, so title stays null whenever the server leaves it out.
     */
    @SerializedName("name")
    private String title;
    private String id;
    private String thumbnail;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

}
