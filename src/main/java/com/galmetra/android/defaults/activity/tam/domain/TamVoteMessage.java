/*
 * Custom chat message that carries one vote through the io.rong messaging library: its id,
 * activity material id, source and vote type. encode and the byte[] constructor turn it into a
 * UTF-8 JSON object and back. writeToParcel, the Parcel constructor and CREATOR pass it between
 * Android components. The JSON keys and the parcel order each form a matched pair that must change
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
@MessageTag(value = "tamVoteMessageTypeIdentifier", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TamVoteMessage extends MessageContent {
	public TamVoteMessage() {
		super();
	}
	
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// voteId is written without the emptiness check used for the other keys. For example,
			// obtain("v1", null, "s", "") encodes to {"voteId":"v1","sourceType":"s"}, and
			// decoding that leaves actMatId and voteType null.
			jsonObj.put("voteId", getVoteId());
			if (!TextUtils.isEmpty(getActMatId())) {
				jsonObj.put("actMatId", getActMatId());
			}
			if (!TextUtils.isEmpty(getSourceType())) {
				jsonObj.put("sourceType", getSourceType());
			}
			if (!TextUtils.isEmpty(getVoteType())) {
				jsonObj.put("voteType", getVoteType());
			}
		} catch (JSONException e) {
			// A JSON error is only logged, and the keys already put are still encoded.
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
	
	public static final Parcelable.Creator<TamVoteMessage> CREATOR = new Parcelable.Creator<TamVoteMessage>() {
		
		@Override
		public  TamVoteMessage createFromParcel(Parcel source) {
			return new TamVoteMessage(source);
		}
		
		@Override
		public  TamVoteMessage[] newArray(int size) {
			return new  TamVoteMessage[size];
		}
	};

	/**
	 * Sets all four fields as given; encode later drops the empty ones.
	 */
	public static  TamVoteMessage obtain(String voteId, String actMatId, String sourceType,
			String voteType) {
		TamVoteMessage vote = new  TamVoteMessage();
		vote.setVoteId(voteId);
		vote.setActMatId(actMatId);
		vote.setSourceType(sourceType);
		vote.setVoteType(voteType);
		return vote;
	}

	public String getVoteId() {
		return voteId;
	}

	public String getActMatId() {
		return actMatId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getVoteType() {
		return voteType;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public void setActMatId(String actMatId) {
		this.actMatId = actMatId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setVoteType(String voteType) {
		this.voteType = voteType;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the contract with the Parcel constructor below.
		ParcelUtils.writeToParcel(dest, voteId);
		ParcelUtils.writeToParcel(dest, actMatId);
		ParcelUtils.writeToParcel(dest, sourceType);
		ParcelUtils.writeToParcel(dest, voteType);
	}

	/**
	 * Reads the four strings back in the order writeToParcel wrote them.
	 */
	public TamVoteMessage(Parcel in) {
		setVoteId(ParcelUtils.readFromParcel(in));
		setActMatId(ParcelUtils.readFromParcel(in));
		setSourceType(ParcelUtils.readFromParcel(in));
		setVoteType(ParcelUtils.readFromParcel(in));
	}

	/**
	 * Each key is applied only if present, so a key missing from the payload leaves its field
	 * null. A JSONException is logged and skips the keys after it.
	 */
	public TamVoteMessage(byte[] data) {
		JSONObject jsonObject;
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			RLog.e("JSONException", e1.getMessage());
		}
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("voteId")) {
				 setVoteId(jsonObject.getString("voteId"));
			}
			if (jsonObject.has("actMatId")) {
				 setActMatId(jsonObject.getString("actMatId"));
			}
			if (jsonObject.has("sourceType")) {
				 setSourceType(jsonObject.getString("sourceType"));
			}
			if (jsonObject.has("voteType")) {
				 setVoteType(jsonObject.getString("voteType"));
			}
		} catch (JSONException e) {
			RLog.e("JSONException", e.getMessage());
		}
	}

	private String voteId;//问卷ID
	private String actMatId;  //活动素材ID
	private String sourceType;  //素材来源
	private String voteType;//问卷类型

	
}
