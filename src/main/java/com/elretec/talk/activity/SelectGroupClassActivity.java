/*
 * Lets the user pick a group category by stacking fragments in one container, then hands the
 * choice back to the caller. The first level, SelectGroupClassFragment, is added without a
 * back-stack entry. Each onNext from a fragment pushes a SelectGroupSubClassFragment with slide
 * animations, and its list URL is chosen from the tapped title. onCommplete ends the screen with
 * RESULT_OK and the chosen ImGroupClass.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ImGroupClass;
import com.elretec.talk.fragment.SelectGroupClassFragment;
import com.elretec.talk.fragment.SelectGroupSubClassFragment;
import com.elretec.talk.inter.ISelectImGroup;
import com.elretec.util.CUrl;

import core.fragment.BaseFragment;

public class SelectGroupClassActivity extends CBaseActivity implements ISelectImGroup {

    private FragmentManager mFragmentManager;
    private boolean mIsFinish = false;

    @Override
    protected int getContentView() {
        return R.layout.talk_select_groupclass_activity;
    }

    @Override
    protected void setView() {
        setHeadText("选择种类");

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        BaseFragment fragment = SelectGroupClassFragment.newInstance();
        // Added without addToBackStack, so pressing back at this first level leaves the activity
        // instead of popping a fragment.
        transaction.add(R.id.fragment_container, fragment);
        fragment.setUserVisibleHint(true);
        transaction.commit();

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header arrow goes through onBackPressed, so it pops one level just as the
                // system back key does.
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
    public void onNext(String title, String paraent) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The first two animations apply when the level is pushed; the last two apply when back
        // pops it.
        transaction.setCustomAnimations(R.anim.c_slide_right_in,
                R.anim.c_slide_left_out,
                R.anim.c_slide_left_in,
                R.anim.c_slide_right_out);

        String url;
        // Maps the tapped title to the list each sub-level loads. 综合圈 and any unknown title take
        // the default branch.
        switch (title) {
            case "专业圈":
                url = CUrl.getSpecialtyList;
                break;
            case "职种圈":
                url = CUrl.getJobTypeList;
                break;
            case "部门圈":
                url = CUrl.getOrganizationList;
                break;
            case "综合圈":
            default:
                url = "";
                break;
        }

        // paraent is passed through unchanged. The back-stack name includes the title, so each
        // level pushed for a different title gets its own entry name.
        BaseFragment fragment = SelectGroupSubClassFragment.newInstance(title, url, paraent);
        transaction.add(R.id.fragment_container, fragment);
        transaction.addToBackStack(SelectGroupSubClassFragment.class.getSimpleName() + title);
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }

    @Override
    public void onCommplete(ImGroupClass mData) {
        Intent intent = new Intent();
        // The caller reads the choice from the "data" extra, together with RESULT_OK.
        intent.putExtra("data", mData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
