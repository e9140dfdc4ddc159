/*
 * Holds the details of one learning material: ids, title, author, cover image data, summary,
 * links, display and sharing switches, type codes, status, browse and usage counts, audit fields,
 * tags, question ids, text and a map of extra values. Its accessors only store and return fields,
 * and an instance travels inside TmcCourseSco through that class's writeParcelable call. As a
 * Parcelable it writes every field in one fixed order and the Parcel constructor reads them back
 * in the same order; extMap goes through Java serialization while the two string lists use the
 * parcel's string-list format.
 */
package com.galmetra.android.defaults.activity.tmc.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TmcMaterialInfo implements Parcelable {
	private String materialId;

	private String keyword;

	private String materialTitle;

	private String author; //作者

	private String coverStorefileid;
	private String coverImageUrl;
	private String coverFilename;

	/**
	 * This and the other Boolean switches are boxed, so they may be null and must be checked
	 * before unboxing.
	 */
	private Boolean enableShowcover;

	private String summary; //简介

	private String articleLink; //原文链接

	private String materialLink; //资料链接

	private Boolean enableUserview;
	
	private Boolean enableShare;

	private String sourceType; //来源类型

	private String authorityType;//权限类型

	private String templateType; //模板类型

	private Boolean enableShowresult; //阅读展示答题结果

	private String status;

	private Long countBrowse; //浏览次数

	private String corpCode; //机构

	private Long createTime; //创建日期

	private String createBy; //创建人

	private Long lastModifyTime; //最后更新时间

	private String lastModifyBy; //最后更新人
	private Long optTime;
    private Integer usageCount;
	/**
	 * Public and set to an empty HashMap, so a new instance has a non-null map; its declared type
	 * is HashMap, which is Serializable as writeSerializable requires, while getExtMap hands it
	 * out as a Map and setExtMap casts back.
	 */
	public HashMap<String, Object> extMap = new HashMap<String, Object>(); //附属异动数据

	/**
	 * Null until set; only String elements can be held, and writeStringList carries them in order.
	 */
	private List<String> tagIds;

	private String tagName;

	private List<String> questionIds;

	private String text;

	public List<String> getTagIds() {
		return tagIds;
	}

	public void setTagIds(List<String> tagIds) {
		this.tagIds = tagIds;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public List<String> getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(List<String> questionIds) {
		this.questionIds = questionIds;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorityType() {
		return authorityType;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public Long getCountBrowse() {
		return countBrowse;
	}

	public String getCoverFilename() {
		return coverFilename;
	}

	public String getCoverStorefileid() {
		return coverStorefileid;
	}

	public String getCreateBy() {
		return createBy;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Boolean getEnableShare() {
		return enableShare;
	}

	public Boolean getEnableShowcover() {
		return enableShowcover;
	}

	public Boolean getEnableShowresult() {
		return enableShowresult;
	}

	public Boolean getEnableUserview() {
		return enableUserview;
	}

	/**
	 * Returns the live map, so entries put through the result change this object and what gets
	 * parcelled.
	 */
	public Map<String, Object> getExtMap() {
		return extMap;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public String getMaterialId() {
		return materialId;
	}

	public String getMaterialLink() {
		return materialLink;
	}

	public String getMaterialTitle() {
		return materialTitle;
	}

	public Long getOptTime() {
		return optTime;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorityType(String authorityType) {
		this.authorityType = authorityType;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public void setCountBrowse(Long countBrowse) {
		this.countBrowse = countBrowse;
	}

	public void setCoverFilename(String coverFilename) {
		this.coverFilename = coverFilename;
	}

	public void setCoverStorefileid(String coverStorefileid) {
		this.coverStorefileid = coverStorefileid;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setEnableShare(Boolean enableShare) {
		this.enableShare = enableShare;
	}

	public void setEnableShowcover(Boolean enableShowcover) {
		this.enableShowcover = enableShowcover;
	}

	public void setEnableShowresult(Boolean enableShowresult) {
		this.enableShowresult = enableShowresult;
	}

	public void setEnableUserview(Boolean enableUserview) {
		this.enableUserview = enableUserview;
	}

	/**
	 * The argument must be a HashMap or null; any other Map type makes the cast throw
	 * ClassCastException. The map itself is stored, not copied.
	 */
	public void setExtMap(Map<String, Object> extMap) {
		this.extMap = (HashMap<String, Object>) extMap;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setMaterialLink(String materialLink) {
		this.materialLink = materialLink;
	}

	public void setMaterialTitle(String materialTitle) {
		this.materialTitle = materialTitle;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}

    public Integer getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same rule as in TmcCourseSco: the Parcel constructor below reads these values in exactly
     * this order, so any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.materialId);
        dest.writeString(this.keyword);
        dest.writeString(this.materialTitle);
        dest.writeString(this.author);
        dest.writeString(this.coverStorefileid);
        // writeValue keeps a null Boolean, Long or Integer as null through the round trip.
        dest.writeValue(this.enableShowcover);
        dest.writeString(this.summary);
        dest.writeString(this.articleLink);
        dest.writeString(this.materialLink);
        dest.writeValue(this.enableUserview);
        dest.writeValue(this.enableShare);
        dest.writeString(this.sourceType);
        dest.writeString(this.authorityType);
        dest.writeString(this.templateType);
        dest.writeValue(this.enableShowresult);
        dest.writeString(this.status);
        dest.writeValue(this.countBrowse);
        dest.writeString(this.coverFilename);
        dest.writeString(this.corpCode);
        dest.writeValue(this.createTime);
        dest.writeString(this.createBy);
        dest.writeValue(this.lastModifyTime);
        dest.writeString(this.lastModifyBy);
        dest.writeValue(this.optTime);
        // Java serialization of the whole map; every key and value in it must be Serializable, or
        // the write throws a RuntimeException.
        dest.writeSerializable(this.extMap);
        // writeStringList records a null list apart from an empty one, and createStringArrayList
        // in the constructor returns null for it.
        dest.writeStringList(this.tagIds);
        dest.writeString(this.tagName);
        dest.writeStringList(this.questionIds);
        dest.writeValue(this.usageCount);
        dest.writeString(this.text);
        dest.writeString(this.coverImageUrl);
    }

    /**
     * extMap starts as an empty HashMap; every other field starts null.
     */
    public TmcMaterialInfo() {
    }

    /**
     * Field initializers run before this body, so extMap is first an empty map and is then
     * replaced by whatever readSerializable returns.
     */
    protected TmcMaterialInfo(Parcel in) {
        this.materialId = in.readString();
        this.keyword = in.readString();
        this.materialTitle = in.readString();
        this.author = in.readString();
        this.coverStorefileid = in.readString();
        this.enableShowcover = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.summary = in.readString();
        this.articleLink = in.readString();
        this.materialLink = in.readString();
        this.enableUserview = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.enableShare = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sourceType = in.readString();
        this.authorityType = in.readString();
        this.templateType = in.readString();
        this.enableShowresult = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.status = in.readString();
        this.countBrowse = (Long) in.readValue(Long.class.getClassLoader());
        this.coverFilename = in.readString();
        this.corpCode = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.createBy = in.readString();
        this.lastModifyTime = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModifyBy = in.readString();
        this.optTime = (Long) in.readValue(Long.class.getClassLoader());
        // readSerializable returns the deserialized object, cast back to HashMap; a map written as
        // null comes back null, not empty.
        this.extMap = (HashMap<String, Object>) in.readSerializable();
        // Builds a new ArrayList from the parcel, or null if the written list was null.
        this.tagIds = in.createStringArrayList();
        this.tagName = in.readString();
        this.questionIds = in.createStringArrayList();
        this.usageCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.text = in.readString();
        this.coverImageUrl = in.readString();
    }

    /**
     * Used by Android and by TmcCourseSco's readParcelable call to rebuild instances; newArray
     * only allocates an empty array.
     */
    public static final Parcelable.Creator<TmcMaterialInfo> CREATOR = new Parcelable.Creator<TmcMaterialInfo>() {
        @Override
        public TmcMaterialInfo createFromParcel(Parcel source) {
            return new TmcMaterialInfo(source);
        }

        @Override
        public TmcMaterialInfo[] newArray(int size) {
            return new TmcMaterialInfo[size];
        }
    };
}
