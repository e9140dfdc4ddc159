/*
 * Carries one info post of a live session manager, with text, a delete flag and attached photos.
 * getFormatePhotos maps the photos to display paths.
 */
package com.elretec.elecLive.entity;

import core.po.IdEntity;
import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ElecLiveMgrInfoList  extends IdEntity {

    public String manager_id;
    public String eleclive_id;
    public String managerUserName;
    public String managerFaceUrl;
    public String content;
    public List<ElecLiveAccessory> photos=new ArrayList<>();
    public Boolean canDelete;

    /**
     * 规范化图片 > 1 直接用 > 2 没有高清用压缩版
     */
    public  List<String> getFormatePhotos(){
        // Gives one entry per accessory, in order: highthumbnail when non-empty, else thumbnail,
        // even if that is null. A null photos list yields an empty list.
        List<String> list=new ArrayList<>();
        if(photos!=null){
            for (ElecLiveAccessory accessory:photos) {
                if(!CommonUtil.isNullOrEmpty(accessory.highthumbnail)){
                    list.add(accessory.highthumbnail);
                }else{
                    list.add(accessory.thumbnail);
                }
            }
        }
        return list;
    }
}
