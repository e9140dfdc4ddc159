/*
 * Keeps an in-memory list of book records, each a string-keyed map, loaded from and saved to
 * plist-style XML files in a shared profile directory and in the account's profile directory.
 * initial clears the list, then reads the user file, then the shared file. Saving writes user
 * records to the account file and the other records to the shared file. Each save first renames
 * the current file to a backup, which a later read restores when the main file is empty or absent.
 * Static helpers classify records by RECORD_TYPE and status keys, compute download percentages and
 * translate paths that carry a $(ROOTDIR) placeholder. lock and unlock hold back additions made
 * through addBook in a side list until unlock merges them.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.util.FileInformation;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.SyncUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Record values read from disk are only String, Integer, Long, Boolean or ReadStatus, because
 * readBookList recognises only those value tags; the casts in the helpers below rely on these
 * types.
 */
@Deprecated
public class BooksManager {
	
	private static final String TAG = "BooksManager";
	
	/**
	 * CAM and BLOCK_SIZE, together with FILE_PWD, are the three keys isCajTouch requires; CAM and
	 * BLOCK_SIZE are read back with Integer casts.
	 */
	public static final String  CRC        = "crc";         //文本比对用 
	public static final String  CAM        = "cam";         //文本比对用     
	public static final String  BLOCK_SIZE = "blocksize";   //文本比对用   
	/**
	 * getDownloadPercent parses this value's text after stripping K, M and B, while
	 * getFileSizeforDownload casts it straight to Integer.
	 */
	public static final String  FILE_SIZE_COUNT = "FileSizeCount";   //下载文件的大小
	/**
	 * addFavorites stores the article instance id here, and lookupBookByInstance matches against
	 * it ignoring case.
	 */
	public static final String  INSTANCE = "instance";   //收藏中使用的字段
	
	public static final String DOWNLOADRUNNING = "downloadrunning";   //收藏中使用的字段
	public static final String DOWNLOADINGEPUB = "DownloadingEpub";   //收藏中使用的字段
	public static final String DOWNLOADTIMES = "download_times";   //收藏中使用的字段
	public static final String QUOTED = "quoted";   //收藏中使用的字段
	public static final String FAVORITY_TIME = "FavorityTime";   //收藏中使用的字段
	
	/**
	 * haveEpub ORs this flag with the presence of a usable EPUB_URL.
	 */
	public static final String HAS_EPUB = "Has_Epub";     // 是否有Epub
	public static final String EPUB_URL = "EPubUrl";
	public static final String EPUB_PATH = "EPubPath";
	public static final String EPUB_URL_DATE = "epub_url_date"; //用户时间判断是否需要重新下载
	public static final String CAJ_URL_DATE  = "caj_url_date"; //用户时间判断是否需要重新下载
	
	public static final String DOWNLOAD_DATE = "DownloadDate";           // Caj下载日期
	public static final String EPUB_DOWNLOAD_DATE = "EpubDownloadDate";  // Epub下载日期
	
	/**
	 * Holds the same NOT_DOWNLOAD to DOWNLOAD_OTHER values as DOWNLOAD_STATUS; EPUB_FILE_SIZE and
	 * EPUB_CUR_SIZE may be Integer or Long, and getEpubDownloadPercent accepts both.
	 */
	public static final String EPUB_DOWNLOAD_STATUS = "EpubDownloadStatus";  // Epub下载状态
	public static final String EPUB_FILE_SIZE = "EpubFileSize";              // Epub文件大小
	public static final String EPUB_CUR_SIZE = "EpubCurSize";                // Epub当前文件大小
	
	public static final String SYNCTIME = "SyncTime";
	public static final String PAGECOUNT     = "PageCount";  //caj电子书的页数
	public static final String SOURCE     = "source";    //caj电子书的来源
	
	public static final String LAST_READ_PAGE = "LastReadPage";
	public static final String LAST_PAGE_MODE = "LastPageMode";          //最后一页的模式
	public static final String THUMBNAIL      = "Thumbnail";
	
	public static final String NOSOURCE = "no_source";
	public static final String NOAUTHOR = "no_author";
	public static final String NONAME   = "no_title";
	
	public static final String READ_STATUS_UPDATE = "ReadStatusUpdate";
	public static final String BOOK_INFO_UPDATE   = "BookInfoUpdate";
	
	public static final String PROGRESSBAR_SHOW = "ProgressBar_show";
	
	
	public static final String OPEN_TIMES = "fileOpenTimes";                //文件打开的次数
	
	//更新相关
	public static final String TYPE       = "type";
	public static final String ANDROID_BEAN     = "android_bean";
	
	
	//论文库相关
	public static final String JOURNALINFO_ISSUE     = "journalinfo_issue";  //期数
	public static final String JOURNALINFO_YEAR      = "journalinfo_year";   //年份
	public static final String JOURNALINFO_DBCODE    = "journalinfo_dbcode";   
	public static final String PTABLENAME    = "ptablename";   
	
	public static final String CAN_SYNC    = "CanSync";   //是否允许同步的标志
	public static final String IS_USER_FILE = "IsUserFile";   //是否是用户的文件
	
	/**
	 * Identity key used by removeDoc, lookupBookForFileSign and getMD5; local files store their
	 * MD5 here, favorites store the instance id with ':' turned into '_'.
	 */
	public static final String FILE_SIGN = "fn";   //文件的签名
	public static final String OLDFILE_SIGN = "old_fn";   //文件的签名
	
	public static final String FILE_VALIDITY = "validity";
	
	public static final String FILE_NAME = "FileName";
	public static final String FILE_PWD = "FilePwd";
	public static final String CUR_SIZE = "CurSize";
	public static final String AUTHOR = "Author";
	public static final String NAME = "Name";
	public static final String NAME_PINYIN = "Name_PinYin";
	public static final String CNKI_URL = "Url";
	
	public static final String FILE_ID = "fileid";
	public static final String DOWNLOAD_ID = "DownloadId";
	
	public static final String LATEST_READ_TIME = "Latest Read Time";
	public static final String LATEST_READ_TIME_ANDROID = "Latest Read Time(Android)";
	
	public static final String SUPPORT_ONLINE = "SupportOnline";
	
	public static final String READ_DURATION = "ReadDuration";
	
	// 记录的类型
	public static final String RECORD_TYPE = "RecordType";
	
	// 文件的大小,分别是磁盘的大小和下载的大小
	public static final String FILE_SIZE = "FileSize";
	
	// 文件的MD5
	public static final String FILE_MD5 = "FileMD5";
	
	/**
	 * RECORD_TYPE values; a record without RECORD_TYPE counts as local in isLocal and bookIs, and
	 * bookIs also tests a type value of 4.
	 */
	public static final int FILE_LOCAL     = 0;   //本地文件
	public static final int FILE_DOWNLOAD  = 1;   //正在下载的文件
	public static final int FILE_FAVORITY  = 2;   //收藏的文件

	/**
	 * Stored in variable form by makeVariablePath and expanded again by getPath.
	 */
	public static final String PATH      = "Path";
	
	public static final String DOWNLOAD_STATUS = "DownloadStatus";
	
	// 下载的状态
    public static final int NOT_DOWNLOAD = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_COMPLETE = 2;
    public static final int DOWNLOAD_OTHER = 3;
	
    
	/**
	 * The master record list; getBookData returns this same Vector, so changes made by callers
	 * appear here.
	 */
	Vector<Map<String, Object>> mAllBooks = new Vector<Map<String, Object>>();
	/**
	 * Buffers records given to addBook while mIsLock is set; unlock moves them into mAllBooks.
	 */
	Vector<Map<String, Object>> mTempBooks = new Vector<Map<String, Object>>();
	
	private boolean mIsLock = false;
	private MyCnkiAccount mAccount;
	
	public BooksManager() {
	}

	/**
	 * The account must be non-null, because readUserBookList dereferences it; user records are
	 * appended before shared ones.
	 */
	public void initial(MyCnkiAccount account) {
		mAccount = account;
		
		mAllBooks.clear();
		readUserBookList();
		readLocalBookList();
	}
	
	public Vector<Map<String, Object>> getBookData() {
		return mAllBooks;
	}
	
	@SuppressWarnings("unchecked")
	public Vector<Map<String, Object>> getBookDataClone() {
		return (Vector<Map<String, Object>>)mAllBooks.clone();
	}
	
	/**
	 * syncUtility fills the map in place; the result is true only if FILE_ID, FILE_SIZE and NAME
	 * are all present afterwards.
	 */
	public static boolean DownloadLocalFile(Map<String, Object> localFile, SyncUtility syncUtility) {
		syncUtility.getLocalFile(localFile);
		if(localFile.get(FILE_ID) == null) return false;
		if(localFile.get(FILE_SIZE) == null) return false;
		if(localFile.get(NAME) == null) return false;
		return true;
	}
	
	/**
	 * Only local records (null type or FILE_LOCAL) are checked, and a missing PATH counts as a
	 * vanished file. Matches are collected first and removed afterwards so the index loop is not
	 * disturbed. Vector.removeAll compares with equals, so any other record with equal contents is
	 * removed too. Returns true if at least one record was marked.
	 */
	public boolean removeNotExistRecordFromLocal() {
		boolean result = false;
		Vector<Map<String, Object>> deleteRecord = new Vector<Map<String, Object>>();
		for(int i = 0; i < mAllBooks.size(); i++) {
			String path = getPath(mAllBooks.get(i));
			Integer type = (Integer) mAllBooks.get(i).get(RECORD_TYPE);
			if(type == null || type == FILE_LOCAL) {
				if(path != null) {
					File file = new File(path);
					if(file.exists() == false) {
						deleteRecord.add(mAllBooks.get(i));
					}
				} else {
					deleteRecord.add(mAllBooks.get(i));
				}
			}			
		}
		mAllBooks.removeAll(deleteRecord);
		if(deleteRecord.size() > 0) result = true;
		return result;
	}
	
	/**
	 * Filter that tells saveBookList which records belong in the file being written.
	 */
	public interface BookSaver {
		boolean canSave(Map<String, Object> book);
	}
	
	public void saveBookList() {
		saveUserBookList();
		saveLocalBookList();
	}
	
	/**
	 * Any older backup is deleted and the current file is renamed to books.bak.plist before
	 * writing. When the shared directory equals the account directory, every record goes into this
	 * file; otherwise user records are skipped. A null account makes sameDir false.
	 */
	public boolean saveLocalBookList() {
		String localBookPath = UserData.getProfileDir();
		
		File bookList = new File(localBookPath, "books.plist");
		File bakBookList = new File(localBookPath, "books.bak.plist");
		final boolean sameDir = mAccount != null && localBookPath.equals(mAccount.getUserProfileDir());
		if(bakBookList.exists()) bakBookList.delete();
		bookList.renameTo(bakBookList);
		
		return saveBookList(bookList, new BookSaver() {
			@Override
			public boolean canSave(Map<String, Object> book) {
				return sameDir || !BooksManager.isUser(book);
			}});
	}
	
	/**
	 * Writes only records that isUser accepts. When both directories are the same, saveBookList
	 * runs this save first and the local save second; the local save then backs up this output and
	 * rewrites the file with all records.
	 */
	public boolean saveUserBookList() {
		String userBookPath = mAccount.getUserProfileDir();
		
		if(userBookPath == null) {
			Log.d(TAG, "no user login");
			return false;
		}
		
		File bookList = new File(userBookPath, "books.plist");
		File bakBookList = new File(userBookPath, "books.bak.plist");		
		if(bakBookList.exists()) bakBookList.delete();
		bookList.renameTo(bakBookList);
		
		return saveBookList(bookList, new BookSaver() {
			@Override
			public boolean canSave(Map<String, Object> book) {
				return BooksManager.isUser(book);
			}});
	}
	
	/**
	 * length() is 0 both for an empty file and for a missing one, so in either case an existing
	 * backup is renamed into place, recovering from a save that failed after its rename. Records
	 * are appended; the list is not cleared here.
	 */
	public void readLocalBookList() {
		String localBookPath = UserData.getProfileDir();
		File bookList = new File(localBookPath, "books.plist");
		File bakBookList = new File(localBookPath, "books.bak.plist");
		
		if(bookList.length() == 0 && bakBookList.exists()) {			
			bakBookList.renameTo(bookList);
		}
	
		if(bookList.exists()) {
			readBookList(bookList);
		}		
	}
	
	/**
	 * Returns early when the account is not logged in, has no directory, or shares the shared
	 * profile directory; in the last case readLocalBookList loads that file, and reading it here
	 * as well would add each record twice.
	 */
	public void readUserBookList() {
		if(mAccount.isLoginOrAutoLogin() == false) return;
		
		String userBookPath = mAccount.getUserProfileDir();
		
		if(userBookPath == null) {
			Log.d(TAG, "no user login (readUserBookList)");
			return;
		}
		
		if(UserData.getProfileDir().equals(userBookPath)) return;
				
		File dir = new File(userBookPath);
		File bookList   = new File(dir, "books.plist");
		File bakBookList= new File(dir, "books.bak.plist");
		
		if(bookList.length() == 0 && bakBookList.exists()) {			
			bakBookList.renameTo(bookList);
		}

		if(bookList.exists()) {
			readBookList(bookList);
		}
	}
	
	/**
	 * Expects a root element holding an array element whose dict children each contain key
	 * elements, each followed by a typed value element. A parse error is printed and stops
	 * reading, but records added before it stay in mAllBooks.
	 */
	public void readBookList(File bookList) {
		if(bookList.exists()) {
			Log.d(TAG, bookList.getAbsolutePath() + " exists");
			
			try {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder=docBuilderFactory.newDocumentBuilder(); 
		        Document doc = docBuilder.parse(bookList);
		        
		        Element root = doc.getDocumentElement();
		        Node  arrayNode = root.getElementsByTagName("array").item(0);
		        NodeList bookArrayNode = arrayNode.getChildNodes();
		        for(int i = 0; i < bookArrayNode.getLength(); i++) {
		        	Node bookNode = bookArrayNode.item(i);
		        	
		        	// Whitespace text nodes and any element other than dict are skipped.
		        	if(bookNode.getNodeName().equals("dict") == false) continue;
		        	
		        	NodeList bookChildNode = bookNode.getChildNodes();   
		            Map<String, Object> item = new HashMap<String, Object>();         
		            // Stepping by two assumes each key element is directly followed by its value
		            // element, with no text nodes between them; saveBookList writes the elements
		            // that way, without indentation.
		            for(int j = 0; j < bookChildNode.getLength(); j += 2) {
		            	Node key   = bookChildNode.item(j);
		            	if(key.getNodeName().equals("key") == false) continue;
		            	
		            	Node value = bookChildNode.item(j + 1);
		            	String k   = key.getTextContent();
		            	String v   = value.getTextContent();
		            	// Value tags are the lower-cased simple class names that saveBookList
		            	// writes, e.g. Integer 2 becomes integer with text 2. Any other tag, such
		            	// as float, is dropped from the record.
		            	if(value.getNodeName().equals("string")) {
		            		item.put(k, v);
		            	} else if(value.getNodeName().equals("integer")) {
		            		item.put(k, Integer.parseInt(v));
		            	} else if(value.getNodeName().equals("long")) {
		            		item.put(k, Long.parseLong(v));
		            	} else if(value.getNodeName().equals("boolean")) {
		            		item.put(k, Boolean.valueOf(v));
		            	} else if(value.getNodeName().equals("readstatus")) {
		            		item.put(k, ReadStatus.fromString(v));
		            	}
		            }
		            mAllBooks.add(item);
		        }			        
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, bookList.getAbsolutePath() + "not exists");
		}
	}
	
	/**
	 * Each record the saver accepts becomes a dict, and null values are left out. Returns true
	 * only after a complete write. Any exception, including a ConcurrentModificationException from
	 * a record map changed mid-write, is printed and yields false, and the backup made by the
	 * caller is kept.
	 */
	public boolean saveBookList(File bookList, BookSaver saver) {
		FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		try {
			fos = new FileOutputStream(bookList);
			writer = new OutputStreamWriter(fos);
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			
			xmlSerializer.startTag("", "plist");
			xmlSerializer.startTag("", "array");
			
			Iterator<Map.Entry<String, Object>> iter;
			for(int i = 0; i < mAllBooks.size(); i++) {
				boolean doSave = saver.canSave(mAllBooks.get(i));				
				if(doSave == false) continue;
				
				String key, value;
				xmlSerializer.startTag("", "dict");
				
				iter = mAllBooks.get(i).entrySet().iterator();
				while(iter.hasNext()) {
					Map.Entry<String, Object> entry = iter.next();
					if(entry.getValue() == null) continue;
					
					xmlSerializer.startTag("", "key");
					key = entry.getKey();	xmlSerializer.text(key);
					xmlSerializer.endTag("", "key");
					
					// The element name comes from the value's runtime class, so a ReadStatus value
					// is written as readstatus with its toString text, and readBookList needs
					// ReadStatus.fromString to accept that text.
					String valueType = entry.getValue().getClass().getSimpleName().toLowerCase();
					xmlSerializer.startTag("", valueType);
					value = entry.getValue().toString();
					xmlSerializer.text(value);
					xmlSerializer.endTag("", valueType);

				}
				xmlSerializer.endTag("", "dict");
			}
			xmlSerializer.endTag("", "array");
			xmlSerializer.endTag("", "plist");
			xmlSerializer.endDocument();
			// Closing here flushes the buffered text before success is reported.
			writer.close();
			return true;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(ConcurrentModificationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the writer also closes fos; fos is closed directly only when the writer was
			// never created.
			try {
				if(writer != null) writer.close();
				else if(fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return false;		
	}
	
	/**
	 * findData(Map, Vector) uses indexOf, which compares with equals, so a record equal in content
	 * to one already listed is not added; addBook applies the lock.
	 */
	public void addAllBooks(Map<String, Object> book) {
		Map<String, Object> data = findData(book, mAllBooks);
		if(data == null) addBook(book);
	}
	
    /**
     * For example, with root "/r", the path "/r/books/a.caj" is stored as "$(ROOTDIR)/books/a.caj"
     * with name "a". The file MD5 serves as both FILE_MD5 and FILE_SIGN, so later lookups by sign
     * match on file content.
     */
    public Map<String, Object> addBookToList(String path, boolean toList) {
        File newDoc = new File(path);
        Map<String, Object> item = new HashMap<String, Object>();
        
    	item.put(BooksManager.RECORD_TYPE, BooksManager.FILE_LOCAL);
    	item.put(BooksManager.PATH, BooksManager.makeVariablePath(path));
    	item.put(BooksManager.LATEST_READ_TIME, "N/A");
    	item.put(BooksManager.NAME, BooksManager.removeFileExt(newDoc.getName()));
    	String md5 = FileInformation.getFileMd5(newDoc);
    	item.put(BooksManager.FILE_MD5, md5);
    	item.put(BooksManager.FILE_SIGN, md5);
    	
    	if(toList == true)
    		addBook(item);
    	
    	return item;
    }
    
    /**
     * Refuses an article whose instance id is already listed, ignoring case. The record is added
     * straight to mAllBooks rather than through addBook, so lock() does not hold it back.
     */
    public boolean addFavorites(ArticleHolder article) {
    	if(lookupBookByInstance(article.getInstanceIdEx(),mAllBooks) != null) 
    		return false;
    	Map<String, Object> item = new HashMap<String, Object>();

    	item.put(BooksManager.LATEST_READ_TIME, "N/A");
    	item.put(BooksManager.IS_USER_FILE, true);
    	item.put(BooksManager.NAME, article.getTitle());
    	String creator = article.getCreator();
    	if (creator != null) {
    		item.put(BooksManager.AUTHOR, creator);
    	}
    	item.put(BooksManager.CAN_SYNC, true);
    	item.put(BooksManager.DOWNLOAD_STATUS, BooksManager.NOT_DOWNLOAD);
    	item.put(BooksManager.RECORD_TYPE, FILE_FAVORITY);
  	    item.put(BooksManager.FAVORITY_TIME, GeneralUtil.getTodayString());
    	// E.g. an instance id "a:b" gives the sign "a_b".
    	item.put(BooksManager.FILE_SIGN, article.getInstanceIdEx().replace(':', '_'));
    	item.put(BooksManager.INSTANCE, article.getInstanceIdEx());
    	
    	item.put(BooksManager.DOWNLOADTIMES, article.getDownloadedtime());
    	item.put(BooksManager.QUOTED, article.getCitedTime());
    	
    	mAllBooks.add(item);
    	return true;
    }
    
    /**
     * Returns the first record whose FILE_SIGN equals fileSign ignoring case; records without a
     * sign are passed over.
     */
    public Map<String, Object> lookupBookForFileSign(String fileSign) {
    	Map<String, Object> book = null;
    	for(int i = 0; i < mAllBooks.size(); i++) {
    		book = mAllBooks.get(i);
    		Object sign = book.get(BooksManager.FILE_SIGN);
    		if(sign != null && sign.toString().compareToIgnoreCase(fileSign) == 0) return book;
    	}
    	return null;
    }
    
    /**
     * Removes every record sharing the given record's FILE_SIGN, ignoring case, through
     * iterator.remove so the iteration stays valid; if the given record has no sign, nothing is
     * removed.
     */
    public void removeDoc(Map<String, Object> book) {
    	Iterator<Map<String, Object>> iterator = mAllBooks.iterator();
    	while(iterator.hasNext()) {
    		Map<String, Object> current = iterator.next();
    		Object sign1 = book.get(BooksManager.FILE_SIGN);
    		Object sign2 = current.get(BooksManager.FILE_SIGN);
    		if(sign1 != null && sign2 != null && sign1.toString().equalsIgnoreCase(sign2.toString())) {
    			iterator.remove();
    		}
    	}
    }
    
    /**
     * Compares against the expanded path from getPath, so pathName must be the absolute form, not
     * the $(ROOTDIR) form.
     */
    public Map<String, Object> lookupBookForPathName(String pathName) {
    	Map<String, Object> book = null;    	
    	for(int i = 0; i < mAllBooks.size(); i++) {
    		book = mAllBooks.get(i);
    		String path = getPath(book);
    		if(path == null) continue;
    		if(path.compareToIgnoreCase(pathName) == 0) return book;
    	}
    	return null;
    }

    public Map<String, Object> lookupBookForEpubPathName(String pathName) {
    	Map<String, Object> book = null;
    	for(int i = 0; i < mAllBooks.size(); i++) {
    		book = mAllBooks.get(i);
    		String path = getEpubPath(book);
    		if(path == null) continue;
    		if(path.compareToIgnoreCase(pathName) == 0) return book;
    	}
    	return null;
    }
    
    public Map<String, Object> lookupBookForUrl(String url) {
    	Map<String, Object> book = null;
    	for(int i = 0; i < mAllBooks.size(); i++) {
    		book = mAllBooks.get(i);    		
    		Object objUrl = book.get(BooksManager.CNKI_URL);
    		if(objUrl == null) continue;    		
    		if(objUrl.toString().compareToIgnoreCase(url) == 0) return book;
    	}
    	return null;
    }
    
    public Map<String, Object> lookupBookByInstance(String instance) {
    	return lookupBookByInstance(instance, mAllBooks);
    }
    
    /**
     * Linear search over any record list; the first case-insensitive INSTANCE match wins.
     */
    static public Map<String, Object> lookupBookByInstance(String instance, Vector<Map<String, Object>> vBooks) {
    	Map<String, Object> book = null;
    	for(int i = 0; i < vBooks.size(); i++) {
    		book = vBooks.get(i);
    		Object oInstance = book.get(BooksManager.INSTANCE);
    		if(oInstance == null) continue;
    		if(oInstance.toString().equalsIgnoreCase(instance)) return book;
    	}
    	return null;
    }
    
    /**
     * True only when CAM, BLOCK_SIZE and FILE_PWD are all present.
     */
    static public boolean isCajTouch(Map<String, Object> book) {
    	Integer iCam = (Integer) book.get(BooksManager.CAM);
    	Integer iBlock = (Integer) book.get(BooksManager.BLOCK_SIZE);
    	String sPwd = (String) book.get(BooksManager.FILE_PWD);
    	
    	return (iCam != null && iBlock != null && sPwd != null);
    }
    
    public static boolean isDownload(Map<String, Object> book) {
		Integer type = (Integer) book.get(BooksManager.RECORD_TYPE);
		if(type == null) return false;
		else {
			if(type == FILE_DOWNLOAD) return true;
			else                      return false;
		}
	}
	
	public static boolean isFavorites(Map<String, Object> book) {
		Integer type = (Integer) book.get(BooksManager.RECORD_TYPE);
		if(type == null) return false;
		else {
			if(type == FILE_FAVORITY) return true;
			else                      return false;
		}
	}
	
	/**
	 * Unlike isDownload and isFavorites, a missing RECORD_TYPE here means local.
	 */
	public static boolean isLocal(Map<String, Object> book) {
		Integer type = (Integer) book.get(BooksManager.RECORD_TYPE);
		if(type == null) return true;
		else {
			if(type == FILE_LOCAL) return true;
			else                   return false;
		}
	}
    
	/**
	 * A FILE_LOCAL query accepts every record that is not a favorite. A FILE_DOWNLOAD query
	 * accepts download records whose file is fully downloaded and present. A FILE_FAVORITY query
	 * accepts download or type-4 records whose relevant status is set but not complete. A
	 * DOWNLOAD_OTHER query accepts favorites. E.g. a type-1 record with no EPUB_URL and
	 * DOWNLOAD_STATUS 1 gives true for FILE_LOCAL and FILE_FAVORITY and false for FILE_DOWNLOAD.
	 */
	public static boolean bookIs(Map<String, Object> book, int type) {
		boolean result = false;
		
		Integer iType = (Integer)book.get(RECORD_TYPE);
		if(iType == null) iType =   FILE_LOCAL;
		
		if(type == FILE_LOCAL && iType != FILE_FAVORITY) {
			result = true;
		} else if(type == FILE_LOCAL && iType == FILE_LOCAL) {			
			result = true;
		} else if(type == FILE_DOWNLOAD && (iType == FILE_DOWNLOAD)) {
			// A non-empty EPUB_URL makes the EPUB status decide; the CAJ status is then ignored,
			// and an incomplete EPUB leaves result false.
			Object epubUrl = book.get(EPUB_URL);
			if(epubUrl != null && (epubUrl.toString().isEmpty() == false)) {
				Integer t = (Integer) book.get(EPUB_DOWNLOAD_STATUS);
				if(t != null && t == DOWNLOAD_COMPLETE)	
					return isEpubDownloadComplete(book);	
			}
			else {
				Integer t = (Integer) book.get(DOWNLOAD_STATUS);
				if(t != null && t == DOWNLOAD_COMPLETE)	
					return isDownloadComplete1(book);
			}
		} else if(type == FILE_FAVORITY && (iType == FILE_DOWNLOAD || iType == 4)) {
			
			Object epubUrl = book.get(EPUB_URL);
			if(epubUrl != null && (epubUrl.toString().isEmpty() == false)) {
				Integer t = (Integer) book.get(EPUB_DOWNLOAD_STATUS);
				if(t != null && t != DOWNLOAD_COMPLETE)	
					return true;
			}
			else {
				Integer t = (Integer) book.get(DOWNLOAD_STATUS);
				if(t != null && t != DOWNLOAD_COMPLETE) 
					return true;
			}			
		} else if(type == DOWNLOAD_OTHER && iType == FILE_FAVORITY) {			
			result = true;
		} else if(type == 4 && iType == 4) {			
			result = true;
		}
		return result;		
	}
	
	/**
	 * A URL counts only if it is non-null, non-empty and not the literal text "null"; the HAS_EPUB
	 * flag can still turn the result true.
	 */
	public static boolean haveEpub(Map<String, Object> book) {
		Object url  = book.get(EPUB_URL);

		boolean b1  = (url != null && (url.toString().equals("null") == false) && (url.toString().isEmpty() == false));
		Object rs = book.get(HAS_EPUB);
		
		if(rs == null)  return b1;
		else            return b1 | (Boolean)rs;
	}
	
	/**
	 * An explicit CAN_SYNC value wins; without one, user records may sync and local ones may not.
	 */
	public static boolean canSync(Map<String, Object> book) {
		Object o = book.get(BooksManager.CAN_SYNC);
		if(o == null) {
			return BooksManager.isUser(book);
		} else {
			return (Boolean)o;
		}
	}
	
	public static boolean isUser(Map<String, Object> book) {
		Object o = book.get(BooksManager.IS_USER_FILE);
		// 当为空时，表明是本地文件，返回值为false
		if(o == null) return false;
		else return (Boolean)o;
	}
	
	/**
	 * Returns 0 when FILE_SIZE is absent.
	 */
	public static int getFileSize(Map<String, Object> book) {
		Integer size = (Integer) book.get(BooksManager.FILE_SIZE);		
    	if(size == null) return 0;
    	return size;
	}
	
	public static int getFileSizeforDownload(Map<String, Object> book) {
		Integer size = (Integer) book.get(BooksManager.FILE_SIZE_COUNT);		
    	if(size == null) return 0;
    	return size;
	}
	
	/**
	 * FILE_SIGN is preferred, so for a favorite this returns the instance-based sign rather than a
	 * hash.
	 */
	public static String getMD5(Map<String, Object> book) {
		Object oFileSign = book.get(BooksManager.FILE_SIGN);
		if(oFileSign != null) return oFileSign.toString();
		
		Object oFileMD5 = book.get(BooksManager.FILE_MD5);
		if(oFileMD5 == null) return null;
		else return oFileMD5.toString();
	}
	
    /**
     * The placeholder is expanded with the current root directory, e.g. "$(ROOTDIR)/x.caj" with
     * root "/r" gives "/r/x.caj".
     */
    public static String getPath(Map<String, Object> book) {
		Object o = book.get(BooksManager.PATH);
		if(o == null) return null;
		String path = (String) o;
		if(path.startsWith("$(ROOTDIR)")) {
			path = path.replace("$(ROOTDIR)", UserData.getRootDir());
		}
		return path;
	}
    
    public static String getEpubPath(Map<String, Object> book) {
    	Object o = book.get(BooksManager.EPUB_PATH);
		if(o == null) return null;
		String path = (String) o;
		if(path.startsWith("$(ROOTDIR)")) {
			path = path.replace("$(ROOTDIR)", UserData.getRootDir());
		}
		return path;
    }
	
	/**
	 * While locked, new records wait in mTempBooks, so mAllBooks does not change from this path.
	 */
	private void addBook(Map<String, Object> book) {
		if(mIsLock) mTempBooks.add(book);
		else mAllBooks.add(book);		
	}
	
	/**
	 * Vector.removeAll uses equals, so records equal in content to any given record are removed as
	 * well.
	 */
	public void removeAll(Vector<Map<String, Object>> data) {
		mAllBooks.removeAll(data);
	}
		
	public void lock() {
		mIsLock = true;
	}
	
	/**
	 * Buffered records are appended after the existing ones, in the order they were added.
	 */
	public void unlock() {
		mIsLock = false;
		if(mTempBooks.isEmpty() == false) {
			mAllBooks.addAll(mTempBooks);
			mTempBooks.clear();			
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getPropertyByKey(String key, Map<String, Object> book) {
		if(book == null) return null;
		else             return (T)book.get(key);
	}
	
	/**
	 * Returns the first record whose value under key, as text, equals value ignoring case; records
	 * without that key are skipped.
	 */
	static public Map<String, Object> findData(String key, String value, Vector<Map<String, Object>> data) {
		for(int i = 0; i < data.size(); i++) {
			Map<String, Object> item = data.get(i);
			Object compare = item.get(key);
			if(compare == null) continue;
			if(compare.toString().compareToIgnoreCase(value) == 0) {
				return item;
			}
			
		}
		return null;
	}
	
	/**
	 * Matches NAME ignoring case, and reads NAME from every record it visits until a match.
	 */
	static public Map<String, Object> findData(String name, Vector<Map<String, Object>> data) {
		for(int i = 0; i < data.size(); i++) {
			Map<String, Object> item = data.get(i);
			if(item.get(BooksManager.NAME).toString().compareToIgnoreCase(name) == 0) {
				return item;
			}
		}
		return null;
	}
		
	/**
	 * Returns the given record itself when an equal record is present, otherwise null.
	 */
	private Map<String, Object> findData(Map<String, Object> book, Vector<Map<String, Object>> data) {
		int index = data.indexOf(book);
		if(index >= 0) return book;
		return null;
	}
	
	// 判断Epub是否下载完毕
	public static boolean isEpubDownloadComplete(Map<String, Object> book) {
		// Complete means the EPUB status is DOWNLOAD_COMPLETE and the file at the expanded EPUB
		// path exists.
		Integer status = (Integer) book.get(BooksManager.EPUB_DOWNLOAD_STATUS);
		if(status == null) return false;

		if(status == BooksManager.DOWNLOAD_COMPLETE) {
			String path = BooksManager.getEpubPath(book);
			if(TextUtils.isEmpty(path)) return false;
			File file = new File(path);
			if(file.exists()) return true;			
		} 
		return false;		
	}

	/**
	 * Returns 0 when either size is missing or the total is 0, and caps at 100; sizes that are
	 * neither Integer nor Long count as 0.
	 */
	public static int getEpubDownloadPercent(Map<String, Object> book) {
		Object objTotal = book.get(BooksManager.EPUB_FILE_SIZE);
		if(objTotal == null) return 0;
		
		Long lTotal = (long)0;
		
		if(objTotal instanceof Long)
			lTotal = (Long)objTotal;
		else if(objTotal instanceof Integer)
			lTotal = (long)(Integer)objTotal;

		if(lTotal == 0) return 0;
		
		Object objCurrent = book.get(BooksManager.EPUB_CUR_SIZE);
		if(objCurrent == null) return 0;
		
		Long lCurrent = (long)0;
		
		if(objCurrent instanceof Long)
			lCurrent = (Long)objCurrent;
		else if(objCurrent instanceof Integer)
			lCurrent = (long)(Integer)objCurrent;
		
		// E.g. 512 of 2048 gives 0.25 * 100 = 25.
		int size = (int) ((((float)lCurrent) / (float)lTotal) * 100);
		
		if(size > 100) size = 100;
		
		return size;
	}
	
	/**
	 * The total is FILE_SIZE_COUNT text, upper-cased with K, M and B removed, e.g. "2048k" becomes
	 * 2048; text such as "1.5M" fails to parse and gives 0. The letters are discarded, so CUR_SIZE
	 * must be in the same unit as the number.
	 */
	public static int getDownloadPercent(Map<String, Object> book) {
		Object objTotal = book.get(BooksManager.FILE_SIZE_COUNT);
		if(objTotal == null) return 0;
		
		String strTotal = objTotal.toString();
		strTotal = strTotal.toUpperCase().replace("K", "");
		strTotal = strTotal.replace("M", "");
		strTotal = strTotal.replace("B", "");
		
		Integer iTotal = null;
		
		try{
			iTotal = Integer.parseInt(strTotal);
		}catch(Exception e){}
		
		if(iTotal == null) return 0;
		
		Object objCurrent = book.get(BooksManager.CUR_SIZE);
		if(objCurrent == null) return 0;
		
		float size;
		
		// A current size that is neither Integer nor Long leaves size at 1, which reports 100.
		if(objCurrent instanceof Integer){
			size = (float)((Integer)objCurrent) / iTotal; 
		}else{
			size = 1;
		}
		
		if(objCurrent instanceof Long){
			size = (float)((Long)objCurrent) / iTotal;
		}
		
		// E.g. CUR_SIZE 512 with total "2048K" gives 25. A total of 0 gives infinity, capped to
		// 100, or NaN when the current size is also 0, which casts to 0.
		int iSize = (int)(size * 100);
		
		if(iSize > 100) iSize = 100;
		
		return iSize;
	}
	
	/**
	 * Favorites are never complete. Local records go straight to isDownloadComplete1, and both
	 * branches of the CAJ check do the same. Other records, including those with no type, also
	 * need a FILE_SIGN.
	 */
	public static boolean isDownloadComplete(Map<String, Object> book) {
		Object type = book.get(BooksManager.RECORD_TYPE);
		if(type != null && ((Integer)type) == BooksManager.FILE_FAVORITY) return false;
		
		if(type != null && ((Integer)type) == BooksManager.FILE_LOCAL) {
			// 处理本地文件中的CAJ如果属于文本比对的情况
			boolean ret = isCajTouch(book);
			if(ret) return isDownloadComplete1(book);
			else    return isDownloadComplete1(book);
		}
		
		Object oFn = book.get(BooksManager.FILE_SIGN);
		if(oFn == null) return false;
		
		return isDownloadComplete1(book);
	}
	
	/**
	 * True only when DOWNLOAD_STATUS is DOWNLOAD_COMPLETE and the expanded PATH names an existing
	 * file.
	 */
	public static boolean isDownloadComplete1(Map<String, Object> book) {
		Object complete = book.get(DOWNLOAD_STATUS);
		MyLog.v(TAG, "isDownloadComplete1 complete = " + complete);
		if(complete == null) return false;

		if((Integer)complete == DOWNLOAD_COMPLETE) {
			MyLog.v(TAG, "isDownloadComplete1 complete");
			String path = BooksManager.getPath(book);
			if(TextUtils.isEmpty(path)) return false;
			File file = new File(path);
			if(file.exists()) {
				MyLog.v(TAG, "isDownloadComplete1 file existe");
				return true;
			}
		} 
		return false;

	}
	
	/**
	 * Download records, and local records that pass isCajTouch, count as downloading while
	 * DOWNLOAD_STATUS is set and not DOWNLOAD_COMPLETE; a record with no type never does.
	 */
	public static boolean isDownloading(Map<String, Object> book) {
		Integer type = (Integer) book.get(BooksManager.RECORD_TYPE);
		if(type == null) return false;
		
		if(type == FILE_DOWNLOAD || (type == FILE_LOCAL && BooksManager.isCajTouch(book))) {
			Object complete = book.get(DOWNLOAD_STATUS);
			if(complete == null) return false;

			if((Integer)complete != DOWNLOAD_COMPLETE) {
				return true;
			} 
		}
		
		return false;
	}
    
	/**
	 * Inverse of getPath. String.replace substitutes every occurrence of the root text, not only
	 * the leading one.
	 */
	public static String makeVariablePath(String path) {
		if(path.startsWith(UserData.getRootDir())) {
			return path.replace(UserData.getRootDir(), "$(ROOTDIR)");			
		} else {
			return path;
		}
	}
	
	/**
	 * Cuts at the last dot, e.g. "a.b.caj" gives "a.b" and ".caj" gives ""; a name without a dot
	 * is returned unchanged.
	 */
	public static String removeFileExt(String fileName) {
		Log.d(TAG, fileName);
		
		int index = fileName.lastIndexOf('.');
		if(index != -1) fileName =  fileName.substring(0, index);
		return fileName;
	}
}
