/*
 * Holds one detail record as fourteen public string fields with accessors, plus a public int
 * Count, and makes it Parcelable for passing between Android components. writeToParcel writes
 * Summary through Type in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order. getNO overrides ParentBean's method by returning Id, and writeToParcel does not call the
 * parent, so any state ParentBean holds is not written.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChengGuo_DetailBean extends ParentBean implements Parcelable {
    public String Summary;
    public String Id;
    public String Title;
    public String Date;
    public String Creator;
    public String Subject;
    public String Contributor;
    public String CitedTimes;
    public String DownloadedTimes;
    public String FileName;
    public String TableName;
    public String KeyWords;
    public String Source;
    public String Type;
    /**
     * Count is the only numeric field and has no getter or setter, so code reads and writes it
     * directly.
     */
    public int    Count;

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

    public String getTableName( ) {
        return TableName;
    }

    public void setTableName( String tableName ) {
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


    /**
     * Must stay a public static field named exactly CREATOR, because Android looks it up by that
     * name when unparceling.
     */
    public static final Parcelable.Creator<ChengGuo_DetailBean> CREATOR = new Parcelable.Creator<ChengGuo_DetailBean>() {
        //重写接口的两个函数
        @Override
        public ChengGuo_DetailBean createFromParcel(Parcel parcel) {
            // Assigns the strings in the same positions writeToParcel used. TableName sits
            // eleventh, between FileName and KeyWords; moving it on only one side would shift
            // KeyWords, Source and Type by one place.
            ChengGuo_DetailBean mData = new ChengGuo_DetailBean();
            mData.Summary = parcel.readString();
            mData.Id = parcel.readString();
            mData.Title = parcel.readString();
            mData.Date = parcel.readString();
            mData.Creator = parcel.readString();
            mData.Subject = parcel.readString();
            mData.Contributor = parcel.readString();
            mData.CitedTimes = parcel.readString();
            mData.DownloadedTimes = parcel.readString();
            mData.FileName = parcel.readString();
            mData.TableName = parcel.readString( );
            mData.KeyWords = parcel.readString();
            mData.Source = parcel.readString();
            mData.Type = parcel.readString();

            return mData;
        }

        @Override
        public ChengGuo_DetailBean[] newArray(int size) {
            return new ChengGuo_DetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化成员
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //按顺序写入即可.
        dest.writeString(this.Summary);
        // Values are matched only by position, so this Id must stay second to line up with the
        // second read in createFromParcel.
        dest.writeString(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.Date);
        dest.writeString(this.Creator);
        dest.writeString(this.Subject);
        dest.writeString(this.Contributor);
        dest.writeString(this.CitedTimes);
        dest.writeString(this.DownloadedTimes);
        dest.writeString(this.FileName);
        // TableName is written eleventh, mirroring the eleventh read; the odd spacing is only
        // formatting.
        dest.writeString( this.TableName );
        dest.writeString(this.KeyWords);
        dest.writeString(this.Source);
        // Type is the last string written and the last read back.
        dest.writeString(this.Type);
    }

    @Override
    public String getNO( ) {
        return getId( );
    }
}
