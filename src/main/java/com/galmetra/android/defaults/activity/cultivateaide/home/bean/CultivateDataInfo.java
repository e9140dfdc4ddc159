/*
 * Public-field holder for one class document: its id, name, path, type, click count and creating
 * user and time, all as strings.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class CultivateDataInfo {

    public String userName;

    public String docCreateTime;

    public String docCreateUser;

    public String classDocType;

    // 资料id
    public String classDocId;

    public String classDocClickcount;

    // 资料名称
    public String classDocName;
    // url
    public String classDocPath;

}
