/*
 * Holds one record whose fields include ConferenceName and Sponsor, as seventeen package-private
 * Strings; even counts such as CitedTimes stay as text. Getters and setters expose each field, and
 * getNO answers the ParentBean key with the Id. The Parcelable pair, writeToParcel and CREATOR,
 * copies all seventeen fields so a record can travel between Android components. Both sides list
 * the fields in declaration order, from Summary to PhysicalTableName, and that shared order is the
 * whole parcel format.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HuiYi_DetailBean extends ParentBean implements Parcelable {

	/**
	 * Fields have no access modifier, so classes in this package can read and assign them
	 * directly, bypassing the getters and setters.
	 */
	String Summary;// 摘要
	String Id;// "CPFDTOTAL-2010061549.nh|0401011883";
	String Title;// "经济全球化与经济全球化的战略意义";
	String Date;// "2010-04-10";
	String Creator;// 作者，可以成组
	String Subject;// "经济;全球化;经济全球化;战略意义;";
	String Contributor;// "会议论文;";
	/**
	 * Counts are kept as strings and never parsed here, so each caller must convert them and cope
	 * with null or non-numeric text.
	 */
	String CitedTimes;// 270;
	String DownloadedTimes;// 1581;
	String FileName;// "0401011883.nh";
	String TableName;// "CPFDTOTAL";
	String KeyWords;// "经济全球化;战略意义;";
	String Source;// 来源
	String ConferenceName;// "第7 届（2002）中国管理学年会论文集";
	String Sponsor;// "";
	String Type;// "eBook";
	String PhysicalTableName;// "CPFD";

	@Override
	public String getNO() {
		return getId();
	}

	public String getSummary() {
		return Summary;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getDate() {
		return Date;
	}

	public String getCreator() {
		return Creator;
	}

	public String getSubject() {
		return Subject;
	}

	public String getContributor() {
		return Contributor;
	}

	public String getCitedTimes() {
		return CitedTimes;
	}

	public String getDownloadedTimes() {
		return DownloadedTimes;
	}

	public String getFileName() {
		return FileName;
	}

	public String getTableName() {
		return TableName;
	}

	public String getKeyWords() {
		return KeyWords;
	}

	public String getSource() {
		return Source;
	}

	public String getConferenceName() {
		return ConferenceName;
	}

	public String getSponsor() {
		return Sponsor;
	}

	public String getType() {
		return Type;
	}

	public String getPhysicalTableName() {
		return PhysicalTableName;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setDate(String date) {
		Date = date;
	}

	public void setCreator(String creator) {
		Creator = creator;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public void setContributor(String contributor) {
		Contributor = contributor;
	}

	public void setCitedTimes(String citedTimes) {
		CitedTimes = citedTimes;
	}

	public void setDownloadedTimes(String downloadedTimes) {
		DownloadedTimes = downloadedTimes;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}

	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}

	public void setSource(String source) {
		Source = source;
	}

	public void setConferenceName(String conferenceName) {
		ConferenceName = conferenceName;
	}

	public void setSponsor(String sponsor) {
		Sponsor = sponsor;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setPhysicalTableName(String physicalTableName) {
		PhysicalTableName = physicalTableName;
	}

	// ----------------------------------------- Parcelable

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is written once, in declaration order; createFromParcel must read them in
		// this exact order, or values land in the wrong fields.
		dest.writeString(Summary);
		dest.writeString(Id);
		dest.writeString(Title);
		dest.writeString(Date);
		dest.writeString(Creator);
		dest.writeString(Subject);
		dest.writeString(Contributor);
		dest.writeString(CitedTimes);
		dest.writeString(DownloadedTimes);
		dest.writeString(FileName);
		dest.writeString(TableName);
		dest.writeString(KeyWords);
		dest.writeString(Source);
		dest.writeString(ConferenceName);
		dest.writeString(Sponsor);
		dest.writeString(Type);
		// PhysicalTableName is the last value written, so a new field can go after it as long as
		// the reader reads it last as well.
		dest.writeString(PhysicalTableName);
	}

	/**
	 * Declared public static final under the name CREATOR so the framework can find it by
	 * reflection when unparceling.
	 */
	public static final Parcelable.Creator<HuiYi_DetailBean> CREATOR = new Creator<HuiYi_DetailBean>() {
		@Override
		public HuiYi_DetailBean[] newArray(int size) {
			// Returns a typed array of the requested size, with every slot null.
			return new HuiYi_DetailBean[size];
		}

		@Override
		public HuiYi_DetailBean createFromParcel(Parcel source) {
			// Creates an empty record through the default constructor, then assigns each field
			// directly, bypassing the setters.
			HuiYi_DetailBean info = new HuiYi_DetailBean();
			// Reads in the same order writeToParcel wrote, Summary first; a null string written by
			// writeString comes back as null.
			info.Summary = source.readString();
			info.Id = source.readString();
			info.Title = source.readString();
			info.Date = source.readString();
			info.Creator = source.readString();
			info.Subject = source.readString();
			info.Contributor = source.readString();
			info.CitedTimes = source.readString();
			info.DownloadedTimes = source.readString();
			info.FileName = source.readString();
			info.TableName = source.readString();
			info.KeyWords = source.readString();
			info.Source = source.readString();
			info.ConferenceName = source.readString();
			info.Sponsor = source.readString();
			info.Type = source.readString();
			info.PhysicalTableName = source.readString();

			// The returned record holds the same seventeen strings as the one that was written.
			return info;
		}
	};
}
