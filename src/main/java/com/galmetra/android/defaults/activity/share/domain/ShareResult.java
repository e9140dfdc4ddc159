/*
 * Serialised with Gson into the appShareCallBack argument, so its field names become the JSON keys
 * the page reads.
 */
package com.galmetra.android.defaults.activity.share.domain;

public class ShareResult {
    private String shareState; // 分享状态：success表示成功，fail表示失败，cancel表示取消
    private String shareType; // 分享到微信好友：共享常量appMessage，分享到朋友圈：共享常量timeline

    public String getShareState() {
        return shareState;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
