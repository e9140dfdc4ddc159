package com.drarorel.android.cnkimobile.crashreport;

import com.drarorel.android.cnkimoble.activity.BugReportActivity;

import java.io.File;

/**
 * Sends a saved crash log the way the bug report screen does.
 */
public class SendReportsImp implements SendReports {
    @Override
    public void sendReports(File file) {
        BugReportActivity.reportCrash(file);
    }
}
