/*
 * Stand-in for the wildma picture selector (com.wildma.pictureselector), which no registry
 * serves: the picked picture, its file path, its uri and whether it was cropped. Written from
 * its callers.
 */
package com.wildma.pictureselector;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBean implements Parcelable {

    private final String path;
    private final String uri;
    private final boolean isCut;

    public PictureBean(String path, String uri, boolean isCut) {
        this.path = path;
        this.uri = uri;
        this.isCut = isCut;
    }

    protected PictureBean(Parcel in) {
        path = in.readString();
        uri = in.readString();
        isCut = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public boolean isCut() {
        return isCut;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeByte((byte) (isCut ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
