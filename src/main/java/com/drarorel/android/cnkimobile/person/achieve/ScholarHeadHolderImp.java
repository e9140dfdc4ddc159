/*
 * Puts the claimed or unclaimed scholar picture on the given view: as its image when it is an
 * ImageView, as its background otherwise; a null view is ignored.
 */
package com.drarorel.android.cnkimobile.person.achieve;

import android.view.View;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;

/**
 * Claimed scholars get the claimed head picture, all others the unclaimed one.
 */
public class ScholarHeadHolderImp implements ScholarHeadHolder {

    @Override
    public void setClainmStatus(View head, Boolean claimed) {
        if (head == null) {
            return;
        }
        // Only a true value picks the claimed picture; null counts as unclaimed, and the null test
        // keeps unboxing from throwing.
        int res = (claimed != null && claimed) ? R.mipmap.scholar_claim : R.mipmap.scholar_unclaimed;
        if (head instanceof ImageView) {
            ((ImageView) head).setImageResource(res);
        } else {
            head.setBackgroundResource(res);
        }
    }
}
