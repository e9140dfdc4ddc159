package com.drarorel.android.cnkimobile.person.sholar;

import com.drarorel.android.cnkimoble.bean.ScholarInfoBean;

import java.io.Serializable;

/**
 * Event of the claim steps: the scholar being claimed and the step (fragment number) to show next.
 */
public class ClaimSwitchBean implements Serializable {
    public ScholarInfoBean mBean;
    public int mFragment;
}
