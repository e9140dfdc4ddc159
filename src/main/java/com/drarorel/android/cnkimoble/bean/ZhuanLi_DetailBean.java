/*
 * Models one detail record as fourteen string fields with getters and setters, and makes it
 * passable between Android components through Parcelable. writeToParcel writes all fourteen fields
 * in declaration order, and CREATOR reads them back in that same order into a new instance, so
 * every field survives a round trip. getNO returns the Id.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extends ParentBean and overrides its getNO; CREATOR relies on the implicit no-argument
 * constructor, which exists because the class declares no constructor.
 */
public class ZhuanLi_DetailBean extends ParentBean implements Parcelable{

    /**
     * The fields have no access modifier, so any class in this package can read and assign them
     * directly, as CREATOR does; all fourteen are strings, including counts such as CitedTimes
     * "0".
     */
    String Summary;//": "一种具有知识库提问功能的知识库系统.在具有知识库提问功能的知识库系统中,每个子节点分别与服务器系统和数据库关连接到服务器系统上；每个子节点还包括：输入模块,获取用于检索的输入内容；搜索模块,根据所述输入模块获取的输入内容来检索数据库以得到检索结果；数据库存储上传到该具有知识库提问功能的知识库系统的每个子节点上的上传内容,以及来自服务器系统并和所述上传内容相关的介绍内容和案例内容；所述上传内容由所上传的文件内容和审核过的获取自互联网的超文本链接所构成；知识库提问模块,当所述搜索模块获取的所述检索结果中级别最高的检索结果为0时将被激活,获取并向服务器系统发送所述输入模块获取的输入内容,获取并向用户显示服务器系统返回的问答内容。本发明将庞大的服务器系统和分布式的子节点(客户端)相结合；客户端可向服务器系统提出问题；服务器系统返回的问答内容可被所有的客户端共享,由此构建了具有可无限扩展能力的知识库系统。",
    String Id;//": "CN201621116420.3",
    String Title;//": "一种具有知识库提问功能的知识库系统",
    String Date;//": "2016-11-17",
    String Creator;
    String Subject;//": "发明(设计)",
    String Contributor;
    String CitedTimes;//": "0",
    String DownloadedTimes;//": "230",
    String FileName;//": "20161117\110000\110000_086.nxl",
    /**
     * In the sample, TableName and Source hold the same value, but they are still two independent
     * fields.
     */
    String TableName;//": "IPDB_GDPTNode",
    /**
     * In the sample, KeyWords separates terms with ';' followed by a newline, so after splitting
     * on ';' each piece needs trimming to give a bare term.
     */
    String KeyWords;//": "节点;\n数据库;\n关键词;\n分词;\n扩展;\n管理端;",
    String Source;//": "IPDB_GDPTNode",
    String Type;//": "知识产权"

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getContributor() {
        return Contributor;
    }

    public void setContributor(String contributor) {
        Contributor = contributor;
    }

    public String getCitedTimes() {
        return CitedTimes;
    }

    public void setCitedTimes(String citedTimes) {
        CitedTimes = citedTimes;
    }

    public String getDownloadedTimes() {
        return DownloadedTimes;
    }

    public void setDownloadedTimes(String downloadedTimes) {
        DownloadedTimes = downloadedTimes;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String getNO() {
        return getId();
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel field by field, because Parcel reads by position;
        // a null string is written and read back as null. Adding a field means adding its write
        // and its read at the same position in both lists.
        dest.writeString(this.Summary);
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Date);
        dest.writeString(this.Creator);
        dest.writeString(this.Subject);
        dest.writeString(this.Contributor);
        dest.writeString(this.CitedTimes);
        dest.writeString(this.DownloadedTimes);
        dest.writeString(this.FileName);
        dest.writeString(this.TableName);
        dest.writeString(this.KeyWords);
        dest.writeString(this.Source);
        dest.writeString(this.Type);
    }

    /**
     * Creator resolves to Parcelable.Creator, and Android finds it through this public static
     * field when rebuilding the bean.
     */
    public static final Creator<ZhuanLi_DetailBean> CREATOR = new Creator<ZhuanLi_DetailBean>() {

        @Override
        public ZhuanLi_DetailBean createFromParcel(Parcel source) {
            // Fills each field straight from the parcel, so no getter or setter runs.
            ZhuanLi_DetailBean bean = new ZhuanLi_DetailBean();
            bean.Summary = source.readString();
            bean.Id = source.readString();
            bean.Title = source.readString();
            bean.Date = source.readString();
            bean.Creator = source.readString();
            bean.Subject = source.readString();
            bean.Contributor = source.readString();
            bean.CitedTimes = source.readString();
            bean.DownloadedTimes = source.readString();
            bean.FileName = source.readString();
            bean.TableName = source.readString();
            bean.KeyWords = source.readString();
            bean.Source = source.readString();
            bean.Type = source.readString();
            return bean;
        }

        @Override
        public ZhuanLi_DetailBean[] newArray(int size) {
            // Only allocates an array of nulls of the given size.
            return new ZhuanLi_DetailBean[size];
        }
    };
}
