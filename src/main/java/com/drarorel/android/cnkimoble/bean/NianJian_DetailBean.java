/*
 * Holds one almanac record as public String fields, each with a get/set pair. It implements the
 * inherited getNO by returning the record's Id, so code holding it as a ParentBean reads that Id
 * as the number. Nothing is converted or checked: dates and counts stay text, and unset fields
 * stay null.
 */
package com.drarorel.android.cnkimoble.bean;

/**
 * Almanac (年鉴) detail record: the fields ChangeBeanUtils copies from a search hit. Its number is its Id.
 */
public class NianJian_DetailBean extends ParentBean {
    /**
     * Each field can be read and written either directly or through its accessor, and both routes
     * reach the same storage.
     */
    public String Creator;
    public String Title;
    public String Summary;
    public String FileName;
    public String Contributor;
    public String CitedTimes;
    public String Date;
    public String DownloadedTimes;
    public String KeyWords;
    public String Source;
    public String Type;
    /**
     * Id backs both getId and getNO, so setId also changes the number, and a null Id makes getNO
     * return null.
     */
    public String Id;
    public String Subject;
    public String TableName;

    @Override
    public String getNO() {
        return Id;
    }

    /**
     * The accessors copy nothing and check nothing: a setter stores the reference it is given,
     * null included, and a getter returns it unchanged.
     */
    public String getCreator( ) {
        return Creator;
    }

    public void setCreator( String creator ) {
        Creator = creator;
    }

    public String getTitle( ) {
        return Title;
    }

    public void setTitle( String title ) {
        Title = title;
    }

    public String getSummary( ) {
        return Summary;
    }

    public void setSummary( String summary ) {
        Summary = summary;
    }

    public String getFileName( ) {
        return FileName;
    }

    public void setFileName( String fileName ) {
        FileName = fileName;
    }

    public String getContributor( ) {
        return Contributor;
    }

    public void setContributor( String contributor ) {
        Contributor = contributor;
    }

    /**
     * CitedTimes and DownloadedTimes are strings, so comparing them as text puts "10" before "9";
     * parse them before any numeric use.
     */
    public String getCitedTimes( ) {
        return CitedTimes;
    }

    public void setCitedTimes( String citedTimes ) {
        CitedTimes = citedTimes;
    }

    public String getDate( ) {
        return Date;
    }

    public void setDate( String date ) {
        Date = date;
    }

    public String getDownloadedTimes( ) {
        return DownloadedTimes;
    }

    public void setDownloadedTimes( String downloadedTimes ) {
        DownloadedTimes = downloadedTimes;
    }

    public String getKeyWords( ) {
        return KeyWords;
    }

    public void setKeyWords( String keyWords ) {
        KeyWords = keyWords;
    }

    public String getSource( ) {
        return Source;
    }

    public void setSource( String source ) {
        Source = source;
    }

    public String getType( ) {
        return Type;
    }

    public void setType( String type ) {
        Type = type;
    }

    public String getId( ) {
        return Id;
    }

    public void setId( String id ) {
        Id = id;
    }

    public String getSubject( ) {
        return Subject;
    }

    public void setSubject( String subject ) {
        Subject = subject;
    }

    /**
     * TableName and Subject are stored as given; nothing here ties them to Type or to each other.
     */
    public String getTableName( ) {
        return TableName;
    }

    public void setTableName( String tableName ) {
        TableName = tableName;
    }
}
