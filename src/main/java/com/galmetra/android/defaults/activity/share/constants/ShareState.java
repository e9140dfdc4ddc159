/*
 * String values written into ShareResult.shareState and sent to the page in the share callback.
 */
package com.galmetra.android.defaults.activity.share.constants;

/**
 * 微信分享状态
 * success表示成功，fail表示失败，cancel表示取消
 */
public class ShareState {
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String CANCEL = "cancel";
}
