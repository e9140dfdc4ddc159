/*
 * Holds the editable settings of a live session, with its time kept as text and a managers list
 * that starts empty rather than null.
 */
package com.elretec.elecLive.entity;

import com.elretec.talk.entity.ExportUserListEntity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class ElecLiveEdit extends IdEntity {
    public String title;
    public String liveTime;
    public String liveCoverId;
    public String liveCoverUrl;
    public String orgOrUserName;
    public String livePass;
    public int maxUser=0;

    public List<ExportUserListEntity> managers=new ArrayList<>();
}
