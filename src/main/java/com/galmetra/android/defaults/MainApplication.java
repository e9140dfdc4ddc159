/*
 * Application subclass that keeps the signed-in user, session id and push token in static fields,
 * so any code can read them through static getters without a context. onCreate first restores the
 * saved server environment and user from shared preferences, then wires the modules; the
 * environment must come first because the PXB module copies AppEnvConstants.baseApi as it is at
 * that moment. It also maps FM audio entries onto the app's track player and routes logout
 * broadcasts to AppCommonUtil.logout.
 */
package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dormenex.pxb.component.Constants;
import com.dormenex.pxb.component.ILogoutCallback;
import com.dormenex.pxb.component.PxbServiceFactory;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.elretec.base.CAppContext;
import com.elretec.fm.entity.FmAudio;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppEnv;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.activity.push.ctrl.PushMsgHandler;
import com.galmetra.android.defaults.activity.push.service.MyPushIntentService;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.ui.QtkPlayActivity;
import com.galmetra.android.defaults.activity.uc.util.AppExitDialogUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存当前登录用户和session，启动时恢复所选环境和上次登录的用户，并初始化各模块
 */
public class MainApplication extends CAppContext {

    /**
     * Set at the start of onCreate, so getInstance returns null only before the application is
     * created.
     */
    private static MainApplication instance;

    /** 当前登录用户，登录成功后设置，并存为"CURRENTUSER"供离线登录使用 */
    private static UserInfo userInfo;

    /**
     * Held only in memory, unlike userInfo, so it is empty after a process restart until
     * setSessionId is called again.
     */
    private static String sessionId;

    /** 友盟推送的设备token */
    public static String device_token;

    /** 当前用户在直播平台的id */
    public static String user_pelvador_id;

    /** 是否显示福利社 */
    private static boolean isShowFuLiShe;

    /** H5页面使用的协议 */
    private static String linkHttps;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any module reads AppEnvConstants; PxbServiceFactory.setBaseUrl below
        // takes baseApi at that moment and would otherwise keep the default host.
        restoreAppEnv();
        // Restoring here lets the getters return the last signed-in user before any login screen
        // runs.
        restoreUserInfo();
        // Fresco：每个页面的在线客服（OnLineView）和首页的图片都用SimpleDraweeView
        Fresco.initialize(this);
        // Each module's init hook (GUIDE, The program), one line each, added as its part lands:
        // core and elretec base: super.onCreate (CAppContext, AppContext) sets AppContext's
        // statics, the image loader, xUtils, the chat helper and the elretec database.
        // reader
        CnkiApplication.getApp().initCnki(this);
        // pxb: the PXB learning module, on the app's server; its logout is the app's, and its
        // back asks to leave the app where PXB is the user's main page (from 1), else goes back to the tile (2)
        PxbServiceFactory.setBaseUrl(AppEnvConstants.baseApi);
        PxbServiceFactory.initialize(this, null, new ILogoutCallback() {
            @Override
            public void onLogout(Activity activity) {
                AppCommonUtil.manualLogoutApp(activity);
            }

            @Override
            public void onExitApp(Activity activity, int from) {
                if (from == Constants.FROM_LAUNCH) {
                    AppExitDialogUtil.showExitDialog(activity);
                } else {
                    activity.finish();
                }
            }
        });
        // downloads: the knowledge and course downloads (KmDownloadManager, DownloadManager)
        FileDownloader.setup(this);
        // push: 友盟推送的注册（设备token）、通知的点击处理和消息服务
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setNotificationClickHandler(new PushMsgHandler());
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Registration answers asynchronously, so device_token is null until this runs,
                // and a failure leaves it unchanged; readers must allow null.
                device_token = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        // 会话过期等被动退出登录（AppCommonUtil.broadcastLogoutApp、ProxyHandler）：回到登录页
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action logs out, whatever extras it carries.
                AppCommonUtil.logout(context);
            }
        }, new IntentFilter(AppCommonUtil.BROADCAST_LOGOUT));
    }

    /**
     * 电台的音频列表（FmAudioListFragment 点播时）转成声音列表，由应用的播放器播放（同 QtkFavoriteFragmentNew；
     * 专辑列表里的音频可不带专辑id与收藏状态）
     */
    @Override
    public void playFMAudio(Activity activity, List<FmAudio> list, String programId, int currentPlay) {
        // One Track per FmAudio in list order, so currentPlay indexes both lists the same way.
        ArrayList<Track> tracks = new ArrayList<Track>();
        for (FmAudio fm : list) {
            Track track = new Track();
            track.setDataId(fm.dataId);
            track.setTrackTitle(fm.audioName);
            SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
            // A missing album id is stored as 0.
            subordinatedAlbum.setAlbumId(fm.albumId == null ? 0 : fm.albumId);
            subordinatedAlbum.setAlbumTitle(fm.fmSpecialName);
            subordinatedAlbum.setCoverUrlSmall(fm.logoUrl);
            subordinatedAlbum.setCoverUrlLarge(fm.logoUrl);
            subordinatedAlbum.setCoverUrlMiddle(fm.logoUrl);
            track.setAlbum(subordinatedAlbum);
            // The one logo URL fills every cover size on both the track and its album.
            track.setCoverUrlMiddle(fm.logoUrl);
            track.setCoverUrlLarge(fm.logoUrl);
            track.setCoverUrlSmall(fm.logoUrl);
            track.setAuthorized(true);
            track.setPlayCount(fm.playAmount);
            // The same play URL goes into every quality slot of the track.
            track.setPlayUrl32(fm.playUrl);
            track.setPlayUrl64(fm.playUrl);
            track.setSource(1);
            track.setKind("track");
            track.setPlaySource(-9999999);
            // Boolean.TRUE.equals treats a null favorited as not liked.
            track.setLike(Boolean.TRUE.equals(fm.favorited));
            track.setPlaySize24M4a(fm.playUrl);
            track.setDuration(fm.duration.intValue());
            tracks.add(track);
        }
        // The service gets the list before the screen opens; the activity also receives list and
        // position through the pos and TrackList extras.
        QtkPlayService.getInstance().playList(tracks, currentPlay);
        Intent intent = new Intent();
        intent.setClass(activity, QtkPlayActivity.class);
        intent.putExtra("pos", currentPlay);
        intent.putParcelableArrayListExtra("TrackList", tracks);
        activity.startActivity(intent);
    }

    /**
     * 恢复切换过的app环境（AppEnvListActivity存为"CURRENTENV"）
     */
    private void restoreAppEnv() {
        // A blank saved value means no environment was switched, so the defaults stay.
        String envJson = TbcSharedpreferences.get("CURRENTENV", "");
        if (StringUtils.isBlank(envJson)) {
            return;
        }
        AppEnv appEnv = new Gson().fromJson(envJson, AppEnv.class);
        AppEnvConstants.host = appEnv.getHost();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        AppEnvConstants.baseApi = "http://" + AppEnvConstants.host + "/";
        AppEnvConstants.appKey = appEnv.getAppKey();
        // Only these five fields are rewritten; the other AppEnvConstants fields keep the values
        // built from the default host when that class loaded.
        AppEnvConstants.appSecret = appEnv.getAppSecret();
    }

    /**
     * 恢复上次登录的用户
     */
    private void restoreUserInfo() {
        String userJson = TbcSharedpreferences.get("CURRENTUSER", "");
        if (StringUtils.isNotBlank(userJson)) {
            // A blank entry leaves userInfo null, which each getter below reports as null.
            userInfo = new Gson().fromJson(userJson, UserInfo.class);
        }
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
        // Null saves an empty string, which restoreUserInfo treats as no user, so a logout holds
        // across restarts.
        TbcSharedpreferences.save("CURRENTUSER", user == null ? "" : new Gson().toJson(user));
    }

    /**
     * 当前用户id（不叫getUserId：Context已有同名的实例方法）
     */
    public static String getUserId_2() {
        // Null when no user is signed in or restored.
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static String getCurrentUserId() {
        return getUserId_2();
    }

    public static String getUserName() {
        return userInfo == null ? null : userInfo.getUserName();
    }

    public static String getCorpCode() {
        return userInfo == null ? null : userInfo.getCorpCode();
    }

    public static String getFaceUrl() {
        return userInfo == null ? null : userInfo.getFaceUrl();
    }

    /**
     * 当前会话；登录前（重置密码等）为空串：每个请求都把它作为session_提交
     */
    public static String getSessionId() {
        // Null becomes an empty string so callers can append it without a check.
        return sessionId == null ? "" : sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static void setIsshowFuLiShe(boolean showFuLiShe) {
        isShowFuLiShe = showFuLiShe;
    }

    public static void setLinkHttps(String https) {
        linkHttps = https;
    }
}
