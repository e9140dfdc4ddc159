/*
 * Icon entry holding a url, name and app code as public string fields. It can be passed in a
 * Parcel so it can travel between Android components, including as a list element inside
 * IconResponse.IconData.
 */
package com.galmetra.android.defaults.activity.uc.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class IconPicBean implements Parcelable {
    public String url;
    public String name;
    public String appCode;

    public IconPicBean() {}

    /**
     * Fields are written in the order url, name, appCode; the Parcel constructor must read them in
     * this same order or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.appCode);
    }

    protected IconPicBean(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.appCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IconPicBean> CREATOR = new Creator<IconPicBean>() {
        @Override
        public IconPicBean createFromParcel(Parcel source) {return new IconPicBean(source);}

        @Override
        public IconPicBean[] newArray(int size) {return new IconPicBean[size];}
    };
}
