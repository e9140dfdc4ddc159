/*
 * Holds one literature row as public String fields, one per value the server sends, and implements
 * the inherited getNO by returning Id. Every field except Issue and ISSUE has a get/set pair that
 * reads or writes the field itself with no conversion or check. A direct field write and a setter
 * call therefore have the same effect. Nothing is derived or validated: counts, dates and years
 * stay text, and any field the row did not fill stays null.
 */
package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One literature row as the lists and detail pages pass it on; every value is the server's text.
 */
public class PagerDirector_lBean extends ParentBean implements Serializable {

    /**
     * The names keep their server spelling, capitals included (FILETYPE, ISSN, TotalAmount1), so a
     * field renamed here no longer shares its name with the value it holds. The accessors keep
     * these spellings too, as in getFILETYPE.
     */
    public String Title;
    public String Type;
    public String Id;
    public String Creator;
    public String CreatorCode;
    public String Source;
    public String SourceCode;
    public String FileName;
    public String FileSize;
    public String FILETYPE;
    public String Summary;
    public String KeyWords;
    /**
     * CitedTimes, DownloadedTimes, Download, PageCount and TotalAmount1 are text even when they
     * hold numbers. Sorting them as strings puts "10" before "9", so parse them before comparing.
     */
    public String CitedTimes;
    public String DownloadedTimes;
    /**
     * Date, PublishDate, UpdateDate, Year, YearIssue, CreateYear and EndDate are separate text
     * fields. Nothing here fills one from another, so a row may carry one of them and leave the
     * rest null.
     */
    public String Date;
    public String PublishDate;
    public String UpdateDate;
    public String Year;
    public String YearIssue;
    public String PageCount;
    public String PageRange;
    public String Contributor;
    public String Subject;
    public String SubjectName;
    public String Code;
    public String ConferenceName;
    public String Sponsor;
    public String CoreJournal;
    public String IsPublishAhead;
    public String JournalDbCodes;
    /**
     * PhysicalTableName and TableName are independent; setting one leaves the other as it was.
     */
    public String PhysicalTableName;
    public String TableName;
    public String ISSN;
    public String Tutor;
    /**
     * No serialVersionUID is declared, so adding or removing any field changes the one Java
     * computes for this Serializable class, and objects serialized before the change no longer
     * read back.
     */
    public String CreateYear;
    public String Download;
    public String EndDate;
    public String Invest;
    public String Level;
    public String Link;
    public String LinkName;
    public String Name;
    public String Nature;
    public String Organizer;
    public String Publish;
    public String Reference;
    public String ReleAchievements;
    public String Status;
    public String TotalAmount1;
    /**
     * Issue and ISSUE are two distinct fields that differ only in case and have no accessors. Code
     * must read and write the exact one it means directly, and setting one never changes the
     * other.
     */
    public String Issue;
    public String ISSUE;

    /**
     * A literature row is numbered by its Id.
     */
    @Override
    public String getNO() {
        // Since the number is the Id field itself, setId changes what getNO returns, and a row
        // without an Id reports a null number.
        return Id;
    }

    /**
     * Each setter stores the reference it is given, null included, and each getter returns the
     * field unchanged.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        this.Creator = creator;
    }

    public String getCreatorCode() {
        return CreatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.CreatorCode = creatorCode;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public String getSourceCode() {
        return SourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.SourceCode = sourceCode;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        this.FileSize = fileSize;
    }

    /**
     * The accessor names follow the field spelling, so the pair is getFILETYPE and setFILETYPE
     * rather than a camel-case form.
     */
    public String getFILETYPE() {
        return FILETYPE;
    }

    public void setFILETYPE(String value) {
        this.FILETYPE = value;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        this.Summary = summary;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        this.KeyWords = keyWords;
    }

    public String getCitedTimes() {
        return CitedTimes;
    }

    public void setCitedTimes(String citedTimes) {
        this.CitedTimes = citedTimes;
    }

    public String getDownloadedTimes() {
        return DownloadedTimes;
    }

    public void setDownloadedTimes(String downloadedTimes) {
        this.DownloadedTimes = downloadedTimes;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        this.PublishDate = publishDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.UpdateDate = updateDate;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        this.Year = year;
    }

    public String getYearIssue() {
        return YearIssue;
    }

    public void setYearIssue(String yearIssue) {
        this.YearIssue = yearIssue;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        this.PageCount = pageCount;
    }

    public String getPageRange() {
        return PageRange;
    }

    public void setPageRange(String pageRange) {
        this.PageRange = pageRange;
    }

    public String getContributor() {
        return Contributor;
    }

    public void setContributor(String contributor) {
        this.Contributor = contributor;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    /**
     * Code, Name and Title are separate fields; writing one through its setter leaves the others
     * untouched.
     */
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getConferenceName() {
        return ConferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.ConferenceName = conferenceName;
    }

    public String getSponsor() {
        return Sponsor;
    }

    public void setSponsor(String sponsor) {
        this.Sponsor = sponsor;
    }

    public String getCoreJournal() {
        return CoreJournal;
    }

    public void setCoreJournal(String coreJournal) {
        this.CoreJournal = coreJournal;
    }

    public String getIsPublishAhead() {
        return IsPublishAhead;
    }

    public void setIsPublishAhead(String isPublishAhead) {
        this.IsPublishAhead = isPublishAhead;
    }

    public String getJournalDbCodes() {
        return JournalDbCodes;
    }

    public void setJournalDbCodes(String journalDbCodes) {
        this.JournalDbCodes = journalDbCodes;
    }

    public String getPhysicalTableName() {
        return PhysicalTableName;
    }

    public void setPhysicalTableName(String physicalTableName) {
        this.PhysicalTableName = physicalTableName;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        this.TableName = tableName;
    }

    /**
     * As with FILETYPE, the pair keeps the field's capitals: getISSN and setISSN.
     */
    public String getISSN() {
        return ISSN;
    }

    public void setISSN(String value) {
        this.ISSN = value;
    }

    public String getTutor() {
        return Tutor;
    }

    public void setTutor(String tutor) {
        this.Tutor = tutor;
    }

    public String getCreateYear() {
        return CreateYear;
    }

    public void setCreateYear(String createYear) {
        this.CreateYear = createYear;
    }

    public String getDownload() {
        return Download;
    }

    public void setDownload(String download) {
        this.Download = download;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getInvest() {
        return Invest;
    }

    public void setInvest(String invest) {
        this.Invest = invest;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        this.Level = level;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        this.Link = link;
    }

    public String getLinkName() {
        return LinkName;
    }

    public void setLinkName(String linkName) {
        this.LinkName = linkName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getNature() {
        return Nature;
    }

    public void setNature(String nature) {
        this.Nature = nature;
    }

    public String getOrganizer() {
        return Organizer;
    }

    public void setOrganizer(String organizer) {
        this.Organizer = organizer;
    }

    public String getPublish() {
        return Publish;
    }

    public void setPublish(String publish) {
        this.Publish = publish;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String reference) {
        this.Reference = reference;
    }

    public String getReleAchievements() {
        return ReleAchievements;
    }

    public void setReleAchievements(String releAchievements) {
        this.ReleAchievements = releAchievements;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTotalAmount1() {
        return TotalAmount1;
    }

    /**
     * Stores the text exactly as given; no numeric form is kept, so a value like "1,200" stays
     * that string.
     */
    public void setTotalAmount1(String totalAmount1) {
        this.TotalAmount1 = totalAmount1;
    }

}
