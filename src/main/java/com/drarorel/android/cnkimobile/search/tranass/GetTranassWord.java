/*
 * Looks up recommended translations for a keyword in the TRANASS_RECOMMEND table through the app's
 * OData helper. The keyword is stored in mSearchTxt before the request is sent, and the response
 * callback later reads it. The callback parses the JSON into a TranWord, calls listToMap on it,
 * and then getListFromResult adds a "tranWord" entry to each row holding the side that translates
 * the search text. The listener receives those rows and the result's Count, or null and 0 on any
 * failure, including when there is no OData helper.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.search.tranass.word.TranWord;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.EnJudgeUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.BaseHelper;

import java.util.HashMap;
import java.util.List;

public class GetTranassWord extends AbsTranassData {
    private String mDataBaseType = "TRANASS_RECOMMEND";
    private String mField = "CLASS,USEFREQ,EN,ENNUM,ENHOTLEVEL,CN,CNNUM,CNHOTLEVEL";
    /**
     * Set on every getTranassData call and read when a response arrives, so a callback sees the
     * keyword of the most recent call.
     */
    private String mSearchTxt;
    private String mQuery = "CN like '#keyword#' or EN like '#keyword#'";
    private String mOrder = "";
    private int mStart = 0;
    /**
     * The fixed start of 0 and length of Integer.MAX_VALUE are sent in place of the method's start
     * and len arguments, so the whole result set is requested.
     */
    private int mLen = Integer.MAX_VALUE;
    private ITranWordListener mListener;


    public GetTranassWord(ITranWordListener listener) {
        mListener = listener;
    }

    /**
     * Edits the result's own rows in place and returns that same list, not a copy.
     */
    private List<HashMap<String, String>> getListFromResult(TranWord abstractData) {
        if (abstractData == null) {
            return null;
        }
        // An empty search text returns null even when rows exist, so the listener then gets null
        // together with a nonzero count.
        if (TextUtils.isEmpty(mSearchTxt)){
            return null;
        }

        if (abstractData != null && abstractData.mTranCell != null) {
            List<HashMap<String, String>> list = abstractData.mTranCell;
            for (HashMap<String, String> data : list) {
                if (data == null) {
                    continue;
                }
                String en = data.get("EN");
                String cn = data.get("CN");
                if (!TextUtils.isEmpty(en)) {
                    // The $ and # characters are removed from both sides before comparison, so a
                    // stored "$cell#" matches the search text "cell".
                    en = en.replace("$", "").replace("#", "");
                }
                if (!TextUtils.isEmpty(cn)) {
                    cn = cn.replace("$", "").replace("#", "");
                }
                // A row whose sides are both empty is skipped and gets no tranWord.
                if (TextUtils.isEmpty(en) && TextUtils.isEmpty(cn)) {
                    continue;
                }

                // The search text is stripped the same way, so both sides of the comparison are
                // cleaned identically.
                String mSearchTxt2 = mSearchTxt.replace("$", "").replace("#", "");

                // the translation is the side that does not match the search text
                if (mSearchTxt2.equals(cn)) {
                    data.put("tranWord", en);
                } else if (mSearchTxt2.equals(en)) {
                    data.put("tranWord", cn);
                } else if (EnJudgeUtils.isChinese(mSearchTxt2)) {
                    data.put("tranWord", en);
                } else if (EnJudgeUtils.isEnglish(mSearchTxt2)) {
                    data.put("tranWord", cn);
                } else {
                    data.put("tranWord", en);
                }
            }
            return abstractData.mTranCell;
        }
        return null;
    }


    @Override
    public void getTranassData(String keyword, Object tag,int start,int len) {
        // Stored before the helper check so that getListFromResult compares against this keyword
        // when the response arrives.
        mSearchTxt = keyword;
        // Unlike the other fetchers, this one notifies the listener with null and 0 when no OData
        // helper is available.
        if (CnkiApplication.getApp().getODataHelper() == null) {
            if (mListener != null) {
                mListener.onTranWordListener(null, 0);
            }
            return;
        }
        String query = mQuery.replace("#keyword#", quoteLiteral(keyword));
        // A null tag is sent, so the caller's tag is not passed to the helper for this request.
        CnkiApplication.getApp().getODataHelper().search(mDataBaseType, query, mField, mOrder, mStart, mLen,
                null, new BaseHelper.OnDataListener() {

                    @Override
                    public void onData(BaseHelper.DataHolder holder) {
                        if (holder == null) {
                            if (mListener != null) {
                                mListener.onTranWordListener(null, 0);
                            }
                            return;
                        }
                        try {
                            String json = holder.getString();
                            MyLog.v("tranass", "result = " + json);
                            if (TextUtils.isEmpty(json)) {
                                if (mListener != null) {
                                    mListener.onTranWordListener(null, 0);
                                }
                                return;
                            }
                            TranWord abstractData = GsonUtils.fromJson(json, TranWord.class);
                            if (abstractData == null) {
                                if (mListener != null) {
                                    mListener.onTranWordListener(null, 0);
                                }
                                return;
                            }
                            // listToMap is called on the parsed object first; getListFromResult
                            // then reads its mTranCell rows.
                            abstractData.listToMap();
                            if (mListener != null) {
                                // Count comes from the parsed result and is passed even when
                                // getListFromResult returns null.
                                mListener.onTranWordListener(getListFromResult(abstractData), abstractData.Count);
                            }
                            return;
                        } catch (BaseHelper.NullOrEmptyException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkUnreachableException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkTimeoutException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.ServerErrorException e) {
                            e.printStackTrace();
                        } catch (BaseHelper.RejectedExecutionException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached only after an exception, since each other path returns earlier;
                        // the listener gets null and 0.
                        if (mListener != null) {
                            mListener.onTranWordListener(null, 0);
                        }
                    }
                });
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void getExamples() {

    }

}
