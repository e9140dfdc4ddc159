/*
 * Static helpers for the discover screens that keep no state of their own. They merge camera and
 * album image paths into lists owned by the caller, map activity stage codes to localized text,
 * and split activities into topped and untopped groups. They also stamp activities with the
 * operational type. Every method works in place on the lists it is given or returns a new value,
 * so the caller decides when to refresh views.
 */
package com.galmetra.android.defaults.activity.dis.util;

import android.content.Intent;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页面的工具类
 */
public class DiscoverUtil {
    public static final int TEXT_MAX_LENGTH = 140;

    /**
     * 刷新相机列表.
     *
     * @param cameraPhotoPath 相机拍摄的图片路径
     * @param camImageList 相机的图片
     * @param allImages 所有图片
     */
    public static void exitCamera(List<String> cameraPhotoPath, ArrayList<String> camImageList, ArrayList<String> allImages) {
        // A path is skipped when its file no longer exists; an existing path is appended to each
        // target list only if absent, so repeated calls add no duplicates. Example: paths [p1, p2]
        // where only p2 exists and camImageList already holds p2 adds p2 to allImages only.
        for (int i = 0; i < cameraPhotoPath.size(); i++) {
            if (new File(cameraPhotoPath.get(i)).exists()) {
                if (!camImageList.contains(cameraPhotoPath.get(i))) {
                    camImageList.add(cameraPhotoPath.get(i));
                }
                if (!allImages.contains(cameraPhotoPath.get(i))) {
                    allImages.add(cameraPhotoPath.get(i));
                }
            }
        }
    }

    /**
     * 获取本地相册返回的图片.
     *
     * @param data 相册选择的图片
     * @param imagePathList local:相册图片 camera:相机图片 all:所有图片
     */
    public static void exitLocalAlbum(Intent data, ArrayList<String>... imagePathList) {
        // The two lists come from the picker's result intent under the keys "photo_img_path_list"
        // and "camera_img_path_list".
        ArrayList<String> photoList = data.getStringArrayListExtra("photo_img_path_list");
        ArrayList<String> cameraList = data.getStringArrayListExtra("camera_img_path_list");

        // Slot 0 is the album list and slot 1 the camera list; either may be null and is then left
        // alone. Slot 2 is used without a check, so callers must pass at least three lists with a
        // non-null third.
        if (imagePathList[0] != null) {
            imagePathList[0].clear();
            imagePathList[0].addAll(photoList);
        }
        if (imagePathList[1] != null) {
            imagePathList[1].clear();
            imagePathList[1].addAll(cameraList);
        }
        // The combined list is rebuilt from the refilled caller lists, camera paths first: camera
        // [c1] and album [a1, a2] give [c1, a1, a2]. A null slot contributes nothing.
        imagePathList[2].clear();
        if (imagePathList[1] != null) {
            imagePathList[2].addAll(imagePathList[1]);
        }
        if (imagePathList[0] != null) {
            imagePathList[2].addAll(imagePathList[0]);
        }
    }

    /**
     * 获取活动阶段文字表述.
     *
     * @param actStage 活动阶段
     * @return 文字表述
     */
    public static String getActStageText(String actStage) {
        // A null or unknown stage code falls through every branch and yields an empty string;
        // comparing from the literal side keeps a null code from throwing.
        String actStageText = "";
        //进行中
        if ("IN_PROGRESS".equals(actStage)) {
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_in_progress);
        } else if ("FINISHED".equals(actStage)) {//已结束
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_finished);
        } else if ("CLOSE".equals(actStage)) {//已结束
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_close);
        } else if ("STOP".equals(actStage)) {//已停止
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_stop);
        } else if ("NOTPASS".equals(actStage)) {//未通过
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_not_pass);
        } else if ("ENROLL_FINISHED".equals(actStage)) {//人数已满
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_enroll_finished);
        } else if ("ENROLL".equals(actStage)) {//报名中
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_enroll);
        } else if ("APPROVAL".equals(actStage)) {//审核中
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_approval);
        } else if ("NOT_START".equals(actStage)) {//未开始
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_not_start);
        } else if ("COMING_ENDING".equals(actStage)) { //即将结束
            actStageText = ResourcesUtils.getString(R.string.discover_act_stage_coming_ending);
        }

        return actStageText;
    }


    /**
     * When ListUtil.isNotEmptyList rejects the input, null is returned rather than an empty map.
     * Otherwise both keys are always present, even when one group is empty, and each group keeps
     * the input order. Example: [A topped, B, C topped] gives TOPPED_ACT [A, C] and UNTOPPED_ACT
     * [B].
     */
    public static Map<String, List<ActInfo>> separateTopAndNormalList(List<ActInfo> actInfoList) {
        if (ListUtil.isNotEmptyList(actInfoList)) {
            Map<String, List<ActInfo>> actListMap = new HashMap<String, List<ActInfo>>();
            List<ActInfo> topActInfoList = new ArrayList<ActInfo>();
            List<ActInfo> normalActInfoList = new ArrayList<ActInfo>();
            for (int i = 0; i < actInfoList.size(); i++) {
                ActInfo actInfo = actInfoList.get(i);
                if (actInfo.isTopped()) {
                    topActInfoList.add(actInfo);
                } else {
                    normalActInfoList.add(actInfo);
                }
            }
            actListMap.put("TOPPED_ACT", topActInfoList);
            actListMap.put("UNTOPPED_ACT", normalActInfoList);
            return actListMap;
        }
        return null;
    }

    /**
     * Overwrites the type of every element in place with "act_operational". Nothing happens when
     * ListUtil.isNotEmptyList rejects the list.
     */
    public static void setOperationalActType(List<ActInfo> actInfoList) {
        if (ListUtil.isNotEmptyList(actInfoList)) {
            for (int i = 0; i < actInfoList.size(); i++) {
                ActInfo actInfo = actInfoList.get(i);
                actInfo.setActType("act_operational");
            }
        }
    }
}
