/*
 * Reads this app's version from the package manager and finds which app is in the foreground. init
 * caches the PackageManager and this package's PackageInfo in static fields, and the version
 * getters read them later with fallback values. getRecentTask chooses one of three ActivityManager
 * lookups by SDK level. Each lookup catches every exception, logs it and returns an empty string
 * when nothing is found. A separate private routine scans /proc directly and ranks processes by
 * cgroup, uid and OOM values.
 */
package com.drarorel.android.cnkimoble.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * 获取包的信息
 */
public class PackageInfoUtil {

    private static PackageManager mPackageManager;
    /**
     * Null until init succeeds, and still null if the first lookup throws.
     */
    private static PackageInfo mPackageInfo;

    /**
     * 初始化
     */
    public static void init(Context context) {
        mPackageManager = context.getPackageManager();
        // A failed lookup is swallowed and mPackageInfo keeps its previous value, so callers get
        // the fallbacks below instead of an error.
        try {
            mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
    }

    public static int getVersionCode() {
        // Returns 0 when init never ran or its lookup failed; getVersionName returns its
        // placeholder text in the same cases.
        return mPackageInfo != null ? mPackageInfo.versionCode : 0;
    }

    public static String getVersionName() {
        return mPackageInfo != null ? mPackageInfo.versionName : "unknownversionname";
    }

    /**
     * getForegroundApp subtracts these two values to reduce a raw uid to an offset within a single
     * user's app range.
     */
    public static final int AID_APP = 10000;
    public static final int AID_USER = 100000;

    /**
     * 获取前台应用的包名
     */
    public static String getRecentTask(Context context){
        String task="";
        int sdkIntv=Build.VERSION.SDK_INT;
        if (sdkIntv< Build.VERSION_CODES.LOLLIPOP){
            task=getKitcatRecentTask(context);
        }else if(sdkIntv==Build.VERSION_CODES.LOLLIPOP){
            task=getLRecentTask(context);
        }else {
            task=getLollipopMr1RecentTask(context);
        }

        return task;
    }

    public static String getLollipopMr1RecentTask(Context context) {
        String packageName="";
        try{
            // processState is read by reflection; if the field is absent, the exception lands in
            // the catch and an empty string is returned.
            Field processState=ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            // Takes the first process that is IMPORTANCE_FOREGROUND and also has processState 2;
            // if no process matches, the result stays empty.
            for (ActivityManager.RunningAppProcessInfo process : procList) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    int state = processState.getInt(process); // 将状态信息强制转换为整数类型
                    if (state == 2) { // 如果状态信息等于2
                    packageName = process.pkgList[0]; // 获取进程所在包名，会有多个包名在同一个进程
                        break;
                    }
                }
            }
        }
        catch (Exception e){
            LogSuperUtil.i("commonpush", "e="+e);
        }

        return packageName;
    }
    public static String getKitcatRecentTask(Context context) {
        String packageName="";
        try{
            ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
            // Asks for at most one task; an empty list makes get(0) throw, and the catch turns
            // that into an empty string.
            List runningTask=activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task =(ActivityManager.RunningTaskInfo)runningTask.get(0);
            packageName=task.topActivity.getPackageName();
        }
        catch (Exception e){
            LogSuperUtil.e("commonpush", "e="+e);
        }
        return packageName;
    }

    public static String getLRecentTask(Context context){
        String task="";

        try{

            ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
            List<ActivityManager.RunningAppProcessInfo> runningTask=activityManager.getRunningAppProcesses();

            // Stops at the first IMPORTANCE_FOREGROUND entry in list order and returns its
            // processName, not an entry from pkgList.
            Iterator<ActivityManager.RunningAppProcessInfo> iterator=runningTask.iterator();
            while (iterator.hasNext()){
                ActivityManager.RunningAppProcessInfo next=iterator.next();
                String pkgName=next.processName;
                int importance=next.importance;
                if (importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    task=pkgName;
                    break;

                }
            }
        }
        catch (Exception e){
            LogSuperUtil.e("commonpush", "e="+e);
        }
        return task;
    }

    public static String getFirstProcessName(Context context){
        String task="";

        try{

            ActivityManager activityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
            List<ActivityManager.RunningAppProcessInfo> runningTask=activityManager.getRunningAppProcesses();
            // Takes the first entry as it is, with no importance check; an empty or null list ends
            // in the catch and returns an empty string.
            ActivityManager.RunningAppProcessInfo firstProcess =runningTask.get(0);
            task=firstProcess.processName;

        }
        catch (Exception e){
            LogSuperUtil.e("commonpush", "e="+e);
        }


        return task;
    }

    /**
     * Joins the lines of a text file with '\n' and trims the result; read errors reach the caller
     * as IOException.
     */
    private static String read(String path) throws IOException {
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        output.append(reader.readLine());
        for (String line = reader.readLine(); line != null; line = reader
                .readLine()) {
            output.append('\n');
            output.append(line);
        }
        reader.close();
        return output.toString().trim();
    }

    /**
     * 通过 /proc 获取前台进程
     */
    private static String getForegroundApp() {
        String result = null;
        // Keeps the smallest oom_score seen so far; on a tie the earlier process wins, because the
        // comparison is strict.
        int lowest = Integer.MAX_VALUE;
        // Only directories whose names parse as integers, the per-process entries, are examined.
        for (File file : new File("/proc").listFiles()) {
            if (!file.isDirectory())
                continue;
            int pid;
            try {
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            try {
                String[] status = read(String.format("/proc/%d/cgroup", pid)).split("\n");
                String cgroup, pcy;
                // A two-line cgroup file gives the policy line and then the cgroup line; a
                // three-line file uses its first and third lines; any other count skips the
                // process.
                if (status.length == 2) {
                    pcy = status[0];
                    cgroup = status[1];
                } else if (status.length == 3) {
                    pcy = status[0];
                    cgroup = status[2];
                } else
                    continue;
                if (!cgroup.endsWith(Integer.toString(pid)))
                    continue;
                if (pcy.endsWith("bg_non_interactive"))
                    continue;
                String cmdline = read(String.format("/proc/%d/cmdline", pid));
                if (cmdline.contains("com.android.systemui"))
                    continue;
                int uid = Integer.parseInt(cgroup.split(":")[2].split("/")[1].replace("uid_", ""));
                // 跳过系统 uid
                if (uid >= 1000 && uid <= 1038)
                    continue;
                // Example: 10057 becomes 57. 1010123 becomes 1000123, and the loop then subtracts
                // AID_USER ten times to reach 123. A uid below AID_APP turns negative and is
                // skipped.
                uid -= AID_APP;
                while (uid > AID_USER)
                    uid -= AID_USER;
                if (uid < 0)
                    continue;
                File oom_score_adj = new File(String.format("/proc/%d/oom_score_adj", pid));
                // oom_score_adj is checked only when it is readable; a readable nonzero value
                // rules the process out.
                if (oom_score_adj.canRead()) {
                    int adj = Integer.parseInt(read(oom_score_adj.getAbsolutePath()));
                    if (adj != 0)
                        continue;
                }
                int oom_score = Integer.parseInt(read(String.format("/proc/%d/oom_score", pid)));
                if (oom_score < lowest) {
                    lowest = oom_score;
                    result = cmdline;
                }
            } catch (IOException e) {
                // A read failure for one process is logged, and the scan moves on to the next pid.
                LogSuperUtil.e("commonpush", "e="+e);
            }
        }
        return result;
    }

}
