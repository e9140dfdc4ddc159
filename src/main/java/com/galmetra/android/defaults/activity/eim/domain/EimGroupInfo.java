/*
 * Bean holding two group lists; either list is null until its setter is called, so readers should
 * check before iterating.
 */
package com.galmetra.android.defaults.activity.eim.domain;

import java.util.List;

/**
 * 我的群组：活动（tam）的群和 uc 的群
 */
public class EimGroupInfo {

    private List<EimGroup> tamGroups;

    private List<EimGroup> ucGroups;

    public List<EimGroup> getTamGroups() {
        return tamGroups;
    }

    public void setTamGroups(List<EimGroup> tamGroups) {
        this.tamGroups = tamGroups;
    }

    public List<EimGroup> getUcGroups() {
        return ucGroups;
    }

    public void setUcGroups(List<EimGroup> ucGroups) {
        this.ucGroups = ucGroups;
    }
}
