/*
 * Holds the metadata of one photo attachment: its normal and high-resolution thumbnails, size,
 * dimensions, names and file server.
 */
package com.elretec.elecLive.entity;

import core.po.IdEntity;

public class ElecLiveAccessory extends IdEntity {

    public String thumbnail;

    public String highthumbnail;

    public Float size;

    public String path;

    public String originalFilename;

    public String name;

    public String ext;

    public String info;

    public String fileServer;

    public Integer height;

    public Integer width;

}
