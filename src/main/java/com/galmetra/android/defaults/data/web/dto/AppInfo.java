/*
 * Public-field record of one app entry: code, name and type code.
 */
package com.galmetra.android.defaults.data.web.dto;

public class AppInfo {

	public String appCode;
	public String appName;
	public String typeCode;
}
