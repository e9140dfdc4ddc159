/*
 * Holds the detail of one achievement record as 23 public string fields, with no accessors or
 * checks. Counts, sizes and dates such as CitedTimes, FileSize and Date are all stored as text, so
 * a caller must parse them before comparing or adding them.
 */
package com.drarorel.android.cnkimoble.bean;

public class AchievementDetailBean {
    public String Id;
    public String Type;
    public String FileName;
    public String FILETYPE;
    public String FileSize;
    public String PageCount;
    public String UpdateDate;
    public String Date;
    public String Title;
    public String Creator;
    public String CreatorCode;
    public String Source;
    public String SourceCode;
    public String Summary;
    public String DownloadedTimes;
    /**
     * CitedTimes and DownloadedTimes are strings, so a value such as "12" sorts before "9" unless
     * it is parsed to a number first.
     */
    public String CitedTimes;
    public String KeyWords;
    public String Contributor;
    public String ClassCode;
    public String SubjectClassNumber;
    public String Description;
    public String CategoryName;
    public String WriteToDBYear;


    /**
     * Builds a debug string listing every field in declaration order, each value in single quotes.
     * A null field prints as the word null inside the quotes, for example Title='null', because
     * string concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "AchievementDetailBean{" +
                "Id='" + Id + '\'' +
                ", Type='" + Type + '\'' +
                ", FileName='" + FileName + '\'' +
                ", FILETYPE='" + FILETYPE + '\'' +
                ", FileSize='" + FileSize + '\'' +
                ", PageCount='" + PageCount + '\'' +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", Date='" + Date + '\'' +
                ", Title='" + Title + '\'' +
                ", Creator='" + Creator + '\'' +
                ", CreatorCode='" + CreatorCode + '\'' +
                ", Source='" + Source + '\'' +
                ", SourceCode='" + SourceCode + '\'' +
                ", Summary='" + Summary + '\'' +
                ", DownloadedTimes='" + DownloadedTimes + '\'' +
                ", CitedTimes='" + CitedTimes + '\'' +
                ", KeyWords='" + KeyWords + '\'' +
                ", Contributor='" + Contributor + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", SubjectClassNumber='" + SubjectClassNumber + '\'' +
                ", Description='" + Description + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                ", WriteToDBYear='" + WriteToDBYear + '\'' +
                '}';
    }
}
