/*
 * Sets up the reader and sync side of the app from an Activity context; the constructor only
 * stores the context and initCnkiSdk does all the work. initCnkiSdk configures image loading,
 * fixes a per-device client id, and creates the shared SyncUtility and a token. It then loads user
 * settings and data, starts the CAJ reader manager with a log file, font directories and a
 * page-image cache, and registers four FunctionManager entries so other code can fetch the
 * manager, context, sync utility and a request code by key.
 */
package com.drarorel.android.cnkimoble;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.manager.UserDataManager;
import com.drarorel.android.cnkimoble.util.FileUtil;
import com.drarorel.android.cnkimoble.util.ImageLoaderUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.CnkiToken;
import com.drarorel.android.server.SyncUtility;

import lib.framework.core.config.ConfigHelper;

import java.io.File;
import java.util.ArrayList;

public class CnkiSdk {
    /**
     * Static, so the id fixed by the most recent initCnkiSdk call is shared by all instances.
     */
    public static String mClientId;
    public CAJReaderManager mCajManager;
    private Context mContext;
    private static CnkiToken msCnkiToken;

    public CnkiSdk(Activity activity) {
        mContext = activity;
    }
    public void initCnkiSdk(){
        Log.i("Tag", "main  init ");
        // 初始化异步加载和缓存
        ImageLoaderUtil.initConfiguration(mContext);
        ConfigHelper.setDebugMode( false );
        MainActivity.msSync = new SyncUtility();
        try
        {
            //===================生成了同步Id的值================
            File device = new File(FileUtil.getDeviceInfoDir(), "serial_number");
            // A missing file has length 0, so the first run generates an id and writes it, and
            // later runs read the same id back.
            if (device.length() > 0)
            {
                mClientId = FileUtil.readFile(device);
            }
            else
            {
                mClientId = GeneralUtil.GetSerialNumber(mContext);
                FileUtil.writeFile(device.getAbsolutePath(), mClientId);
            }
        }
        catch (Exception e)
        {
            LogSuperUtil.e("GeneralUtil", "e=" + e);
        }
        // Covers a read that threw before assigning; if only the write failed, the generated id is
        // already set and is kept.
        if(mClientId == null)
        {
            mClientId = GeneralUtil.GetSerialNumber(mContext);
        }

        MainActivity.msSync.setClientId(mClientId);
        msCnkiToken = new CnkiToken();

        UserDataManager.loadSetting(mContext);
        UserData.init(mContext);
        //===================对我的个人账户的信息读取、写入的初始化================
        UserData.initial(MyCnkiAccount.getInstance());

        String dir = UserData.getRootDir();

        File file = new File(dir);
        if(!file.exists())
            file.mkdir();

        File log = new File(file, "main.log");
        File fontDir = mContext.getDir("epub_fonts", Context.MODE_PRIVATE);
        // The font search list always starts with the Fonts folder under the user root and adds
        // the app-private epub_fonts directory only when it exists.
        ArrayList<String> fonts = new ArrayList<String>();
        fonts.add(UserData.getRootDir() + "/Fonts");
        if (fontDir.exists())
            fonts.add(fontDir.getAbsolutePath());

        String[] cajFonts = fonts.toArray(new String[fonts.size()]);

        mCajManager = new CAJReaderManager();
        mCajManager.init(mContext, file.getAbsolutePath(), log.getAbsolutePath(), 3, cajFonts);
        //初始化缓存图片
        File pageCache = CacheQueue.getDiskCacheDir(mContext, "pageimage");
        CAJReaderManager.SetPageImageCache(209715200, 200, pageCache.getAbsolutePath(), 524288000, 1000);

        // Each anonymous FunctionEx reads the field when it is called, not when it is registered;
        // the unchecked cast to Result fails at the caller if the caller expects another type.
        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_INITCAJMANAGER) {
            @Override
            public <Result> Result runFunction(Object... args) {
                return (Result) mCajManager;
            }
        });

        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_BOOKCONTEXT) {
            @Override
            public <Result> Result runFunction(Object... args){
                return (Result) mContext;
            }

        });

        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_SYNCUTILITY) {
            @Override
            public <Result> Result runFunction(Object... args){
                // Returns whatever MainActivity.msSync holds at call time, which is not the
                // instance created above if the field is later replaced.
                return (Result) MainActivity.msSync;
            }

        });

        FunctionManager.getInstance().addFunctionEx(new FunctionEx(this, Books.FUN_REQUEST_CODE) {
            @Override
            public <Result> Result runFunction(Object... args){
                // Always returns 1.
                return (Result) Integer.valueOf(1);
            }

        });
    }
}
