/*
 * Public-field record of two icon URLs, a link URL and a switch string.
 */
package com.galmetra.android.defaults.data.web.dto;

public class OnLineServiceInfo {

	public String fullIconUrl;
	public String halfIconUrl;
	public String linkUrl;
	public String onLineServiceSwitch;
}
