/*
 * Requests a download link for an individually published article from the cloud helper, opens it
 * with the CAJ reader, and on completion records it as a local book so later status queries find
 * it. The request body carries the sync token and the caller's ids and metadata. The response's
 * result, downurl, errorcode and message keys decide the outcome. Outcomes reach the caller
 * through OnDownload with a byte code: 1 for a failed request or reply, 5 when no reader manager
 * exists, 2 when opening fails and 3 on completion. mDownloadList holds raw file ids from a
 * successful reply until the open ends, and getDownloadStatus reads it before the book list.
 */
package com.drarorel.android.cnkimobile.person.achieve.dividualprint;

import android.text.TextUtils;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.BaseHelper;
import com.drarorel.android.server.CAJCloudHelper;
import com.drarorel.android.server.SyncUtility;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetDividualPrint implements IDividualPrint {

    /**
     * Holds raw file ids, neither lowercased nor prefixed, whose link was obtained and whose
     * reader open has not yet completed or failed. getDownloadStatus checks it by the same raw id.
     */
    private HashSet<String> mDownloadList;
    /**
     * Read once per instance from a string resource. It prefixes both the stored title and the
     * book key, so onDownloadComplete and getDownloadStatus must build the key the same way.
     */
    private String mDefaultPreFix = CnkiApplication.getInstance().getResources().getString(R.string.individual_publish);

    public GetDividualPrint() {
        mDownloadList = new HashSet<>();
    }

    /**
     * Runs in three stages: it checks for the cloud helper, sync utility and token; it posts the
     * JSON body; then, in the reply callback, it parses the reply and hands downurl to the reader
     * manager. Early exits report code 1 with an empty message and code 0. The exceptions are a
     * missing reader manager, which reports 5, and a false result, which passes the server's
     * message and errorcode.
     */
    @Override
    public void downloadDividualPrint(final String typeid, final String fileid
            , final String title, final String creator, final OnDownload onDownload) {
        CAJCloudHelper cajCloudHelper = CnkiApplication.getApp().getCAJCloudHelper();
        // With no helper, no request can be sent, so the caller is told at once, before any
        // network call.
        if (cajCloudHelper == null) {
            if (null != onDownload) {
                onDownload.onDownload(fileid, (byte) 1, "", 0);
            }
            return;
        }
        JSONObject obj = new JSONObject();
        // The utility and token checks sit inside the try, so their early returns skip the request
        // entirely. An exception here is only printed, and the request still goes out.
        try {
            final SyncUtility utility = MainActivity.GetSyncUtility();
            if (null == utility) {
                if (null != onDownload) {
                    onDownload.onDownload(fileid, (byte) 1, "", 0);
                }
                return;
            }
            // An empty token ends the call with code 1, the same as a missing utility.
            String token = utility.getToken();
            if (TextUtils.isEmpty(token)) {
                if (null != onDownload) {
                    onDownload.onDownload(fileid, (byte) 1, "", 0);
                }
                return;
            }
            // Under org.json rules a null value removes its key, so a null title or creator is
            // simply absent from the body.
            obj.put("usertoken", token);
            obj.put("typeid", typeid);
            obj.put("fileid", fileid);
            obj.put("title", title);
            obj.put("creator", creator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(obj.toString())) {
            if (null != onDownload) {
                onDownload.onDownload(fileid, (byte) 1, "", 0);
            }
            return;
        }

        // Everything below runs later, when the helper delivers the reply to onData, not during
        // this call.
        cajCloudHelper.post("/distill/article", null
                , obj.toString(), null, new BaseHelper.OnDataListener() {
                    @Override
                    public void onData(BaseHelper.DataHolder dataHolder) {
                        if (null == dataHolder) {
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                            return;
                        }
                        try {
                            String str = dataHolder.getString();
                            if (TextUtils.isEmpty(str)) {
                                if (null != onDownload) {
                                    onDownload.onDownload(fileid, (byte) 1, "", 0);
                                }
                                return;
                            }
                            MyLog.v("dividual", "download link " + str);
                            // nextValue returns whatever top-level value the text holds. A bare
                            // string, array or number fails the instanceof check below and reports
                            // code 1. Malformed text throws and lands in the final catch.
                            Object rst = new JSONTokener(str).nextValue();
                            if (rst == null) {
                                if (null != onDownload) {
                                    onDownload.onDownload(fileid, (byte) 1, "", 0);
                                }
                                return;
                            }
                            if (!(rst instanceof JSONObject)) {
                                if (null != onDownload) {
                                    onDownload.onDownload(fileid, (byte) 1, "", 0);
                                }
                                return;
                            }

                            JSONObject json = (JSONObject) rst;
                            Iterator<String> iterator = json.keys();

                            if (null == iterator) {
                                if (null != onDownload) {
                                    onDownload.onDownload(fileid, (byte) 1, "", 0);
                                }
                                return;
                            }

                            boolean result = false;
                            String error = "";
                            String downurl = "";
                            int code = 0;
                            // Keys arrive in whatever order the object yields them, and unknown
                            // keys and "isarticle" are ignored. A reply without "result" keeps
                            // result false and reports what was gathered:
                            // {"message":"x","errorcode":7} gives onDownload(fileid, 1, "x", 7). A
                            // value that cannot be coerced makes the getter throw, and the final
                            // catch turns that into code 1.
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                switch (key) {
                                    case "result":
                                        result = json.getBoolean(key);
                                        break;
                                    case "downurl":
                                        downurl = json.getString(key);
                                        break;
                                    case "errorcode":
                                        code = json.getInt(key);
                                        break;
                                    case "isarticle":

                                        break;
                                    case "message":
                                        error = json.getString(key);
                                        break;
                                }
                            }

                            if (!result) {
                                if (null != onDownload) {
                                    onDownload.onDownload(fileid, (byte) 1, error, code);
                                }
                                return;
                            }
                            // The id is added before the reader opens the link, so
                            // getDownloadStatus reports 4 from here until onDownloadComplete
                            // or a failure removes it.
                            mDownloadList.add(fileid);
                            // The reader manager is fetched through the FunctionManager registry
                            // on each download. If the function is unregistered or returns null,
                            // the id just added is taken back out and the caller gets code 5.
                            FunctionEx getCAJManager = FunctionManager.getInstance().getFunctionEx(Books.FUN_INITCAJMANAGER);
                            CAJReaderManager cajReaderManager = null;
                            if (getCAJManager != null) {
                                cajReaderManager = (CAJReaderManager) getCAJManager.runFunction();
                            }
                            if (null == cajReaderManager) {
                                mDownloadList.remove(fileid);
                                if (null != onDownload) {
                                    onDownload.onDownload(fileid, (byte) 5, "", 0);
                                }
                                return;
                            }

                            // Each download gets its own listener object, so its dataItem belongs
                            // to this one file. The callbacks use fileid, title, creator and
                            // typeid from the enclosing call.
                            cajReaderManager.open(downurl, new OpenListener() {

                                // Set by onOpenSuccess and read by onDownloadComplete, so
                                // completion relies on a prior successful open having filled it.
                                private CnkiTreeMap<String, Object> dataItem;

                                @Override
                                public void onBeforeOpen(String s) {
                                    MyLog.v("dividual", "s = " + s);
                                }

                                @Override
                                public void onDownload(CAJObject bg1,
                                                       int downloadby,
                                                       int total) {
                                    MyLog.v("dividual", downloadby + "/" + total);
                                }

                                @Override
                                public void onDownloadComplete(CAJObject bg) {
                                    MyLog.v("dividual", "onDownloadComplete");

                                    // The book key is the prefix plus the lowercased fileid:
                                    // fileid "ABC" becomes prefix + "abc". getDownloadStatus
                                    // rebuilds the same key.
                                    String id = mDefaultPreFix + fileid.toLowerCase();

                                    BooksManager.setTitle(dataItem, mDefaultPreFix + title);
                                    BooksManager.setAuthor(dataItem, creator);
                                    BooksManager.setType(dataItem, BooksManager.LOCALTYPE.DIVIDUAL + ":" + typeid);
                                    BooksManager.setCanSync(dataItem, false);
                                    // Raw map entries are written alongside the BooksManager
                                    // setters, and "fn", "instance" and "FileMD5" all take the
                                    // book key as their value.
                                    dataItem.put("IsUserFile", true);
                                    dataItem.put("DownloadStatus", 2);
                                    dataItem.put("RecordType", 1);
                                    BooksManager.setLastestRead(dataItem, "N/A");
                                    dataItem.put("fn", id);
                                    dataItem.put("instance", id);
                                    dataItem.put("FileMD5", id);
                                    BooksManager.setCanSync(dataItem, false);
                                    BooksManager.setLocalType(dataItem, BooksManager.LOCALTYPE.DIVIDUAL);
                                    BooksManager.setAddTime(dataItem,
                                            CommonUtils
                                                    .getTodayMillisecondString());
                                    // The book is added under its key first, then the list refresh
                                    // and count update run, and saveBookList runs last so the
                                    // saved list includes this book.
                                    Books.GetBooksManager().addBook(id, dataItem);

                                    // Refresh ui
                                    FunctionEx funcRefreshUI = FunctionManager.getInstance()
                                            .getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA);
                                    if (funcRefreshUI != null) {
                                        funcRefreshUI.runFunction();
                                    }

                                    FunctionEx funcUpdateCount = FunctionManager.getInstance()
                                            .getFunctionEx(BooksManager.FUN_COMPUTE_BOOK_COUNT);
                                    if (funcUpdateCount != null) {
                                        funcUpdateCount.runFunction();
                                    }
                                    Books.GetBooksManager().saveBookList();
                                    // The id is removed only after the book is added.
                                    // getDownloadStatus therefore goes straight from 4 to the
                                    // book-list check, with no moment when neither applies.
                                    mDownloadList.remove(fileid);
                                    if (null != onDownload) {
                                        onDownload.onDownload(fileid, (byte) 3, "", 0);
                                    }
                                }

                                @Override
                                public void onOpenFailed(CAJObject bg) {
                                    // A failure only clears the in-progress mark and adds nothing
                                    // to the book list. getDownloadStatus then returns 5 unless a
                                    // book already exists under the same key.
                                    mDownloadList.remove(fileid);
                                    if (null != onDownload) {
                                        onDownload.onDownload(fileid, (byte) 2, "", 0);
                                    }
                                    MyLog.v("dividual", "failed");
                                }

                                @Override
                                public void onOpenSuccess(CAJObject bg) {
                                    MyLog.v("dividual", "onOpenSuccess");

                                    // Each open starts a fresh map holding the path and page count
                                    // that the completion step keeps.
                                    dataItem = new CnkiTreeMap<String, Object>();
                                    dataItem.put("Path", bg.getPathName());
                                    dataItem.put("PageCount", bg.GetPageCount());

                                    // Get origin size
                                    Object size = dataItem.get("FileSizeCount");
                                    BooksManager.setHasOpenSuccessed(dataItem,
                                            true);

                                    // Because dataItem was just created, size is null here. The
                                    // first branch therefore stores the file size whenever it is
                                    // positive, and a size of zero or less leaves FileSizeCount
                                    // unset.
                                    if (size == null && bg.getFileSize() > 0) {
                                        dataItem.put("FileSizeCount",
                                                (long) bg.getFileSize());
                                    } else {
                                        // A stored size may be a Long or an Integer, and any other
                                        // type counts as 0.
                                        long count = 0;
                                        if (size instanceof Long) {
                                            count = (Long) size;
                                        }
                                        if (size instanceof Integer) {
                                            count = (Integer) size;
                                        }
                                        if (count <= 0 && bg.getFileSize() > 0) {
                                            dataItem.put("FileSizeCount",
                                                    (long) bg.getFileSize());
                                        }
                                    }

                                }

                            });

                        } catch (BaseHelper.NullOrEmptyException e) {
                            // Each helper exception type gets the same code 1 report with an empty
                            // message.
                            e.printStackTrace();
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                        } catch (BaseHelper.NetworkUnreachableException e) {
                            e.printStackTrace();
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                        } catch (BaseHelper.NetworkTimeoutException e) {
                            e.printStackTrace();
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                        } catch (BaseHelper.ServerErrorException e) {
                            e.printStackTrace();
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                        } catch (BaseHelper.RejectedExecutionException e) {
                            e.printStackTrace();
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                        } catch (Exception e) {
                            // This also catches JSON parsing and coercion errors. Removing the id
                            // undoes the earlier add if it had already happened and has no effect
                            // otherwise.
                            e.printStackTrace();
                            mDownloadList.remove(fileid);
                            if (null != onDownload) {
                                onDownload.onDownload(fileid, (byte) 1, "", 0);
                            }
                        }
                    }
                });

    }

    /**
     * Returns 4 while the raw id is in mDownloadList, 3 once the book under the prefixed,
     * lowercased key reports complete, and 5 otherwise, including for an empty id.
     */
    @Override
    public byte getDownloadStatus(String id) {
        if (TextUtils.isEmpty(id)) {
            return 5;
        }
        // The key is the prefix plus the lowercased id, as stored on completion.
        String itemId = mDefaultPreFix + id.toLowerCase();
        // This is checked before the book list, so a download in progress reads as 4 even if a
        // completed book with the same key exists.
        if (mDownloadList.contains(id)) {
            return 4;
        }
        CnkiTreeMap<String, Object> object = BooksManager.getItemById(itemId);
        if (null == object) {
            return 5;
        } else {
            // An entry that is found but not complete also falls through to 5.
            if (BooksManager.isDownloadComplete(itemId)) {
                return 3;
            }
        }
        return 5;
    }

}
