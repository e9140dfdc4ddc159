package com.drarorel.android.cnkimobile.person.sholar;

import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;

/**
 * The user asked to claim a scholar as himself.
 */
public interface ClaimListener {
    void onClaim(ScholarInfoBean bean);
}
