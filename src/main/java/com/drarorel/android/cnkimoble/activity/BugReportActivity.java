/*
 * Shows crash text passed in the intent, with buttons to send or cancel. Sending runs reportCrash
 * on a pool thread with the "FilePath" extra and closes all activities at once without waiting.
 * reportCrash reads the file as UTF-8 text and stops if it is empty. Cancel and back also close
 * every activity through CnkiApplication.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.FileUtil;
import com.drarorel.android.cnkimoble.util.ThreadPoolWrap;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class BugReportActivity extends BaseActivity {
    public static final String STACKTRACE = "cajviewercloud.stacktrace";

    /**
     * 发送日志
     * @param file
     */
    public static void reportCrash(File file) {
        String crash = FileUtil.fileToString(file, "UTF-8");
        // An empty or unreadable log file leads to nothing further.
        if (TextUtils.isEmpty(crash)) {
            return;
        }
        HttpUtils http = new HttpUtils();
        // This callback is bound to the log file and deletes it only after a reply that reports
        // success.
        ReportUploadCallback callback = new ReportUploadCallback(file);
    }

    /**
     * 返回功能
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // After the normal back handling, every open activity is closed as well.
        CnkiApplication.finishActivitys();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.app_name));
        StringBuilder report = new StringBuilder();
        // If the "CrashInfo" extra is absent, StringBuilder appends the text "null".
        report.append(getIntent().getStringExtra("CrashInfo"));
        final String filePath = getIntent().getStringExtra("FilePath");
        TextView view = (TextView) findViewById(R.id.report_text);
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.setClickable(false);
        view.setLongClickable(false);
        view.append("CnkiMobile " + CnkiApplication.getVersionName() + getString(R.string.bug_report)
                +"\n\n");
        view.append(report);

        findViewById(R.id.send_report).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                // Without a "FilePath" extra the task ends and no report is made.
                                if (TextUtils.isEmpty(filePath)) {
                                    return;
                                }

                                File file = new File(filePath);
                                reportCrash(file);
                            }
                        };

                        // reportCrash reads a file, so it runs on a pool thread. The activities
                        // are closed right away, without waiting for the task.
                        ThreadPoolWrap.getThreadPool().executeTask(task);
                        CnkiApplication.finishActivitys();
                    }
                });

        findViewById(R.id.cancel_report).setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v) {
                        CnkiApplication.finishActivitys();
                    }
                });
    }
}
