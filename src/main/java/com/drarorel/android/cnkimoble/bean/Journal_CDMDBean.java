/*
 * Holds one record of eleven private Strings, such as counts, name, province, website, logo,
 * statistical range and identifiers, behind plain getters and setters. It does not extend
 * ParentBean. The Parcelable pair writes and reads all eleven fields in declaration order, from
 * CitedTimes to Type.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Journal_CDMDBean implements Parcelable {
	/**
	 * The three counts are kept as strings, so callers must parse them and handle null or
	 * non-numeric text.
	 */
	private String CitedTimes;// 被引次数
	private String DocCount;// 文档数量
	private String DownloadedTimes; // 下载次数
	private String NAME; // 标题
	private String PROVINCE;// 省份
	private String Website;// 网址
	private String LOGO;
	private String StatisticalRange;
	private String DM;
	private String Id;
	private String Type;// "eCDMD"

	/**
	 * CitedTimes
	 */
	public String getCitedTimes() {
		return CitedTimes;
	}

	/**
	 * DocCount
	 */
	public String getDocCount() {
		return DocCount;
	}

	/**
	 * DownloadedTimes
	 */
	public String getDownloadedTimes() {
		return DownloadedTimes;
	}

	/**
	 * NAME
	 */
	public String getNAME() {
		return NAME;
	}

	/**
	 * PROVINCE
	 */
	public String getPROVINCE() {
		return PROVINCE;
	}

	/**
	 * Website
	 */
	public String getWebsite() {
		return Website;
	}

	/**
	 * LOGO
	 */
	public String getLOGO() {
		return LOGO;
	}

	/**
	 * StatisticalRange
	 */
	public String getStatisticalRange() {
		return StatisticalRange;
	}

	/**
	 * DM
	 */
	public String getDM() {
		return DM;
	}

	/**
	 * id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * 源数据表 eCDMD
	 */
	public String getType() {
		return Type;
	}

	public void setCitedTimes(String citedTimes) {
		CitedTimes = citedTimes;
	}

	public void setDocCount(String docCount) {
		DocCount = docCount;
	}

	public void setDownloadedTimes(String downloadedTimes) {
		DownloadedTimes = downloadedTimes;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public void setLOGO(String LOGO) {
		this.LOGO = LOGO;
	}

	public void setStatisticalRange(String statisticalRange) {
		StatisticalRange = statisticalRange;
	}

	public void setDM(String DM) {
		this.DM = DM;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setType(String type) {
		Type = type;
	}

	// ----- Parcelable
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes in declaration order, CitedTimes first and Type last; the reader depends on this
		// exact sequence.
		dest.writeString(CitedTimes);
		dest.writeString(DocCount);
		dest.writeString(DownloadedTimes);
		dest.writeString(NAME);
		dest.writeString(PROVINCE);
		dest.writeString(Website);
		dest.writeString(LOGO);
		dest.writeString(StatisticalRange);
		dest.writeString(DM);
		dest.writeString(Id);
		dest.writeString(Type);
	}

	/**
	 * Must stay public, static, final and named CREATOR for framework lookup.
	 */
	public static final Parcelable.Creator<Journal_CDMDBean> CREATOR = new Creator<Journal_CDMDBean>() {
		@Override
		public Journal_CDMDBean[] newArray(int size) {
			// Returns a typed array of the requested size, with every slot null.
			return new Journal_CDMDBean[size];
		}

		@Override
		public Journal_CDMDBean createFromParcel(Parcel source) {
			// Creates an empty bean, then fills the eleven fields in write order; reading them in
			// any other order would swap values such as NAME and PROVINCE.
			Journal_CDMDBean info = new Journal_CDMDBean();
			info.CitedTimes = source.readString();
			info.DocCount = source.readString();
			info.DownloadedTimes = source.readString();
			info.NAME = source.readString();
			info.PROVINCE = source.readString();
			info.Website = source.readString();
			info.LOGO = source.readString();
			info.StatisticalRange = source.readString();
			info.DM = source.readString();
			info.Id = source.readString();
			info.Type = source.readString();

			// Null strings written earlier come back as null in the returned copy.
			return info;
		}
	};
}
