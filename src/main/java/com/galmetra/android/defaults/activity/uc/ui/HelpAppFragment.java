/*
 * One help page: a full-size image, taken from the arguments Bundle. The last page gets a tap
 * handler that ends the help flow the same way HelpActivity's overscroll does. In the first-login
 * flow it clears the flag and opens login; otherwise it just finishes the host activity.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.activity.uc.util.BitmapUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 帮助界面
 */
public class HelpAppFragment extends BaseAppFragment {
    private Integer imgRes;
    private boolean showSkipBtn;
    private String method;

    /**
     * Values travel in the arguments Bundle rather than fields, so they survive the fragment being
     * recreated by the framework.
     */
    public static HelpAppFragment newInstance(Integer imgRes, boolean showSkipBtn, String method) {
        HelpAppFragment fragment = new HelpAppFragment();
        Bundle args = new Bundle();
        args.putInt("imgRes", imgRes);
        args.putBoolean("showSkipBtn", showSkipBtn);
        args.putString("method", method);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the page falls back to resource 0, no tap handler and an empty method.
        this.imgRes = (args != null ? args.getInt("imgRes") : 0);
        this.showSkipBtn = (args != null ? args.getBoolean("showSkipBtn") : false);
        this.method = (args != null ? args.getString("method") : "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_help_fragment, container, false);
        ImageView imgView = (ImageView) view.findViewById(R.id.uc_help_fragment_image);
        // Pages other than the last get no click listener at all.
        if (showSkipBtn) {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the first-login flag and opens login. No messageType or messageValue
                    // extras are added on this path.
                    if(StringUtils.isNotBlank(method) && "login_method_firstLogin".equals(method)){
                        HelpLocalDataSource.updateFirstLoginSp(false);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginNewActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }else{
                        getActivity().finish();
                    }
                }
            });
        }

        // The bitmap is decoded through BitmapUtil with the application context rather than the
        // activity.
        imgView.setImageBitmap(BitmapUtil.getBitmapFromRes(MainApplication.getInstance(), imgRes));
        return view;
    }
}
