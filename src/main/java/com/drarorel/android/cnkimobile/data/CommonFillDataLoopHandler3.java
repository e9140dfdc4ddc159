/*
 * Runs three chained OData queries for each item of a list in turn: the first response goes to
 * fillData, the second to fillData2, the third to fillData3. Each later query is built only after
 * the previous fill, so it can read what that fill wrote. The next item starts only when the third
 * query finishes or any of the three fails. handleMessage ignores msg.what, and setLiteData, not
 * startLoop, resets the index. At the end the callback receives mDataList itself.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

//填充子数据循环调用接口
public abstract class CommonFillDataLoopHandler3<T> extends Handler {

    protected static final int what_loop = 17;
    protected static final int what_stop = 18;

    /**
     * Starts at -1 so the first message moves it to 0. It is reset when data is set.
     */
    protected int mIndex = -1;//最大值为List的size()
    protected int mItemPageCount;
    protected List<T> mDataList = new ArrayList<>();
    private String mBackString;
    private CommonFillDataLoopCallBack2 mCallBack;

    public CommonFillDataLoopHandler3() {
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message moves the walk forward; with 3 items, mIndex goes 0, 1, 2 and then 3, which
        // fires the callback.
        mIndex++;
        if (mIndex < mDataList.size()) {
            T t = mDataList.get(mIndex);
            String dataBase = getODataDataBase();
            String fields = getODataFields();
            String group = getGroup();
            String customQuery = getODataCustomQuery(t);
            String order = getOrder();
            // First of three requests; the later ones are nested in success callbacks, so only one
            // request is pending at a time.
            HomeODataUtil.getCommonData(dataBase, fields, customQuery, group == null ? "" : group, order == null ? "" : order, 1, mItemPageCount, new BaseODataUtil.ODataCallback() {
                @Override
                public void onFail(String msg) {
                    // Failing here skips the second and third stages for this item.
                    sendEmptyMessage(what_loop);
                }

                @Override
                public void onSucc(String data1) {
                    // The bound is checked before each stage, since setLiteData can replace the
                    // list while a request is pending.
                    if (mIndex < mDataList.size()) {
                        T t1 = mDataList.get(mIndex);
                        // The item is filled before the second query is built, so
                        // getODataCustomQuery2 can read fields set from the first response.
                        fillData(t1, data1);

                        T t2 = mDataList.get(mIndex);
                        String dataBase2 = getODataDataBase2();
                        String fields2 = getODataFields2();
                        String group2 = getGroup2();
                        String customQuery2 = getODataCustomQuery2(t2);
                        String order2 = getOrder2();
                        // Second stage; its custom query depends on the item as already changed by
                        // fillData.
                        HomeODataUtil.getCommonData(dataBase2, fields2, customQuery2, group2 == null ? "" : group2, order2 == null ? "" : order2, 1, mItemPageCount, new BaseODataUtil.ODataCallback() {
                            @Override
                            public void onFail(String msg) {
                                // A failure here leaves the item with only the first-stage data.
                                sendEmptyMessage(what_loop);
                            }

                            @Override
                            public void onSucc(String data2) {
                                if (mIndex < mDataList.size()) {
                                    T t3 = mDataList.get(mIndex);
                                    // fillData2 runs before the third query is built, for the same
                                    // reason as the first stage.
                                    fillData2(t3, data2);

                                    T t4 = mDataList.get(mIndex);
                                    String dataBase3 = getODataDataBase3();
                                    String fields3 = getODataFields3();
                                    String group3 = getGroup3();
                                    String customQuery3 = getODataCustomQuery3(t4);
                                    String order3 = getOrder3();
                                    // Third stage; its callbacks end this item's chain by posting
                                    // what_loop.
                                    HomeODataUtil.getCommonData(dataBase3, fields3, customQuery3, group3 == null ? "" : group3, order3 == null ? "" : order3, 1, mItemPageCount, new BaseODataUtil.ODataCallback() {
                                        @Override
                                        public void onFail(String msg) {
                                            // A failure at the third stage keeps the first two
                                            // fills in place.
                                            sendEmptyMessage(what_loop);
                                        }

                                        @Override
                                        public void onSucc(String data3) {
                                            // Last fill for the item, then the walk moves to the
                                            // next one.
                                            if (mIndex < mDataList.size()) {
                                                T t = mDataList.get(mIndex);
                                                fillData3(t, data3);
                                            }
                                            sendEmptyMessage(what_loop);
                                        }
                                    });

                                }else{
                                    // The index fell out of range during the second request, so no
                                    // third query is sent and the walk moves on.
                                    sendEmptyMessage(what_loop);
                                }

                            }
                        });
                    }else{
                        // The same skip after the first response, when the list no longer reaches
                        // mIndex.
                        sendEmptyMessage(what_loop);
                    }
                }
            });
        } else {
            // End of the list; the list passed is mDataList itself, so it is the caller's list if
            // one was set.
            if (mCallBack != null) {
                mCallBack.onResult(mBackString, mDataList);
            }
        }
    }


    /**
     * Replaces the list and resets mIndex, preparing a fresh pass; startLoop must be called after
     * it.
     */
    public void setLiteData(List<T> list, int mItemCount) {
        if (list != null) {
            // Kept by reference, not copied, so the fill methods change the caller's items. Null
            // leaves an empty list.
            mDataList = list;
        } else {
            mDataList = new ArrayList<>();
        }
        mIndex = -1;
        mItemPageCount = mItemCount;
    }

    protected abstract String getODataDataBase();

    protected abstract String getODataFields();

    protected abstract String getODataCustomQuery(T t);

    protected abstract String getGroup();

    protected abstract String getOrder();

    protected abstract String getODataDataBase2();

    protected abstract String getODataFields2();

    protected abstract String getODataCustomQuery2(T t);

    protected abstract String getGroup2();

    protected abstract String getOrder2();
    protected abstract void fillData(T t, String data);

    protected abstract void fillData2(T t, String data);

    protected abstract String getODataDataBase3();

    protected abstract String getODataFields3();

    protected abstract String getODataCustomQuery3(T t);

    protected abstract String getGroup3();

    protected abstract String getOrder3();
    protected abstract void fillData3(T t, String data);


    public void setFlagAndCallBack(String s, CommonFillDataLoopCallBack2<T> c) {
        mBackString = s;
        mCallBack = c;
    }

    /**
     * Does not reset mIndex; it relies on setLiteData having done so.
     */
    public void startLoop() {
        sendEmptyMessage(what_loop);
    }
    public interface CommonFillDataLoopCallBack2<T> {
        void onResult(String backString, List<T> list);
    }
}
