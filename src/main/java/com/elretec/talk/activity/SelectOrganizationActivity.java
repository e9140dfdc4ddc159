/*
 * Drills down an organization tree by stacking SelectOrganizationFragment levels in one container,
 * then returns the chosen ExportOrganizationEntity. Every level loads CUrl.getOrganizationList for
 * its parent value. The root level has no back-stack entry, while onNext pushes a child level with
 * slide animations, and back pops one level at a time. onCommplete sets RESULT_OK with the entity
 * under "data" and finishes.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportOrganizationEntity;
import com.elretec.talk.fragment.SelectOrganizationFragment;
import com.elretec.talk.inter.ISelectOrganization;
import com.elretec.util.CUrl;

import core.fragment.BaseFragment;

public class SelectOrganizationActivity extends CBaseActivity implements ISelectOrganization {

    private FragmentManager mFragmentManager;
    private boolean mIsFinish = false;

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, SelectOrganizationActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_select_groupclass_activity;
    }

    @Override
    protected void setView() {
        setHeadText("部门查询");

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The root level is not put on the back stack, so back from it leaves the activity.
        BaseFragment fragment = SelectOrganizationFragment.newInstance(CUrl.getOrganizationList,"");
        transaction.add(R.id.fragment_container, fragment);
        fragment.setUserVisibleHint(true);
        transaction.commit();

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mIsFinish)
            finish();
        else
            super.onBackPressed();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onNext(String paraent) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The push uses the first two animations; the pop on back uses the last two.
        transaction.setCustomAnimations(R.anim.c_slide_right_in,
                R.anim.c_slide_left_out,
                R.anim.c_slide_left_in,
                R.anim.c_slide_right_out);

        // The child level loads the same list URL, filtered by the paraent value the current level
        // passed in.
        BaseFragment fragment = SelectOrganizationFragment.newInstance(CUrl.getOrganizationList, paraent);
        transaction.add(R.id.fragment_container, fragment);
        // The back-stack name carries the parent value, so each pushed level has an entry named
        // after its own parent.
        transaction.addToBackStack(SelectOrganizationFragment.class.getSimpleName() + paraent);
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }

    @Override
    public void onCommplete(ExportOrganizationEntity mData) {
        Intent intent = new Intent();
        // The caller reads the entity from the "data" extra when the result is RESULT_OK.
        intent.putExtra("data", mData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
