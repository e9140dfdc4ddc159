/*
 * Models one search-result record as dozens of string attributes plus a collected flag, exposed
 * through getters and setters and passable between Android components as a Parcelable.
 * writeToParcel and CREATOR work as a pair: the first writes a fixed set of twenty-five string
 * fields in one order, and the second builds a new bean with the no-argument constructor and reads
 * them back in that same order. Fields outside that set, such as Id, Subject, Tutor, isCollected
 * and the public Add fields, come back null or false after a round trip. toString gives a readable
 * dump of most fields.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extends ParentBean, whose getNO this class overrides; implementing Parcelable lets an instance
 * be put into an Intent or Bundle.
 */
public class SearchResultBean extends ParentBean implements Parcelable {

    /**
     * All values, including counts such as CitedTimes and DownloadedTimes, are kept as strings
     * exactly as received; a caller that sorts or sums them must parse first, e.g.
     * Integer.parseInt("12") gives 12, while a null or empty value throws NumberFormatException.
     */
    private String Title;        		//	名称
    private String CitedTimes;    		//	被引频次
    private String DownloadedTimes;    	//	被下载频次
    private String Creator;    			//	作者
    private String Source;    			//	期刊
    private String UpdateDate;    		//	数据发布日期
    private String Summary;    			//	摘要
    private String Year;    			//	年
    private String FileName;    		//	文件名
    private String PublishDate;    		//	成果发布日期
    private String SourceCode;    		//	期刊代码
    private String PageRange;    		//	页码
    private String Date;    			//	日期
    private String ISSN;    			//	ISSN号
    private String KeyWords;    		//	关键词
    private String PageCount;    		//	页数
    private String FileSize;    		//	文件大小
    private String Contributor;    		//	基金项目
    private String YearIssue;    		//	年、期
    private String CreatorCode;    		//	作者代码
    private String Type;    			//	标题类型
    /**
     * Id has no trailing note and is not written to the parcel, so a parcelled copy has a null Id.
     */
    private String Id;
    private String Subject;      // 所属学科
    private String IsPublishAhead;  //期刊是否先发表
    private String CoreJournal;     //是否核心期刊
    private String JournalDbCodes;      // 刊物代码，如：SJEC
    private String ConferenceName;      //会议名
    private String Sponsor;             // 主办单位


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTutor() {
        return Tutor;
    }

    public void setTutor(String tutor) {
        Tutor = tutor;
    }

    /**
     * Tutor is declared between methods; where a field sits in the source has no effect on
     * parceling, which follows writeToParcel alone.
     */
    private String Tutor;
    /**
     * Always returns null, unlike ZhuanLi_DetailBean, which returns its Id, so callers get no
     * value for a search result through getNO.
     */
    @Override
    public String getNO() {
        return null;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCitedTimes() {
        return CitedTimes;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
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

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getSourceCode() {
        return SourceCode;
    }

    public void setSourceCode(String sourceCode) {
        SourceCode = sourceCode;
    }

    public String getPageRange() {
        return PageRange;
    }

    public void setPageRange(String pageRange) {
        PageRange = pageRange;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getISSN() {
        return ISSN;
    }

    public void setISSN(String ISSN) {
        this.ISSN = ISSN;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getContributor() {
        return Contributor;
    }

    public void setContributor(String contributor) {
        Contributor = contributor;
    }

    public String getYearIssue() {
        return YearIssue;
    }

    public void setYearIssue(String yearIssue) {
        YearIssue = yearIssue;
    }

    public String getCreatorCode() {
        return CreatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        CreatorCode = creatorCode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * This setter and getCollected further down share isCollected; the state lives only in memory
     * and is neither parceled nor reset by any method here.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public String getIsPublishAhead() {
        return IsPublishAhead;
    }

    public void setIsPublishAhead(String isPublishAhead) {
        IsPublishAhead = isPublishAhead;
    }

    public String getCoreJournal() {
        return CoreJournal;
    }

    public void setCoreJournal(String coreJournal) {
        CoreJournal = coreJournal;
    }

    public String getJournalDbCodes() {
        return JournalDbCodes;
    }

    public void setJournalDbCodes(String journalDbCodes) {
        JournalDbCodes = journalDbCodes;
    }

    public String getConferenceName() {
        return ConferenceName;
    }

    public void setConferenceName(String conferenceName) {
        ConferenceName = conferenceName;
    }

    public String getSponsor() {
        return Sponsor;
    }

    public void setSponsor(String sponsor) {
        Sponsor = sponsor;
    }

    /**
     * fileType and Lemma start a second group of fields; of these, only Lemma is parceled, as the
     * last string written and read.
     */
    private String fileType;//文献记录类型
    private String Lemma;

    public String getLemma() {
        return Lemma;
    }

    public void setLemma(String lemma) {
        Lemma = lemma;
    }

    public String getBookTitle() {
        return BookTitle;
    }

    public void setBookTitle(String bookTitle) {
        BookTitle = bookTitle;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public String getItemWordNumber() {
        return ItemWordNumber;
    }

    public void setItemWordNumber(String itemWordNumber) {
        ItemWordNumber = itemWordNumber;
    }

    public String getAnnotations() {
        return Annotations;
    }

    public void setAnnotations(String annotations) {
        Annotations = annotations;
    }

    /**
     * BookTitle, ItemTitle, ItemWordNumber and Annotations are reached only through their
     * accessors and appear neither in the parcel nor in toString.
     */
    private String BookTitle;   //书名
    private String ItemTitle;
    private String ItemWordNumber;
    private String Annotations;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilterYear() {
        return filterYear;
    }

    public void setFilterYear(String filterYear) {
        this.filterYear = filterYear;
    }

    //过滤第几年出版的标识
    private String filterYear;

    /**
     * Starts as false on construction and is false again after unparceling, since writeToParcel
     * does not include it.
     */
    private boolean isCollected;//是否收藏

    public String getABS_LINK() {
        return ABS_LINK;
    }

    public void setABS_LINK(String ABS_LINK) {
        this.ABS_LINK = ABS_LINK;
    }

    /**
     * ABS_LINK appears in toString but is not parceled.
     */
    private String ABS_LINK;

    public String getPhysicalTableName() {
        return PhysicalTableName;
    }

    public void setPhysicalTableName(String physicalTableName) {
        PhysicalTableName = physicalTableName;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    /**
     * PhysicalTableName is parceled while TableName is not, so after a round trip only the former
     * keeps its value.
     */
    private String PhysicalTableName;
    private String TableName;
    /**
     * weiYiMa is neither parceled nor printed by toString.
     */
    private String weiYiMa;

    public String getWeiYiMa() {
        return weiYiMa;
    }

    public void setWeiYiMa(String weiYiMa) {
        this.weiYiMa = weiYiMa;
    }

    public boolean getCollected() {
        return isCollected;
    }

    /**
     * Concatenates fields as name='value', printing null for unset ones; Lemma, fileType,
     * filterYear, weiYiMa, the book and item fields and the public Add fields are left out.
     */
    @Override
    public String toString() {
        return "SearchResultBean{" +
                "Title='" + Title + '\'' +
                ", CitedTimes='" + CitedTimes + '\'' +
                ", DownloadedTimes='" + DownloadedTimes + '\'' +
                ", Creator='" + Creator + '\'' +
                ", Source='" + Source + '\'' +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", Summary='" + Summary + '\'' +
                ", Year='" + Year + '\'' +
                ", FileName='" + FileName + '\'' +
                ", PublishDate='" + PublishDate + '\'' +
                ", SourceCode='" + SourceCode + '\'' +
                ", PageRange='" + PageRange + '\'' +
                ", Date='" + Date + '\'' +
                ", ISSN='" + ISSN + '\'' +
                ", KeyWords='" + KeyWords + '\'' +
                ", PageCount='" + PageCount + '\'' +
                ", FileSize='" + FileSize + '\'' +
                ", Contributor='" + Contributor + '\'' +
                ", YearIssue='" + YearIssue + '\'' +
                ", CreatorCode='" + CreatorCode + '\'' +
                ", Type='" + Type + '\'' +
                ", Id='" + Id + '\'' +
                ", Subject='" + Subject + '\'' +
                ", IsPublishAhead='" + IsPublishAhead + '\'' +
                ", CoreJournal='" + CoreJournal + '\'' +
                ", JournalDbCodes='" + JournalDbCodes + '\'' +
                ", ConferenceName='" + ConferenceName + '\'' +
                ", Sponsor='" + Sponsor + '\'' +
                ", ABS_LINK='" + ABS_LINK + '\'' +
                ", PhysicalTableName='" + PhysicalTableName + '\'' +
                ", TableName='" + TableName + '\'' +
                ", isCollected=" + isCollected +
                ", Tutor='" + Tutor + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; it carries only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with createFromParcel: both list the same twenty-five
        // fields in the same sequence, because Parcel stores values by position, not by name.
        // Adding a write just before PhysicalTableName without a matching read makes
        // PhysicalTableName receive the new value and Lemma receive the PhysicalTableName string.
        // A null string is allowed and reads back as null.
        dest.writeString(this.Title);
        dest.writeString(this.CitedTimes);
        dest.writeString(this.DownloadedTimes);
        dest.writeString(this.Creator);
        dest.writeString(this.Source);
        dest.writeString(this.UpdateDate);
        dest.writeString(this.Summary);
        dest.writeString(this.Year);
        dest.writeString(this.FileName);
        dest.writeString(this.PublishDate);
        dest.writeString(this.SourceCode);
        dest.writeString(this.PageRange);
        dest.writeString(this.Date);
        dest.writeString(this.ISSN);
        dest.writeString(this.KeyWords);
        dest.writeString(this.PageCount);
        dest.writeString(this.FileSize);
        dest.writeString(this.Contributor);
        dest.writeString(this.YearIssue);
        dest.writeString(this.CreatorCode);
        dest.writeString(this.Type);
        dest.writeString(this.ConferenceName);
        dest.writeString(this.Sponsor);
        dest.writeString(this.PhysicalTableName);
        dest.writeString(this.Lemma);
    }

    /**
     * Creator here names the Parcelable.Creator type inherited from Parcelable; the String field
     * also called Creator does not clash, because Java keeps type names and field names apart.
     * Android looks up this public static CREATOR field by name when unparceling.
     */
    public static final Creator<SearchResultBean> CREATOR = new Creator<SearchResultBean>() {

        @Override
        public SearchResultBean createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and assigns the private fields directly,
            // which the anonymous class may do because it is nested in SearchResultBean.
            SearchResultBean bean = new SearchResultBean();
            bean.Title = source.readString();
            bean.CitedTimes = source.readString();
            bean.DownloadedTimes = source.readString();
            bean.Creator = source.readString();
            bean.Source = source.readString();
            bean.UpdateDate = source.readString();
            bean.Summary = source.readString();
            bean.Year = source.readString();
            bean.FileName = source.readString();
            bean.PublishDate = source.readString();
            bean.SourceCode = source.readString();
            bean.PageRange = source.readString();
            bean.Date = source.readString();
            bean.ISSN = source.readString();
            bean.KeyWords = source.readString();
            bean.PageCount = source.readString();
            bean.FileSize = source.readString();
            bean.Contributor = source.readString();
            bean.YearIssue = source.readString();
            bean.CreatorCode = source.readString();
            bean.Type = source.readString();
            bean.ConferenceName = source.readString();
            bean.Sponsor = source.readString();
            bean.PhysicalTableName = source.readString();
            bean.Lemma = source.readString();
            return bean;
        }

        @Override
        public SearchResultBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel fills when reading
            // typed arrays.
            return new SearchResultBean[size];
        }
    };
    /**
     * These four public fields are assigned directly by callers; they are neither parceled nor
     * printed.
     */
    public String AddDescription;
    public String FullTextSnapshot;
    public String AddPictures;
    public String AddPicPath;
}
