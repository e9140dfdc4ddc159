/*
 * Holds one app's descriptive fields in a mutable object that can be passed between Android
 * components as a Parcelable. writeToParcel writes eleven fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * two lists must stay aligned, since a Parcel carries no field names. The attached MaterialInfo is
 * held only in memory and is not part of the parcel.
 */
package com.galmetra.android.defaults.activity.app.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;

public class MobileApp implements Parcelable {

    private String appId;
    private String appCode;
    private String appName;
    private String appIcon;
    private String apkId;
    private String apkDownloadUrl;
    private String appType;
    private String corpCode;
    private Boolean singleSignOn;
    private String materialId;
    private String sourceType;

    /**
     * Set only through setMaterialInfo: no constructor fills it and writeToParcel skips it, so an
     * instance rebuilt from a parcel has it null.
     */
    private MaterialInfo materialInfo;

    public MobileApp() {
    }

    /**
     * Sets only appId; every other field stays null.
     */
    public MobileApp(String appId) {
        this.appId = appId;
    }

    /**
     * Takes every parceled field but not materialInfo, which stays null until setMaterialInfo is
     * called.
     */
    public MobileApp(String appId, String appCode, String appName, String appIcon, String apkId,
                     String apkDownloadUrl, String appType, String corpCode, Boolean singleSignOn,
                     String materialId, String sourceType) {
        this.appId = appId;
        this.appCode = appCode;
        this.appName = appName;
        this.appIcon = appIcon;
        this.apkId = apkId;
        this.apkDownloadUrl = apkDownloadUrl;
        this.appType = appType;
        this.corpCode = corpCode;
        this.singleSignOn = singleSignOn;
        this.materialId = materialId;
        this.sourceType = sourceType;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getApkId() {
        return apkId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public Boolean getSingleSignOn() {
        return singleSignOn;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    public void setSingleSignOn(Boolean singleSignOn) {
        this.singleSignOn = singleSignOn;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; a new field must be written at the same position the
        // Parcel constructor reads it.
        dest.writeString(this.appId);
        dest.writeString(this.appCode);
        dest.writeString(this.appName);
        dest.writeString(this.appIcon);
        dest.writeString(this.apkId);
        dest.writeString(this.apkDownloadUrl);
        dest.writeString(this.appType);
        dest.writeString(this.corpCode);
        // Uses writeValue rather than a primitive write so that a null Boolean survives;
        // writeValue also records a type tag, which readValue consumes.
        dest.writeValue(this.singleSignOn);
        dest.writeString(this.materialId);
        dest.writeString(this.sourceType);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reading out of order would hand
     * every later field the wrong value.
     */
    protected MobileApp(Parcel in) {
        this.appId = in.readString();
        this.appCode = in.readString();
        this.appName = in.readString();
        this.appIcon = in.readString();
        this.apkId = in.readString();
        this.apkDownloadUrl = in.readString();
        this.appType = in.readString();
        this.corpCode = in.readString();
        // readValue decodes the Boolean from its type tag, and a null written by writeValue comes
        // back as null.
        this.singleSignOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.materialId = in.readString();
        this.sourceType = in.readString();
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances and
     * arrays when unparceling.
     */
    public static final Parcelable.Creator<MobileApp> CREATOR = new Parcelable.Creator<MobileApp>() {
        @Override
        public MobileApp createFromParcel(Parcel source) {
            return new MobileApp(source);
        }

        @Override
        public MobileApp[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new MobileApp[size];
        }
    };
}
