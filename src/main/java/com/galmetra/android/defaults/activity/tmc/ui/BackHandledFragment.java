/*
 * Base fragment for screens that handle the hardware Back key themselves. On creation it requires
 * the hosting activity to implement BackHandledInterface and keeps that activity in
 * mBackHandledInterface.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {

    protected BackHandledInterface mBackHandledInterface;

    /**
     * 所有继承BackHandledFragment的子类都将在这个方法中实现物理Back键按下后的逻辑
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking here makes a fragment under the wrong activity fail as soon as it is created,
        // not later when the interface is first used.
        if(!(getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.mBackHandledInterface = (BackHandledInterface)getActivity();
        }
    }

    public interface BackHandledInterface{
        /**
         * 传递到BackHandledInterface当中的是BackHandledFragment的实例对象。
         */
        public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
    }


}
