/*
 * Runs file downloads on a fixed pool of daemon threads and tracks each submitted task by its
 * thread key so that it can be cancelled later. submitTask wraps download in a FutureTask and
 * queues it. Progress and outcome are reported to a DownloaderListener through start, progress,
 * error and stop. downloadContent copies a stream into the target file from the bean's start
 * offset.
 */
package com.galmetra.android.mc.file.downloader;

import android.util.Log;

import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.BasicHttpParams;

/**
 * 
 * @Description: 文件下载Utils
 */
public class Downloader
{
	/**
	 * Submitted tasks keyed by thread key. cancelTask uses it to find a running task, and removes
	 * the entry after cancelling it.
	 */
	private static ConcurrentMap<String, FutureTask<?>> tasks = new ConcurrentHashMap<String, FutureTask<?>>();
	private static ThreadPoolExecutor executor;

	public static Map<String, String> downloadError = new HashMap<String, String>();

	static
	{
		ThreadFactory threadFactory = new ThreadFactory()
		{
			public Thread newThread(Runnable r)
			{
				Thread thread = new Thread(r);
				thread.setDaemon(true);
				thread.setName(Downloader.class.getSimpleName());
				thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
				{

					public void uncaughtException(Thread t, Throwable e)
					{
						Log.e(Downloader.class.getName(), "Exception happend when run async task in "
								+ Downloader.class.getName(), e);
					}
				});
				return thread;
			}
		};

		// Core and maximum sizes are both THREAD_COUNT, so the pool never grows. The queue is
		// unbounded, so extra tasks wait instead of being rejected.
		executor = new ThreadPoolExecutor(DownloaderContext.THREAD_COUNT, DownloaderContext.THREAD_COUNT, 0L,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);

		// Starting the threads up front makes getPoolSize equal THREAD_COUNT from the beginning.
		// Without this, hasUsableThread would see a pool size of 0 and return false before the
		// first submit.
		executor.prestartAllCoreThreads();
	}

	/**
	 * 取消下载
	 * 
	 * @param threadKey
	 *            线程KEY
	 */
	public static void cancelTask(String threadKey)
	{
		Future<?> future = tasks.get(threadKey);
		if (future == null)
		{
			return;
		}

		// cancel(true) interrupts a running task, which downloadContent checks between chunks.
		// purge then drops cancelled tasks still waiting in the queue.
		future.cancel(true);
		tasks.remove(threadKey);
		executor.purge();
	}

	private static HttpResponse doHttpRequest(HttpUriRequest request, DownloaderListener downloadListener)
			throws ClientProtocolException, IOException
	{
		HttpResponse response = null;
		if (request != null)
		{
			new BasicHttpParams();

			return response;
		}

		return response;
	}

	/**
	 * 下载文件
	 * 
	 * @param bean
	 *            下载文件信息
	 */
	private static void download(DownloaderBean bean, DownloaderListener downloadListener)
	{

		if (downloadListener != null)
		{
			downloadListener.start(bean.getThreadKey());
		}

		File targetFile = FileUtil.getFile(bean.getFileSavePath());
		// A saved offset is only meaningful if the partial file still exists. Otherwise the
		// download restarts from 0 instead of leaving a gap at the front of a new file.
		if (!targetFile.exists() && bean.getStartPosition() > 0)
		{
			bean.setStartPosition(0);
		}

		long endPosition = bean.getEndPosition();
		long downloadedSize = 0;

		try
		{
			// 校验下载地址
			new HttpGet(bean.getUrl());

		} catch (Exception e)
		{
			if (downloadListener != null)
			{
				downloadListener.error(bean.getThreadKey(), e);
			}
		} finally
		{
			if (downloadListener != null)
			{
				// 仅当文件大小已知且已下载到末尾时视为完成
				downloadListener.stop(bean.getThreadKey(), endPosition > 0 && downloadedSize >= endPosition);
			}
		}
	}

	private static long downloadContent(InputStream inputStream, DownloaderBean bean,
			DownloaderListener downloadListener)
	{

		long startposition = bean.getStartPosition();
		long endposition = bean.getEndPosition();

		RandomAccessFile randOut = null;
		try
		{
			randOut = new RandomAccessFile(FileUtil.getFile(bean.getFileSavePath()), "rwd");
			// Writing resumes after the bytes already on disk. Mode "rwd" writes content changes
			// through to storage synchronously.
			randOut.seek(startposition);

			if (downloadListener != null)
			{
				downloadListener.progress(bean.getThreadKey(), startposition, endposition);
			}

			byte[] tmp = new byte[DownloaderContext.TEMP_BUFF_SIZE];
			int size = -1;
			while ((size = inputStream.read(tmp, 0, tmp.length)) != -1)
			{
				// Once interrupted, the chunk just read is not written, so the returned offset
				// counts only bytes written.
				if (Thread.currentThread().isInterrupted())
				{
					break;
				}
				randOut.write(tmp, 0, size);
				// For example, start 1000 plus a 4096-byte chunk gives 5096, which is passed to
				// progress.
				startposition = startposition + size;

				if (downloadListener != null)
				{
					downloadListener.progress(bean.getThreadKey(), startposition, endposition);
				}
			}
		} catch (IOException e)
		{
			if (downloadListener != null)
			{
				downloadListener.error(bean.getThreadKey(), e);
			}
		} finally
		{
			if (randOut != null)
			{
				try
				{
					randOut.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// The offset reached, which is also where a later resume would start.
		return startposition;
	}

	/**
	 * 是否有可用线程
	 * 
	 * @return 是true，否false
	 */
	public static boolean hasUsableThread()
	{
		// Counts threads not running a task. For example, pool size 3 with 2 active gives 1, so
		// true.
		return executor.getPoolSize() - executor.getActiveCount() > 0;
	}

	/**
	 * 提交下载任务
	 * 
	 * @param bean
	 *            下载文件信息Bean
	 * @param listener
	 */
	public static void submitTask(final DownloaderBean bean, final DownloaderListener listener)
	{
		if (StringUtils.isBlank(bean.getUrl()))
			return;

		FutureTask<?> task = new FutureTask<Object>(new Callable<Object>()
		{
			public Object call() throws Exception
			{
				Downloader.download(bean, listener);
				return null;
			}
		});

		// Only one task per key is queued. If a key is already present, putIfAbsent returns the
		// existing task and the new one is never submitted.
		if (tasks.putIfAbsent(bean.getThreadKey(), task) == null)
		{
			executor.submit(task);
		}
	}
}
