/*
 * Runs the broadcaster screen for one live session. It loads the session detail for the elecLiveId
 * extra, and if the session has not started or is in progress it places a streaming fragment in
 * the container; an ended session closes the screen. setView must read the id before initData
 * sends the request, and the streaming fragment is reused if the detail arrives again.
 */
package com.elretec.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elretec.base.CBaseActivity;
import com.elretec.elecLive.entity.EXPElecLiveManagerDetail;
import com.elretec.elecLive.fragment.MyAVStreamingFragment;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ElecLivePublishActivity extends CBaseActivity
{
    private static final String TAG = "ElecLiveManagerMainActivity";
    private   View                    aVStreamingFragment_lay;
    MyAVStreamingFragment         myAVStreamingFragment;

    /**
     * Stays -1 until the first orientation change is delivered, then becomes 0 for portrait and 1
     * for landscape.
     */
    private              int                  screenModel = -1;
    /**
     * Static so that toActivity can set it before launch; it is filled from the display width in
     * pixels.
     */
    private static int screenHeight=0;
    private        String                  elecLiveId;
    private        EXPElecLiveManagerDetail data;
    public static void toActivity(Context context, String elecLiveId)
    {
        screenHeight = context.getResources().getDisplayMetrics().widthPixels;
        Intent intent = new Intent(context, ElecLivePublishActivity.class);
        intent.putExtra("elecLiveId",elecLiveId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.eleclive_publish_activity;
    }

    @Override
    protected void setView()
    {
        this.elecLiveId = getIntent().getStringExtra("elecLiveId");
        aVStreamingFragment_lay = findViewById(R.id.aVStreamingFragment_lay);
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData()
    {
        initDetailData();

    }

    protected void initDetailData()
    {
        final String url = CUrl.getManagerElecLiveDetail;

        Map<String,String> map=  new HashMap<String,String>();
        map.put("elecLiveId",""+elecLiveId);
        showProgressDialog("正在加载数据",false);
        // On an error the message is shown and the screen closes, since nothing can be streamed
        // without the detail.
        HttpUtil.get(map, url, new BaseParser<EXPElecLiveManagerDetail>()
        {
            @Override
            public void pareserError(CoreDomain head, String content)
            {
                closeProgressDialog();
                showToastMsg(content);
                finish();
            }

            @Override
            public void pareserAll(CoreDomain head, EXPElecLiveManagerDetail e)
            {
                closeProgressDialog();
                data = e;
                if(e==null)
                {
                    return;
                }
                // Pre-start and live statuses both open the same streaming fragment, and an ended
                // session finishes the activity; other statuses leave the container empty. The
                // equals calls require a non-null status.
                if(e.status.equals("未开始"))
                {
                    initMyAVStreamingFragment(e);
                }else if(e.status.equals("进行中"))
                {
                    initMyAVStreamingFragment(e);
                }else if(e.status.equals("直播已结束"))
                {
                    finish();
                }
            }
        });
    }

    /**
     * Keeps one fragment instance, gives it the fresh detail, then replaces whatever is in the
     * container; commitAllowingStateLoss lets the commit go through even if the callback arrives
     * after the state was saved.
     */
    private void initMyAVStreamingFragment(EXPElecLiveManagerDetail e)
    {
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        if(myAVStreamingFragment==null)
        {
            myAVStreamingFragment = MyAVStreamingFragment.getInstance(elecLiveId);
        }
        myAVStreamingFragment.updateData(e);
        t.replace(R.id.aVStreamingFragment_lay, myAVStreamingFragment);
        t.commitAllowingStateLoss();
    }



    /**
     * Reached only when the activity handles orientation changes itself; it only records the mode
     * and resizes no views here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int modeType = newConfig.orientation;
        if (modeType == Configuration.ORIENTATION_PORTRAIT)
        {
            screenModel=0;
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenModel=1;
        }

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(context,90,aVStreamingFragment_lay);

    }


}
