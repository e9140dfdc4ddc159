/*
 * For each item in a list, sends one HTTP request through OkHttpUtil: POST with a JSON body from
 * createPostJson, or GET with createGetParam appended to the URL. The response text goes to
 * fillData, and the next item starts once the request succeeds or fails. After the last item the
 * callback receives the list with the flag set through setFlagAndCallBack. getUrl and
 * getRequestType are asked again for every item.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

//数据循环调用接口
public abstract class CommonRequestLoopHandler<T> extends Handler {

    protected static final int what_loop = 17;
    protected static final int what_stop = 18;

    protected int mIndex = -1;//最大值为List的size()
    protected List<T> mDataList = new ArrayList<>();
    private String mBackString;
    private CommonRequestLoopCallBack mCallBack;

    public CommonRequestLoopHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
                // Any message moves the walk forward; nothing in this class resets mIndex, so an
                // instance makes one pass over its list.
                mIndex++;
                if (mIndex < mDataList.size()) {
                    T t = mDataList.get(mIndex);
                    String url = getUrl();
                    String post_json = createPostJson(t);
                    String requestType = getRequestType();
                    // A null request type is treated as POST.
                    if (requestType == null) {
                        requestType = "post";
                    }
                    // The comparison ignores case, so "POST" and "Post" also choose this branch.
                    if ("post".equalsIgnoreCase(requestType)) {
                        OkHttpUtil.getInstance().post(url, post_json, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String msg) {
                                // A failed request leaves the item unfilled and moves on.
                                sendEmptyMessage(what_loop);
                            }

                            @Override
                            public void onSucc(String data) {
                                // The bound is rechecked because setLiteData can swap the list
                                // while the request is pending.
                                if (mIndex < mDataList.size()) {
                                    T t = mDataList.get(mIndex);
                                    fillData(t, data);
                                }
                                sendEmptyMessage(what_loop);
                            }
                        });
                    } else if ("get".equalsIgnoreCase(requestType)) {
                        // The parameter string is appended with no separator, so createGetParam
                        // must return any leading '?' or '&' itself.
                        url += createGetParam(t);
                        OkHttpUtil.getInstance().get(url, new OkHttpUtil.MyOkHttpCallBack() {
                            @Override
                            public void onFail(String msg) {
                                sendEmptyMessage(what_loop);
                            }

                            @Override
                            public void onSucc(String data) {
                                if (mIndex < mDataList.size()) {
                                    T t = mDataList.get(mIndex);
                                    fillData(t, data);
                                }
                                sendEmptyMessage(what_loop);
                            }
                        });
                    }
                } else {
                    // Reached after the last item, and at once for an empty list.
                    if (mCallBack != null) {
                        mCallBack.onResult(mBackString, mDataList);
                    }
                }
    }


    /**
     * Only sets the items; it neither starts the walk nor resets mIndex.
     */
    public void setLiteData(List<T> list) {
        mDataList = new ArrayList<>();
        if (list != null) {
            // Kept by reference, not copied, so fillData changes the caller's items. Null
            // leaves an empty list.
            mDataList = list;
        }
    }

    protected abstract String getUrl();

    protected abstract String getRequestType();

    protected abstract String createPostJson(T t);

    protected abstract String createGetParam(T t);

    protected abstract void fillData(T t, String data);

    public void setFlagAndCallBack(String s, CommonRequestLoopCallBack<T> c) {
        mBackString = s;
        mCallBack = c;
    }

    public void startLoop() {
        sendEmptyMessage(what_loop);
    }

    public interface CommonRequestLoopCallBack<T> {
        void onResult(String backString, List<T> list);
    }
}
