/*
 * Base for curriculum screens that keeps all base-activity behaviour but tints the status bar with
 * the curriculum bar colour instead of the main colour.
 */
package com.elretec.curriculum.activity;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;

import core.util.StatusBarUtil;

public abstract class CurriculumBaseActivity extends CBaseActivity {
    
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.curriculum_bar),0);
    }
}
