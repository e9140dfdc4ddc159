/*
 * Full-screen splash ad that leaves for the next page after 3 seconds, on a skip tap, or on a tap
 * that opens the ad link. onCreate reads the messageType and messageValue extras first, then wires
 * the image, the timer and the skip button. Every exit route passes those two extras on to the
 * next page. The shared click flag makes the first user tap win over the timer. Each route
 * finishes this activity.
 */
package com.galmetra.android.defaults.activity.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.dormenex.pxb.component.PxbServiceFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;

/**
 * 启动广告页面
 */
public class AdActivity extends BaseAppCompatActivity {
    /**
     * The messageValue extra from the launching intent, forwarded unchanged to whichever page
     * opens next.
     */
    private String navigateValue;
    /**
     * Set by an image tap or a skip tap. The 3-second timer reads it so that, once the user has
     * left, the timer neither opens another page nor finishes again.
     */
    boolean click=false;

    private String navigateType;
    @Override
   protected void setStatusBar(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_ad_activity);
        initData();
        initComponents();

    }

    /**
     * 
     * 初始化intent的参数
     *
     */
    private void initData(){
        Intent intent = getIntent();
        navigateType = intent.getStringExtra("messageType");
        navigateValue = intent.getStringExtra("messageValue");
    }

    /**
     * 初始化listener
     * 
     */
    private void initComponents() {
        // 广告大图
        ImageView imageView = (ImageView) findViewById(R.id.uc_ad_img);
        // The image comes from a fixed file name in the app's image disk cache directory. Glide's
        // memory and disk caches are both bypassed, so a replaced file is read fresh on every
        // launch.
        File adImageFile =  new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), "welcome.jpg");
        Glide.with(this).load(adImageFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        final String contentUrl = TbcSharedpreferences.get("AD_CONTENT_URL", "");
        // The ad is tappable only when a non-blank content URL is stored. Otherwise only the timer
        // or the skip button leave this page.
        if (StringUtils.isNotBlank(contentUrl)) {
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click=true;
                    String adTitle = TbcSharedpreferences.get("AD_CONTENT_TITLE", "");
                    new CkEventColectionUtil().pushEntranceStartData(adTitle);
                    Intent intent = new Intent(AdActivity.this, AdWebViewActivity.class);
                    // The stored URL is run through LinkUtil with the "AD" tag. The message extras
                    // go along so the web page can hand them to the index page later.
                    intent.putExtra("url", LinkUtil.getFormatLink(contentUrl, "AD"));
                    intent.putExtra("title", adTitle);
                    intent.putExtra("messageType", navigateType);
                    intent.putExtra("messageValue", navigateValue);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back on the web page
                    // does not return here.
                    finish();
                }
            });
        } else {
            imageView.setClickable(false);
        }
        // 广告展示3秒后自动跳转
        Observable.timer(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long i) {
                        // The timer is never cancelled, so this check is what stops it from acting
                        // after a tap has already navigated away.
                        if (!click) {
                            // Evaluation short-circuits: the Pxb start is tried only for a
                            // logged-in user whose employee code starts with "abc". Any failed
                            // step opens the index page instead. For example, no user info opens
                            // the index, while an "abc" code with Pxb returning true opens nothing
                            // here.
                            if(MainApplication.getUserInfo() == null ||!MainApplication.getUserInfo().getEmployeeCode().startsWith("abc") || !PxbServiceFactory.startActivity(AdActivity.this, 1)){
                                Intent intent = new Intent();
                                intent.setClass(AdActivity.this, IndexActivity.class);
                                intent.putExtra("messageType", navigateType);
                                intent.putExtra("messageValue", navigateValue);
                                startActivity(intent);
                            }
                            // Finish runs on both branches, so the splash never stays under the
                            // page that was started.
                            finish();
                        }
                        // The map result is unused; the bare subscribe exists only to start the
                        // timer.
                        return null;
                    }
                }).subscribe();
        // 跳过按钮
        TextView textView = (TextView) findViewById(R.id.uc_ad_skip_btn);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click=true;
                // Same routing as the timer. Setting click first keeps the still-pending timer
                // from navigating a second time.
                if(MainApplication.getUserInfo() == null ||!MainApplication.getUserInfo().getEmployeeCode().startsWith("abc") || !PxbServiceFactory.startActivity(AdActivity.this, 1)){
                Intent intent = new Intent();
                intent.setClass(AdActivity.this, IndexActivity.class);
                intent.putExtra("messageType", navigateType);
                intent.putExtra("messageValue", navigateValue);
                startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during the ad exits the whole app rather than skipping ahead to the next page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppCommonUtil.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
