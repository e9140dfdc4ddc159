/*
 * Holds one carousel page item: title, author, pubyear, issue, id and type as strings, plus an int
 * content. The Parcelable pair writes and reads these seven values in the same order, with content
 * as the fifth value, between issue and id. A public no-argument constructor builds an empty item
 * for direct filling.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CycleViewPagerItemBean implements Parcelable {
    public int content;
    public String title;
    public String author;
    public String pubyear;
    public String issue;
    public String id;
    public String type;

    /**
     * Leaves every string null and content at 0 until the caller assigns them.
     */
    public CycleViewPagerItemBean() {
    }

    public static final Creator<CycleViewPagerItemBean> CREATOR = new Creator<CycleViewPagerItemBean>() {
        @Override
        public CycleViewPagerItemBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor below, which reads the values in the
            // order writeToParcel wrote them.
            return new CycleViewPagerItemBean(in);
        }

        @Override
        public CycleViewPagerItemBean[] newArray(int size) {
            return new CycleViewPagerItemBean[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.pubyear);
        dest.writeString(this.issue);
        // content is written as an int, not a string, and must be read with readInt at the same
        // position; reading it with readString would mismatch the data.
        dest.writeInt(this.content);
        dest.writeString(this.id);
        dest.writeString(this.type);
    }
    /**
     * Rebuilds an item by reading the seven values in writeToParcel's order: four strings, one
     * int, then two strings.
     */
    protected CycleViewPagerItemBean(Parcel in) {
        this.title = in.readString( );
        this.author = in.readString( );
        this.pubyear = in.readString( );
        this.issue = in.readString( );
        this.content = in.readInt( );
        this.id = in.readString( );
        this.type = in.readString( );
    }

}
