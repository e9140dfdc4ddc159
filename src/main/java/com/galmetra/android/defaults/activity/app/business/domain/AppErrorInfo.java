/*
 * Error code and user-facing cause, Parcelable so it can travel in intents and bundles; the MVP
 * base views show getCause as a toast.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错误信息：错误码和给用户看的原因（可随Intent传递）
 */
public class AppErrorInfo implements Parcelable {

    private String errorCode;
    private String cause;

    public AppErrorInfo() {
    }

    /**
     * Reads in the order writeToParcel writes, errorCode then cause; changing one order without
     * the other swaps the fields.
     */
    protected AppErrorInfo(Parcel in) {
        errorCode = in.readString();
        cause = in.readString();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(cause);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<AppErrorInfo> CREATOR = new Creator<AppErrorInfo>() {
        @Override
        public AppErrorInfo createFromParcel(Parcel in) {
            return new AppErrorInfo(in);
        }

        @Override
        public AppErrorInfo[] newArray(int size) {
            return new AppErrorInfo[size];
        }
    };
}
