/*
 * Custom chat message that carries one material item through the io.rong messaging library: its
 * id, activity material id, source, title, detail and cover image. encode and the byte[]
 * constructor turn it into a UTF-8 JSON object and back. writeToParcel, the Parcel constructor and
 * CREATOR pass it between Android components. The JSON keys and the parcel field order each come
 * as a matched pair, so a new field has to be added to both sides of a pair at the same position.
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
 * The tag value is the type name the library sends with the payload to choose this class on
 * receipt; the flags mark the message to be counted and stored.
 */
@MessageTag(value = "tamMaterialMessagetTypeIdentifier", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TamMaterialMessage extends MessageContent {
	public TamMaterialMessage() {
		super();
	}
	
	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Only materialId is written without an emptiness check. For example, obtain("m1", "",
			// null, "T", null, null) encodes to {"materialId":"m1","materialTitle":"T"}, and
			// decoding that leaves the other four fields null.
			jsonObj.put("materialId", getMaterialId());
			if (!TextUtils.isEmpty(getActMatId())) {
				jsonObj.put("actMatId", getActMatId());
			}
			if (!TextUtils.isEmpty(getSourceType())) {
				jsonObj.put("sourceType", getSourceType());
			}
			if (!TextUtils.isEmpty(getMaterialTitle())) {
				jsonObj.put("materialTitle", getMaterialTitle());
			}
			if (!TextUtils.isEmpty(getMaterialDetail())) {
				jsonObj.put("materialDetail", getMaterialDetail());
			}
			if (!TextUtils.isEmpty(getCoverUrl())) {
				jsonObj.put("coverUrl", getCoverUrl());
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
	
	public static final Parcelable.Creator<TamMaterialMessage> CREATOR = new Parcelable.Creator<TamMaterialMessage>() {
		
		@Override
		public  TamMaterialMessage createFromParcel(Parcel source) {
			return new TamMaterialMessage(source);
		}
		
		@Override
		public  TamMaterialMessage[] newArray(int size) {
			return new  TamMaterialMessage[size];
		}
	};

	/**
	 * Sets all six fields in one call; empty or null values are kept as given and are only dropped
	 * later by encode.
	 */
	public static  TamMaterialMessage obtain(String materialId, String actMatId, String sourceType,
			String materialTitle,String materialDetail,String coverUrl) {
		TamMaterialMessage material = new  TamMaterialMessage();
		material.setMaterialId(materialId);
		material.setActMatId(actMatId);
		material.setSourceType(sourceType);
		material.setMaterialTitle(materialTitle);
		material.setMaterialDetail(materialDetail);
		material.setCoverUrl(coverUrl);
		return material;
	}

	public String getMaterialId() {
		return materialId;
	}

	public String getActMatId() {
		return actMatId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getMaterialTitle() {
		return materialTitle;
	}

	public String getMaterialDetail() {
		return materialDetail;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setActMatId(String actMatId) {
		this.actMatId = actMatId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setMaterialTitle(String materialTitle) {
		this.materialTitle = materialTitle;
	}
	public void setMaterialDetail(String materialDetail) {
		this.materialDetail = materialDetail;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the six strings in a fixed order that the Parcel constructor reads back one at a
		// time.
		ParcelUtils.writeToParcel(dest, materialId);
		ParcelUtils.writeToParcel(dest, actMatId);
		ParcelUtils.writeToParcel(dest, sourceType);
		ParcelUtils.writeToParcel(dest, materialTitle);
		ParcelUtils.writeToParcel(dest, materialDetail);
		ParcelUtils.writeToParcel(dest, coverUrl);
	}

	/**
	 * Reads in the exact order writeToParcel wrote, so reordering either side shifts every later
	 * value into the wrong field.
	 */
	public TamMaterialMessage(Parcel in) {
		setMaterialId(ParcelUtils.readFromParcel(in));
		setActMatId(ParcelUtils.readFromParcel(in));
		setSourceType(ParcelUtils.readFromParcel(in));
		setMaterialTitle(ParcelUtils.readFromParcel(in));
		setMaterialDetail(ParcelUtils.readFromParcel(in));
		setCoverUrl(ParcelUtils.readFromParcel(in));
	}

	/**
	 * Decodes the JSON that encode produces, applying each key only if it is present, so an absent
	 * key leaves its field null. A JSONException is logged and skips the remaining keys, while
	 * fields already set keep their values.
	 */
	public TamMaterialMessage(byte[] data) {
		JSONObject jsonObject;
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			RLog.e("JSONException", e1.getMessage());
		}
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject.has("materialId")) {
				 setMaterialId(jsonObject.getString("materialId"));
			}
			if (jsonObject.has("actMatId")) {
				 setActMatId(jsonObject.getString("actMatId"));
			}
			if (jsonObject.has("sourceType")) {
				 setSourceType(jsonObject.getString("sourceType"));
			}
			if (jsonObject.has("materialTitle")) {
				 setMaterialTitle(jsonObject.getString("materialTitle"));
			}
			if (jsonObject.has("materialDetail")) {
				 setMaterialDetail(jsonObject.getString("materialDetail"));
			}
			if (jsonObject.has("coverUrl")) {
				 setCoverUrl(jsonObject.getString("coverUrl"));
			}
		} catch (JSONException e) {
			RLog.e("JSONException", e.getMessage());
		}
	}

	private String materialId;//素材ID
	private String actMatId;  //活动素材ID
	private String sourceType;//素材来源
	private String materialTitle;//素材标题
	private String materialDetail;//素材内容
	private String coverUrl;//图片

	
}
