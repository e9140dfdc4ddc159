/*
 * Adds a single public field to IdEntity and has no behavior of its own.
 */
package com.elretec.talk.entity;

import core.po.IdEntity;

/**
 * 上传后的文件（如学习圈头像）：下载地址
 */
public class ExportFile extends IdEntity {
    public String downLoadUrl;
}
