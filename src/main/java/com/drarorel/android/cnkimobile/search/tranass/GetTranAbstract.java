/*
 * Fetches Chinese–English abstract records that match a keyword from the TRANASS_SUMMARY table
 * through the app's OData helper. It extends AbsTranassData but builds its query directly from a
 * fixed CN-or-EN like-pattern. The callback parses the JSON into a Tranabstract, calls listToMap
 * on it, and returns it to the listener together with the caller's tag. A missing holder, empty
 * JSON, a null parse or any caught exception each produce a null result with that same tag.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.search.tranass.abstractpack.Tranabstract;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.BaseHelper;

public class GetTranAbstract extends AbsTranassData {
    private String mField = "SUBCODE,CN,EN,FILENAME,TABLENAME";
    /**
     * Both placeholders are replaced, so one keyword is matched against the Chinese and the
     * English columns at once.
     */
    private String mQuery = "CN like '#keyword#' or EN like '#keyword#'";
    private final String mOrder = "";
    private OnAbstractListener mListener;

    public GetTranAbstract(OnAbstractListener listener) {
        mListener = listener;
    }

    @Override
    public void getTranassData(String keyword, Object tag,int start,int len) {
        // With no OData helper the method returns without calling the listener.
        if (CnkiApplication.getApp().getODataHelper() == null) {
            return;
        }
        String query =  mQuery.replace("#keyword#", quoteLiteral(keyword));
        // The caller's tag is passed to the helper and is also given back in every listener call,
        // so a caller with several requests in flight can tell their results apart.
        CnkiApplication.getApp().getODataHelper().search("TRANASS_SUMMARY", query, mField, "", start,
                len, tag, new BaseHelper.OnDataListener() {

                    @Override
                    public void onData(BaseHelper.DataHolder holder) {
                        // Each early exit logs or notifies with the original tag so the listener
                        // can still match the failure to its request.
                        if (holder == null) {
                            MyLog.v("tranass","get tranass word data = null");
                            if (mListener != null) {
                                mListener.onGetAbstract(tag, null);
                            }
                            return;
                        }
                        try {
                            String json = holder.getString();
                            MyLog.v("tranass","abstract = " + json);
                            if (TextUtils.isEmpty(json)) {
                                if (mListener != null) {
                                    mListener.onGetAbstract(tag, null);
                                }
                                return;
                            }
                            Tranabstract abstractData = GsonUtils.fromJson(json,
                                    Tranabstract.class);
                            // A null parse is handled here so that listToMap is never called on a
                            // missing object.
                            if (abstractData == null) {
                                if (mListener != null) {
                                    mListener.onGetAbstract(tag, null);
                                }
                                return;
                            }
                            // listToMap is called before the object is handed out, so the listener
                            // receives it already converted.
                            abstractData.listToMap();
                            if (mListener != null) {
                                mListener.onGetAbstract(tag, abstractData);
                            }
                            return;
                        } catch (BaseHelper.NullOrEmptyException e) {
                            MyLog.v("tranass",e.getMessage());
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkUnreachableException e) {
                            MyLog.v("tranass",e.getMessage());
                            e.printStackTrace();
                        } catch (BaseHelper.NetworkTimeoutException e) {
                            MyLog.v("tranass",e.getMessage());
                            e.printStackTrace();
                        } catch (BaseHelper.ServerErrorException e) {
                            MyLog.v("tranass",e.getMessage());
                            e.printStackTrace();
                        } catch (BaseHelper.RejectedExecutionException e) {
                            MyLog.v("tranass",e.getMessage());
                            e.printStackTrace();
                        } catch (Exception e) {
                            MyLog.v("tranass",e.getMessage());
                            e.printStackTrace();
                        }
                        // Reached only after an exception, because each successful or empty path
                        // above has already returned.
                        if (mListener != null) {
                            mListener.onGetAbstract(tag, null);
                        }
                    }
                });
    }

    /**
     * Doubles single quotes so the keyword cannot end the quoted literal early; null is returned
     * unchanged.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public interface OnAbstractListener {
         void onGetAbstract(Object tag, Tranabstract abstractData);
    }
}
