/*
 * Nothing in the class assigns its five fields, so they stay null unless filled from outside by
 * reflection, as JSON mappers or deserialization do. Serializable allows an instance to be put
 * into an Intent or Bundle.
 */
package com.galmetra.android.defaults.activity.see.domain;

import java.io.Serializable;

/**
 * 扫一扫识别结果（AR引擎回调的json）：识别到的资源类型、子类型、所属企业、资源id和资源链接
 */
public class ArCallBackResult implements Serializable {

	private String resourceType;
	private String subResourceType;
	private String corpCode;
	private String resourceId;
	private String resourceUrl;

	public String getResourceType() {
		return resourceType;
	}

	public String getSubResourceType() {
		return subResourceType;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}
}
