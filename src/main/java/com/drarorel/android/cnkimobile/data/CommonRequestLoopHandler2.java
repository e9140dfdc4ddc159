/*
 * Walks a list of items one at a time, one message per item. Each message advances mIndex and
 * sends a first request for the item at that index, either a post with a JSON body or a get with a
 * query part appended to the URL. fillData stores that answer in the item. Only when fillData
 * returns true is a second request sent, and its answer goes to fillData2. A failure, a false fill
 * or a finished second request each post what_loop again, so the next item's requests start only
 * after the current item's chain ends. Callers give the list through setLiteData and the callback
 * through setFlagAndCallBack, then call startLoop; when the index passes the end, the callback
 * gets the flag and the filled list.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRequestLoopHandler2<T> extends Handler {
    /**
     * Message code that drives the walk. handleMessage never reads msg.what, so any message sent
     * to this handler advances the index by one.
     */
    protected static final int what_loop = 0x11;
    protected static final int what_stop = 0x12;
    /**
     * Starts at -1 so that the increment done by the first message lands on index 0.
     */
    protected int mIndex = -1;
    /**
     * The list the walk reads and fills. Subclasses can reach it, and setLiteData replaces it.
     */
    protected List<T> mDataList;
    /**
     * Returned unchanged as the first argument of onResult, so one callback can tell several walks
     * apart.
     */
    private String mBackString;
    private CommonRequestLoopCallBack2 mCallBack;

    /**
     * Compared ignoring case with "post" and "get"; a null return is treated as "post".
     */
    protected abstract String getRequestType();

    protected abstract String getUrl();

    //数据封装
    protected abstract boolean fillData(T t, String data);

    /**
     * The result is appended directly to getUrl(), so it must carry its own separator: for "a/b"
     * and "?id=3" the request goes to "a/b?id=3".
     */
    protected abstract String createGetParam(T t);

    protected abstract String createPostJson(T t);

    /**
     * Same rule as getRequestType. It is read only after fillData has returned true for the
     * current item.
     */
    protected abstract String getRequestType2();

    protected abstract String getUrl2();

    //数据封装
    protected abstract void fillData2(T t, String data);

    /**
     * Appended directly to getUrl2(), in the same way createGetParam is appended to getUrl().
     */
    protected abstract String createGetParam2(T t);

    protected abstract String createPostJson2(T t);

    /**
     * A walk started before setLiteData sees this empty list and reaches the callback on its first
     * message.
     */
    public CommonRequestLoopHandler2() {
        mDataList = new ArrayList<>();
    }

    /**
     * Handles one item per call and then waits: the next call comes only from a what_loop posted
     * by one of this item's request callbacks.
     */
    @Override
    public void handleMessage(Message msg) {
        //逐项遍历
        mIndex++;
        // Once mIndex reaches the list size, the walk ends and the else branch reports the result.
        if (mIndex < mDataList.size()) {
            final T t = mDataList.get(mIndex);
            //请求第一条
            String url = getUrl();
            String requestType = getRequestType();
            // A null type falls back to a post.
            if (requestType == null) {
                requestType = "post";
            }
            if ("post".equalsIgnoreCase(requestType)) {
                String json = createPostJson(t);
                OkHttpUtil.getInstance().post(url, json, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onFail(String e) {
                        // The item stays unfilled and the walk moves on; fillData is not called.
                        sendEmptyMessage(what_loop);
                    }

                    @Override
                    public void onSucc(String s) {
                        // Re-reads the item at mIndex. No new message has been posted yet, so the
                        // index still points at the item this request was made for.
                        if (mIndex < mDataList.size()) {
                            final T t = mDataList.get(mIndex);
                            //封装
                            final boolean isFilledOK = fillData(t, s);
                            // A false fill skips the second request for this item.
                            if (isFilledOK) {
                                //请求第二条
                                String url2 = getUrl2();
                                String requestType2 = getRequestType2();
                                // Null falls back to a post, as for the first request.
                                if (requestType2 == null) {
                                    requestType2 = "post";
                                }
                                if ("post".equalsIgnoreCase(requestType2)) {
                                    String json2 = createPostJson2(t);
                                    // The second request posts createPostJson2's body to
                                    // getUrl2().
                                    OkHttpUtil.getInstance().post(url2, json2, new OkHttpUtil.MyOkHttpCallBack() {
                                        @Override
                                        public void onFail(String e) {
                                            sendEmptyMessage(what_loop);
                                        }

                                        @Override
                                        public void onSucc(String s) {
                                            // If this second request fails, fillData2 is never
                                            // called for the item.
                                            if (mIndex < mDataList.size()) {
                                                final T t = mDataList.get(mIndex);
                                                fillData2(t, s);
                                            }
                                            // Posted whether or not fillData2 ran, so the walk
                                            // continues after each answer.
                                            sendEmptyMessage(what_loop);
                                        }
                                    });
                                } else if ("get".equalsIgnoreCase(requestType2)) {
                                    String param = createGetParam2(t);
                                    // Built like the first get URL, by plain string joining with
                                    // no separator added.
                                    String complateUrl = url2 + param;
                                    OkHttpUtil.getInstance().get(complateUrl, new OkHttpUtil.MyOkHttpCallBack() {
                                        @Override
                                        public void onFail(String e) {
                                            sendEmptyMessage(what_loop);
                                        }

                                        @Override
                                        public void onSucc(String s) {
                                            if (mIndex < mDataList.size()) {
                                                final T t = mDataList.get(mIndex);
                                                fillData2(t, s);
                                            }
                                            sendEmptyMessage(what_loop);
                                        }
                                    });
                                }
                            } else {
                                //继续下一个
                                sendEmptyMessage(what_loop);
                            }
                        } else {
                            //继续下一个
                            sendEmptyMessage(what_loop);
                        }
                    }
                });
            } else if ("get".equalsIgnoreCase(requestType)) {
                String param = createGetParam(t);
                String complateUrl = url + param;
                // From this answer on, the chain (fillData, then the optional second request, then
                // what_loop) matches the post branch.
                OkHttpUtil.getInstance().get(complateUrl, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onFail(String e) {
                        sendEmptyMessage(what_loop);
                    }

                    @Override
                    public void onSucc(String s) {
                        if (mIndex < mDataList.size()) {
                            final T t = mDataList.get(mIndex);
                            //封装
                            final boolean isFilledOK = fillData(t, s);
                            // A false fill skips the second request, as in the post branch.
                            if (isFilledOK) {
                                //请求第二条
                                String url2 = getUrl2();
                                String requestType2 = getRequestType2();
                                if (requestType2 == null) {
                                    requestType2 = "post";
                                }
                                if ("post".equalsIgnoreCase(requestType2)) {
                                    String json2 = createPostJson2(t);
                                    OkHttpUtil.getInstance().post(url2, json2, new OkHttpUtil.MyOkHttpCallBack() {
                                        @Override
                                        public void onFail(String e) {
                                            sendEmptyMessage(what_loop);
                                        }

                                        @Override
                                        public void onSucc(String s) {
                                            if (mIndex < mDataList.size()) {
                                                final T t = mDataList.get(mIndex);
                                                fillData2(t, s);
                                            }
                                            sendEmptyMessage(what_loop);
                                        }
                                    });
                                } else if ("get".equalsIgnoreCase(requestType2)) {
                                    // The second get URL is url2 followed directly by
                                    // createGetParam2's text.
                                    String param = createGetParam2(t);
                                    String complateUrl = url2 + param;
                                    OkHttpUtil.getInstance().get(complateUrl, new OkHttpUtil.MyOkHttpCallBack() {
                                        @Override
                                        public void onFail(String e) {
                                            sendEmptyMessage(what_loop);
                                        }

                                        @Override
                                        public void onSucc(String s) {
                                            // The same bound check as the other callbacks before
                                            // fillData2 writes into the item.
                                            if (mIndex < mDataList.size()) {
                                                final T t = mDataList.get(mIndex);
                                                fillData2(t, s);
                                            }
                                            sendEmptyMessage(what_loop);
                                        }
                                    });
                                }
                            } else {
                                //继续下一个
                                sendEmptyMessage(what_loop);
                            }
                        } else {
                            //继续下一个
                            sendEmptyMessage(what_loop);
                        }
                    }
                });
            }

        } else {
            //遍历完毕，返回结果
            if (mCallBack != null) {
                // Gets mDataList itself, which is the caller's own list when a non-null list was
                // given to setLiteData.
                mCallBack.onResult(mBackString, mDataList);
            }
        }
    }

    /**
     * Both values are read only at the end of the walk, so they can be set at any time before the
     * last item finishes.
     */
    public void setFlagAndCallBack(String flag, CommonRequestLoopCallBack2 callBack) {
        mBackString = flag;
        mCallBack = callBack;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so the fills land in that list. The list
     * held before is left as it is. With null, the handler takes an empty list, and the next
     * message ends the walk at once.
     */
    public void setLiteData(List<T> dataList) {
        mDataList = new ArrayList<>();

        if (dataList != null) {
            mDataList = dataList;
        }
    }

    /**
     * Posts only the first message. Later messages come from the request callbacks.
     */
    public void startLoop() {
        sendEmptyMessage(what_loop);
    }

    /**
     * 回调
     * @param <T>
     */
    public interface CommonRequestLoopCallBack2<T> {
        /**
         * 成功返回的数据
         *
         * @param dataList 返回填充后的数据
         */
        void onResult(String flag, List<T> dataList);
    }

}
