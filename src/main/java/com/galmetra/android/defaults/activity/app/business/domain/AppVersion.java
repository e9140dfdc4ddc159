/*
 * Data holder for an app release: version text, download url, release notes and whether upgrading
 * is required.
 */
package com.galmetra.android.defaults.activity.app.business.domain;

/**
 * 应用最新版本信息
 */
public class AppVersion {

    private String version;
    private String url;
    private String releaseNotes;
    /**
     * Primitive, so it is false until set.
     */
    private boolean forceUpgrade;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public boolean getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
