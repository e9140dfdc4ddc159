/*
 * Bound service that gives clients, through MyBinder, one shared instance each of the
 * IDividualPrint, ForeignDownload and JournalInfo helpers. Each getter creates its helper on the
 * first call and returns the same object afterwards. Of these, only JournalInfo gets init() when
 * it is created and close() when the service is destroyed. onCreate also prepares a fixed thread
 * pool sized by CPU_COUNT, and messages that reach the base handler are ignored.
 */
package com.drarorel.android.cnkimobile.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.drarorel.android.cnkimobile.journalinfo.JournalInfo;
import com.drarorel.android.cnkimobile.library.oper.ForeignDownload;
import com.drarorel.android.cnkimobile.person.achieve.dividualprint.GetDividualPrint;
import com.drarorel.android.cnkimobile.person.achieve.dividualprint.IDividualPrint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GariService extends BaseService {
    private MyBinder mBinder;
    private IDividualPrint mDividualPrint;
    private ForeignDownload mForeignDowload;
    private JournalInfo mJournalInfo;
    public static int CPU_COUNT = 1;
    private ExecutorService threadPool;

    public IDividualPrint getDividualPrint() {
        if (mDividualPrint == null)
            mDividualPrint = new GetDividualPrint();
        return mDividualPrint;
    }

    public ForeignDownload getForeignDownload() {
        if (mForeignDowload == null) {
            mForeignDowload = new ForeignDownload();
        }
        return mForeignDowload;
    }

    public JournalInfo getJournalIfo() {
        if (mJournalInfo == null) {
            mJournalInfo = new JournalInfo();
            mJournalInfo.init();
        }
        return mJournalInfo;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        // Returns the binder built in onCreate; clients cast it to MyBinder and call getService().
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mBinder == null)
            mBinder = new MyBinder();
        if (threadPool == null)
            threadPool = Executors.newFixedThreadPool(CPU_COUNT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mJournalInfo != null)
            mJournalInfo.close();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public class MyBinder extends Binder {
        public GariService getService() {
            // Returns the live service object, which works only for clients in the same process.
            return GariService.this;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
