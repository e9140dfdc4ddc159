/*
 * Carries the outcome of a sign-in so it can be passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order:
 * activityId, signRanking, activityName, signScore, enablePic. A Parcel is read back by position,
 * so any mismatch in that order corrupts the result.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到结果
 */
public class UserSignResult implements Parcelable{
	
	private String activityId;
	
	private String activityName;
	
	private Integer signRanking;
	
	private Integer signScore;
	
	private boolean enablePic;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public Integer getSignRanking() {
		return signRanking;
	}

	public Integer getSignScore() {
		return signScore;
	}

	public boolean isEnablePic() {
		return enablePic;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setEnablePic(boolean enablePic) {
		this.enablePic = enablePic;
	}

	public void setSignRanking(Integer signRanking) {
		this.signRanking = signRanking;
	}

	public void setSignScore(Integer signScore) {
		this.signScore = signScore;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.activityId);
		// writeValue tags the type and accepts null, so a missing ranking or score survives the
		// round trip as null.
		dest.writeValue(this.signRanking);
		dest.writeString(this.activityName);
		dest.writeValue(this.signScore);
		// Written as byte 1 or 0; the constructor reads any nonzero byte as true.
		dest.writeByte(this.enablePic ? (byte) 1 : (byte) 0);
	}
	
	public UserSignResult() {
	}

	private UserSignResult(Parcel in) {
		this.activityId = in.readString();
		this.signRanking = (Integer) in.readValue(Integer.class.getClassLoader());
		this.activityName = in.readString();
		this.signScore = (Integer) in.readValue(Integer.class.getClassLoader());
		this.enablePic = in.readByte() != 0;
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<UserSignResult> CREATOR = new Parcelable.Creator<UserSignResult>() {
		@Override
		public UserSignResult createFromParcel(Parcel source) {
			return new UserSignResult(source);
		}

		@Override
		public UserSignResult[] newArray(int size) {
			return new UserSignResult[size];
		}
	};
}
