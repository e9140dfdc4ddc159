/*
 * Plain holder of public string fields for one banner; even hits and addTime are strings.
 */
package com.elretec.entity;

public class BannerImage {
	public String id;
	public String imageUrl;
	public String url;
	public String type;
	public String good_id;
	public String title;
	public String des;
	public String desColor;
	public String addTime;
	public String hits;
}
