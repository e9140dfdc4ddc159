/*
 * Forwards a received broadcast to PreService: it adds the current language code to the same
 * intent under the "language" extra and starts the service with it, keeping the intent's action
 * and other extras.
 */
package com.drarorel.android.cnkimobile.person.setting.language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.Locale;

public class LanguageReceiver extends BroadcastReceiver
{
    private String TAG = LanguageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MyLog.v(TAG, "Language changed");
        Locale locale;
        // From API 24 the first locale of the application configuration is used; older versions
        // fall back to the JVM default locale.
        if (Build.VERSION.SDK_INT >= 24)
            locale = CnkiApplication.getInstance().getResources().getConfiguration().getLocales().get(0);
        else
            locale = Locale.getDefault();
        intent.putExtra("language", locale.getLanguage());
        MyLog.v(TAG, "intent service name = " + PreService.class.getName());
        // Redirects the incoming intent explicitly to PreService instead of building a new one.
        intent.setClassName(context, PreService.class.getName());
        context.startService(intent);
    }
}
