/*
 * Static state shared by the chat pages for the activity-group reminders, plus helpers that build
 * reminder entries and decide whether reminders apply.
 */
package com.galmetra.android.defaults.activity.eim.util;

import com.galmetra.android.defaults.activity.eim.domain.EimGraph;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * 活动群聊天的未完成活动提示：各页面共用的状态和提示项的创建
 */
public class EimPopupActUtil {

    /**
     * 刚完成的素材（actMatId），提示中不再显示
     */
    public static String finishedMaterialId = "";

    /**
     * 是否还有有效的签到；签到成功后置为 false，签到提示不再显示
     */
    public static boolean hasValidSign = true;

    public static void createPopupGraph(List<EimGraph> graphs, String title, String detail, String sourceType,
                                        String actMatId, String resourceId, long time) {
        // EimGraph receives resourceId before actMatId, the reverse of this method's parameter
        // order.
        graphs.add(new EimGraph(title, detail, sourceType, resourceId, actMatId, time));
    }

    /**
     * 只有进行中的活动的群聊天才提示
     */
    public static boolean isNeedShowPopupGragh(String activityId, String activityState) {
        // The state is compared constant-first, so a null state gives false.
        return StringUtils.isNotBlank(activityId) && "IN_PROGRESS".equals(activityState);
    }
}
