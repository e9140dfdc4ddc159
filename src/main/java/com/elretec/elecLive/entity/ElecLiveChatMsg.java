/*
 * Carries one chat message of a live session with its sender, text, time and attached photos.
 * getFormatePhotos turns the attachments into display paths.
 */
package com.elretec.elecLive.entity;

import core.po.IdEntity;
import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ElecLiveChatMsg extends IdEntity {

    public String user_id;
    public String eleclive_id;
    public String userFaceUrl;
    public String userName;
    public String content;
    public Boolean canDelete;
    public java.util.Date addTime;
    public List<ElecLiveAccessory> photos=new ArrayList<>();

    /**
     * 规范化图片 > 1 直接用 > 2 没有高清用压缩版
     */
    public  List<String> getFormatePhotos(){
        // Gives one entry per accessory, in order: highthumbnail when non-empty, else thumbnail,
        // even if that is empty or null. A null photos list gives an empty list.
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
