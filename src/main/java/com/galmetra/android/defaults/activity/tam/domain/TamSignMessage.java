/*
 * Custom chat message that carries a sign-in through the io.rong messaging library: its id, a
 * source and an Integer effective time. encode and the byte[] constructor turn it into a UTF-8
 * JSON object and back. writeToParcel, the Parcel constructor and CREATOR pass it between Android
 * components, and each pair must keep the same fields in the same order.
 */
package com.galmetra.android.defaults.activity.tam.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library matches incoming payloads to this class by the tag value; the flags mark the message
 * to be counted and stored.
 */
@MessageTag(value = "tamSignMessageContent", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TamSignMessage extends MessageContent {
	public TamSignMessage() {
		super();
	}
	
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("signId", getSignId());
			if (!TextUtils.isEmpty(getSourceType())) {
				jsonObj.put("sourceType", getSourceType());
			}
			// effectiveTime is tested against null, not emptiness, so 0 is still written. For
			// example, obtain("s1", "", 0) encodes to {"signId":"s1","effectiveTime":0}.
			if (getEffectiveTime() != null) {
				jsonObj.put("effectiveTime", getEffectiveTime());
			}
		} catch (JSONException e) {
			RLog.e("JSONException", e.getMessage());
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Reached only when UTF-8 is reported as unsupported.
		return null;
	}
	
	public static final Parcelable.Creator<TamSignMessage> CREATOR = new Parcelable.Creator<TamSignMessage>() {
		
		@Override
		public  TamSignMessage createFromParcel(Parcel source) {
			return new TamSignMessage(source);
		}
		
		@Override
		public  TamSignMessage[] newArray(int size) {
			return new  TamSignMessage[size];
		}
	};

	public static  TamSignMessage obtain(String signId, String sourceType,
			Integer effectiveTime) {
		TamSignMessage sign = new  TamSignMessage();
		sign.setSignId(signId);
		sign.setSourceType(sourceType);
		sign.setEffectiveTime(effectiveTime);
		return sign;
	}

	public String getSignId() {
		return signId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public Integer getEffectiveTime() {
		return effectiveTime;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setEffectiveTime(Integer effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, signId);
		ParcelUtils.writeToParcel(dest, sourceType);
		// effectiveTime goes through the Integer overload and comes back through readIntFromParcel
		// in the constructor, so it must stay third on both sides.
		ParcelUtils.writeToParcel(dest, effectiveTime);
	}

	public TamSignMessage(Parcel in) {
		setSignId(ParcelUtils.readFromParcel(in));
		setSourceType(ParcelUtils.readFromParcel(in));
		// Mirrors writeToParcel: two strings, then the Integer.
		setEffectiveTime(ParcelUtils.readIntFromParcel(in));
	}

	public TamSignMessage(byte[] data) {
		JSONObject jsonObject;
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			RLog.e("JSONException", e1.getMessage());
		}
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("signId")) {
				 setSignId(jsonObject.getString("signId"));
			}
			if (jsonObject.has("sourceType")) {
				 setSourceType(jsonObject.getString("sourceType"));
			}
			if (jsonObject.has("effectiveTime")) {
				 // effectiveTime is read with getInt while the other keys use getString; a
				 // JSONException here is logged and leaves effectiveTime null.
				 setEffectiveTime(jsonObject.getInt("effectiveTime"));
			}
		} catch (JSONException e) {
			RLog.e("JSONException", e.getMessage());
		}
	}

	private String  signId;  //签到ID
	private String  sourceType;  //素材来源
	private Integer effectiveTime;  //有效时间



	
}
