package com.drarorel.android.cnkimobile.crashreport;

import java.io.File;

/**
 * Sends one saved crash log.
 */
public interface SendReports {
    void sendReports(File file);
}
