/*
 * Custom chat message that carries one notice through the io.rong messaging library: its id,
 * activity material id, source and text. encode and the byte[] constructor turn it into a UTF-8
 * JSON object and back. writeToParcel, the Parcel constructor and CREATOR pass it between Android
 * components. The JSON keys and the parcel order each form a matched pair that must change
 * together.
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
 * The tag value is the type name the library uses to pick this class for an incoming payload; the
 * flags mark it to be counted and stored.
 */
@MessageTag(value = "tamNoticeMessageTypeIdentifier", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TamNoticeMessage extends MessageContent {
	public TamNoticeMessage() {
		super();
	}
	
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// noticeId is written without the emptiness check used for the other keys. For
			// example, obtain("n1", "a1", "", "Hi") encodes to
			// {"noticeId":"n1","actMatId":"a1","noticeContent":"Hi"}.
			jsonObj.put("noticeId", getNoticeId());
			if (!TextUtils.isEmpty(getActMatId())) {
				jsonObj.put("actMatId", getActMatId());
			}
			if (!TextUtils.isEmpty(getSourceType())) {
				jsonObj.put("sourceType", getSourceType());
			}
			if (!TextUtils.isEmpty(getNoticeContent())) {
				jsonObj.put("noticeContent", getNoticeContent());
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
	
	public static final Parcelable.Creator<TamNoticeMessage> CREATOR = new Parcelable.Creator<TamNoticeMessage>() {
		
		@Override
		public  TamNoticeMessage createFromParcel(Parcel source) {
			return new TamNoticeMessage(source);
		}
		
		@Override
		public  TamNoticeMessage[] newArray(int size) {
			return new  TamNoticeMessage[size];
		}
	};

	/**
	 * Sets all four fields as given; encode later drops the empty ones.
	 */
	public static  TamNoticeMessage obtain(String noticeId, String actMatId, String sourceType,
			String noticeContent) {
		TamNoticeMessage notice = new  TamNoticeMessage();
		notice.setNoticeId(noticeId);
		notice.setActMatId(actMatId);
		notice.setSourceType(sourceType);
		notice.setNoticeContent(noticeContent);
		return notice;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public String getActMatId() {
		return actMatId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setActMatId(String actMatId) {
		this.actMatId = actMatId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the contract with the Parcel constructor below.
		ParcelUtils.writeToParcel(dest, noticeId);
		ParcelUtils.writeToParcel(dest, actMatId);
		ParcelUtils.writeToParcel(dest, sourceType);
		ParcelUtils.writeToParcel(dest, noticeContent);
	}

	/**
	 * Reads the four strings in the order writeToParcel wrote them; changing either side alone
	 * mixes up the fields.
	 */
	public TamNoticeMessage(Parcel in) {
		setNoticeId(ParcelUtils.readFromParcel(in));
		setActMatId(ParcelUtils.readFromParcel(in));
		setSourceType(ParcelUtils.readFromParcel(in));
		setNoticeContent(ParcelUtils.readFromParcel(in));
	}

	/**
	 * Each key is applied only if present, so a key missing from the payload leaves its field
	 * null. A JSONException is logged and skips the keys after it.
	 */
	public TamNoticeMessage(byte[] data) {
		JSONObject jsonObject;
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			RLog.e("JSONException", e1.getMessage());
		}
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("noticeId")) {
				 setNoticeId(jsonObject.getString("noticeId"));
			}
			if (jsonObject.has("actMatId")) {
				 setActMatId(jsonObject.getString("actMatId"));
			}
			if (jsonObject.has("sourceType")) {
				 setSourceType(jsonObject.getString("sourceType"));
			}
			if (jsonObject.has("noticeContent")) {
				 setNoticeContent(jsonObject.getString("noticeContent"));
			}
		} catch (JSONException e) {
			RLog.e("JSONException", e.getMessage());
		}
	}

	private String noticeId;//通知ID
	private String actMatId;  //活动素材ID
	private String sourceType;  //素材来源
	private String noticeContent;//通知内容

	
}
