/*
 * Icon query result made of a message, a boolean flag and an IconData payload, where IconData
 * holds a list of IconPicBean entries plus an int status. Both levels are Parcelable. IconResponse
 * writes its payload with writeParcelable, which records the payload class so the matching CREATOR
 * can rebuild it. The list is rebuilt through IconPicBean.CREATOR, so the three classes' write and
 * read orders must stay in step.
 */
package com.galmetra.android.defaults.activity.uc.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IconResponse implements Parcelable {
    private String message;
    private boolean flag;
    private IconData data;

    public IconData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setData(IconData data) {
        this.data = data;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IconResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // Parcel has no boolean writer here, so true is stored as byte 1 and false as 0; the read
        // side treats any nonzero byte as true.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Reads message, flag byte and payload in exactly the order writeToParcel wrote them.
     */
    protected IconResponse(Parcel in) {
        this.message = in.readString();
        this.flag = in.readByte() != 0;
        // IconData's class loader is given so the class name written by writeParcelable can be
        // resolved back to IconData.
        this.data = in.readParcelable(IconData.class.getClassLoader());
    }

    public static final Creator<IconResponse> CREATOR = new Creator<IconResponse>() {
        @Override
        public IconResponse createFromParcel(Parcel source) {return new IconResponse(source);}

        @Override
        public IconResponse[] newArray(int size) {return new IconResponse[size];}
    };


    public static class IconData implements Parcelable {
        private List<IconPicBean> list;
        private int status;

        public List<IconPicBean> getList() {
            return list;
        }

        public int getStatus() {
            return status;
        }

        public void setList(List<IconPicBean> list) {
            this.list = list;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public IconData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list is written before status, and the constructor reads them in that same
            // order.
            dest.writeTypedList(this.list);
            dest.writeInt(this.status);
        }

        protected IconData(Parcel in) {
            // Each element is rebuilt with IconPicBean.CREATOR, so the result is a new ArrayList
            // rather than the instance that was written.
            this.list = in.createTypedArrayList(IconPicBean.CREATOR);
            this.status = in.readInt();
        }

        public static final Creator<IconData> CREATOR = new Creator<IconData>() {
            @Override
            public IconData createFromParcel(Parcel source) {return new IconData(source);}

            @Override
            public IconData[] newArray(int size) {return new IconData[size];}
        };
    }
}
