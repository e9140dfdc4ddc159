/*
 * Keeps a user's book list, per-book reading status, notes and book classification in step with a
 * remote sync service by posting JSON to /info/get, /info/add and /info/update through
 * SyncUtility.httpPost. A full run starts at doSyncBook, which first reconciles the classification
 * tree. It then pulls the server's book records into mBookSyncInfoArray and mDeleteLocalBookInfo,
 * and syncBookInfo compares each local book's change flags and SyncTime with its server record to
 * queue a push, a pull or a merge as a background job. Each book job queued through the Caller
 * methods registers an id in mSyncingId before it is queued and releases it at its end; when the
 * set empties, the book list is refreshed and note sync runs over the books gathered in mNoteList.
 * Book info, read status, notes and classes travel as XML documents encoded as single-line Base64
 * strings. setBookInfo must supply the class tree and book manager before any sync runs.
 */
package com.drarorel.android.server;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Xml;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cnkimobile.data.ReadStatus;
import com.drarorel.android.cnkimobile.frame.CnkiTaskEx;
import com.drarorel.android.cnkimobile.frame.CnkiTaskExecuteEx;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Single shared instance reached through getInstance. Its lists are touched both by public callers
 * and by the background jobs queued on mCnkiTaskEx, so list mutations go through the synchronized
 * helpers below.
 */
public final class SyncBook {
    private final String TAG = SyncBook.class.getSimpleName();
    private String mUserToken = null;
    private boolean mAutoLogin = true;
    private boolean mAutoSync = true;
    private boolean modifySync = true;
    private String mUserName = null;
    private String mPassword = null;
    private int mLoginErrorCode = 0;
    private BookClassRoot mClassTree;
    private CnkiTaskEx mCnkiTaskEx;
    private BooksManager mBooksManager;
    /**
     * Per book recid, the live note records returned by the last successful getRemoteNoteInfo
     * call; a reply with no data leaves an empty list for a recid that already had one.
     */
    private Map<String, List<NoteSyncItem>> mNoteSync = new HashMap();
    /**
     * Per book recid, the deleted note records returned by getRemoteDeleteNoteInfo, read by
     * noteNeedRemoveLocal.
     */
    private Map<String, List<NoteSyncItem>> mNoteSyncDelete = new HashMap();
    /**
     * Per fn, note ids queued by addWillDeleteNotes for remote deletion; updateNotesImp sends them
     * and clears the list object once the server accepts.
     */
    private Map<String, List<String>> mDeletedBookNotes = new HashMap();
    /**
     * Server book records (JSON objects with recid, time and deleted) whose deleted text is "0";
     * rebuilt by each successful getRemoteBookInfo and extended when a new book is pushed in the
     * same run.
     */
    private List<Object> mBookSyncInfoArray = new ArrayList();
    /**
     * Server book records flagged deleted; a local book listed here is either sent again or
     * collected for local removal, depending on its SyncTime.
     */
    private List<Object> mDeleteLocalBookInfo = new ArrayList();
    /**
     * Recids waiting to be marked deleted on the server by deleteBookInfoFromRemote;
     * willDeleteBookInfo keeps them unique.
     */
    private List<String> mDeletedBookInfos = new ArrayList();
    /**
     * Lowercased ids of queued book jobs; when the last one is removed, deleteSyncingId refreshes
     * the book list and starts the note sync.
     */
    private Set<String> mSyncingId = new HashSet();
    /**
     * Books waiting for note sync, keyed by a lowercased syncing id made of the book id and a time
     * string, so the same book queued at different times gets separate entries.
     */
    private ArrayMap<String, CnkiTreeMap<String, Object>> mNoteList = new ArrayMap();
    private List<String> mDeletedLocalBookFileIds = new ArrayList();
    private volatile boolean mSyning = false;
    /**
     * Set once init has run; close clears it so the next getInstance registers again and builds a
     * fresh task runner.
     */
    private boolean mCreate = false;
    /**
     * Held by syncNoteImp while it walks mNoteList and queues note jobs.
     */
    private ReentrantLock mLock = new ReentrantLock();
    int times = 0;

    private SyncBook() {
    }

    /**
     * Returns the holder's single instance, running init on the first call and again on the first
     * call after close. The holder class is loaded only when first used, so the instance is
     * created lazily.
     */
    public static SyncBook getInstance() {
        if (!SyncBook.SyncBookHolder.instance.mCreate) {
            SyncBook.SyncBookHolder.instance.init();
            SyncBook.SyncBookHolder.instance.mCreate = true;
        }

        return SyncBook.SyncBookHolder.instance;
    }

    /**
     * Registers this object with FunctionManager and creates the task runner that addJob queues
     * onto; without a runner every addJob call is dropped.
     */
    private void init() {
        FunctionManager.getInstance().register(this);
        this.mCnkiTaskEx = new CnkiTaskEx(new CnkiTaskExecuteEx());
    }

    /**
     * Reverses init: after this, addJob sees a null runner and drops jobs until getInstance runs
     * init again.
     */
    public void close() {
        FunctionManager.getInstance().unregister(this);
        this.mCnkiTaskEx.close();
        this.mCnkiTaskEx = null;
        this.mCreate = false;
    }

    /**
     * These helpers are synchronized on this instance because callers and background jobs add and
     * remove records concurrently.
     */
    private synchronized void addBookSyncInfoArray(Object obj) {
        if (this.mBookSyncInfoArray != null) {
            MyLog.v(this.TAG, "obj = " + obj);
            this.mBookSyncInfoArray.add(obj);
        }

    }

    private synchronized void clearBookSyncInfoArray() {
        if (this.mBookSyncInfoArray != null) {
            this.mBookSyncInfoArray.clear();
        }

    }

    /**
     * Removes by position; callers pass an index found by their own scan of the list.
     */
    private synchronized void deleteBookSyncInfoArray(int index) {
        if (this.mBookSyncInfoArray != null) {
            this.mBookSyncInfoArray.remove(index);
        }

    }

    private synchronized void addDeletedBookInfos(String id) {
        if (this.mDeletedBookInfos != null) {
            this.mDeletedBookInfos.add(id);
        }

    }

    private synchronized void clearDeletedBookInfos() {
        if (this.mDeletedBookInfos != null) {
            this.mDeletedBookInfos.clear();
        }

    }

    /**
     * Removes only the given ids, so recids added by willDeleteBookInfo while a delete request was
     * running stay queued.
     */
    private synchronized void removeDeletedBookInfos(List<String> ids) {
        if (this.mDeletedBookInfos != null) {
            this.mDeletedBookInfos.removeAll(ids);
        }
    }

    private synchronized void deleteDeletedBookInfos(int index) {
        if (this.mDeletedBookInfos != null) {
            this.mDeletedBookInfos.remove(index);
        }

    }

    /**
     * Builds a job id from the book id, an underscore and the time string from CommonUtils; for
     * "abc" the result is "abc_" followed by that string. The id is lowercased when stored.
     */
    private String createSyncingId(String id) {
        return id + "_" + CommonUtils.getTodayMillisecondString();
    }

    /**
     * Callers add the id before queuing the job, so the set cannot read as empty while that job is
     * still waiting to run.
     */
    private synchronized void addSyncingId(String id) {
        if (this.mSyncingId != null) {
            this.mSyncingId.add(id.toLowerCase());
        }

    }

    private synchronized void clearSyncingId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (this.mSyncingId != null) {
                this.mSyncingId.clear();
            }

        }
    }

    /**
     * Each book job calls this when it ends; ids are compared in lower case, matching
     * addSyncingId.
     */
    private synchronized void deleteSyncingId(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (this.mSyncingId != null) {
                this.mSyncingId.remove(id.toLowerCase());
            }

            // Once every pending book job has finished, refresh the list and start the note sync
            if (this.mSyncingId.size() < 1) {
                this.sendUpdateBookListMessage();
                this.syncNote();
            }

        }
    }

    private synchronized void clearNoteList() {
        if (this.mNoteList != null) {
            this.mNoteList.clear();
        }

    }

    /**
     * Queues a book for the next note sync; a null item or an item with an empty id is ignored.
     * The key is the lowercased syncing id, which syncNoteImp hands to updateNotesImp as idTime
     * and which deleteNoteItem removes afterwards.
     */
    public synchronized void addNoteItem(CnkiTreeMap<String, Object> item) {
        if (item == null) {
        } else {
            String id = BooksManager.getId(item);
            if (TextUtils.isEmpty(id)) {
            } else {
                String syncingId = this.createSyncingId(id);
                if (this.mNoteList != null) {
                    this.mNoteList.put(syncingId.toLowerCase(), item);
                }
            }
        }
    }

    /**
     * Drops a finished note-sync entry; when no entries remain, syncSuccess logs the end of the
     * run.
     */
    private synchronized void deleteNoteItem(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (this.mNoteList != null) {
                this.mNoteList.remove(id.toLowerCase());
            }

            if (this.mNoteList.size() < 1) {
                this.syncSuccess();
            }

        }
    }

    private void doSync(String strLatestTime) {
        this.addJob("doSyncBook", "syncbook", new Object[]{strLatestTime});
    }

    /**
     * Uses the server update time stored in UserData by the last successful doSyncBook, so only
     * records at or after that time are fetched.
     */
    public void doSyncSinceLastUpdate() {
        this.doSync(UserData.mBookInfoLatestUpdateTime);
    }

    @Task(
            method = "syncbook"
    )
    public void doSyncBook(String strLatestTime) {
        // Nothing runs unless the sync utility reports a login. Classes are reconciled first, then
        // the server book records are fetched; only when that fetch returns an update time are
        // local books reconciled and the stored time advanced, so a failed fetch repeats the same
        // window next time.
        if (!MainActivity.GetSyncUtility().isLogin()) {
        } else {
            this.autoClassInfoSynchronous();
            String serverLatestTime = this.getRemoteBookInfo(strLatestTime);
            if (serverLatestTime != null) {
                this.syncAllBookList();
                UserData.mBookInfoLatestUpdateTime = serverLatestTime;
            }

        }
    }

    public void doSyncAll() {
    }

    public void syncSingleBook(CnkiTreeMap<String, Object> dataItem) {
    }

    /**
     * Queues deleteBooksRemoteImp, which sends the recids gathered by willDeleteBookInfo.
     */
    public void deleteBooksRemote() {
        MyLog.v("BooksManager", "deleteBooksRemote");
        this.addJob("deleteBooksRemoteImp", "deleteBooksRemoteImp");
    }

    @Task(
            method = "deleteBooksRemoteImp"
    )
    public void deleteBooksRemoteImp() {
        MyLog.v("BooksManager", "deleteBooksRemoteImp");
        this.deleteBookInfoFromRemote();
    }

    /**
     * Reads the text of the first descendant element with this name as an int through
     * GeneralUtil.ParseInt, or 0 when no such element exists. getElementsByTagName searches all
     * descendants, not only direct children.
     */
    private int getIntNodeValue(Element parent, String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        NodeList nodes = parent.getElementsByTagName(name);
        return nodes != null && nodes.getLength() > 0 ? GeneralUtil.ParseInt(nodes.item(0).getTextContent()).intValue() : 0;
    }

    /**
     * String counterpart of getIntNodeValue: the text of the first matching descendant, or an
     * empty string when there is none.
     */
    private String getStringNodeValue(Element parent, String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        NodeList nodes = parent.getElementsByTagName(name);
        return nodes != null && nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }

    /**
     * Writes one element with text; a null or empty string becomes an empty element.
     */
    private void setReadItemTag(XmlSerializer serializer, String node, String tag) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", tag);
        serializer.text(TextUtils.isEmpty(node) ? "" : node);
        serializer.endTag("", tag);
    }

    /**
     * Integer variant: a null value is written as 0, so an absent number never produces an empty
     * element.
     */
    private void setReadItemTag(XmlSerializer serializer, Integer node, String tag) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", tag);
        if (node == null) {
            serializer.text(String.format("%d", 0));
        } else {
            serializer.text(node.toString());
        }

        serializer.endTag("", tag);
    }

    /**
     * Writes the eleven read-status fields in a fixed order under the tag names that
     * unserialReadStatus and getIntNodeValue look up; used for the top-level values and inside
     * each platform item.
     */
    void putReadStatusItem(XmlSerializer serializer, Integer lastReadPage, Integer readDuration, Integer fileOpenTimes, String latestReadTime, Integer page_count, Integer percent, Integer epubPercent, Integer progressPage, Integer paragraphCount, Integer currentParagraph, Integer currentCharactor) throws IllegalArgumentException, IllegalStateException, IOException {
        this.setReadItemTag(serializer, lastReadPage, "latest-page");
        this.setReadItemTag(serializer, latestReadTime, "latest-read-time");
        this.setReadItemTag(serializer, fileOpenTimes, "open-times");
        this.setReadItemTag(serializer, readDuration, "read-duration");
        this.setReadItemTag(serializer, page_count, "PageCount");
        this.setReadItemTag(serializer, percent, "progress-per");
        this.setReadItemTag(serializer, epubPercent, "epub-progress-per");
        this.setReadItemTag(serializer, progressPage, "progress-page");
        this.setReadItemTag(serializer, paragraphCount, "epub-para-count");
        this.setReadItemTag(serializer, currentParagraph, "epub-current-para");
        this.setReadItemTag(serializer, currentCharactor, "epub-current-char");
    }

    /**
     * Builds a read-status XML document from dataItem and returns it Base64-encoded on a single
     * line. The current values come first, then one item element per stored ReadStatus_* object
     * with a platform attribute. Values are clamped before writing: a last read page below 1
     * becomes 1, and negative page count, percents, progress page and paragraph or character
     * positions become 0; a last page of 0 and a page count of -1 are sent as 1 and 0.
     */
    String serialReadStatus(CnkiTreeMap<String, Object> dataItem) throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
        serializer.setOutput(writer);
        // Passing true writes a standalone XML declaration with UTF-8 encoding.
        serializer.startDocument("UTF-8", Boolean.valueOf(true));
        serializer.startTag("", "read-status");
        serializer.attribute("", "version", "1.0");
        String latestReadTime = BooksManager.getLastestRead(dataItem);
        Integer lastReadPage = BooksManager.getLastReadPage(dataItem);
        if (lastReadPage < 1) {
            lastReadPage = 1;
        }

        // A missing open count or read duration defaults to 0; a present value is cast to Integer.
        Integer lastFileOpenTimes = dataItem.get("fileOpenTimes") != null ? (Integer) dataItem.get("fileOpenTimes") : 0;
        Integer readDuration = dataItem.get("ReadDuration") != null ? (Integer) dataItem.get("ReadDuration") : 0;
        Integer pageCount = BooksManager.getPageCount(dataItem);
        if (pageCount < 0) {
            pageCount = 0;
        }

        Integer epubPercent = BooksManager.getEpubDownloadPercent(dataItem);
        if (epubPercent < 0) {
            epubPercent = 0;
        }

        Integer percent = BooksManager.getProgressPercent(dataItem);
        if (percent < 0) {
            percent = 0;
        }

        Integer progressPage = BooksManager.getProgressPage(dataItem);
        if (progressPage < 0) {
            progressPage = 0;
        }

        Integer paragraphCount = BooksManager.getEpubParapgraphCount(dataItem);
        if (paragraphCount < 0) {
            paragraphCount = 0;
        }

        Integer currentParagraph = BooksManager.getEpubCurrentParagraph(dataItem);
        if (currentParagraph < 0) {
            currentParagraph = 0;
        }

        Integer currentCharactor = BooksManager.getEpubCurrentCharactor(dataItem);
        if (currentCharactor < 0) {
            currentCharactor = 0;
        }

        this.putReadStatusItem(serializer, lastReadPage, readDuration, lastFileOpenTimes, latestReadTime, pageCount, percent, epubPercent, progressPage, paragraphCount, currentParagraph, currentCharactor);
        Object obj;
        ReadStatus readStatus;
        // Each stored platform status gets its own item element; unserialReadStatus maps these
        // platform names back to the same ReadStatus_* keys.
        if ((obj = dataItem.get("ReadStatus_Android")) != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "android");
            readStatus = (ReadStatus) obj;
            this.putReadStatusItem(serializer, readStatus.getLastPage(), readStatus.getReadDuration(), readStatus.getOpenTimes(), readStatus.getLatestRead(), readStatus.getPageCount(), readStatus.getProgressPer(), readStatus.getEpubProgressPer(), readStatus.getProgressPage(), readStatus.getEpubParagraphCount(), readStatus.getEpubCurrentParagraph(), readStatus.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }

        if ((obj = dataItem.get("ReadStatus_MacOS")) != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "macos");
            readStatus = (ReadStatus) obj;
            this.putReadStatusItem(serializer, readStatus.getLastPage(), readStatus.getReadDuration(), readStatus.getOpenTimes(), readStatus.getLatestRead(), readStatus.getPageCount(), readStatus.getProgressPer(), readStatus.getEpubProgressPer(), readStatus.getProgressPage(), readStatus.getEpubParagraphCount(), readStatus.getEpubCurrentParagraph(), readStatus.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }

        if ((obj = dataItem.get("ReadStatus_IOS")) != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "ios");
            readStatus = (ReadStatus) obj;
            this.putReadStatusItem(serializer, readStatus.getLastPage(), readStatus.getReadDuration(), readStatus.getOpenTimes(), readStatus.getLatestRead(), readStatus.getPageCount(), readStatus.getProgressPer(), readStatus.getEpubProgressPer(), readStatus.getProgressPage(), readStatus.getEpubParagraphCount(), readStatus.getEpubCurrentParagraph(), readStatus.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }

        if ((obj = dataItem.get("ReadStatus_Windows")) != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "windows");
            readStatus = (ReadStatus) obj;
            this.putReadStatusItem(serializer, readStatus.getLastPage(), readStatus.getReadDuration(), readStatus.getOpenTimes(), readStatus.getLatestRead(), readStatus.getPageCount(), readStatus.getProgressPer(), readStatus.getEpubProgressPer(), readStatus.getProgressPage(), readStatus.getEpubParagraphCount(), readStatus.getEpubCurrentParagraph(), readStatus.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }

        if ((obj = dataItem.get("ReadStatus_WindowsPhone")) != null) {
            serializer.startTag("", "item");
            serializer.attribute("", "platform", "windows-phone");
            readStatus = (ReadStatus) obj;
            this.putReadStatusItem(serializer, readStatus.getLastPage(), readStatus.getReadDuration(), readStatus.getOpenTimes(), readStatus.getLatestRead(), readStatus.getPageCount(), readStatus.getProgressPer(), readStatus.getEpubProgressPer(), readStatus.getProgressPage(), readStatus.getEpubParagraphCount(), readStatus.getEpubCurrentParagraph(), readStatus.getEpubCurrentCharactor());
            serializer.endTag("", "item");
        }

        serializer.endTag("", "read-status");
        serializer.endDocument();
        // Closing the writer flushes its buffered characters into outputStream, so the bytes read
        // next hold the whole document.
        writer.close();
        byte[] bytes = outputStream.toByteArray();
        // NO_WRAP keeps the Base64 text on one line so it fits in a JSON string field.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Serializes the class tree under a catalog root with synctime and updatetime attributes,
     * letting BookClassRoot.save write the body, and returns it as Base64. Serializer or I/O
     * exceptions are printed and yield an empty string, which updateRemoteClassInfoFromLocal still
     * sends.
     */
    String serialClassInfo(BookClassRoot classRoot) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "catalog");
            serializer.attribute("", "synctime", classRoot.getSyncTime());
            serializer.attribute("", "updatetime", classRoot.getUpdateTime());
            classRoot.save(serializer);
            serializer.endTag("", "catalog");
            serializer.endDocument();
            return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Encodes the book's syncable fields as a package of item elements, each holding key, type and
     * value, and returns it as Base64. Only keys in the sync utility's sync fields, plus AddTime
     * in any letter case, are written, and null values are skipped. A String Name of "abc" becomes
     * an item with key Name, type string and value abc; an Integer 12 gets type number. Any
     * failure leaves the empty string as the result.
     */
    String serialBookInfo(final CnkiTreeMap<String, Object> dataItem) {
        String str = "";

        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            final XmlSerializer serializer = Xml.newSerializer();
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "package");
            CnkiTreeMap.CallBack<String, Object> callBack = new CnkiTreeMap.CallBack<String, Object>() {
                @Override
                public boolean onCallBack(String key, Object value, Iterator<Map.Entry<String, Object>> iterator) {
                    // Exceptions for a single entry are caught inside the callback, so they do not
                    // reach the outer try. The key filter matches the one unserialBookInfo applies
                    // on the way back.
                    try {
                        if (MainActivity.GetSyncUtility().getSyncFields().contains(key) || key.equalsIgnoreCase("AddTime")) {
                            if (value == null) {
                                return false;
                            }

                            serializer.startTag("", "item");
                            serializer.startTag("", "key");
                            serializer.text(key);
                            serializer.endTag("", "key");
                            // Only String, Integer and Boolean get a type name; any other class is
                            // written with an empty type element, which unserialBookInfo does not
                            // recognise.
                            String typeName = value.getClass().getSimpleName();
                            serializer.startTag("", "type");
                            if (typeName.equals("String")) {
                                serializer.text("string");
                            } else if (typeName.equals("Integer")) {
                                serializer.text("number");
                            } else if (typeName.equals("Boolean")) {
                                serializer.text("boolean");
                            }

                            serializer.endTag("", "type");
                            serializer.startTag("", "value");
                            serializer.text(value.toString());
                            serializer.endTag("", "value");
                            serializer.endTag("", "item");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }

                @Override
                public <T> T get() {
                    return null;
                }

                @Override
                public void set() {
                }
            };
            // lookup drives the callback over dataItem's entries; the package element is closed
            // only after it returns.
            dataItem.lookup(callBack);
            serializer.endTag("", "package");
            serializer.endDocument();
            byte[] bytes = stream.toByteArray();
            str = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Writes the note inside an Item element and returns the text from "<Item" onward as UTF-8
     * Base64; unserialNoteItem adds a declaration back before parsing. If "<Item" is not found,
     * the whole text is kept.
     */
    String serialNoteItem(NoteObject noteObject) throws IllegalArgumentException, IllegalStateException, IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", Boolean.valueOf(true));
        serializer.startTag("", "Item");
        noteObject.save(serializer);
        serializer.endTag("", "Item");
        serializer.endDocument();
        StringBuilder tmpBuilder = new StringBuilder(outputStream.toString());
        // Strip the XML declaration so only the <Item> element is sent
        int index = tmpBuilder.indexOf("<Item");
        if (index != -1) {
            tmpBuilder.delete(0, index);
        }

        String tmpString = tmpBuilder.toString();
        Charset charset = Charset.forName("utf-8");
        ByteBuffer byteBuffer = charset.encode(tmpString);
        // Encoding can leave a backing array longer than the encoded text, so only the bytes up to
        // limit() are passed to Base64.
        return Base64.encodeToString(byteBuffer.array(), 0, byteBuffer.limit(), Base64.NO_WRAP);
    }

    /**
     * Decodes a Base64 read-status document and copies its values into dataItem under the local
     * keys, filling defaults for keys still absent afterwards. Because getElementsByTagName
     * searches the whole tree and serialReadStatus writes the top-level fields before any item,
     * item(0) is the top-level value; if a top-level tag were missing, the first platform item's
     * value would be taken instead. Parser and I/O errors propagate to the caller.
     */
    void unserialReadStatus(CnkiTreeMap<String, Object> dataItem, String readStatus) throws ParserConfigurationException, SAXException, IOException {
        byte[] data = Base64.decode(readStatus, Base64.NO_WRAP);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        Document dom = builder.parse(byteArrayInputStream);
        Element rootDom = dom.getDocumentElement();

        Integer defaultValue = Integer.valueOf(0);
        // The top-level epub-para-count, epub-current-para and epub-current-char tags are not
        // copied into dataItem; those values are read only inside the platform items below.
        NodeList idList = rootDom.getElementsByTagName("latest-page");
        // An empty latest-page becomes page 1, matching the clamp in serialReadStatus; non-empty
        // text is parsed with Integer.parseInt.
        if (idList != null && idList.getLength() > 0) {
            if (!idList.item(0).getTextContent().isEmpty()) {
                dataItem.put("LastReadPage", Integer.parseInt(idList.item(0).getTextContent()));
            } else {
                dataItem.put("LastReadPage", 1);
            }
        }

        idList = rootDom.getElementsByTagName("latest-read-time");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("Latest Read Time", idList.item(0).getTextContent());
        }

        // Defaults are filled only when neither this document nor an earlier value supplied the
        // key, so an existing local value survives a document without the tag.
        if (dataItem.get("Latest Read Time") == null) {
            BooksManager.setLastestRead(dataItem, "N/A");
        }

        idList = rootDom.getElementsByTagName("open-times");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("fileOpenTimes", GeneralUtil.ParseInt(idList.item(0).getTextContent()));
        }

        if (dataItem.get("fileOpenTimes") == null) {
            dataItem.put("fileOpenTimes", defaultValue);
        }

        // PageCount gets no default; an absent tag leaves the previous value untouched.
        idList = rootDom.getElementsByTagName("PageCount");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("PageCount", GeneralUtil.ParseInt(idList.item(0).getTextContent()));
        }

        idList = rootDom.getElementsByTagName("read-duration");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("ReadDuration", GeneralUtil.ParseInt(idList.item(0).getTextContent()));
        }

        if (dataItem.get("ReadDuration") == null) {
            dataItem.put("ReadDuration", defaultValue);
        }

        idList = rootDom.getElementsByTagName("progress-per");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("read_percent", GeneralUtil.ParseInt(idList.item(0).getTextContent()));
        }

        if (dataItem.get("read_percent") == null) {
            dataItem.put("read_percent", defaultValue);
        }

        idList = rootDom.getElementsByTagName("epub-progress-per");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("epub_read_percent", GeneralUtil.ParseInt(idList.item(0).getTextContent()));
        }

        if (dataItem.get("epub_read_percent") == null) {
            dataItem.put("epub_read_percent", defaultValue);
        }

        idList = rootDom.getElementsByTagName("progress-page");
        if (idList != null && idList.getLength() > 0) {
            dataItem.put("progress_page", GeneralUtil.ParseInt(idList.item(0).getTextContent()));
        }

        if (dataItem.get("progress_page") == null) {
            dataItem.put("progress_page", defaultValue);
        }

        // Per-platform read status entries
        NodeList nodeList = rootDom.getElementsByTagName("item");
        if (nodeList != null && nodeList.getLength() > 0) {
            for (int i = 0; i < nodeList.getLength(); ++i) {
                Element element = (Element) nodeList.item(i);
                // Each item becomes a ReadStatus built from the same eleven tags, with 0 or an
                // empty string for missing ones. Platform ios is stored under ReadStatus_IOS, and
                // a platform name not listed below is used as the key unchanged.
                String platform = element.getAttribute("platform");
                if (platform != null) {
                    int int_last_url_num = this.getIntNodeValue(element, "latest-page");
                    int page_count = this.getIntNodeValue(element, "PageCount");
                    int percentInt = this.getIntNodeValue(element, "progress-per");
                    int epubPercent = this.getIntNodeValue(element, "epub-progress-per");
                    int progressPage = this.getIntNodeValue(element, "progress-page");
                    Integer read_duration = this.getIntNodeValue(element, "read-duration");
                    Integer fileOpenTimes = this.getIntNodeValue(element, "open-times");
                    String latest_read = this.getStringNodeValue(element, "latest-read-time");
                    int epubParagraphCount = this.getIntNodeValue(element, "epub-para-count");
                    int epubCurrentParagraph = this.getIntNodeValue(element, "epub-current-para");
                    int epubCurrentCharactor = this.getIntNodeValue(element, "epub-current-char");
                    ReadStatus status = new ReadStatus(platform, read_duration, fileOpenTimes, latest_read, int_last_url_num, page_count, percentInt, epubPercent, progressPage, epubParagraphCount, epubCurrentParagraph, epubCurrentCharactor);
                    if (platform.equals("android")) {
                        platform = "ReadStatus_Android";
                    } else if (platform.equals("windows")) {
                        platform = "ReadStatus_Windows";
                    } else if (platform.equals("windows-phone")) {
                        platform = "ReadStatus_WindowsPhone";
                    } else if (platform.equals("macos")) {
                        platform = "ReadStatus_MacOS";
                    } else if (platform.equals("ios")) {
                        platform = "ReadStatus_IOS";
                    }

                    dataItem.put(platform, status);
                }
            }
        }
    }

    /**
     * Decodes the Base64 note and, when the text does not already start with an XML declaration,
     * writes a UTF-8 standalone declaration ahead of the bytes. Notes sent by serialNoteItem
     * without a declaration and full documents both load through NoteObject.loadNote this way.
     */
    NoteObject unserialNoteItem(String noteStr) throws IOException {
        ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
        Charset charset = Charset.forName("utf-8");
        ByteBuffer byteBuffer = charset.encode("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");
        byte[] data = Base64.decode(noteStr, Base64.NO_WRAP);
        String tmpString = new String(data, "utf-8");
        boolean needXmlDec = true;
        if (tmpString.startsWith("<?xml version=")) {
            needXmlDec = false;
        }

        if (needXmlDec) {
            tmpStream.write(byteBuffer.array(), 0, byteBuffer.limit());
        }

        tmpStream.write(data);

        NoteObject noteObject;
        noteObject = NoteObject.loadNote(new ByteArrayInputStream(tmpStream.toByteArray()));
        return noteObject;
    }

    /**
     * Reverses serialBookInfo: for each item it collects key, type and value from the item's
     * children and stores the value as String, Integer (type number or integer) or Boolean.
     * Because && binds tighter than ||, a key is taken when its value is non-empty and it is in
     * the sync fields, or whenever it is AddTime in any case. After a successful parse the book is
     * marked IsUserFile and true is returned even if no item matched; parser and I/O errors print
     * and return false.
     */
    boolean unserialBookInfo(CnkiTreeMap<String, Object> dataItem, String bookInfoStr) {
        MyLog.v(this.TAG, "unserialBookInfo " + BooksManager.getTitle(dataItem) + ",docinfo = " + new String(Base64.decode(bookInfoStr, Base64.NO_WRAP)));

        try {
            byte[] XMLDom1 = Base64.decode(bookInfoStr, Base64.NO_WRAP);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(new ByteArrayInputStream(XMLDom1));
            Element rootDom = document.getDocumentElement();
            NodeList nodeList1 = rootDom.getElementsByTagName("item");
            if (nodeList1 != null) {
                for (int i = 0; i < nodeList1.getLength(); ++i) {
                    Node itemNode = nodeList1.item(i);
                    NodeList childNodes = itemNode.getChildNodes();
                    if (childNodes != null) {
                        String type = null;
                        String key = null;
                        String value1 = null;

                        // Child order within an item does not matter; a later child with the same
                        // name overwrites an earlier one.
                        for (int j = 0; j < childNodes.getLength(); ++j) {
                            Node childNode = childNodes.item(j);
                            String nodeName = childNode.getNodeName();
                            if (nodeName.equals("key")) {
                                key = childNode.getTextContent();
                            } else if (nodeName.equals("type")) {
                                type = childNode.getTextContent();
                            } else if (nodeName.equals("value")) {
                                value1 = childNode.getTextContent();
                            }
                        }

                        if (key != null && value1 != null && type != null) {
                            if (value1.length() > 0 && MainActivity.GetSyncUtility().getSyncFields().contains(key) || key.equalsIgnoreCase("AddTime")) {
                                if (type.equals("string")) {
                                    dataItem.put(key, value1);
                                } else if (type.equals("number")) {
                                    // Both number, as written by serialBookInfo, and integer are
                                    // parsed with Integer.parseInt.
                                    dataItem.put(key, Integer.parseInt(value1));
                                } else if (type.equals("integer")) {
                                    dataItem.put(key, Integer.parseInt(value1));
                                } else if (type.equals("boolean")) {
                                    dataItem.put(key, Boolean.parseBoolean(value1));
                                }
                            }
                        }
                    }
                }
            }

            dataItem.put("IsUserFile", Boolean.valueOf(true));
            dataItem.get("Path");
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Removes the first note with the same id, then appends the new one; a note with no match is
     * simply appended. Breaking right after the remove keeps the iterator from being used on the
     * changed list.
     */
    void replaceNoteItem(List<NoteObject> noteObjects, NoteObject noteObject) {
        Iterator<NoteObject> iterator = noteObjects.iterator();

        while (iterator.hasNext()) {
            NoteObject obj = iterator.next();
            if (obj.getId().equals(noteObject.getId())) {
                noteObjects.remove(obj);
                break;
            }
        }

        noteObjects.add(noteObject);
    }

    /**
     * Fetches the live note records for one book and stores them in mNoteSync under recid. Returns
     * true whenever the server answers result true; an empty data array clears an existing list
     * but adds no entry, so a book never seen before has no list and noteNeedUpdateRemote treats
     * all its notes as new. No reply, a non-object reply, result false or malformed JSON yields
     * false and leaves mNoteSync as it was.
     */
    boolean getRemoteNoteInfo(String recid) {
        JSONObject jsRoot = new JSONObject();

        try {
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "note");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("time", "");
            jsRoot.put("recid", recid);
            jsRoot.put("itemid", "");
            // deleted 0 asks for live notes; getRemoteDeleteNoteInfo sends 1 for deleted ones.
            jsRoot.put("deleted", 0);
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            MyLog.v("note", "remote = " + client);
            if (client == null) {
                return false;
            } else {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    boolean success = booleanResult.getBoolean("result");
                    if (success) {
                        MyLog.d(this.TAG, booleanResult.toString());
                        JSONArray data = booleanResult.getJSONArray("data");
                        if (data.length() > 0) {
                            ArrayList value = new ArrayList();

                            for (int i = 0; i < data.length(); ++i) {
                                JSONObject noteJS = data.getJSONObject(i);
                                SyncBook.NoteSyncItem noteSyncItem = this.new NoteSyncItem();
                                noteSyncItem.deleted = noteJS.getInt("deleted");
                                noteSyncItem.id = noteJS.getString("itemid");
                                noteSyncItem.syncTime = noteJS.getString("time");
                                value.add(noteSyncItem);
                            }

                            this.mNoteSync.put(recid, value);
                        } else if (this.mNoteSync.get(recid) != null) {
                            this.mNoteSync.get(recid).clear();
                        }

                        return true;
                    }
                }

                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same request as getRemoteNoteInfo with deleted set to 1; results go to mNoteSyncDelete,
     * which noteNeedRemoveLocal reads.
     */
    boolean getRemoteDeleteNoteInfo(String recid) {
        JSONObject jsRoot = new JSONObject();

        try {
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "note");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("time", "");
            jsRoot.put("recid", recid);
            jsRoot.put("itemid", "");
            jsRoot.put("deleted", 1);
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            MyLog.v("note", "remote deleted = " + client);
            if (client == null) {
                return false;
            } else {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    boolean value = booleanResult.getBoolean("result");
                    if (value) {
                        MyLog.d(this.TAG, booleanResult.toString());
                        JSONArray data = booleanResult.getJSONArray("data");
                        if (data.length() > 0) {
                            ArrayList noteSyncItems = new ArrayList();

                            for (int i = 0; i < data.length(); ++i) {
                                JSONObject noteJS = data.getJSONObject(i);
                                SyncBook.NoteSyncItem noteSyncItem = this.new NoteSyncItem();
                                noteSyncItem.deleted = noteJS.getInt("deleted");
                                noteSyncItem.id = noteJS.getString("itemid");
                                noteSyncItem.syncTime = noteJS.getString("time");
                                noteSyncItems.add(noteSyncItem);
                            }

                            this.mNoteSyncDelete.put(recid, noteSyncItems);
                        } else if (this.mNoteSyncDelete.get(recid) != null) {
                            this.mNoteSyncDelete.get(recid).clear();
                        }

                        return true;
                    }
                }

                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides whether a local note must be pushed and fills props: isnew stays true unless the
     * server lists the id, and deleted is true when that listing has a non-zero deleted flag. With
     * no list or no matching id the answer is true and the note is new, leading to /info/add. With
     * a match the answer is true only when GeneralUtil.TimeInterval(server time, local time) is
     * negative, leading to /info/update; zero or positive means no push.
     */
    boolean noteNeedUpdateRemote(List<SyncBook.NoteSyncItem> noteSyncItems, String id, String noteSyncTime, SyncBook.NoteSyncProp props) {
        props.isnew = true;
        props.deleted = false;
        if (noteSyncItems == null) {
            return true;
        } else {
            for (int i = 0; i < noteSyncItems.size(); ++i) {
                SyncBook.NoteSyncItem item = noteSyncItems.get(i);
                if (item.id.equals(id)) {
                    props.isnew = false;
                    if (item.deleted != 0) {
                        props.deleted = true;
                    }

                    if (GeneralUtil.TimeInterval(item.syncTime, noteSyncTime) < 0L) {
                        return true;
                    }

                    return false;
                }
            }

            return true;
        }
    }

    /**
     * True when no local note has this id, so the remote note is fetched, or when
     * TimeInterval(remote time, local time) is positive for the matching note; an interval of zero
     * or less keeps the local copy.
     */
    boolean noteNeedUpdateLocal(SyncBook.NoteSyncItem noteSyncItem, List<NoteObject> noteObjects) {
        for (int i = 0; i < noteObjects.size(); ++i) {
            NoteObject obj = noteObjects.get(i);
            if (obj.getId().equals(noteSyncItem.id)) {
                return GeneralUtil.TimeInterval(noteSyncItem.syncTime, obj.getSyncTime()) > 0L;
            }
        }

        return true;
    }

    /**
     * Checks the server's deleted-note list; with no list it returns false. For a matching id,
     * deleted is set from the record's flag, and a positive TimeInterval(server time, local time)
     * returns true with deleted forced true. A missing id returns true with deleted false, which
     * updateNotesImp treats as no removal because it also requires props.deleted.
     */
    boolean noteNeedRemoveLocal(List<SyncBook.NoteSyncItem> noteSyncItems, String id, String noteSyncTime, SyncBook.NoteSyncProp props) {
        props.isnew = false;
        props.deleted = false;
        if (noteSyncItems == null) {
            return false;
        } else {
            for (int i = 0; i < noteSyncItems.size(); ++i) {
                SyncBook.NoteSyncItem item = noteSyncItems.get(i);
                if (item.id.equals(id)) {
                    if (item.deleted != 0) {
                        props.deleted = true;
                    }

                    if (GeneralUtil.TimeInterval(item.syncTime, noteSyncTime) > 0L) {
                        props.deleted = true;
                        return true;
                    }
                    return false;
                }
            }
            return true;
        }
    }

    @Task(
            method = "syncNoteImp"
    )
    public void syncNoteImp() {
        // Queues one updateNotesImp job per book in mNoteList while holding mLock, then clears
        // mNoteList in finally; each queued job already holds its book and key, so clearing does
        // not withdraw it.
        try {
            this.mLock.lock();
            Iterator iterator = this.mNoteList.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                MyLog.v("note", "title = " + BooksManager.getId((String) entry.getKey()));
                this.updateNotes((CnkiTreeMap) entry.getValue(), (String) entry.getKey());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.mLock.unlock();
            this.clearNoteList();
        }

    }

    /**
     * Queues updateNotesImp for one book; idTime is the mNoteList key that the job removes when it
     * finishes.
     */
    public void updateNotes(CnkiTreeMap<String, Object> dataItem, String idTime) {
        this.addJob("updateNotesImp", "updateNotesImp", new Object[]{dataItem, idTime});
    }

    @Task(
            method = "updateNotesImp"
    )
    public boolean updateNotesImp(CnkiTreeMap<String, Object> dataItem, String idTime) {
        // Reconciles one book's notes in three passes over the list loaded from note.xml. First
        // each local note is dropped if the server deleted it, or pushed if the server copy is
        // older or missing. Next the ids queued by addWillDeleteNotes are marked deleted remotely
        // and removed locally. Last, live server notes that are newer or missing locally are
        // fetched and merged. The file is rewritten only if something changed, and the mNoteList
        // entry is removed at the end whatever happened.
        MyLog.v("note", "updateNotes idtime = " + idTime);
        ArrayList noteObjects = new ArrayList();
        File noteFile = getNoteFile(dataItem, false);
        if (noteFile.exists()) {
            // A missing or unreadable note file leaves the list empty, so every live remote note
            // is fetched in the last pass.
            try (FileInputStream in = new FileInputStream(noteFile)) {
                MyLog.v("note", "note path = " + noteFile.getAbsolutePath());
                NoteObject.loadNoteList(noteObjects, in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            String fn = (String) dataItem.get("fn");
            // Both lists are refreshed before comparing; if a request fails, any lists from an
            // earlier call for this fn are used as they stand.
            this.getRemoteNoteInfo(fn);
            this.getRemoteDeleteNoteInfo(fn);
            List<SyncBook.NoteSyncItem> noteSyncItems = this.mNoteSync.get(fn);
            List<SyncBook.NoteSyncItem> noteSyncItemDeleted = this.mNoteSyncDelete.get(fn);
            boolean modify = false;
            boolean bToSend = false;
            // props is shared by every note in the loop; each noteNeed* call resets both fields
            // before setting them.
            SyncBook.NoteSyncProp props = this.new NoteSyncProp();
            List willDeleted;
            if (noteObjects.size() > 0) {
                willDeleted = new ArrayList();

                Iterator iterator = noteObjects.iterator();
                while (iterator.hasNext()) {
                    NoteObject noteObject = (NoteObject) iterator.next();
                    if (this.noteNeedRemoveLocal(noteSyncItemDeleted, noteObject.getId(), noteObject.getSyncTime(), props) && props.deleted) {
                        // Deleted on the server: drop the local copy
                        willDeleted.add(noteObject);
                        bToSend = true;
                        modify = true;
                    } else if (this.noteNeedUpdateRemote(noteSyncItems, noteObject.getId(), noteObject.getSyncTime(), props)) {
                        // The server record for this id is flagged deleted, so the note is dropped
                        // locally instead of being pushed.
                        if (props.deleted) {
                            willDeleted.add(noteObject);
                            modify = true;
                        } else {
                            JSONObject jsRoot = new JSONObject();
                            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
                            jsRoot.put("name", "note");
                            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
                            jsRoot.put("recid", fn);
                            String noteStr = this.serialNoteItem(noteObject);
                            jsRoot.put("item", noteStr);
                            jsRoot.put("itemid", noteObject.getId());
                            jsRoot.put("deleted", 0);
                            MyLog.v("note", "itemid = " + noteObject.getId());
                            JSONTokener client;
                            // isnew comes from noteNeedUpdateRemote: ids unknown to the server are
                            // added, known ones updated.
                            if (props.isnew) {
                                client = SyncUtility.httpPost("/info/add", jsRoot.toString());
                            } else {
                                client = SyncUtility.httpPost("/info/update", jsRoot.toString());
                            }

                            if (client != null) {
                                Object val = client.nextValue();
                                if (val != null && JSONObject.class.isInstance(val)) {
                                    JSONObject booleanResult = (JSONObject) val;
                                    boolean value = booleanResult.getBoolean("result");
                                    if (value) {
                                        // On success the server's time becomes the note's sync
                                        // time, which later comparisons with the server lists use.
                                        String syncTime = booleanResult.getString("time");
                                        noteObject.setSyncTime(syncTime);
                                        modify = true;
                                    }
                                }
                            }

                            // Set even when the request failed, so the book's note-update flag is
                            // still cleared at the end.
                            bToSend = true;
                        }
                    }
                }

                // Removal waits until the loop ends so the iterator over noteObjects stays valid.
                if (willDeleted.size() > 0) {
                    noteObjects.removeAll(willDeleted);
                }
            }

            // willDeleted now holds the ids queued through addWillDeleteNotes for this fn.
            willDeleted = this.mDeletedBookNotes.get(fn);
            MyLog.v("note", "willDeleted = " + willDeleted);
            if (willDeleted != null && willDeleted.size() > 0) {
                JSONObject jsRoot = new JSONObject();
                jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
                jsRoot.put("name", "note");
                jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
                jsRoot.put("recid", fn);
                jsRoot.put("deleted", 1);
                // All queued ids go in one update request as a JSON array with deleted 1.
                jsRoot.put("itemid", new JSONArray(willDeleted));
                JSONTokener client = SyncUtility.httpPost("/info/update", jsRoot.toString());
                MyLog.v("note", "jsontoken = " + client);

                // The notes leave the local list whether or not the server accepted; the break
                // after each remove keeps the for-each iterator off the changed list.
                for (String noteId : (List<String>) willDeleted) {
                    for (NoteObject noteObject : (List<NoteObject>) noteObjects) {
                        MyLog.v("note", "id = " + noteId + "noteObject.id = " + noteObject.getId());
                        if (noteObject.getId().equals(noteId)) {
                            noteObjects.remove(noteObject);
                            break;
                        }
                    }
                }

                if (client != null) {
                    Object val = client.nextValue();
                    if (val != null && JSONObject.class.isInstance(val) && ((JSONObject) val).getBoolean("result")) {
                        // Clearing empties the list object still stored in mDeletedBookNotes, so
                        // the ids are not sent again. mNoteSync is fetched again so the last pass
                        // does not treat the just-deleted notes as live remote notes missing
                        // locally and bring them back.
                        willDeleted.clear();
                        this.getRemoteNoteInfo(fn);
                        bToSend = true;
                        modify = true;
                    } else {
                        bToSend = true;
                    }
                } else {
                    bToSend = true;
                }
            }

            if ((noteSyncItems = this.mNoteSync.get(fn)) != null) {
                for (SyncBook.NoteSyncItem noteSyncItem : noteSyncItems) {
                    // Only live server notes are considered; each one missing locally or newer
                    // than the local copy is fetched by its itemid and replaces the local note.
                    if (noteSyncItem.deleted == 0 && this.noteNeedUpdateLocal(noteSyncItem, noteObjects)) {
                        JSONObject jsRoot = new JSONObject();
                        jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
                        jsRoot.put("name", "note");
                        jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
                        jsRoot.put("recid", fn);
                        jsRoot.put("itemid", noteSyncItem.id);
                        jsRoot.put("item", "");
                        jsRoot.put("time", "");
                        JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
                        if (client != null) {
                            Object val = client.nextValue();
                            if (val != null && JSONObject.class.isInstance(val)) {
                                JSONObject booleanResult = (JSONObject) val;
                                if (booleanResult.getBoolean("result")) {
                                    JSONArray data = booleanResult.getJSONArray("data");
                                    if (data.length() > 0) {
                                        // Only the first returned record is used.
                                        JSONObject recItem = (JSONObject) data.get(0);
                                        String syncTime = recItem.getString("time");
                                        String noteStr = recItem.getString("item");
                                        NoteObject noteObject = this.unserialNoteItem(noteStr);
                                        if (noteObject != null) {
                                            MyLog.d(this.TAG, noteObject.toString());
                                            noteObject.setSyncTime(syncTime);
                                            this.replaceNoteItem(noteObjects, noteObject);
                                            bToSend = true;
                                            modify = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (bToSend) {
                if (modify) {
                    // getNoteFile with backup true first renames the current note.xml to
                    // note.bak.xml, replacing any older backup, and the list is then written to a
                    // fresh note.xml.
                    FileOutputStream outputStream = new FileOutputStream(getNoteFile(dataItem, true));
                    NoteObject.saveNoteList(noteObjects, outputStream);
                    if (noteObjects.size() >= 0) {
                        MyLog.v("note", "noteObjects.size = " + noteObjects.size());
                    }
                    outputStream.close();
                }

                // Reached whenever any server exchange happened, even without local changes.
                BooksManager.setNoteUpdate(dataItem, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the catch, so the mNoteList entry is removed on both success and failure.
        this.deleteNoteItem(idTime);
        return true;
    }

    /**
     * Replaces any earlier queued list for fn; the list object itself is kept and cleared by
     * updateNotesImp once the server accepts the deletion.
     */
    public void addWillDeleteNotes(String fn, List<String> noteIds) {
        this.mDeletedBookNotes.put(fn, noteIds);
    }

    /**
     * Queues syncNoteImp; deleteSyncingId calls this when the last pending book job finishes.
     */
    public void syncNote() {
        this.addJob("syncNoteImp", "syncNoteImp");
    }

    @Task(
            method = "syncSingleBookImp"
    )
    public void syncSingleBookInfo(CnkiTreeMap<String, Object> dataItem) {
        // Refreshes the server record lists using the stored update time, then reconciles one
        // book; the returned update time is not stored here. Checked exceptions are printed.
        try {
            this.getRemoteBookInfo(UserData.mBookInfoLatestUpdateTime);
            this.syncBookInfo(dataItem);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses from the book's server records and local flags whether to push, pull, merge or do
     * nothing, and queues the work as jobs. A null item, an item that BooksManager says cannot
     * sync, or one without an id is skipped. Matching uses BooksManager.getId, while the queued
     * jobs send the book's fn.
     */
    void syncBookInfo(CnkiTreeMap<String, Object> dataItem) throws JSONException, IllegalArgumentException, IllegalStateException, IOException, ParserConfigurationException, SAXException {
        if (dataItem == null) {
        } else if (!BooksManager.canSync(dataItem)) {
        } else {
            String id = BooksManager.getId(dataItem);
            if (id == null) {
            } else {
                String recid = id.toString();
                JSONObject bookInfoRec = this.lookupBookSyncRec(recid);
                // A record in the deleted list takes priority over a live record with the same
                // recid.
                JSONObject bookInfoDeletedRec = this.lookupBookSyncRec(this.mDeleteLocalBookInfo, recid);
                if (bookInfoDeletedRec == null) {
                    if (bookInfoRec != null) {
                        String syncTime = (String) dataItem.get("SyncTime");
                        boolean readStatusUpdate = false;
                        boolean bookInfoUpdate = false;
                        // ReadStatusUpdate and BookInfoUpdate mark local changes not yet pushed;
                        // setSyncTime resets both to false.
                        Object value = dataItem.get("ReadStatusUpdate");
                        if (value != null) {
                            readStatusUpdate = ((Boolean) value).booleanValue();
                        }

                        if (dataItem.get("BookInfoUpdate") != null) {
                            bookInfoUpdate = ((Boolean) dataItem.get("BookInfoUpdate")).booleanValue();
                        }

                        // With a SyncTime, a positive TimeInterval(server time, SyncTime) leads to
                        // a merge when there are local changes or a pull when there are none; zero
                        // or less pushes local changes, or does nothing if there are none. Without
                        // a SyncTime the book is merged or pulled as in the positive case.
                        if (syncTime != null) {
                            String serverTime = bookInfoRec.getString("time");
                            long timeInterval = GeneralUtil.TimeInterval(serverTime, syncTime);
                            if (timeInterval > 0L) {
                                if (readStatusUpdate || bookInfoUpdate) {
                                    this.diffAndUpdateBookInfoCaller(dataItem, bookInfoUpdate, readStatusUpdate);
                                } else {
                                    this.updateLocalBookInfoFromRemoteCaller(dataItem, false);
                                }
                            } else if (readStatusUpdate || bookInfoUpdate) {
                                this.updateOrAddRemoteBookInfoFromLocalCaller(dataItem, false, bookInfoUpdate, readStatusUpdate);
                            }
                        } else if (readStatusUpdate || bookInfoUpdate) {
                            this.diffAndUpdateBookInfoCaller(dataItem, bookInfoUpdate, readStatusUpdate);
                        } else {
                            this.updateLocalBookInfoFromRemoteCaller(dataItem, false);
                        }

                        // With a live record and no deleted record, the book is queued for note
                        // sync whichever branch ran.
                        this.addNoteItem(dataItem);
                    } else if (dataItem.get("BookInfoUpdate") == null) {
                        // No server record: a book that never had BookInfoUpdate set is added as
                        // new with both payloads.
                        this.updateOrAddRemoteBookInfoFromLocalCaller(dataItem, true, true, true);
                        this.addNoteItem(dataItem);
                    } else {
                        // With the flag present, a pending read-status change sends an update
                        // instead of an add; otherwise the book is added as new.
                        Object readStatusValue = dataItem.get("ReadStatusUpdate");
                        boolean readStatusUpdate = false;
                        if (readStatusValue != null) {
                            readStatusUpdate = ((Boolean) readStatusValue).booleanValue();
                        }

                        if (readStatusUpdate) {
                            this.updateOrAddRemoteBookInfoFromLocalCaller(dataItem, false, true, true);
                            this.addNoteItem(dataItem);
                        } else {
                            this.updateOrAddRemoteBookInfoFromLocalCaller(dataItem, true, true, true);
                            this.addNoteItem(dataItem);
                        }
                    }
                } else {
                    // The server deleted this book: when TimeInterval(deletion time, SyncTime) is
                    // negative the book is sent again with /info/add and queued for note sync;
                    // otherwise nothing is done here and deleteBookInfoFromLocalExceptQuery
                    // decides on local removal.
                    String syncTime = (String) dataItem.get("SyncTime");
                    if (GeneralUtil.TimeInterval(bookInfoDeletedRec.getString("time"), syncTime) < 0L) {
                        this.updateOrAddRemoteBookInfoFromLocalCaller(dataItem, true, false, false);
                        this.addNoteItem(dataItem);
                    }

                }
            }
        }
    }

    /**
     * Removes the first live record whose recid equals the given one, passing the index found by
     * this scan to deleteBookSyncInfoArray.
     */
    void removeBookSyncRec(String recid) throws JSONException {
        for (int i = 0; i < this.mBookSyncInfoArray.size(); ++i) {
            JSONObject info = (JSONObject) this.mBookSyncInfoArray.get(i);
            String id = info.getString("recid");
            if (id.equals(recid)) {
                this.deleteBookSyncInfoArray(i);
                break;
            }
        }

    }

    /**
     * Linear search of mBookSyncInfoArray for an exact recid match; a record without recid makes
     * getString throw JSONException, which ends the search.
     */
    private JSONObject lookupBookSyncRec(String recid) throws JSONException {
        for (int i = 0; i < this.mBookSyncInfoArray.size(); ++i) {
            JSONObject info = (JSONObject) this.mBookSyncInfoArray.get(i);
            String id = info.getString("recid");
            if (id.equals(recid)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Same search over any record list; used for mDeleteLocalBookInfo.
     */
    private JSONObject lookupBookSyncRec(List<Object> booklist, String recid) throws JSONException {
        for (int i = 0; i < booklist.size(); ++i) {
            JSONObject info = (JSONObject) booklist.get(i);
            String id = info.getString("recid");
            if (id.equals(recid)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Like lookupBookSyncRec, but a record whose recid cannot be read is skipped instead of ending
     * the search.
     */
    private Object lookupBookForRecId1(List<Object> syncBookList, String fn) throws JSONException {
        Iterator<Object> iterator = syncBookList.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();

            try {
                JSONObject jsonObject = (JSONObject) item;
                String id = jsonObject.getString("recid");
                if (id != null && id.equals(fn)) {
                    return item;
                }
            } catch (JSONException e) {
            }
        }

        return null;
    }

    /**
     * Lowercases recid before the lookup, so it only finds books whose map key is the lowercased
     * id.
     */
    private CnkiTreeMap<String, Object> lookupBookForRecId(CnkiTreeMap<String, CnkiTreeMap<String, Object>> allbooklist, String recid) {
        return allbooklist.get(recid.toLowerCase());
    }

    /**
     * Fetches the user's myfavorites records changed at or after strLatestTime, or all records
     * when it is null, and returns the server's updatetime, or null on any failure. Both record
     * lists are cleared and refilled only after a successful reply, so a failed call leaves the
     * lists from the previous fetch in place.
     */
    private String getRemoteBookInfo(String strLatestTime) {
        JSONObject jsRoot = new JSONObject();

        try {
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "myfavorites");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("deleted", "");
            if (strLatestTime != null) {
                // The time filter is sent as a comparison string: a stored time T becomes ">=T".
                jsRoot.put("time", ">=" + strLatestTime);
            } else {
                jsRoot.put("time", "");
            }

            jsRoot.put("recid", "");
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            MyLog.v("BooksManager", "remote bookinfo = " + jsRoot.toString());
            MyLog.v("BooksManager", "remote bookinfo = " + client);
            if (client == null) {
                return null;
            } else {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    MyLog.v(this.TAG, "getRemoteBookInfo = " + booleanResult.toString());
                    boolean boolean1 = booleanResult.getBoolean("result");
                    if (!boolean1) {
                        return null;
                    } else {
                        String latest_time = booleanResult.getString("updatetime");
                        JSONArray data = booleanResult.getJSONArray("data");
                        this.clearBookSyncInfoArray();
                        this.mDeleteLocalBookInfo.clear();

                        for (int i = 0; i < data.length(); ++i) {
                            JSONObject noteJS = data.getJSONObject(i);
                            String deleted = noteJS.getString("deleted");
                            // deleted is compared as text; any value other than "0" counts as
                            // deleted.
                            if (deleted.equals("0")) {
                                this.addBookSyncInfoArray(data.get(i));
                            } else {
                                this.mDeleteLocalBookInfo.add(data.get(i));
                            }
                        }

                        return latest_time;
                    }
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reconciles the classification tree with the server. Otherwise the server time is compared
     * with the local update time when the tree has changed, or with its sync time when it has not:
     * a positive interval pulls the server copy, and a changed tree with zero or a negative
     * interval is pushed as an update. mClassTree must have been set by setBookInfo or
     * doSyncClassListImp first.
     */
    private void autoClassInfoSynchronous() {
        JSONObject jsRoot = new JSONObject();

        try {
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "classification");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("time", "");
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            MyLog.v("saveclass", "update classinfo res = " + client);
            if (client != null) {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    MyLog.v(this.TAG, "autoClassInfoSynchronous = " + booleanResult.toString());
                    boolean boolean1 = booleanResult.getBoolean("result");
                    if (boolean1) {
                        String serverUpdateTime;
                        JSONArray data = booleanResult.getJSONArray("data");
                        if (data.length() == 0) {
                            // No server copy yet: a changed local tree is added as new; an
                            // unchanged one is not sent.
                            if (this.mClassTree.isChanged()) {
                                this.updateRemoteClassInfoFromLocal(this.mClassTree, true);
                            }
                        } else {
                            serverUpdateTime = data.getJSONObject(0).getString("time");
                            long intervalTime;
                            if (this.mClassTree.isChanged()) {
                                intervalTime = GeneralUtil.TimeInterval(serverUpdateTime, CommonUtils.getTimeStringYYMMDDHHMMSS(this.mClassTree.getUpdateTime()));
                                if (intervalTime > 0L) {
                                    this.updateLocalClassInfoFromRemote();
                                } else {
                                    this.updateRemoteClassInfoFromLocal(this.mClassTree, false);
                                }
                            } else {
                                intervalTime = GeneralUtil.TimeInterval(serverUpdateTime, CommonUtils.getTimeStringYYMMDDHHMMSS(this.mClassTree.getSyncTime()));
                                if (intervalTime > 0L) {
                                    this.updateLocalClassInfoFromRemote();
                                }
                            }
                        }
                    }
                }
            }

            // Reached after a reply of any kind, but skipped when a JSONException is thrown.
            this.sendUpdateClassMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the classxml of the first classification record, loads it into mClassTree and,
     * only if parsing succeeded, records the server time as the tree's sync time.
     */
    void updateLocalClassInfoFromRemote() {
        JSONObject jsRoot = new JSONObject();

        try {
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "classification");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("time", "");
            jsRoot.put("classxml", "");
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            if (client != null) {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    boolean boolean1 = booleanResult.getBoolean("result");
                    if (boolean1) {
                        JSONObject classJs = null;
                        JSONArray data = booleanResult.getJSONArray("data");
                        if (data.length() > 0) {
                            classJs = data.getJSONObject(0);
                            String classstr = classJs.getString("classxml");
                            boolean result1 = this.parseClassXml(classstr);
                            if (result1) {
                                this.mClassTree.setSyncTime(classJs.getString("time"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Task(
            method = "syncclasslist"
    )
    public void doSyncClassListImp(BookClassRoot classTrees) {
        // Replaces the tree used by every class sync step before reconciling it.
        this.mClassTree = classTrees;
        this.autoClassInfoSynchronous();
    }

    public void doSyncClassList(BookClassRoot classTrees) {
        this.addJob("doSyncClassListImp", "syncclasslist", new Object[]{classTrees});
    }

    /**
     * Decodes the Base64 class XML, logs it as UTF-8 text, parses it and lets mClassTree.load read
     * the root element; returns false on parser or I/O errors, so the caller keeps the old sync
     * time.
     */
    boolean parseClassXml(String ClassXmlBase64) {
        byte[] XMLDom1 = Base64.decode(ClassXmlBase64, Base64.NO_WRAP);

        try {
            String JosnString = new String(XMLDom1, "utf-8");
            MyLog.d("offprint", JosnString);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(XMLDom1);
            Document doc = documentBuilder.parse(byteArrayInputStream);
            Element rootDom = doc.getDocumentElement();
            this.mClassTree.load(rootDom);
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs after getRemoteBookInfo has filled the record lists. Each local book goes through
     * syncBookInfo; each live server recid without a matching local book becomes a stub that is
     * pulled, queued for notes and added through BooksManager.addBook. Finally remote deletions
     * are queued and server deletions are checked against local books. Returns false if any step
     * throws.
     */
    private boolean syncAllBookList() {
        try {
            CnkiTreeMap bookData = this.mBooksManager.getBookData();
            MyLog.v(this.TAG, "books size = " + bookData.size());
            CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>> remainRecs = new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {
                @Override
                public boolean onCallBack(String key, CnkiTreeMap<String, Object> item, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> iterator) {
                    try {
                        // Checked exceptions for one book are caught inside the callback, so they
                        // do not reach the outer catch.
                        SyncBook.this.syncBookInfo(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }

                    return false;
                }

                @Override
                public void set() {
                }

                @Override
                public <T> T get() {
                    return null;
                }
            };
            bookData.lookup(remainRecs);

            // Books known on the server but missing locally are added and fetched
            for (int i = 0; i < this.mBookSyncInfoArray.size(); ++i) {
                JSONObject syncInfo = (JSONObject) this.mBookSyncInfoArray.get(i);
                MyLog.v(this.TAG, "obj = " + syncInfo);
                String recid = syncInfo.getString("recid");
                if (!TextUtils.isEmpty(recid)) {
                    // The recid passes through BooksManager.getId and is lowercased in
                    // lookupBookForRecId before matching local books.
                    CnkiTreeMap dataItem = this.lookupBookForRecId(bookData, BooksManager.getId(recid));
                    if (dataItem == null) {
                        MyLog.v("BooksManager", "recid = " + recid + ",and dataItem = " + dataItem);
                        // The stub uses the recid as both fn and FileMD5, so the pull job and
                        // getNoteFile can address it before the server's book info fills in the
                        // rest; canSync is set so later runs reconcile it.
                        CnkiTreeMap<String, Object> item2 = new CnkiTreeMap<>();
                        item2.put("fn", recid);
                        item2.put("FileMD5", recid);
                        BooksManager.setLastestRead(item2, "N/A");
                        item2.put("Name", "");
                        BooksManager.setCanSync(item2, true);
                        this.updateLocalBookInfoFromRemoteCaller(item2, true);
                        this.addNoteItem(item2);
                        MyLog.v(this.TAG, "addBook");
                        this.mBooksManager.addBook(recid, item2);
                    } else {
                        MyLog.v(this.TAG, "do something else " + BooksManager.getId(dataItem));
                    }
                }
            }

            this.deleteBooksRemote();
            this.deleteBookInfoFromLocalExceptQuery();
            // syncSuccess only logs; the book and note jobs queued above may still be waiting to
            // run.
            this.syncSuccess();
            return true;
        } catch (Exception e) {
            MyLog.v(this.TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Must be called before a sync: syncAllBookList and deleteBookInfoFromLocalExceptQuery use
     * mBooksManager, and the class steps use mClassTree.
     */
    public void setBookInfo(BookClassRoot classTree, BooksManager booksManager) {
        MyLog.v("offprint", "classTress = " + classTree);
        this.mClassTree = classTree;
        this.mBooksManager = booksManager;
    }

    /**
     * Records the server's time for the book and clears both change flags, so syncBookInfo treats
     * the book as unchanged until something sets a flag again.
     */
    void setSyncTime(CnkiTreeMap<String, Object> dataItem, String syncTime) {
        dataItem.put("SyncTime", syncTime);
        dataItem.put("ReadStatusUpdate", Boolean.valueOf(false));
        dataItem.put("BookInfoUpdate", Boolean.valueOf(false));
    }

    @Task(
            method = "updateOrAddRemoteBookInfoFromLocal"
    )
    public void updateOrAddRemoteBookInfoFromLocal(CnkiTreeMap<String, Object> dataItem, boolean bNew, boolean bUpdateBookInfo, boolean bUpdateReadStatus, String syncingID) {
        // Sends the book as a myfavorites record keyed by fn. On result true the server time is
        // stored with setSyncTime and mirrored into mBookSyncInfoArray, appending a record for a
        // new book or updating the time of an existing one, so a later syncBookInfo in the same
        // run sees it. The syncing id is released after the catch blocks.
        JSONObject jsRoot = new JSONObject();

        try {
            String fn = (String) dataItem.get("fn");
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "myfavorites");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("deleted", 0);
            jsRoot.put("recid", fn);
            JSONTokener client;
            if (bNew) {
                // bNew ignores the two update flags: a new record always carries both docinfo and
                // readstatus through /info/add, while an update carries only the requested parts
                // through /info/update.
                jsRoot.put("docinfo", this.serialBookInfo(dataItem));
                jsRoot.put("readstatus", this.serialReadStatus(dataItem));
                client = SyncUtility.httpPost("/info/add", jsRoot.toString());
            } else {
                if (bUpdateBookInfo) {
                    jsRoot.put("docinfo", this.serialBookInfo(dataItem));
                }

                if (bUpdateReadStatus) {
                    jsRoot.put("readstatus", this.serialReadStatus(dataItem));
                }

                client = SyncUtility.httpPost("/info/update", jsRoot.toString());
            }

            if (client != null) {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject response = (JSONObject) result;
                    boolean success = response.getBoolean("result");
                    if (success) {
                        String serverTime = response.getString("time");
                        this.setSyncTime(dataItem, serverTime);
                        if (bNew) {
                            JSONObject newBookSyncRec = new JSONObject();
                            newBookSyncRec.put("recid", fn);
                            newBookSyncRec.put("time", response.getString("time"));
                            newBookSyncRec.put("deleted", 0);
                            // The appended record has the recid, time and deleted fields that
                            // lookupBookSyncRec and syncBookInfo read.
                            this.addBookSyncInfoArray(newBookSyncRec);
                        } else {
                            JSONObject bookSyncRec = (JSONObject) this.lookupBookForRecId1(this.mBookSyncInfoArray, fn);
                            if (bookSyncRec != null) {
                                bookSyncRec.put("time", response.getString("time"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Releasing the id can trigger the book list refresh and note sync if this was the last
        // pending book job.
        this.deleteSyncingId(syncingID);
    }

    /**
     * Pushes the serialized tree with /info/add when bNew or /info/update otherwise; on result
     * true the tree is marked unmodified and takes the server time as its sync time, which the
     * next autoClassInfoSynchronous compares against.
     */
    public void updateRemoteClassInfoFromLocal(BookClassRoot classRoot, boolean bNew) {
        JSONObject jsRoot = new JSONObject();

        try {
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "classification");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            String classXml = this.serialClassInfo(classRoot);
            jsRoot.put("classxml", classXml);
            JSONTokener client;
            if (bNew) {
                client = SyncUtility.httpPost("/info/add", jsRoot.toString());
            } else {
                client = SyncUtility.httpPost("/info/update", jsRoot.toString());
            }

            if (client != null) {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    boolean boolean1 = booleanResult.getBoolean("result");
                    if (boolean1) {
                        classRoot.setModified(false);
                        classRoot.setSyncTime(booleanResult.getString("time"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues a recid for remote deletion at most once; deleteBookInfoFromRemote sends the queue.
     */
    public synchronized void willDeleteBookInfo(String fn) {
        MyLog.v("BooksManager", "add fn = " + fn);
        if (!this.mDeletedBookInfos.contains(fn)) {
            this.mDeletedBookInfos.add(fn);
        }

    }

    /**
     * Records a file id in mDeletedLocalBookFileIds; duplicates are kept.
     */
    public void willDeleteLocalBook(String fileId) {
        this.mDeletedLocalBookFileIds.add(fileId);
    }

    /**
     * Collects local books the server has deleted since they were last synced: a book with no
     * SyncTime is collected, otherwise it is collected when TimeInterval(deletion time, formatted
     * SyncTime) is positive. A record without a readable recid is skipped, and a missing time
     * leaves delete_time null. The collected items go to sendDeleteFileMessage only when there is
     * at least one.
     */
    private void deleteBookInfoFromLocalExceptQuery() {
        Vector<CnkiTreeMap<String, Object>> deleteList = new Vector<>();

        for (int i = 0; i < this.mDeleteLocalBookInfo.size(); ++i) {
            JSONObject obj = (JSONObject) this.mDeleteLocalBookInfo.get(i);
            String value = null;
            String delete_time = null;

            try {
                value = (String) obj.get("recid");
                delete_time = obj.getString("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (value != null) {
                CnkiTreeMap<String, Object> bookItem = this.lookupBookForRecId(this.mBooksManager.getBookData(), value);
                if (bookItem != null) {
                    String sync_time = null;
                    Object obj1 = bookItem.get("SyncTime");
                    if (obj1 == null) {
                        deleteList.add(bookItem);
                    } else {
                        sync_time = obj1.toString();
                        // SyncTime is reformatted with getTimeStringYYMMDDHHMMSS before comparing,
                        // as autoClassInfoSynchronous does for class times.
                        if (GeneralUtil.TimeInterval(delete_time, CommonUtils.getTimeStringYYMMDDHHMMSS(sync_time)) > 0L) {
                            deleteList.add(bookItem);
                        }
                    }
                }
            }
        }

        if (deleteList.size() > 0) {
            this.sendDeleteFileMessage(deleteList);
        }

    }

    /**
     * Copies the pending recids under the monitor, then sends them outside it in one /info/update
     * with deleted 1. On result true their live records are removed and the copied ids leave the
     * queue; on result false the ids also leave the queue after logging. With no reply or a
     * non-object reply the queue is kept for the next attempt.
     */
    private void deleteBookInfoFromRemote() {
        List<String> deletedBookInfos;
        synchronized (this) {
            deletedBookInfos = new ArrayList<>(this.mDeletedBookInfos);
        }
        MyLog.v("BooksManager", "mDeletedBookInfos.size() = " + deletedBookInfos.size());
        if (deletedBookInfos.size() > 0) {
            JSONObject jsRoot = new JSONObject();

            try {
                jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
                jsRoot.put("name", "myfavorites");
                jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
                JSONArray recids = new JSONArray(deletedBookInfos);
                jsRoot.put("recid", recids);
                jsRoot.put("deleted", 1);
                MyLog.v("BooksManager", "delete json = " + jsRoot.toString());
                JSONTokener client = SyncUtility.httpPost("/info/update", jsRoot.toString());
                MyLog.v("BooksManager", "jsontoken = " + client);
                if (client != null) {
                    Object result = client.nextValue();
                    if (result != null && JSONObject.class.isInstance(result)) {
                        JSONObject booleanResult = (JSONObject) result;
                        boolean value = booleanResult.getBoolean("result");
                        if (value) {
                            Iterator<String> iterator = deletedBookInfos.iterator();

                            while (iterator.hasNext()) {
                                String fn = iterator.next();
                                this.removeBookSyncRec(fn);
                            }

                            this.removeDeletedBookInfos(deletedBookInfos);
                        } else {
                            MyLog.d(this.TAG, booleanResult.toString());
                            this.removeDeletedBookInfos(deletedBookInfos);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void sendUpdateClassMessage() {
    }

    private void sendDeleteFileMessage(Vector<CnkiTreeMap<String, Object>> deleteList) {
    }

    /**
     * Runs, if registered, the functions for missing book info, book list refresh and book count,
     * in that order; a function not registered with FunctionManager is skipped.
     */
    private void sendUpdateBookListMessage() {
        FunctionEx funMissingBookInfo = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_MISSING_BOOK_INFO);
        if (funMissingBookInfo != null) {
            MyLog.v("BooksManager", "begin get missing info");
            funMissingBookInfo.runFunction();
        }

        FunctionEx function = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA);
        if (function != null) {
            MyLog.v(this.TAG, "begin refresh book list");
            function.runFunction();
        }

        FunctionEx funComputeBookCount = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_COMPUTE_BOOK_COUNT);
        if (funComputeBookCount != null) {
            funComputeBookCount.runFunction();
        }

    }

    /**
     * Returns note.xml in a folder named by fn, or by FileMD5 when fn is absent, under the user's
     * book profile directory, creating the folder; null when neither key is set. With backup true
     * an existing note.xml is first renamed to note.bak.xml after deleting any older backup, so
     * the returned path names a file that no longer exists and can be written fresh.
     */
    public static File getNoteFile(CnkiTreeMap<String, Object> dataItem, boolean backup) {
        String fn = "";
        Object value2 = null;
        if ((value2 = dataItem.get("fn")) != null) {
            fn = value2.toString();
        } else if ((value2 = dataItem.get("FileMD5")) != null) {
            fn = value2.toString();
        } else {
            return null;
        }

        File upBookPath = new File(MainActivity.getMyCnkiAccount().getUserBookProfileDir(), fn);
        upBookPath.mkdirs();
        File noteFile = new File(upBookPath, "note.xml");
        if (backup && noteFile.exists()) {
            File bakFile = new File(upBookPath, "note.bak.xml");
            if (bakFile.exists()) {
                bakFile.delete();
            }

            noteFile.renameTo(bakFile);
        }

        return noteFile;
    }

    private void addJob(String method, String taskId, Object[] parameters) {
        CnkiTaskEx taskEx = this.mCnkiTaskEx;
        if (taskEx != null) {
            taskEx.addJob(this, method, taskId, parameters);
        }

    }

    /**
     * Same as the three-argument form, for jobs without parameters.
     */
    private void addJob(String method, String taskId) {
        CnkiTaskEx taskEx = this.mCnkiTaskEx;
        if (taskEx != null) {
            taskEx.addJob(this, method, taskId);
        }

    }

    /**
     * Only logs the end of a run; called from syncAllBookList and when the last mNoteList entry is
     * removed.
     */
    private void syncSuccess() {
        MyLog.v(this.TAG, "sync end !!!");
    }

    @Task(
            method = "updateLocalBookInfoFromRemote"
    )
    public boolean updateLocalBookInfoFromRemote(CnkiTreeMap<String, Object> dataItem, boolean isAddBook, String syncingID) {
        // Pulls one book's server record and applies it: the server time is stored with
        // setSyncTime, docinfo goes through unserialBookInfo and readstatus through
        // unserialReadStatus, each skipped when given as the text "null". Returns true on result
        // true even when data is empty, and false on no reply, a failed result or any exception.
        // The finally block releases the syncing id on every path, including the early returns.
        try {
            String fn = (String) dataItem.get("fn");
            JSONObject jsRoot = new JSONObject();
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "myfavorites");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("recid", fn);
            jsRoot.put("docinfo", "");
            jsRoot.put("readstatus", "");
            jsRoot.put("time", "");
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            MyLog.v("BooksManager", "id = " + fn + ",title = " + BooksManager.getTitle(dataItem) + ",jsontoken = " + client);
            if (client == null) {
                return false;
            }

            Object response = client.nextValue();
            if (response != null && JSONObject.class.isInstance(response)) {
                JSONObject booleanResult = (JSONObject) response;
                if (booleanResult.getBoolean("result")) {
                    JSONArray data = booleanResult.getJSONArray("data");
                    if (data.length() > 0) {
                        JSONObject recItem = (JSONObject) data.get(0);
                        this.setSyncTime(dataItem, recItem.getString("time"));
                        String docinfo = recItem.getString("docinfo");
                        String readstatus = recItem.getString("readstatus");
                        // A failed book-info parse returns false before the read status is
                        // applied; the SyncTime already set above stays.
                        if (docinfo != null && !docinfo.equals("null") && !this.unserialBookInfo(dataItem, docinfo)) {
                            return false;
                        }

                        if (!readstatus.equals("null")) {
                            this.unserialReadStatus(dataItem, readstatus);
                        }
                    }

                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            this.deleteSyncingId(syncingID);
        }
    }

    /**
     * Queues a merge for a book with local changes and a newer server record; a book without fn is
     * skipped, and the syncing id is registered before the job is queued.
     */
    public void diffAndUpdateBookInfoCaller(CnkiTreeMap<String, Object> dataItem, boolean bUpdateBookInfo, boolean bUpdateReadStatus) {
        String fn = (String) dataItem.get("fn");
        if (!TextUtils.isEmpty(fn)) {
            String syncingID = this.createSyncingId(fn);
            this.addSyncingId(syncingID);
            this.addJob("diffAndUpdateBookInfo", "diffAndUpdateBookInfo", new Object[]{dataItem, Boolean.valueOf(bUpdateBookInfo), Boolean.valueOf(bUpdateReadStatus), syncingID});
        }
    }

    @Task(
            method = "diffAndUpdateBookInfo"
    )
    public void diffAndUpdateBookInfo(CnkiTreeMap<String, Object> dataItem, boolean bUpdateBookInfo, boolean bUpdateReadStatus, String syncingID) {
        // Fetches the server record, stores its time and clears ReadStatusUpdate, then queues a
        // full update with both payloads; the server read status is not applied, so the local one
        // is pushed. The follow-up job's syncing id is registered before finally releases this
        // one, so the pending set does not empty between the two jobs. An empty data array makes
        // data.get(0) throw, the catch prints it, and no update is queued.
        try {
            String fn = (String) dataItem.get("fn");
            JSONObject jsRoot = new JSONObject();
            jsRoot.put("usertoken", MainActivity.GetSyncUtility().getToken());
            jsRoot.put("name", "myfavorites");
            jsRoot.put("username", MyCnkiAccount.getInstance().getUserName());
            jsRoot.put("recid", fn);
            jsRoot.put("docinfo", "");
            jsRoot.put("readstatus", "");
            jsRoot.put("time", "");
            JSONTokener client = SyncUtility.httpPost("/info/get", jsRoot.toString());
            MyLog.v("BooksManager", "json = " + jsRoot);
            MyLog.v("BooksManager", "jsontoken = " + client);
            String docinfo = null;
            if (client != null) {
                Object result = client.nextValue();
                if (result != null && JSONObject.class.isInstance(result)) {
                    JSONObject booleanResult = (JSONObject) result;
                    boolean boolean1 = booleanResult.getBoolean("result");
                    if (boolean1) {
                        JSONArray data = booleanResult.getJSONArray("data");
                        JSONObject doc = (JSONObject) data.get(0);
                        dataItem.put("SyncTime", doc.getString("time"));
                        dataItem.put("ReadStatusUpdate", Boolean.valueOf(false));
                        docinfo = doc.getString("docinfo");
                    }
                }
            }

            // Without local book info changes, take the server's book info before pushing
            if (!bUpdateBookInfo && docinfo != null && !docinfo.equals("null")) {
                this.unserialBookInfo(dataItem, docinfo);
            }

            this.updateOrAddRemoteBookInfoFromLocalCaller(dataItem, false, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.deleteSyncingId(syncingID);
        }

    }

    /**
     * Registers a syncing id for the book's fn and queues the push job; a book without fn is
     * skipped, so no id is left pending for it.
     */
    private void updateOrAddRemoteBookInfoFromLocalCaller(CnkiTreeMap<String, Object> dataItem, boolean isAddBook, boolean bUpdateBookInfo, boolean bUpdateReadStatus) {
        String fn = (String) dataItem.get("fn");
        if (TextUtils.isEmpty(fn)) {
            return;
        }
        String syncingID = this.createSyncingId(fn);
        this.addSyncingId(syncingID);
        this.addJob("updateOrAddRemoteBookInfoFromLocal", "updateOrAddRemoteBookInfoFromLocal", new Object[]{dataItem, Boolean.valueOf(isAddBook), Boolean.valueOf(bUpdateBookInfo), Boolean.valueOf(bUpdateReadStatus), syncingID});
    }

    /**
     * Same pattern for a pull: log, skip a book without fn, register the id, then queue
     * updateLocalBookInfoFromRemote.
     */
    private void updateLocalBookInfoFromRemoteCaller(CnkiTreeMap<String, Object> dataItem, boolean isAddBook) {
        String fn = (String) dataItem.get("fn");
        MyLog.v("BooksManager", "id = " + BooksManager.getId(dataItem) + ",title = " + BooksManager.getTitle(dataItem) + ",fn = " + fn);
        if (TextUtils.isEmpty(fn)) {
            return;
        }
        String syncingID = this.createSyncingId(fn);
        this.addSyncingId(syncingID);
        this.addJob("updateLocalBookInfoFromRemote", "updateLocalBookInfoFromRemote", new Object[]{dataItem, Boolean.valueOf(isAddBook), syncingID});
    }

    /**
     * Its static field is created when getInstance first touches this class.
     */
    private static final class SyncBookHolder {
        private static final SyncBook instance = new SyncBook();
    }

    /**
     * One server note record: itemid, server time, and a deleted flag where 0 means live.
     */
    public class NoteSyncItem {
        public String id;
        public String syncTime;
        public int deleted;
    }

    /**
     * Out-parameters filled by noteNeedUpdateRemote and noteNeedRemoveLocal: isnew tells add from
     * update, deleted tells whether the server flagged the note.
     */
    private class NoteSyncProp {
        public boolean isnew;
        public boolean deleted;
    }
}
