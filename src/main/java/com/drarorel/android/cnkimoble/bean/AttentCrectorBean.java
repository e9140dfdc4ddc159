/*
 * Carries a user token plus four other strings through an Android Parcel, so the bean can be
 * passed wherever a Parcelable is accepted. writeToParcel writes the five fields in a fixed
 * sequence, and CREATOR.createFromParcel reads them back in that same sequence, so the two lists
 * must always change together.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttentCrectorBean implements Parcelable {
    String usertoken;
    String code;
    String name;
    String contributor;
    String investigation;

    public String getCode() {
        return code;
    }

    public String getContributor() {
        return contributor;
    }

    public String getInvestigation() {
        return investigation;
    }

    public String getName() {
        return name;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    public void setInvestigation(String investigation) {
        this.investigation = investigation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents( ) {
        return 0;
    }

    /**
     * Parcel strings are matched by position, not by name: adding a write here without the same
     * read in createFromParcel shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.usertoken );
        dest.writeString( this.code );
        dest.writeString( this.name );
        dest.writeString( this.contributor );
        dest.writeString( this.investigation );

    }

    public static final Creator<AttentCrectorBean> CREATOR = new Creator<AttentCrectorBean>() {
        @Override
        public AttentCrectorBean createFromParcel( Parcel source ) {
            AttentCrectorBean bean = new AttentCrectorBean();
            bean.usertoken = source.readString();
            bean.code = source.readString();
            bean.name = source.readString();
            bean.contributor = source.readString();
            bean.investigation = source.readString();
            return bean;
        }

        @Override
        public AttentCrectorBean[] newArray( int size ) {
            return new AttentCrectorBean[size];
        }
    };
}
