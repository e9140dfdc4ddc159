/*
 * Entry screen opened from a push link. If the main activity is already running, nothing is
 * started; otherwise the query part of the launching URI is passed on to SplashActivity as the
 * "extras" string with is_from_jpush set. The screen finishes itself in every case, so it never
 * stays in the back stack.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

/**
 * 跳转过度界面
 */

public class PushLauncherActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_launcher);

        // When the main screen is already running, no activity is started and the screen simply
        // finishes.
        if(CommonUtils.isMainActivityRunning()){
            LogSuperUtil.e("commonpush", "主界面已启动,什么都不做");
        }
        else{
            LogSuperUtil.e("commonpush","主界面未启动,启动Splash界面");
            /**
             * 跳转Splash界面
             * 设置切入类型和参数
             */
            Intent mIntent = getIntent();
            LogSuperUtil.i("commonpush","intent="+mIntent);

            if(mIntent!=null){
                Uri mUri = mIntent.getData();
                LogSuperUtil.i("commonpush","uri="+mUri);

                if(mUri!=null){
                    String str = mUri.toString();

                    // Splits on a literal '?'; the backslashes escape it as a regular expression.
                    // Example: "a/b?id=300&x=1" gives "id=300&x=1" as the second part.
                    String[] split = str.split("\\?");
                    LogSuperUtil.i("commonpush","split="+split);
                    if(split!=null){
                        for(int i=0;i<split.length;i++){
                            LogSuperUtil.i("commonpush","split["+i+"]="+split[i]);
                        }
                    }
                    // A URI with no '?' yields one element and starts nothing; with several '?',
                    // only the text between the first and second is forwarded.
                    if(split!=null&&split.length>1){

                        String params = split[1];//后面携带参数 如 id=300&1=1;

                        Intent _intent = new Intent(this, SplashActivity.class);
                        _intent.putExtra("key_source","pushlauncher");

                        Bundle extra = new Bundle();
                        extra.putString("extras",params);
                        extra.putBoolean("is_from_jpush",true);
                        _intent.putExtras(extra);

                        // NEW_TASK lets the splash screen begin its own task while this one
                        // finishes.
                        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(_intent);
                    }


                }
            }
        }
        // Reached on every path, including when nothing was started.
        finish();
    }
}
