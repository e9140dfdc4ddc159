/*
 * Describes one uploaded live-session file with its storage path, names, size in KB, time,
 * thumbnail, server, download URL and owner; contextPath starts as an empty string.
 */
package com.elretec.elecLive.entity;

import core.po.IdEntity;

import java.util.Date;

public class ElecliveFile extends IdEntity{

    public String path;

    public String contextPath = "";

    /**
     * 文件名称
     */
    public String name;
    /**
     * 文件扩展名称
     */
    public String ext;

    public String originalFilename;

    /**
     * 文件大小，单位k
     */
    public Float size;

    public Date addTime;

    public String thumbnail;

    public String fileServer;

    public String downLoadUrl;

    public String userId;
}
