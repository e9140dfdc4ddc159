/*
 * Builds analytics event records and fires them at the event-collection endpoint. Every public
 * push method starts from setBaseInfo, which fills the app, tenant, version, OS, terminal and
 * device fields. It then sets an event id from EventId and up to two params or a channel, and
 * hands the record to collectEvent. Sending is fire-and-forget: no result, error or completion
 * reaches the caller. The class keeps no state, so each call builds a fresh record.
 */
package com.galmetra.android.defaults.activity.ck.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.ck.api.CkService;
import com.galmetra.android.defaults.activity.ck.constants.EventId;
import com.galmetra.android.defaults.activity.ck.domain.EventCollection;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observer;

public class CkEventColectionUtil {

    /**
     * 操作采集post
     */
    private void collectEvent(EventCollection ck) {

        // Gets the CkService proxy from ServiceManager, applies the shared scheduler transformer
        // from RxJavaUtil, and subscribes with empty callbacks, so both responses and errors are
        // ignored.
        ServiceManager.getService(CkService.class)
                .ck(ck)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }


    /**
     * Creates a new EventCollection on each call with the fields shared by every event; the app id
     * is the fixed string CloudStudy and the rest come from MainApplication, AppInfoUtil and
     * DeviceInfoUtil.
     */
    private EventCollection setBaseInfo() {

        //基本信息
        EventCollection ck = new EventCollection();
        //应用ID
        ck.setAppId("CloudStudy");
        //租户ID
        ck.setCorpCode(MainApplication.getCorpCode());
        //应用版本
        ck.setVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        //操作系统版本号
        ck.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        //终端类型
        ck.setTerminal(DeviceInfoUtil.getClientType(MainApplication.getInstance()));
        //设备信息
        ck.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());

        return ck;
    }

    /**
     * 采集AR事件的任务id和活动id
     * @param syllabusId
     * @param interActiveId
     */
    public void pushSeeResultData(String syllabusId,String interActiveId,String chanel)
    {
        EventCollection ck = setBaseInfo();
        //事件ID
        ck.setEventId(EventId.ENTRANCE_SEE);
        // param1 and param2 carry the syllabus and interactive ids; unlike the scan, push, start
        // and shake events, the channel goes into its own channel field rather than a param slot.
        ck.setParam1(syllabusId);
        ck.setParam2(interActiveId);
        ck.setChannel(chanel);
        //事件采集
        collectEvent(ck);
    }

    /**
     * 采集AR入口事件
     * @param chanel
     */
    public void pushEntranceSeeData(String chanel)
    {
        EventCollection ck =setBaseInfo();
        //事件ID
        ck.setEventId(EventId.ENTRANCE_SEE);
        // Same event id as pushSeeResultData but no params, so only the absent param1 and param2
        // tell an entrance record from a result record.
        ck.setChannel(chanel);
        //事件采集
        collectEvent(ck);
    }



    /*扫一扫事件采集*/
    public void pushEntranceScanData(String entryId,String chanel)
    {
        EventCollection ck =setBaseInfo();
        ck.setEventId(EventId.ENTRANCE_SCAN);
        // For scan events the entry id sits in param1 and the channel in param2; the shake event
        // uses the same layout.
        ck.setParam1(entryId);
        ck.setParam2(chanel);
        collectEvent(ck);
    }

    /*推送事件采集*/
    public void pushEntrancePushData(String chanel)
    {
        EventCollection ck =setBaseInfo();
        ck.setEventId(EventId.ENTRANCE_PUSH);
        // Push and start events carry the channel in param1, not in the channel field.
        ck.setParam1(chanel);
        collectEvent(ck);
    }


    /*首页广告事件采集*/
    public void pushEntranceBannerData(String entryId)
    {
        EventCollection ck =setBaseInfo();
        ck.setEventId(EventId.ENTRANCE_BANNER);
        ck.setParam1(entryId);
        collectEvent(ck);
    }

    /*启动页事件采集*/
    public void pushEntranceStartData(String chanel)
    {
        EventCollection ck =setBaseInfo();
        ck.setEventId(EventId.ENTRANCE_START);
        ck.setParam1(chanel);
        collectEvent(ck);
    }

    /*摇一摇事件采集*/
    public void pushEntranceShakeData(String entryId,String chanel)
    {
        EventCollection ck =setBaseInfo();
        ck.setEventId(EventId.ENTRANCE_SHAKE);
        ck.setParam1(entryId);
        ck.setParam2(chanel);
        collectEvent(ck);
    }

    /*我的卡片事件采集*/
    public void pushMyCardsEnterData()
    {
        EventCollection ck =setBaseInfo();
        // My-cards events carry only the base info and the event id, with no params.
        ck.setEventId(EventId.MY_CARDS);
        collectEvent(ck);
    }

    /*模块进入事件*/
    public void pushModuleEnterData(String moduleId,String contentId)
    {
        EventCollection ck =setBaseInfo();
        ck.setEventId(EventId.MODULE_ENTER);
        // param1 is the module id and param2 the content id.
        ck.setParam1(moduleId);
        ck.setParam2(contentId);
        collectEvent(ck);
    }

}
