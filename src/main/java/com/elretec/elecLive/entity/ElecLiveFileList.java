package com.elretec.elecLive.entity;

import core.po.IdEntity;

/**
 *
 * 直播相关文件记录
 *
 */
public class ElecLiveFileList extends IdEntity {

    public String viewUrl;//动态或手机预览地址
    public String downLoadUrl;//文件下载地址
    public String uploadFileId;//文件id
    public String uploadFileName;//文件名称
    public String iconUrl;//文件图标
    public String ext;//文件扩展名
    public String fileOwerName;//上传人用户名
    /**
     * Kept as a String here, while ElecliveFile stores addTime as a Date.
     */
    public String uploadTime;//上传时间
    /**
     * A Boolean object, so null is possible besides true and false.
     */
    public Boolean canDelete;//是否可以删除


}
