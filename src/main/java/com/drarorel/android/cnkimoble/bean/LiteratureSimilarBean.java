/*
 * Holds one literature record as plain strings in public fields. Only Title, Type, Id, Creator,
 * Source, Date, FileName and FileSize also have a get/set pair, and those read and write the field
 * directly with no check or conversion.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One similar (or referenced) literature of a detail page, read from the cells of a data row by
 * name; every value is the server's text.
 */
public class LiteratureSimilarBean implements Serializable {
    /**
     * Field names keep the cells' spelling, such as FILETYPE and ISSN in capitals, so a renamed
     * field no longer shares its cell's name. Fields left unset stay null.
     */
    public String Title;
    public String Type;
    public String Id;
    public String Creator;
    public String CreatorCode;
    public String Source;
    public String SourceCode;
    public String Date;
    public String Year;
    /**
     * FILETYPE and every field from Summary down have no accessors and are reached only as fields.
     */
    public String FILETYPE;
    public String FileName;
    public String FileSize;
    public String Summary;
    public String KeyWords;
    public String Contributor;
    public String CitedTimes;
    public String DownloadedTimes;
    public String PageRange;
    public String PageCount;
    public String Issue;
    public String Publisher;
    public String PublicationNumber;
    public String PublicationDate;
    public String StandardNo;
    public String Lemma;
    public String BookTitle;
    public String PublishedYear;
    public String ISSN;
    public String UpdateDate;

    /**
     * A setter accepts null and a getter returns whatever the field holds. Since both act on the
     * public field itself, an accessor call and a direct field write always have the same effect.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        Title = value;
    }

    public String getType() {
        return Type;
    }

    public void setType(String value) {
        Type = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        Id = value;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String value) {
        Creator = value;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String value) {
        Source = value;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String value) {
        Date = value;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String value) {
        FileName = value;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String value) {
        FileSize = value;
    }

}
