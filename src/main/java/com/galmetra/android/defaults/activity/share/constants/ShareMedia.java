/*
 * Constant share-type codes reported to the page, with mediaMap translating a platform enum name
 * to its code: WEIXIN to appMessage and WEIXIN_CIRCLE to timeline.
 */
package com.galmetra.android.defaults.activity.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class ShareMedia {
    public static final String APPMESSAGE = "appMessage";
    public static final String TIMELINE = "timeline";
    public static final String QQ = "qq";

    public static final Map<String, String> mediaMap = new HashMap<String, String>() {
        {
            put(SHARE_MEDIA.WEIXIN.name(), APPMESSAGE);
            put(SHARE_MEDIA.WEIXIN_CIRCLE.name(), TIMELINE);
        }
    };
}
