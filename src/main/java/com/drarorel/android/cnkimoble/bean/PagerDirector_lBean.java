package com.drarorel.android.cnkimoble.bean;

import java.io.Serializable;

/**
 * One literature row as the lists and detail pages pass it on; every value is the server's text.
 */
public class PagerDirector_lBean implements Serializable {

    private String Title;
    private String Type;
    private String Id;
    private String Creator;
    private String CreatorCode;
    private String Source;
    private String SourceCode;
    private String FileName;
    private String FileSize;
    private String FILETYPE;
    private String Summary;
    private String KeyWords;
    private String CitedTimes;
    private String DownloadedTimes;
    private String Date;
    private String PublishDate;
    private String UpdateDate;
    private String Year;
    private String YearIssue;
    private String PageCount;
    private String PageRange;
    private String Contributor;
    private String Subject;
    private String SubjectName;
    private String Code;
    private String ConferenceName;
    private String Sponsor;
    private String CoreJournal;
    private String IsPublishAhead;
    private String JournalDbCodes;
    private String PhysicalTableName;
    private String TableName;
    private String ISSN;
    private String Tutor;
    private String CreateYear;
    private String Download;
    private String EndDate;
    private String Invest;
    private String Level;
    private String Link;
    private String LinkName;
    private String Name;
    private String Nature;
    private String Organizer;
    private String Publish;
    private String Reference;
    private String ReleAchievements;
    private String Status;
    private String TotalAmount1;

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

    public void setTotalAmount1(String totalAmount1) {
        this.TotalAmount1 = totalAmount1;
    }

}
