/*
 * Holds one book record as ten private Strings behind plain getters and setters, including a
 * title, publisher, responsibility, publish date, SN, size, place and two separate identifiers,
 * BookId and Id. It does not extend ParentBean. Its Parcelable pair writes and reads all ten
 * fields in declaration order, from BookTitle to Type.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Journal_CRFDBean implements Parcelable {
	private String BookTitle;
	private String Publisher;
	private String MainResponsibility;
	private String PublishDate;
	private String SN;
	private String Size;
	/**
	 * BookId and Id are independent fields, and nothing here ties one to the other.
	 */
	private String BookId;
	private String PublicationPlace;
	private String Id;
	private String Type;

	public String getBookTitle() {
		return BookTitle;
	}

	public String getPublisher() {
		return Publisher;
	}

	public String getMainResponsibility() {
		return MainResponsibility;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public String getSN() {
		return SN;
	}

	public String getSize() {
		return Size;
	}

	public String getBookId() {
		return BookId;
	}

	public String getPublicationPlace() {
		return PublicationPlace;
	}

	public String getId() {
		return Id;
	}

	public String getType() {
		return Type;
	}

	public void setBookTitle(String bookTitle) {
		BookTitle = bookTitle;
	}

	public void setPublisher(String publisher) {
		Publisher = publisher;
	}

	public void setMainResponsibility(String mainResponsibility) {
		MainResponsibility = mainResponsibility;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public void setSize(String size) {
		Size = size;
	}

	public void setBookId(String bookId) {
		BookId = bookId;
	}

	public void setPublicationPlace(String publicationPlace) {
		PublicationPlace = publicationPlace;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setType(String type) {
		Type = type;
	}

	// ----------------- Parcelable

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all ten fields in declaration order; createFromParcel must read them back in the
		// same sequence.
		dest.writeString(BookTitle);
		dest.writeString(Publisher);
		dest.writeString(MainResponsibility);
		dest.writeString(PublishDate);
		dest.writeString(SN);
		dest.writeString(Size);
		dest.writeString(BookId);
		dest.writeString(PublicationPlace);
		dest.writeString(Id);
		dest.writeString(Type);
	}

	/**
	 * Must stay public, static, final and named CREATOR for the framework to locate it.
	 */
	public static final Parcelable.Creator<Journal_CRFDBean> CREATOR = new Creator<Journal_CRFDBean>() {
		@Override
		public Journal_CRFDBean[] newArray(int size) {
			// Returns a typed array of the requested size, with every slot null.
			return new Journal_CRFDBean[size];
		}

		@Override
		public Journal_CRFDBean createFromParcel(Parcel source) {
			// Builds an empty bean and fills the fields directly in write order, BookTitle first
			// and Type last.
			Journal_CRFDBean info = new Journal_CRFDBean();
			info.BookTitle = source.readString();
			info.Publisher = source.readString();
			info.MainResponsibility = source.readString();
			info.PublishDate = source.readString();
			info.SN = source.readString();
			info.Size = source.readString();
			info.BookId = source.readString();
			info.PublicationPlace = source.readString();
			info.Id = source.readString();
			info.Type = source.readString();

			return info;
		}
	};
}
