/*
 * Opens the share panel for one platform before going live and, once sharing ends, calls the
 * activity's skipBroadcastActivity. The callback does not check whether the share succeeded,
 * failed or was cancelled.
 */
package com.galmetra.android.defaults.activity.live.util;

import com.galmetra.android.defaults.activity.live.ui.CreateLiveActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 开播前把直播分享到所选平台；分享结束（成功、失败或取消）后进入直播
 */
public class LiveShare {

    private final CreateLiveActivity mActivity;

    public LiveShare(CreateLiveActivity activity) {
        mActivity = activity;
    }

    public void socializeShare(String title, String text, String url, SHARE_MEDIA media) {
        // Passing a single media to setDisplayList limits the panel to that one platform. open()
        // shows the panel, and the listener below fires when sharing ends.
        new ShareAction(mActivity)
                .setDisplayList(media)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(url)
                .setCallback(new UMShareListener() {
                    // Success, error and cancel all make the same call, so none of the three
                    // outcomes keeps the user from moving on.
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        mActivity.skipBroadcastActivity();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        mActivity.skipBroadcastActivity();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        mActivity.skipBroadcastActivity();
                    }
                })
                .open();
    }
}
