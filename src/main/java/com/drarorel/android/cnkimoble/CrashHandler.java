/*
 * Writes each uncaught exception's stack trace and thread name to a file named by time in the
 * crash folder under the app's root path. It then hands the exception to the handler that was
 * installed before init.
 */
package com.drarorel.android.cnkimoble;

import android.content.Context;

import com.drarorel.android.cnkimoble.util.FileUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：把异常写入 CnkiMobile/crash 下的日志文件，再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Installs this handler once; a second init only updates the context.
	 */
	public void init(Context context) {
		mContext = context;
		// The identity check keeps a repeated init from storing this handler as its own
		// predecessor, which would make it call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			// The name has one-second resolution, so two crashes in the same second get the same
			// file name.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			File dir = new File(FileUtil.getRootFilePath(), "crash");
			dir.mkdirs();
			FileUtil.writeFile(new File(dir, "crash-" + time + ".log").getAbsolutePath(),
					"thread " + thread.getName() + "\n" + sw);
		} catch (Throwable ignored) {
			// 写日志失败时仍交给原来的处理者
		}
		// Null when no handler was installed before init; then nothing runs here after the log is
		// written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
