/*
 * Holds one research project's fifteen fields as private strings, each with a setter, but only
 * nine with a getter. It is both Serializable and Parcelable. The Parcelable path writes every
 * field with writeToParcel and rebuilds them in createFromParcel, in one fixed order that the two
 * methods must share.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Data the reader's screens read from the server's answers; each field as its callers use it.
 */
public class ProjectBean implements Serializable, Parcelable {
    /**
     * Every field is a string, the year, dates and amount included, so any sorting or arithmetic
     * on them needs parsing first.
     */
    private String contributor;
    private String createYear;
    private String creator;
    private String date;
    private String endDate;
    private String level;
    private String link;
    private String linkName;
    private String nature;
    private String organizer;
    private String releAchievements;
    private String status;
    private String subjectName;
    private String title;
    private String totalAmount1;

    /**
     * Each setter stores the value exactly as given, with no trimming, check or copy, so null is
     * kept as null.
     */
    public void setContributor(String value) {
        this.contributor = value;
    }

    public void setCreateYear(String value) {
        this.createYear = value;
    }

    public void setCreator(String value) {
        this.creator = value;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public void setLevel(String value) {
        this.level = value;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public void setLinkName(String value) {
        this.linkName = value;
    }

    public void setNature(String value) {
        this.nature = value;
    }

    public void setOrganizer(String value) {
        this.organizer = value;
    }

    public void setReleAchievements(String value) {
        this.releAchievements = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setSubjectName(String value) {
        this.subjectName = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * createYear, creator, level, organizer, releAchievements and totalAmount1 have setters but no
     * getter in this class, so code outside it reads them back only after a parcel round trip
     * through CREATOR.
     */
    public void setTotalAmount1(String value) {
        this.totalAmount1 = value;
    }

    public String getContributor() {
        return contributor;
    }

    public String getDate() {
        return date;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLink() {
        return link;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getNature() {
        return nature;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    // handed to the project screen in an intent ("project")
    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in createFromParcel field for field. If
        // createYear were dropped here but still read there, createYear would receive creator's
        // value and every later field would shift by one.
        dest.writeString(contributor);
        dest.writeString(createYear);
        dest.writeString(creator);
        dest.writeString(date);
        dest.writeString(endDate);
        dest.writeString(level);
        dest.writeString(link);
        dest.writeString(linkName);
        dest.writeString(nature);
        dest.writeString(organizer);
        dest.writeString(releAchievements);
        dest.writeString(status);
        dest.writeString(subjectName);
        dest.writeString(title);
        dest.writeString(totalAmount1);
    }

    /**
     * Parcelable needs a public static field named CREATOR, and the framework looks it up by that
     * name when it rebuilds a ProjectBean from an intent.
     */
    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            // The nested class may set the private fields directly because it is declared inside
            // ProjectBean; the bean starts from the implicit no-argument constructor.
            ProjectBean bean = new ProjectBean();
            // readString gives back null where writeString wrote null, so unset fields stay null
            // after the round trip.
            bean.contributor = in.readString();
            bean.createYear = in.readString();
            bean.creator = in.readString();
            bean.date = in.readString();
            bean.endDate = in.readString();
            bean.level = in.readString();
            bean.link = in.readString();
            bean.linkName = in.readString();
            bean.nature = in.readString();
            bean.organizer = in.readString();
            bean.releAchievements = in.readString();
            bean.status = in.readString();
            bean.subjectName = in.readString();
            bean.title = in.readString();
            bean.totalAmount1 = in.readString();
            return bean;
        }

        @Override
        public ProjectBean[] newArray(int size) {
            // The array's elements all start as null.
            return new ProjectBean[size];
        }
    };
}
