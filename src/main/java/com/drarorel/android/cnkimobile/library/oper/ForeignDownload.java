/*
 * Checks whether a remote URL serves a PDF and, once the user adds it, saves it as a user document
 * while reporting progress. canDownload(url, id) sends an asynchronous OkHttp request and reads up
 * to 15 bytes from the body. It marks the record downloadable when those bytes contain "%pdf-",
 * keeps the still-open response stream in mForeigns under id, and posts a ForeignDownloadBean on
 * EventBus. addToDownloadList must come after that probe with the same id. It registers a book
 * with BooksManager and calls downloadForeign, which writes the saved head bytes and then the rest
 * of the stream to <id>.pdf on a new thread. close(id) drops a record and closes any stream still
 * held in it.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.re.Books;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 *@hint 离线外文文献下载
 */
public class ForeignDownload{
    private String TAG = ForeignDownload.class.getSimpleName();
    /**
     * Probe records keyed by id. The map is synchronized because OkHttp callbacks write it on a
     * background thread while callers read it elsewhere.
     */
    private Map<String, ForeignDownloadUrl> mForeigns = Collections.synchronizedMap(new HashMap<String, ForeignDownloadUrl>());
    /**
     * Fetched once in the constructor from FunctionManager. If no function is registered it stays
     * null, and then no progress or completion callbacks and no completion event are sent.
     */
    private OnForeignDownloadListener mListener = null;

    /**
     * Per-id probe state: whether the head looked like a PDF, the response content length (OkHttp
     * gives -1 when unknown), the head bytes already read with their count, and the open body
     * stream still to be copied.
     */
    private static class ForeignDownloadUrl{
        public boolean isCanDownload() {
            return bCanDownload;
        }
        public void setCanDownload(boolean bCanDownload) {
            this.bCanDownload = bCanDownload;
        }
        public String getUrl() {
            return sUrl;
        }
        public void setUrl(String sUrl) {
            this.sUrl = sUrl;
        }
        public long getLength() {
            return mLength;
        }
        public void setLength(long mLength) {
            this.mLength = mLength;
        }
        public long getLen() {
            return mHeadLen;
        }
        public void setLen(long mHeadLen) {
            this.mHeadLen = mHeadLen;
        }
        public InputStream getContent() {
            return mContent;
        }
        public void setContent(InputStream mContent) {
            this.mContent = mContent;
        }
        public byte[] getBuf() {
            return mBuf;
        }
        public void setBuf(byte[] mBuf) {
            this.mBuf = mBuf;
        }
        private boolean bCanDownload;
        private String sUrl;
        private long mLength;
        private long mHeadLen;
        private byte[] mBuf;
        private InputStream mContent;
    }

    /**
     *@hint 回调监听接口
     */
    public interface  OnForeignDownloadListener{
        void onBeforeDownload(String id, String filename);
        void onDownload(String id, long cur, long total);
        void onDownloadComplete(String id);
    }

    /**
     * Posted after every probe, whether it succeeded or failed, so subscribers know they can now
     * query canDownload(id).
     */
    public static class ForeignDownloadBean{
        public boolean bRespond;
        public String id;
    }

    /**
     * Posted only when a listener exists and the copy loop ended without an exception.
     */
    public static class ForeignDownloadComplete{
        ForeignDownloadComplete(String id, boolean bComplete) {
            this.bComplete = bComplete;
            this.mId = id;
        }
        public boolean bComplete;
        public String mId;
    }

    public ForeignDownload(){
        FunctionEx function = FunctionManager.getInstance().getFunctionEx(Books.FUN_GET_FOREIGN_DOWNLOAD_LISTENER);
        if(function != null){
            mListener = (OnForeignDownloadListener)function.runFunction();
        }
    }
    /**
     *@hint   添加到书架列表
     */
    public void addToDownloadList(String instance, String id, String foreign, String contentPages, String title, String filizesize, String author){
        // The instance value serves as file name, MD5 key and the key passed to addBook. It is
        // also the id passed to downloadForeign, so it must equal the id given to canDownload
        // earlier.
        CnkiTreeMap<String, Object> book = new CnkiTreeMap<String, Object>();
        book.put("type", id);
        book.put("IsUserFile", true);
        book.put("DownloadStatus", 1);
        book.put("RecordType", 1);
        BooksManager.setLastestRead(book, "-1");
        book.put("CanSync", true);
        book.put("fn", instance);
        book.put("instance", instance);
        book.put("Url", foreign);
        book.put("FileMD5", instance);
        // The # and $ characters are stripped from the title, so "A#B$C" becomes "ABC". The $ is
        // escaped because replaceAll takes a regex.
        book.put("Name", title.replaceAll("#", "").replaceAll("\\$", ""));
        book.put("FileName", instance);
        // This later put replaces the earlier true, so the book is stored with CanSync false.
        book.put("CanSync", false);
        BooksManager.setLocalType(book, BooksManager.LOCALTYPE.FOREIGN);

        if (!TextUtils.isEmpty(filizesize)) {
            book.put("FileSize", filizesize);
        }
        book.put("Author", author);

        // The book is registered before the download starts, so it exists in the list even when no
        // stored stream is found and no file is written.
        Books.GetBooksManager().addBook(instance, book);

        FunctionEx function = FunctionManager.getInstance().getFunctionEx(Books.FUN_REFRESHBOOKLISTDATA);
        if(function != null) {
            function.runFunction();
        }

        downloadForeign(instance);
    }

    private void downloadForeign(final String id){
        // Nothing happens unless canDownload(url, id) has already stored a record for this id.
        if(mForeigns.containsKey(id)) {
            final ForeignDownloadUrl foreignUrl = mForeigns.get(id);
            InputStream input = null;
            try {
                // The stream is taken out of the record, so a second call for the same id finds
                // null and returns, and close(id) will not close the stream this thread reads.
                input = foreignUrl.getContent();
                foreignUrl.setContent(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(input == null) return;
            final InputStream inp = input;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        // mkdir creates only the last directory level. If the parent is missing,
                        // the FileOutputStream below fails and the catch block runs.
                        File file = new File(MyCnkiAccount.getInstance().getUserDocumentsDir());//文件夹路径
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The target is <documents dir>/<id>.pdf. It is passed to the listener
                        // before any bytes are written, and an existing file with that name is
                        // overwritten.
                        String foreignPath = new File(MyCnkiAccount.getInstance().getUserDocumentsDir(), id + ".pdf").getAbsolutePath();
                        if (mListener != null) {
                            mListener.onBeforeDownload(id, foreignPath);
                        }
                        MyLog.v(TAG, "foreignPath = " + foreignPath);
                        File filePic = new File(foreignPath);
                        fos = new FileOutputStream(filePic);

                        byte[] buf = new byte[2048];
                        long cur = 0L;
                        long totlal = foreignUrl.getLength();
                        byte[] head = foreignUrl.getBuf();
                        // 先写入检测时已读取的文件头
                        if(head != null) {
                            // The head bytes consumed by the probe are written first, otherwise
                            // the saved file would lack its PDF header. cur starts at that count,
                            // for example 15, so progress includes those bytes.
                            if(foreignUrl.getLen() > 0) {
                                fos.write(foreignUrl.getBuf(), 0, Long.valueOf(foreignUrl.getLen()).intValue());
                                cur += Long.valueOf(foreignUrl.getLen()).intValue();
                            }
                        }

                        int len = 0;
                        // Each read of up to 2048 bytes advances cur. totlal is -1 when the server
                        // sent no length, so listeners cannot always compute a percentage from it.
                        while((len = inp.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            cur += len;
                            if(mListener != null) {
                                mListener.onDownload(id, cur, totlal);
                            }
                            MyLog.v(TAG, "cur = " + cur + ",totlal = " + totlal);
                        }
                        MyLog.v("foreign", "mListener = " + mListener);
                        if(mListener != null) {
                            mListener.onDownloadComplete(id);
                            EventBus.getDefault().post(new ForeignDownloadComplete(id, true));
                        }

                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure deletes the partial file, so no truncated PDF is left under
                        // that name.
                        new File(MyCnkiAccount.getInstance().getUserDocumentsDir(), id + ".pdf").delete();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            // Closing inp also releases the HTTP response body that the probe left
                            // open.
                            if (inp != null) {
                                inp.close();
                            }
                        } catch (IOException ex) {
                        }
                    }
                }
            }).start();
        }
    }

    /**
     *@hint 是否能下载
     */
    public boolean canDownload(String id){
        // Returns false for unknown ids and for probes that failed or did not see the PDF marker.
        return mForeigns.containsKey(id) ? mForeigns.get(id).bCanDownload : false;
    }

    /**
     *@hint 移除下载记录
     */
    public void close(String id){
        // The record is dropped and a stream still held in it is closed.
        if(mForeigns.containsKey(id)) {
            ForeignDownloadUrl removed = mForeigns.remove(id);
            if (removed != null && removed.getContent() != null) {
                try { removed.getContent().close(); } catch (IOException e) { }
            }
        }
    }
    /**
     *@hint 检测是否存在
     */
    public boolean isExistDownload(String id){
        // True means a book with this instance is registered in BooksManager, not that the PDF
        // file is on disk.
        return Books.GetBooksManager().lookupBookByInstance(id) == null ? false : true;
    }

    /**
     *@hint 检测是否能够下载
     */
    public void canDownload(final String url, final String id){
        MyLog.v(TAG, "url = " + url);
        // The shared client from MainActivity is used, and the CloudAuth header carries the cloud
        // access token.
        OkHttpClient mHttpClient = MainActivity.getHttpClient();
        Request.Builder requesta = new Request.Builder();
        requesta.addHeader("CloudAuth", CommonUtils.GetCloudAccessToken());

        final ForeignDownloadUrl foreignUrl = new ForeignDownloadUrl();
        foreignUrl.setCanDownload(false);
        foreignUrl.setUrl(url);
        foreignUrl.setContent(null);
        foreignUrl.setCanDownload(false);
        mHttpClient.newCall(requesta.url(url).build()).enqueue(new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request still stores a record with no stream that is not downloadable,
                // and it still posts the bean, so subscribers always get a reply.
                mForeigns.put(id, foreignUrl);
                ForeignDownloadBean bean = new ForeignDownloadBean();
                bean.bRespond = true;
                bean.id = id;
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only one read is checked. It may return fewer than 15 bytes, for example 8, and
                // then only those 8 count as head bytes, are tested for the marker, and are later
                // written.
                byte[] buff = new byte[15];
                foreignUrl.setBuf(buff);
                foreignUrl.setLen(0);
                try{
                    InputStream input = response.body().byteStream();
                    foreignUrl.setLength(response.body().contentLength());
                    int len = input.read(buff);
                    if(len != -1) {
                        // The body stream is left open in the record for downloadForeign or
                        // close(id) to consume.
                        foreignUrl.setContent(input);
                        foreignUrl.setBuf(buff);
                        foreignUrl.setLen(len);
                        // The bytes are decoded with the platform charset across the whole 15-byte
                        // buffer, including any unfilled zero bytes after len.
                        String head = new String(buff);
                        // 文件头含有 PDF 标识才允许下载
                        if(head.toLowerCase().contains("%pdf-")) {
                            foreignUrl.setCanDownload(true);
                        }
                        MyLog.v(TAG, head + head.toLowerCase().contains("%pdf-"));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try {
                        // The record is stored in finally, so a read exception still leaves a
                        // record that is not downloadable, and the bean is still posted.
                        mForeigns.put(id, foreignUrl);
                    }catch (Exception e){

                    }

                    ForeignDownloadBean bean = new ForeignDownloadBean();
                    bean.bRespond = true;
                    bean.id = id;
                    EventBus.getDefault().post(bean);
                }
            }
        });
    }
}
