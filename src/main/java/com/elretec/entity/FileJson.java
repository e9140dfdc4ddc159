/*
 * Plain holder of three public strings describing one file on the server.
 */
package com.elretec.entity;

public class FileJson {
	public String id;//（文件在服务器上的id）
	public String downLoadUrl;//（文件在服务器上的下载路径）
	public String thumbnail;//（若为图片文件，服务器上的缩略图路径）

}
