/*
 * Carries the result of checkUserCanLoadCourse: an access flag and a resource protocol string.
 */
package com.galmetra.android.defaults.activity.els.domain;

public class ElsCourseVerification {

	/* 是否有权限 */
	private Boolean hasAuth;
	/* 路径协议 http|https|public */
	private String resourceProtocol;

	/**
	 * Boxed Boolean, null when absent; Boolean.TRUE.equals(getHasAuth()) treats null as no access.
	 */
	public Boolean getHasAuth() {
		return hasAuth;
	}

	public String getResourceProtocol() {
		return resourceProtocol;
	}

	public void setHasAuth(Boolean hasAuth) {
		this.hasAuth = hasAuth;
	}

	public void setResourceProtocol(String resourceProtocol) {
		this.resourceProtocol = resourceProtocol;
	}
}
