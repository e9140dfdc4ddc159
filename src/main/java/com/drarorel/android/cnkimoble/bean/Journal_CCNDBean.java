/*
 * Holds one newspaper record as thirteen private Strings behind plain getters and setters:
 * identity, type, address, area and industry codes, host unit, name, title, period, province,
 * update date and website. Unlike the journal and conference beans, it does not extend ParentBean,
 * so it has no getNO. Its Parcelable pair writes and reads all thirteen fields in declaration
 * order, from Id to Website.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Journal_CCNDBean implements Parcelable {
	/**
	 * All values, including codes and the update date, are stored as raw text, and nothing checks
	 * their format on set or on parceling.
	 */
	private String Id;// id
	private String Type;// eCCND
	private String Address;// 地址
	private String AreaCode; // 地区编码
	private String CN;
	private String HostUnit;// 主办单位
	private String IndustryCode;// 行业代码
	private String NewspaperName;// 报纸名称
	private String NewspaperTitle;
	private String Period;
	private String Province;
	private String UpdateDate;
	private String Website;

	/**
	 * id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * eCCND
	 */
	public String getType() {
		return Type;
	}

	/**
	 * 地址
	 */
	public String getAddress() {
		return Address;
	}

	/**
	 * 地区编码
	 */
	public String getAreaCode() {
		return AreaCode;
	}

	/**
	 * CN
	 */
	public String getCN() {
		return CN;
	}

	/**
	 * 主办单位
	 */
	public String getHostUnit() {
		return HostUnit;
	}

	/**
	 * 行业代码
	 */
	public String getIndustryCode() {
		return IndustryCode;
	}

	/**
	 * 报纸名称
	 */
	public String getNewspaperName() {
		return NewspaperName;
	}

	/**
	 * 报纸标题
	 */
	public String getNewspaperTitle() {
		return NewspaperTitle;
	}

	/**
	 * 期数
	 */
	public String getPeriod() {
		return Period;
	}

	/**
	 * 省份
	 */
	public String getProvince() {
		return Province;
	}

	/**
	 * 更新时间
	 */
	public String getUpdateDate() {
		return UpdateDate;
	}

	/**
	 * 网址
	 */
	public String getWebsite() {
		return Website;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public void setCN(String CN) {
		this.CN = CN;
	}

	public void setHostUnit(String hostUnit) {
		HostUnit = hostUnit;
	}

	public void setIndustryCode(String industryCode) {
		IndustryCode = industryCode;
	}

	public void setNewspaperName(String newspaperName) {
		NewspaperName = newspaperName;
	}

	public void setNewspaperTitle(String newspaperTitle) {
		NewspaperTitle = newspaperTitle;
	}

	public void setPeriod(String period) {
		Period = period;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes every field once, in declaration order; createFromParcel reads the same sequence,
		// so a field inserted on one side only would shift every later value.
		dest.writeString(Id);
		dest.writeString(Type);
		dest.writeString(Address);
		dest.writeString(AreaCode);
		dest.writeString(CN);
		dest.writeString(HostUnit);
		dest.writeString(IndustryCode);
		dest.writeString(NewspaperName);
		dest.writeString(NewspaperTitle);
		dest.writeString(Period);
		dest.writeString(Province);
		dest.writeString(UpdateDate);
		dest.writeString(Website);
	}

	/**
	 * Must stay public, static, final and named CREATOR for the framework to find it when
	 * unparceling.
	 */
	public static final Parcelable.Creator<Journal_CCNDBean> CREATOR = new Creator<Journal_CCNDBean>() {
		@Override
		public Journal_CCNDBean[] newArray(int size) {
			// Returns a typed array of the requested size, with every slot null.
			return new Journal_CCNDBean[size];
		}

		@Override
		public Journal_CCNDBean createFromParcel(Parcel source) {
			// Builds an empty bean and assigns its private fields directly, which the anonymous
			// class can do because it sits inside Journal_CCNDBean.
			Journal_CCNDBean info = new Journal_CCNDBean();
			// Reading starts with Id and ends with Website, matching the write order exactly.
			info.Id = source.readString();
			info.Type = source.readString();
			info.Address = source.readString();
			info.AreaCode = source.readString();
			info.CN = source.readString();
			info.HostUnit = source.readString();
			info.IndustryCode = source.readString();
			info.NewspaperName = source.readString();
			info.NewspaperTitle = source.readString();
			info.Period = source.readString();
			info.Province = source.readString();
			info.UpdateDate = source.readString();
			info.Website = source.readString();

			// The copy carries all thirteen strings, and null ones stay null.
			return info;
		}
	};
}
