/*
 * Data holder for one activity returned by the activity query: title, subtitle, link URL and a
 * resource type, with plain getters and setters.
 */
package com.galmetra.android.defaults.activity.anywhere.domain;

public class BeaconActivityInfo {
    private String activityTitle;
    private String subTitle;
    //活动链接的地址
    private String url;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getResourceType() {
        return resourceType;
    }

    private String resourceType;

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * AnyWhereShakeModel reads this from the first item for its tracking event.
     */
    public String getUrl() {
        return url;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
