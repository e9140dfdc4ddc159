package com.galmetra.android.defaults.activity.race.domain;

import java.io.Serializable;

/**
 * The detail part of a race user (User.userDetail), as the race server sends it; the ranking list
 * shows its avatar (faceUrl).
 */
public class UserDetail implements Serializable {

    private String faceUrl;

    public String getFaceUrl() {
        return faceUrl;
    }
}
