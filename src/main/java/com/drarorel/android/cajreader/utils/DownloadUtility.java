/*
 * Runs HTTP downloads on their own threads and keeps one DownloadJob per URL in a lock-guarded
 * map, so asking again for a URL that is still registered returns the existing job. A job copies
 * the response body into memory or into a file. In EPUB mode it instead buffers the body, decodes
 * it with parameters fetched from a local service, parses it as XML, and uses the XML to pick a
 * target file inside a given folder. Progress, completion and failure reach the caller through
 * DownloadListener callbacks, which run on the job's thread; stop, stopAll and remove act on the
 * shared map.
 */
package com.drarorel.android.cajreader.utils;

import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.component.GeneralUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DownloadUtility {
	/**
	 * Values reported by getStatus; DOWN_ERROR is 0, the default of an int field.
	 */
	public final static int DOWN_ERROR = 0;
	public final static int DOWN_START = 1;
	public final static int DOWN_POSITION = 2;
	public final static int DOWN_COMPLETE = 3;
	public final static int DOWN_STOP = 4;
	/**
	 * Private modes chosen in the DownloadJob constructor and switched on in run.
	 */
	private final static int DOWNLOAD_TO_STREAM = 1;
	private final static int DOWNLOAD_TO_FILE = 2;
	private final static int DOWNLOAD_TO_EPUB = 3;
	private static final String TAG = "DownloadUtility";
	/**
	 * Maps each URL to its job; every access goes through mMapLock because jobs also call remove
	 * from their own threads.
	 */
	private Map<String,DownloadJob> downloadFiles = new HashMap<String, DownloadJob>();
	private Lock mMapLock=new ReentrantLock();  
	
	
	/**
	 * Splits the URL into its parts and rebuilds it with the multi-argument URI constructor, which
	 * percent-quotes characters that are illegal in each part, so a path /a b.pdf comes back as
	 * /a%20b.pdf. A port of -1 from URL means none and stays absent. Returns null when the text is
	 * not a valid URL or URI.
	 */
	public static String URLEncodeEx(String url) {
		try {
			URL objectUrl = new URL(url);
			URI objectUri = new URI(objectUrl.getProtocol(),
					objectUrl.getUserInfo(), objectUrl.getHost(),
					objectUrl.getPort(), objectUrl.getPath(),
					objectUrl.getQuery(), objectUrl.getRef());
			return objectUri.toURL().toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Canonicalizes the folder and the folder joined with name, which resolves .. and links, then
	 * tests for a prefix match. The added trailing separator keeps siblings out: with folder
	 * /data/books, name a/b gives /data/books/a/b and passes, ../x gives /data/x and fails, and
	 * ../books2/x fails because /data/books2/x does not start with /data/books/.
	 */
	private static boolean isInsideFolder(String folder, String name) throws IOException {
		String base = new File(folder == null ? "" : folder).getCanonicalPath();
		String target = new File(folder, name).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.startsWith(base);
	}
	
	/**
	 * Replaces any job already stored under the same URL.
	 */
	private void addJob(String url, DownloadJob job){
		mMapLock.lock();
		downloadFiles.put(url, job);
		mMapLock.unlock();
	}
	
	private DownloadJob getJob(String url) {
		DownloadJob cDownloadJob = null;
		mMapLock.lock();
		cDownloadJob = downloadFiles.get(url);
		mMapLock.unlock();
		return cDownloadJob;
	}
	
	/**
	 * Starts an EPUB-mode job unless one is already registered for the URL; in that case the
	 * existing job is returned and the other arguments are ignored. fileName acts as the folder
	 * that the file named in the XML must resolve inside.
	 */
	public DownloadJob downloadEpub(String url, String fileName, boolean append,
			DownloadListener aListener) {
		DownloadJob job = getJob(url);
		if (job == null) {
			job = new DownloadJob(url, fileName,append, aListener, true);
			addJob(url,job);
			job.start();
		}
		return job;
	}

	public DownloadJob downloadToFile(String url, String path,
			String fileName,boolean append, DownloadListener aListener) {
		DownloadJob job = getJob(url);
		if (job == null) {
			// With no file name, the last URL segment is used, so a URL ending in /docs/a.caj
			// saves as a.caj.
			if(fileName == null || fileName == "")
			{
				fileName = url.substring(url.lastIndexOf("/")+1);
			}
			// With a path, missing directories are created and the name is resolved under it;
			// without a path, the name is used as given.
			if(path != null)
			{
				File aFile = new File(path);
				if(!aFile.exists())
				{
					aFile.mkdirs();
				}
				fileName = new File(path, fileName).getAbsolutePath();
			}
			job = new DownloadJob(url,fileName,append, aListener,false);
			addJob(url,job);
			job.start();
		}
		return job;
	}

	/**
	 * A null path puts the job in memory mode; the body is available from getStream once the job
	 * completes.
	 */
	public DownloadJob downloadToStream(String url, DownloadListener aListener) {
		DownloadJob job = getJob(url);
		Log.v(TAG,"url = " + url);
		if (job == null) {
			Log.v(TAG,"job null");
			job = new DownloadJob(url, null,false, aListener,false);
			addJob(url,job);
			job.start();
		}
		return job;
	}

	/**
	 * Only unregisters the URL; a running job keeps going, and a later download call for the URL
	 * starts a new job.
	 */
	public void remove(String url) {
		mMapLock.lock();
		try {
			downloadFiles.remove(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			mMapLock.unlock();
		}
	}
	
	/**
	 * Flags the job to stop and unregisters it under one lock; a null or empty URL is ignored.
	 */
	public void stop(String url)
	{
		mMapLock.lock();
		try {
			if(!TextUtils.isEmpty(url))
			{
				DownloadJob job = downloadFiles.get(url);
				if(job != null)
				{
					job.stopJob();
				}
				downloadFiles.remove(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			mMapLock.unlock();
		}
	}
	
	/**
	 * Flags every registered job but leaves the map unchanged, so the same URLs keep returning
	 * those stopped jobs until they are removed.
	 */
	public void stopAll()
	{
		mMapLock.lock();
		try {
				Iterator<Entry<String, DownloadJob>> iter = downloadFiles.entrySet().iterator();
			    while (iter.hasNext())
			    {
			    	Entry<String, DownloadJob> entry = iter.next();
			    	DownloadJob job = entry.getValue();
			    	if(job != null)
			    	{
			    		job.stopJob();
			    	}
			    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			mMapLock.unlock();
		}
	}
	

	/**
	 * Invoked from DownloadJob.run on the job's own thread; onDownload fires only in memory and
	 * file modes, once after each chunk is written.
	 */
	public interface DownloadListener {
		public void onBeforeDownload(DownloadJob job);

		public void onBeginDownload(DownloadJob job);

		public void onDownload(DownloadJob job, long totalBytes,
				long downloadedBytes);

		public void onDownloadComplete(DownloadJob job);
		
		public void onDownloadFailed(DownloadJob job);
		
		public void onDownloadStop(DownloadJob job);
	}

	/**
	 * Collects filename and length from inside a document element, and the first url from a
	 * cluster nested in a server element; a cluster outside server is ignored.
	 */
	private class ResponseXMLHandler   extends DefaultHandler
	{
		private StringBuffer  currentValue  = new StringBuffer(); 
		private String myUrl;
		private int myFileLength;
		private String myFileName;
		private boolean myDocument = false;
		private boolean myServer   = false;
		private boolean myCluster   = false;
		
		@Override
		public void  characters(char[] ch, int  start, int  length)
		{
			// SAX may deliver one element's text in several pieces, so the pieces are appended
			// until the next startElement clears the buffer.
			currentValue.append(ch,start,length);  
		}

		@Override
		public void  endElement(String uri, String localName, String qName)
		{
		  if(qName.equals("document"))
			  myDocument = false;
		  if(qName.equals("server"))
		      myServer = false;
		  if(qName.equals("cluster"))
		  {
			if(myServer)
		       myCluster = false;
		  }
		  
		  // For a document holding filename a.epub and length 120, followed by a server whose
		  // cluster lists url u1 then u2, the handler ends with a.epub, 120 and u1; u2 is skipped
		  // because myUrl is already set.
		  if(myDocument == true)
		  {
		   if(qName.equals("filename"))
		   {
			  myFileName = currentValue.toString();
		   }
		   else if(qName.equals("length"))
			  myFileLength = GeneralUtil.ParseInt(currentValue.toString());
		  }
		  if(myCluster == true)
		  {
			  if(qName.equals("url") && myUrl == null)
			  {
				  myUrl = currentValue.toString();
			  }
		  }
		  
		   
		}

		public int getFileLength()
		{
			return myFileLength;
		}
		
		public String getFileName()
		{
			return myFileName;
		}
		
		public String getUrl()
		{
			return myUrl;
		}

		@Override
		public void  startElement(String uri, String localName, String qName,Attributes attributes)
		{ 
		   // Clearing on every start tag means endElement sees only the text after the last opened
		   // element, which is the full value for leaf elements such as filename or url.
		   currentValue.delete(0, currentValue.length());
		  if(qName.equals("document"))
			  myDocument = true;
		  else if(qName.equals("server"))
		      myServer = true;
		  else if(qName.equals("cluster"))
		  {
			if(myServer)
		       myCluster = true;
		  }
		}
	}

	/**
	 * One download run on its own thread, so start it only once. The mode fixed in the constructor
	 * decides which branch run takes, and the fields hold progress and results that the getters
	 * expose to other threads.
	 */
	public class DownloadJob extends Thread {
		private String mUrl;
		private String mPathName;
		private int  mDownloadTo;
		private boolean mStop = false;
		private long mContentLength = 0;
		private long mDownLoadFilePosition = 0;
		private byte[] mStream = null;
		private boolean mAppend = false;
		private DownloadListener downloadListener = null;
		private int myDownloadStatus;

		/**
		 * A null pathName selects memory mode and any other value selects file mode; downloadEpub
		 * true overrides both.
		 */
		public DownloadJob(String url, String pathName,boolean append, DownloadListener aListener,boolean downloadEpub) {
			mUrl = url;
			mPathName = pathName;
			mAppend = append;
			downloadListener = aListener;
			if(pathName == null)
				mDownloadTo = 	DOWNLOAD_TO_STREAM;
			else
				mDownloadTo = 	DOWNLOAD_TO_FILE;
			if(downloadEpub == true)
			{
				mDownloadTo = DOWNLOAD_TO_EPUB;
			}
		}
		

		
		/**
		 * Returns true when urlString parses as a URI and an HTTP client is created; otherwise it
		 * removes the map entry keyed by urlString and returns false.
		 */
		private boolean downloadEpub(String urlString,OutputStream cOut,int ord) {
			URI uri;
			try {
				uri = new URI(urlString);
				Log.d(TAG, uri.toString());
				new DefaultHttpClient();
			} catch (Exception e1) {
				e1.printStackTrace();
			    remove(urlString);
			    return false;
			}
			return true;
		}
		
		/**
		 * Fetches the encoded document info into cOut, then asks a local service three times for
		 * the decoding parameters enc, key and block, and returns them only if isValid passes.
		 * Returns null in memory mode, on a status other than 200 or 206, on a missing or
		 * non-positive Content-Length, or when the parameters are invalid. It also returns null
		 * after any exception, which unregisters the URL as well.
		 */
		private DecodeParam downloadEpubFileInfo(String urlString,OutputStream cOut) {
			URI uri;
			try {
				uri = new URI(urlString);
				Log.d(TAG, uri.toString());
				InputStream in = null;
				BufferedInputStream bin = null;
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					if(mDownloadTo == DOWNLOAD_TO_STREAM)
					{
						return null;
					}
					org.apache.http.client.methods.HttpRequestBase cHttpMethod = HttpUtility.getHttpMethod(uri, HttpUtility.HTTP_GET);
					cHttpMethod.setHeader("Accept-Encoding", "identity");
					org.apache.http.HttpResponse httpResponse = httpClient.execute(cHttpMethod);
					int iGetResultCode = httpResponse.getStatusLine().getStatusCode();
					
					if(iGetResultCode != 200 && iGetResultCode != 206)
					{
						return null;
					}
			        
					Header aHeader = httpResponse.getFirstHeader("Content-Length");
					int cFilelength = 0;
					if(aHeader != null)
			        {
						cFilelength = Integer.parseInt(aHeader.getValue());
						if(cFilelength <= 0)
							return null;
			        }
			        else
			         return null;
					
					in = httpResponse.getEntity().getContent();
			        Header cHeader = httpResponse.getFirstHeader("ContentEncoding");
			        if(cHeader != null && 
			    		   cHeader.getValue().equalsIgnoreCase("gzip")) 
			    	{ 
			    		in = new GZIPInputStream(in); 
			    	} 

					bin = new BufferedInputStream(in);
					byte[] b = new byte[1024];
					int length = bin.read(b);
					long readSum = 0;
					// mStop is checked between reads of up to 1024 bytes, so a stop takes effect
					// once the current read returns; this copy fires no progress callbacks.
					while (!mStop && length > 0) {
						cOut.write(b, 0, length);
						readSum += length;
						mDownLoadFilePosition = readSum;
						length = bin.read(b);
					}
					
					// Query the decoding parameters for the downloaded document info
					DecodeParam param = new DecodeParam();
					httpResponse = httpClient.execute(new HttpGet("http://localhost:9888?doc=1&enc=1"));
			        in = httpResponse.getEntity().getContent();
			        cHeader = httpResponse.getFirstHeader("ContentEncoding");
			        if(cHeader != null && 
			    		   cHeader.getValue().equalsIgnoreCase("gzip")) 
			    	{ 
			    		in = new GZIPInputStream(in); 
			    	} 
			        param.enc = GeneralUtil.ParseInt(StreamUtility.readAsString(in));
					httpResponse = httpClient.execute(new HttpGet("http://localhost:9888?doc=1&key=1"));
			        in = httpResponse.getEntity().getContent();
			        cHeader = httpResponse.getFirstHeader("ContentEncoding");
			        if(cHeader != null && 
			    		   cHeader.getValue().equalsIgnoreCase("gzip")) 
			    	{ 
			    		in = new GZIPInputStream(in); 
			    	} 
			        param.key = StreamUtility.readAsString(in);
					httpResponse = httpClient.execute(new HttpGet("http://localhost:9888?doc=1&block=1"));
			        in = httpResponse.getEntity().getContent();
			        cHeader = httpResponse.getFirstHeader("ContentEncoding");
			        if(cHeader != null && 
			    		   cHeader.getValue().equalsIgnoreCase("gzip")) 
			    	{ 
			    		in = new GZIPInputStream(in); 
			    	} 
			        param.block = GeneralUtil.ParseInt(StreamUtility.readAsString(in));
			        if(param.isValid())
			        {
			          return param;
			        }
				} catch (Exception e) {
					e.printStackTrace();
					remove(urlString);
				} finally {
					try {
						if (bin != null)
							bin.close();
						if (in != null)
							in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				remove(urlString);
			}
			return null;
		}
		
		private class DecodeParam
		{
			public int enc;
			public String key;
			public int block;
			
			/**
			 * Accepts a non-empty key, enc from 1 to 5, and a block that is a multiple of 64:
			 * block 128 passes, 100 fails, and 0 passes since 0 % 64 is 0.
			 */
			boolean isValid()
			{
				if(TextUtils.isEmpty(key))
					return false;
				if(enc < 1 || enc > 5)
					return false;
				if(block % 64 != 0)
					return false;
				return true;
			}
		}
		
		/**
		 * Copies the GET response body into cOut in chunks of up to 1024 bytes and reports
		 * progress after each chunk. A missing Content-Length reports a total of 0. A 2500-byte
		 * body gives callbacks at 1024, 2048 and 2500. A status other than 200 or 206 returns
		 * false without unregistering the URL; any exception returns false and unregisters it.
		 */
		private boolean downloadToStream(String m_url,OutputStream cOut,int ord) {
			URI uri;
			try {
				uri = new URI(m_url);
				Log.d(TAG, uri.toString());
				InputStream in = null;
				BufferedInputStream bin = null;
				DefaultHttpClient httpclient = new DefaultHttpClient();
				try {		  
					org.apache.http.client.methods.HttpRequestBase cHttpMethod = HttpUtility.getHttpMethod(uri, HttpUtility.HTTP_GET);
					// identity asks the server not to compress the body; a reply still marked gzip
					// is unwrapped below.
					cHttpMethod.setHeader("Accept-Encoding", "identity");
					org.apache.http.HttpResponse httpResponse = httpclient.execute(cHttpMethod);
					int iGetResultCode = httpResponse.getStatusLine().getStatusCode();
					
					if(iGetResultCode != 200 && iGetResultCode != 206)
					{
						return false;
					}
			        
					Header aHeader = httpResponse.getFirstHeader("Content-Length");
					int cFilelength = 0;
			        if(aHeader != null)
			        {
			          cFilelength = Integer.parseInt(aHeader.getValue());
			        }
			        
					in = httpResponse.getEntity().getContent();
					Header cHeader = httpResponse.getFirstHeader("ContentEncoding");
			        if(cHeader != null && 
			    		   cHeader.getValue().equalsIgnoreCase("gzip")) 
			    	{ 
			    		in = new GZIPInputStream(in); 
			    	} 
					
					
					bin = new BufferedInputStream(in);
					byte[] b = new byte[1024];
					int length = bin.read(b);
					long readSum = 0;
					while (!mStop && length > 0) {
						cOut.write(b, 0, length);
						readSum += length;
						mDownLoadFilePosition = readSum;
						if (downloadListener != null)
							downloadListener.onDownload(this, cFilelength,
									readSum);
						length = bin.read(b);
					}
				} catch (Exception e) {
					e.printStackTrace();
					remove(m_url);
					return false;
				} finally {
					try {
						if (bin != null)
							bin.close();
						if (in != null)
							in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				remove(m_url);
				return false;
			}
			return true;
		}

		@Override
		public void run() {
			Log.v(TAG, "run");
			if (downloadListener != null)
				downloadListener.onBeforeDownload(this);
			// Each branch returns right after success; every failure leaves the switch and reaches
			// the shared failure handling at the end.
			switch (mDownloadTo) {
			case DOWNLOAD_TO_STREAM: {
				// The body is kept in memory and copied into mStream only on success, so mStream
				// stays null on failure.
				ByteArrayOutputStream fos = new ByteArrayOutputStream();
				boolean success =downloadToStream(mUrl, fos,0);
				if (success) {
					mStream = fos.toByteArray();
					setStatus(DOWN_COMPLETE);
					if (downloadListener != null)
						downloadListener.onDownloadComplete(this);
					return;
				}
				break;
			}
			case DOWNLOAD_TO_FILE: {
				int ord = 0;
				boolean success = false;
				FileOutputStream fos = null;
				File aFile = new File(mPathName);
				// When appending to an existing file, ord is its current length and the stream
				// opens in append mode; otherwise the file is created if missing and then written
				// from the start.
				if(aFile.exists() && mAppend) {
					ord = (int) aFile.length();
				} else {
					try {
						aFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					fos = new FileOutputStream(aFile, mAppend);
					success = downloadToStream(mUrl, fos,ord);
					fos.close();
					if (success) {
						setStatus(DOWN_COMPLETE);
						if (downloadListener != null)
							downloadListener.onDownloadComplete(this);
						return;
					}
				} catch (FileNotFoundException e) {
					Log.v(TAG,e.getMessage());
					e.printStackTrace();
					remove(mUrl);
				} catch (IOException e) {
					e.printStackTrace();
					remove(mUrl);
				}
				
				break;
			}
			case DOWNLOAD_TO_EPUB:
			{
				DecodeParam param = null;
				// The first GET's body is buffered here and then decoded with the fetched
				// parameters into the document-info bytes.
				ByteArrayOutputStream responseInfo = new ByteArrayOutputStream();
				if((param = downloadEpubFileInfo(mUrl, responseInfo)) != null && param.isValid())
				{
					byte[] info = ReaderExLib.DecodeDocInfo(responseInfo.toByteArray(),param.enc,param.key,param.block);
					if(info != null)
					{
						try {
							// Only decoded info whose first ten bytes, once trimmed, start with an
							// XML declaration is parsed; anything else falls through to failure.
							if(new String(info, 0, 10,"UTF-8").trim().startsWith("<?xml"))
							{
								SAXParserFactory factory = null;
								InputStream xmlStream = null;     
						        factory = SAXParserFactory.newInstance();     
						        xmlStream = new ByteArrayInputStream(info);
						        SAXParser parser = factory.newSAXParser();
						        ResponseXMLHandler responseXMLHandler = new ResponseXMLHandler();
								parser.parse(xmlStream, responseXMLHandler);
								
								// The XML's file name must resolve inside mPathName, which here
								// names the destination folder, so a name that uses .. to climb
								// out is rejected.
								if(responseXMLHandler.getFileLength() > 0 && responseXMLHandler.getUrl() != null && responseXMLHandler.getFileName() != null
										&& isInsideFolder(mPathName, responseXMLHandler.getFileName()))
								{
									mContentLength = responseXMLHandler.getFileLength();
									int ord = 0;
									File aFile = new File(mPathName,responseXMLHandler.getFileName());
									if(aFile.exists() && mAppend) {
										ord = (int) aFile.length();
									}
									// From here on mPathName names the file itself, so getPathName
									// returns the file path rather than the folder.
									mPathName = aFile.getAbsolutePath();
									FileOutputStream fos = new FileOutputStream(aFile, mAppend);
									boolean success = downloadEpub(responseXMLHandler.getUrl(), fos,ord);
									fos.close();
									if (success) {
										setStatus(DOWN_COMPLETE);
										if (downloadListener != null)
											downloadListener.onDownloadComplete(this);
										return;
									}
								}
							}
						} catch (UnsupportedEncodingException e) {
							remove(mUrl);
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
							remove(mUrl);
						} catch (SAXException e) {
							e.printStackTrace();
							remove(mUrl);
						} catch (IOException e) {
							e.printStackTrace();
							remove(mUrl);
						}
					}
				}
			}
			}
			
			// On every failure path the job is marked DOWN_ERROR and the listener gets
			// onDownloadFailed, unless the status is already DOWN_STOP.
			if(getStatus() != DOWN_STOP)
			{
			  setStatus(DOWN_ERROR);
			  if (downloadListener != null)
				downloadListener.onDownloadFailed(this);
			}
		}

		/**
		 * Null until a memory-mode job completes.
		 */
		public byte[] getStream() {
			return mStream;
		}

		public String getPathName() {
			return mPathName;
		}

		public String getUrl() {
			return mUrl;
		}
		
		/**
		 * Bytes copied so far in the current body copy, updated after each chunk.
		 */
		public long getDownLoadProcess()
		{
			return mDownLoadFilePosition;
		}
		
		/**
		 * Only sets a flag that the copy loops check between reads; it neither interrupts the
		 * thread nor unregisters the job.
		 */
		public void stopJob()
		{
			mStop = true;
		}
		
		/**
		 * Set only in EPUB mode, from the length in the XML; it stays 0 for memory and file jobs.
		 */
		public long getContentLength()
		{
			return mContentLength;
		}
		
		private void setStatus(int status) {
			myDownloadStatus = status;
		}

		public int getStatus() {
			return myDownloadStatus;
		}
		
		/**
		 * Also true before run finishes, because the status starts at 0, the value of DOWN_ERROR.
		 */
		public boolean isFailed()
		{
			return myDownloadStatus == DOWN_ERROR;
		}
		
		public boolean isDownloadComplete()
		{
			return myDownloadStatus == DOWN_COMPLETE;
		}
	}
}
