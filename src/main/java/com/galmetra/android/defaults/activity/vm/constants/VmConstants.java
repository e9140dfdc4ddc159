/*
 * Holds package names and download addresses for an external conference app, as two variants, one
 * for pads and one for phones. Each variant pairs a package name with a download address.
 */
package com.galmetra.android.defaults.activity.vm.constants;

/**
 * <p>视频会议常量</p>
 */
public class VmConstants {
	
	/**
	 * web视频相关
	 */
	public static final String infowarelabPckName_pad = "com.infowarelab.conference.ui4hd";
	/**
	 * Download address paired with the pad package name above.
	 */
	public static final String infowarelabDownloadUrl_pad = "http://180.153.105.141/imtt.dd.qq.com/16891/CF3BEA1AC9CE5351554BACCB92CF4C66.apk?mkey=57d8d85d717dc490&f=d410&c=0&fsname=com.infowarelab.conferenceHD_5.5.5_17.apk&hsr=4d5s&p=.apk";
	/**
	 * Package name of the phone variant.
	 */
	public static final String infowarelabPckName_phone = "com.infowarelab.conference";
	/**
	 * Download address paired with the phone package name.
	 */
	public static final String infowarelabDownloadUrl_phone = "http://180.153.93.43/imtt.dd.qq.com/16891/16E4F92A795652AF4A0F4FDE48E7DD52.apk?mkey=57d8d8a1717dc490&f=b110&c=0&fsname=com.infowarelab.conference_5.5.5.1_18.apk&hsr=4d5s&p=.apk&n";
}
