package com.drarorel.android.cnkimobile.person.achieve;

import android.view.View;

/**
 * Shows on a scholar's head picture whether the scholar is claimed.
 */
public interface ScholarHeadHolder {
    /**
     * @param claimed null when the claim status is not known yet; shown as not claimed.
     */
    void setClainmStatus(View head, Boolean claimed);
}
