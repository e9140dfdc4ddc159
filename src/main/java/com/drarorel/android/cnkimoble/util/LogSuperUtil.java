/*
 * Logs messages prefixed with the caller's class, method and source position, to logcat when
 * isOpen is set and to rotating text files. The plain level methods go through the private
 * commonPrintLog, which writes to file only for tags in tagList; the write2File variant writes for
 * any tag. Every file write ends in writeLog2File, which picks a file with getTargetFile and
 * appends a timestamped entry. The static block runs when the class loads, so
 * CnkiApplication.getInstance() must already work before any method here is first called.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.res.Resources;
import android.util.Log;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class LogSuperUtil {

    /**
     * Gates the logcat output of the logging methods; file writes for tags in tagList happen
     * whether or not it is set.
     */
    private static boolean isOpen = false;
    static Resources resources ;

    private static final String APP_FLAG = "cnkimobile";
    /**
     * Only these tags reach the log files through writeLog; messages with other tags go to logcat
     * only.
     */
    private static List<String> tagList = new ArrayList<>();
    static{
        resources = CnkiApplication.getInstance().getResources();
        tagList.add("loginout");
        tagList.add("relate");
    }

    private static void commonPrintLog(String level,String tag,String content){
        if(isOpen){
            try{
                // Index 4 assumes exactly one public wrapper between the calling code and this
                // method. e(tag, content, printLog) calls generateTag itself and so uses 3. Adding
                // a call layer shifts these indexes.
                String tempContent = generateTag(Thread.currentThread().getStackTrace()[4]) + "->" +content;
                printLevel(level,tag,tempContent);
                if(tagList.contains(tag)){
                    writeLog(tag,tempContent);
                }
            }catch(Exception e){

            }
        }else{
            if(tagList.contains(tag)){
                writeLog(tag,generateTag(Thread.currentThread().getStackTrace()[4]) + "->" +content);
            }
        }
    }


    /**
     * Unlike the private overload, write2File sends the entry to file for any tag, not only for
     * those in tagList.
     */
    public static void commonPrintLog(String level,String tag,String content,boolean write2File){
        if(isOpen){
            try{
                String tempContent = generateTag(Thread.currentThread().getStackTrace()[4]) + "->" +content;
                printLevel(level,tag,tempContent);
                if(write2File) writeLogIgnoreTag(tag,tempContent);
            }catch(Exception e){

            }
        }else{
            if(write2File) writeLogIgnoreTag(tag,generateTag(Thread.currentThread().getStackTrace()[4]) + "->" +content);
        }
    }

    public static void v(String tag,String content) {
        commonPrintLog("v", tag, content);
    }


    public static void d(String tag, String content) {
        commonPrintLog("d", tag, content);
    }

    /**
     * Writes to file for listed tags even when printLog is false. printLog only controls the
     * logcat line, which also needs isOpen.
     */
    public static void e(String tag, String content,boolean printLog) {
        try{
            String tempContent = generateTag(Thread.currentThread().getStackTrace()[3]) + "->" +content;
            if(isOpen && printLog) Log.e(tag,tempContent);
            writeLog(tag,tempContent);
        }catch(Exception e){

        }
    }

    public static void e(String tag, String content) {
        commonPrintLog("e", tag, content);
    }

    public static void i(String tag, String content) {
        commonPrintLog("i", tag, content);
    }

    public static void i(String tag, String content, boolean write2File) {
        try {
            commonPrintLog("i", tag, content,write2File);
        } catch (Exception e) {

        }
    }

    /**
     * Builds "Class.method(File.java:line)" from a stack frame and drops either app package
     * prefix. For a frame whose toString is
     * "com.drarorel.android.cnkimoble.ui.Foo.bar(Foo.java:42)" the result is
     * "ui.Foo.bar(Foo.java:42)". A frame string without '(' makes substring receive -1 and throw.
     */
    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s%s";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.replace("com.drarorel.android.cnkimobile.","");
        callerClazzName = callerClazzName.replace("com.drarorel.android.cnkimoble.","");
        String callerMethodName = caller.getMethodName();
        String fileName = caller.toString();
        tag = String.format(tag, callerClazzName, callerMethodName, fileName.substring(fileName.lastIndexOf("(")));

        return tag;
    }

    /**
     * Accepts each level letter in either case; any other level prints nothing.
     */
    private static void printLevel(String level,String tag,String tempContent){
        switch (level){
            case "v":
            case "V":
                Log.v(tag, tempContent);
                break;
            case "d":
            case "D":
                Log.d(tag, tempContent);
                break;
            case "i":
            case "I":
                Log.i(tag, tempContent);
                break;
            case "e":
            case "E":
                Log.e(tag, tempContent);
                break;
        }
    }

    /**
     * Logs a chain of three frames: frame 4, then frame 5 when the stack has at least six entries
     * (otherwise ""), then frame 3, the code that called this method. Nothing is logged or written
     * while isOpen is off.
     */
    public static void d(String tag,String content,int level){
        if(isOpen){
            StackTraceElement callee = Thread.currentThread().getStackTrace()[3];
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String callerMethodName =  Thread.currentThread().getStackTrace().length >= 6 ? generateTag(Thread.currentThread().getStackTrace()[5]) : "";
            String calleeTag = generateTag(callee);
            String callerTag = generateTag(caller);
            Log.d(tag,callerTag + "\n call " + callerMethodName + "\n call " + calleeTag + "->" +content);
            
            writeLog(tag,callerTag + "\n call " + callerMethodName + "\n call " + calleeTag + "->" +content);
        }
    }

    public static void i(String tag,String content,int level){
        if(isOpen){
            StackTraceElement callee = Thread.currentThread().getStackTrace()[3];
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String callerMethodName = Thread.currentThread().getStackTrace().length >= 6 ? generateTag(Thread.currentThread().getStackTrace()[5]) : "";
            String calleeTag = generateTag(callee);
            String callerTag = generateTag(caller);
            Log.i(tag,callerTag + "\n call " + callerMethodName + "\n call " + calleeTag + "->" +content);
            writeLog(tag,callerTag + "\n call " + callerMethodName + "\n call " + calleeTag + "->" +content);
        }
    }

    public static void e(String tag,String content,int level){
        if(isOpen){
            StackTraceElement callee = Thread.currentThread().getStackTrace()[3];
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String callerMethodName = Thread.currentThread().getStackTrace().length >= 6 ? generateTag(Thread.currentThread().getStackTrace()[5]) : "";
            String calleeTag = generateTag(callee);
            String callerTag = generateTag(caller);
            Log.e(tag,callerTag + "\n call " + callerMethodName + "\n call " + calleeTag + "->" +content);
            writeLog(tag,callerTag + "\n call " + callerMethodName + "\n call " + calleeTag + "->" +content);
        }
    }

    /**
     * Works like writeLog but skips the tagList check, which is how write2File reaches the file
     * for any tag.
     */
    private static void writeLogIgnoreTag(String tag, final String content) {
        String fileDir = getLogDir();

        String tempContent = "";
        try {
            tempContent = DateUtil.getCurrDayAsFormat1() + "->" + content + "\n\n";
            writeLog2File(fileDir, tempContent);
        } catch (Exception e) {

        }
    }

    private static void writeLog(String tag, final String content) {
        // This check covers every path into writeLog, including e(tag, content, printLog) and the
        // chain-logging methods, which do not test tagList themselves.
        if(!tagList.contains(tag) ) return;
        String fileDir = getLogDir();

        String tempContent = "";
        try {
            // Each entry is the DateUtil.getCurrDayAsFormat1 timestamp, "->", the content, then
            // two newlines, so a blank line separates entries.
            tempContent = DateUtil.getCurrDayAsFormat1() + "->" + content + "\n\n";
            writeLog2File(fileDir, tempContent);
        } catch (Exception e) {

        }
    }

    public static String getLogDir(){
        return FileUtil.getRootFilePath() + File.separator + "crash" + File.separator + APP_FLAG + "_log";
    }

    private static boolean writeLog2File(final String fileDir, final String fileContent) {
        if (isOpen) Log.e("writelog", "fileDir="+fileDir+",fileContent="+fileContent);
        if ((fileDir == null) || (fileContent == null) || (fileDir.length() < 1) || fileContent.length() < 1) {
            if (isOpen) Log.e("writelog", "Invalid param. fileDir: " + fileDir + ", fileContent: " + fileContent);
            return false;
        }
        boolean success = false;
        FileWriter filerWriter = null; // 这里是追加内容
        BufferedWriter bufWriter = null;
        try {

            File f = new File(fileDir);
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    return false;
                }
            }

            Log.e("writelog", "to getTargetFile");
            File file = getTargetFile(fileDir);

            // 如果间隔5分钟，就加入特别标志
            long currTimeMillis = System.currentTimeMillis();
            String realContent = fileContent;
            // When more than five minutes (300000 ms) have passed since the write time stored in
            // SPUtil under logLastUpdateTime, a divider line is put before the entry.
            if ((currTimeMillis - SPUtil.getInstance().getLong("logLastUpdateTime")) > (5 * 60 * 1000)) {
                StringBuilder stringBuilder = new StringBuilder("");
                // Builds 190 dashes with the five_min_divider string inserted after the first 90,
                // so the label sits near the middle of the line.
                for (int i = 0; i < 190; i++) {
                    if (i == 90) {
                        stringBuilder.append(resources.getString(R.string.five_min_divider));
                    }
                    stringBuilder.append("-");
                }
                realContent = stringBuilder.toString() + "\n\n\n" + fileContent;
            }
            // The time is stored before the file is opened, so a failed write still restarts the
            // five-minute window.
            SPUtil.getInstance().putLong("logLastUpdateTime", currTimeMillis);

            // Append mode keeps earlier entries. The file is created here when getTargetFile
            // returned a path with no file yet, as it does after rotation.
            filerWriter = new FileWriter(file, true);

            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(realContent);
            bufWriter.flush();

            bufWriter.close();
            success = true;
        } catch (Exception e) {
            success = false;
            try {
                // Closing the BufferedWriter also closes the FileWriter it wraps, so one close is
                // enough.
                if (bufWriter != null) bufWriter.close();
                else if (filerWriter != null) filerWriter.close();
            } catch (Exception ignored) {
            }
        }
        return success;
    }

    /**
     * Chooses among at most 20 files, cnkimobile_log_01.txt to cnkimobile_log_20.txt. It scans
     * them in order and takes the first one that is missing (created here) or smaller than 450 KB
     * (460800 bytes). For example, with 01 to 03 full and 04 at 100 KB, 04 is returned.
     */
    private static File getTargetFile(String fileDir) {
        File result = null; // log文件命名规则：xxxxxx_log_01.txt
        int maxNum = 20;
        boolean resultNeedNew = false;
        try {
            if (!resultNeedNew) {
                for (int i = 0; i < maxNum; i++) {
                    result = new File(fileDir, APP_FLAG + "_log_" + getTwoDigits(i + 1) + ".txt");
                    if (!result.exists()) {
                        result.createNewFile();
                        resultNeedNew = false;
                        break;
                    }
                    if (result.length() < 450 * 1024) {
                        resultNeedNew = false;
                        break;
                    } else {
                        resultNeedNew = true;
                    }
                }
            }
            // Reached only when all 20 files exist and are full. File 01 is deleted, 02 to 20 each
            // move down one number, and the path of the freed slot 20 is returned.
            if (resultNeedNew) {
                result = null;
                /**
                 * 所有文件都已写满：删掉最前面的一个，其余依次前移
                 */
                new File(fileDir, APP_FLAG + "_log_" + getTwoDigits(1) + ".txt").delete();
                for (int i = 1; i < maxNum; i++) {
                    renameFile(fileDir, APP_FLAG + "_log_" + getTwoDigits(i + 1) + ".txt", APP_FLAG
                            + "_log_" + getTwoDigits(i) + ".txt");
                }
                result = new File(fileDir, APP_FLAG + "_log_" + getTwoDigits(maxNum) + ".txt");
                return result;
            }
        } catch (Exception e) {
            // On an I/O error the exception goes to ExcepUtil, and the last file examined,
            // possibly null, is returned.
            ExcepUtil.handleRuntimeException(e);
        }
        return result;
    }

    public static void renameFile(String rootDir, String oldFileName, String newFileName) {
        File oldFile = new File(rootDir, oldFileName);
        File newFile = new File(rootDir, newFileName);
        if (newFile.exists()) {
            newFile.delete();
        }
        oldFile.renameTo(newFile);
    }

    /**
     * Pads numbers below 10 with one zero: 7 gives "07", 12 gives "12".
     */
    private static String getTwoDigits(int a) {
        return (a < 10 ? "0" : "") + a;
    }

    private String formatContent(String content){
        return "";
    }

}
