/*
 * Supplies the RTMP publish URL, either the fixed string handed to the constructor or one rebuilt
 * from a publish profile on every getUrl call, with the static constant taking precedence whenever
 * it is set.
 */
package com.qiniu.pili.droid.streaming.av;

import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.b.RtmpUrlBuilder;

public class RtmpUrlProvider {

    private static final String overrideUrl = null;

    private String url;
    private StreamingProfile.PublishConfig profile;

    private RtmpUrlProvider() {

    }

    public String getUrl() {
        // With a profile present the URL is rebuilt on each call, so later changes to the profile
        // show up in the next result.
        if (profile != null)
            url = buildUrl(profile);

        if (overrideUrl != null)
            url = overrideUrl;

        return url;
    }

    public RtmpUrlProvider(StreamingProfile.PublishConfig profile, String url) {
        if (profile == null) {
            this.url = url;
        }
        this.profile = profile;
    }

    private String buildUrl(StreamingProfile.PublishConfig profile) {
        // Only "static" selects the static builder; "dynamic", null and any other value use the
        // dynamic one.
        if ("dynamic".equals(profile.getSecurityType())) {
            return RtmpUrlBuilder.buildDynamicUrl(profile, "rtmp");
        } else if ("static".equals(profile.getSecurityType())) {
            return RtmpUrlBuilder.buildStaticUrl(profile, "rtmp");
        } else {
            return RtmpUrlBuilder.buildDynamicUrl(profile, "rtmp");
        }
    }
}
