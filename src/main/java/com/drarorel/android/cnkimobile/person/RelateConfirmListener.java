/*
 * Confirm-dialog callbacks for Relevance_Organ_view_oper. OK clears the owner's pending-change
 * flag and relates at once with type 1. Cancel finishes the owner's activity, and any exception
 * from that is printed and ignored.
 */
package com.drarorel.android.cnkimobile.person;

import com.drarorel.android.cnkimobile.tip.IListener;

class RelateConfirmListener implements IListener {

    final Relevance_Organ_view_oper owner;

    RelateConfirmListener(Relevance_Organ_view_oper owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        owner.mChangeRelevance = false;
        owner.relateImmedite(1);

    }

    @Override
    public void onCancel() {
        try {
            owner.mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
