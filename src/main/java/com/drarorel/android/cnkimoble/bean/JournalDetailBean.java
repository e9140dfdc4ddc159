/*
 * Holds one journal record as eighteen private Strings plus two public fields, mSelected and
 * mSubscribeId. Accessors expose the strings, and getNO returns the Id as the ParentBean key. The
 * Parcelable pair copies the record value by value in its own order, which starts with Address and
 * does not follow the declaration order. Because of that, writeToParcel and createFromParcel must
 * always be edited together.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JournalDetailBean extends ParentBean implements Parcelable {
	private String IsPublishAhead;
	private String CitedTimes;
	private String JournalDbCodes;
	private String IndustryCatagoryCode;
	private String Author;
	private String Title;
	private String Period;
	private String PageNo;
	private String CreateDate;
	private String DownloadedTimes;
	private String Id;
	private String ISSN;
	private String Address;
	private String LanguageCode;
	private String TitlePY;
	private String CN;
	private String Type;
	private String Cyc;
	
	/**
	 * Public, mutable flag that starts false; it is not written to the parcel, so a rebuilt copy
	 * always starts unselected.
	 */
	public boolean mSelected;
	/**
	 * Unlike mSelected, this value is parceled, between IndustryCatagoryCode and Cyc.
	 */
	public String mSubscribeId;
	
	/**
	 * 取得标题
	 */
	public String getTitle() {
		return Title;
	}

	// 作者
	public String getAuthor() {
		return Author;
	}

	public String getPeriod() {
		return Period;
	}

	public String getPageNo() {
		return PageNo;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	/**
	 * 唯一标识ID
	 */
	public String getId() {
		return Id;
	}

	/**
	 * ISSN号
	 */
	public String getISSN() {
		return ISSN;
	}

	/**
	 * 地址
	 */
	public String getAddress() {
		return Address;
	}

	/**
	 * 语言代码
	 */
	public String getLanguageCode() {
		return LanguageCode;
	}

	public String getTitlePY() {
		return TitlePY;
	}

	/**
	 * CN号
	 */
	public String getCN() {
		return CN;
	}

	/**
	 * 类型
	 */
	public String getType() {
		return Type;
	}

	/**
	 * Cyc
	 */
	public String getCyc() {
		return Cyc;
	}

	public String getIsPublishAhead() {
		return IsPublishAhead;
	}

	public String getCitedTimes() {
		return CitedTimes;
	}

	public String getJournalDbCodes() {
		return JournalDbCodes;
	}

	/**
	 * 行业分类码
	 */
	public String getIndustryCatagoryCode() {
		return IndustryCatagoryCode;
	}

	public String getDownloadedTimes() {
		return DownloadedTimes;
	}

	@Override
	public String getNO() {
		return getId();
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public void setPeriod(String period) {
		Period = period;
	}

	public void setPageNo(String pageNo) {
		PageNo = pageNo;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setISSN(String ISSN) {
		this.ISSN = ISSN;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setLanguageCode(String languageCode) {
		LanguageCode = languageCode;
	}

	public void setTitlePY(String titlePY) {
		TitlePY = titlePY;
	}

	public void setCN(String CN) {
		this.CN = CN;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setCyc(String cyc) {
		Cyc = cyc;
	}

	public void setIsPublishAhead(String coreJournal) {
		IsPublishAhead = coreJournal;
	}

	public void setCitedTimes(String citedTimes) {
		CitedTimes = citedTimes;
	}

	public void setJournalDbCodes(String journalDbCodes) {
		JournalDbCodes = journalDbCodes;
	}

	public void setIndustryCatagoryCode(String industryCatagoryCode) {
		IndustryCatagoryCode = industryCatagoryCode;
	}

	public void setDownloadedTimes(String downloadedTimes) {
		DownloadedTimes = downloadedTimes;
	}

	// -------------------------------------------------- Parcelable
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eighteen values make up the parcel, including mSubscribeId but not mSelected, and any
		// field not written here comes back at its default in the rebuilt copy.
		dest.writeString(Address);
		dest.writeString(Author);
		dest.writeString(CitedTimes);
		dest.writeString(CreateDate);
		dest.writeString(DownloadedTimes);
		dest.writeString(Id);
		dest.writeString(ISSN);
		dest.writeString(Period);
		dest.writeString(PageNo);
		dest.writeString(Title);
		dest.writeString(Type);

		// The second group continues the sequence; createFromParcel mirrors this position for
		// position, so reordering either side alone scrambles the fields.
		dest.writeString(LanguageCode);
		dest.writeString(CN);
		dest.writeString(IsPublishAhead);
		dest.writeString(JournalDbCodes);
		dest.writeString(IndustryCatagoryCode);
		dest.writeString(mSubscribeId);
		dest.writeString(Cyc);
	}

	/**
	 * Must stay public, static, final and named CREATOR, because the framework locates it by that
	 * name.
	 */
	public static final Parcelable.Creator<JournalDetailBean> CREATOR = new Creator<JournalDetailBean>() {
		@Override
		public JournalDetailBean[] newArray(int size) {
			// Returns a typed array of the requested size, with every slot null.
			return new JournalDetailBean[size];
		}

		@Override
		public JournalDetailBean createFromParcel(Parcel source) {
			// Starts from the default constructor, so any field not read below keeps its default,
			// then assigns the private fields directly.
			JournalDetailBean info = new JournalDetailBean();
			info.Address = source.readString();
			info.Author = source.readString();
			info.CitedTimes = source.readString();
			info.CreateDate = source.readString();
			info.DownloadedTimes = source.readString();
			info.Id = source.readString();
			info.ISSN = source.readString();
			info.Period = source.readString();
			info.PageNo = source.readString();
			info.Title = source.readString();
			info.Type = source.readString();

			info.LanguageCode = source.readString();
			info.CN = source.readString();
			info.IsPublishAhead = source.readString();
			info.JournalDbCodes = source.readString();
			info.IndustryCatagoryCode = source.readString();
			// mSubscribeId is read in the same slot it was written, before Cyc, which keeps the
			// last value aligned.
			info.mSubscribeId = source.readString();
			info.Cyc = source.readString();

			return info;
		}
	};
}
