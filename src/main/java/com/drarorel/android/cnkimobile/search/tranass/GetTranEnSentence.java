/*
 * Fetches English sentences equal to a keyword from the TRANASS_SPRINGER_SENTENCES table through
 * the app's OData helper. The query is an exact-equality filter built from the escaped keyword,
 * and it is paged by the caller's start and len. The callback parses the JSON into an EnSentence,
 * calls listToMap on it, and passes it to the listener; each failure path passes null instead.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.search.tranass.detail.EnSentence;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.BaseHelper;

public class GetTranEnSentence implements TranassData {
    private final String mField = "DOCUMENTID,SENTENCE,SENTENCEID,VSMRIGHT";
    /**
     * Uses equality rather than like, so only sentences whose whole text equals the keyword match.
     */
    private final String mQuery = "SENTENCE eq ";
    private final String mOrder = "";
    private OnGetEnSentence mListener;

    public GetTranEnSentence(OnGetEnSentence listener) {
        mListener = listener;
    }

    @Override
    public void getTranassData(String keyword, Object tag,int start,int len) {
        // With no OData helper the method returns without notifying the listener.
        if (CnkiApplication.getApp().getODataHelper() == null) {
            return;
        }
        // For the keyword it's the query becomes SENTENCE eq 'it''s', because the inner quote is
        // doubled.
        String query = mQuery + "'" + quoteLiteral(keyword) + "'";
        CnkiApplication.getApp().getODataHelper().search("TRANASS_SPRINGER_SENTENCES", query, mField, "", start, len,
                tag, new BaseHelper.OnDataListener() {

                    @Override
                    public void onData(BaseHelper.DataHolder holder) {
                        // Null holder, empty JSON and a failed parse each end with the listener
                        // receiving null, so the caller can treat null as no data.
                        if (holder == null) {
                            if (mListener != null) {
                                mListener.onGetEnSentence(null);
                            }
                            return;
                        }
                        try {
                            String json = holder.getString();
                            MyLog.v("tranass","en_sentence = " + json);
                            if (TextUtils.isEmpty(json)){
                                if (mListener != null) {
                                    mListener.onGetEnSentence(null);
                                }
                                return;
                            }
                            EnSentence sentences = GsonUtils.fromJson(json,
                                    EnSentence.class);
                            if (sentences == null) {
                                if (mListener != null) {
                                    mListener.onGetEnSentence(null);
                                }
                                return;
                            }
                            // Called only on a non-null parse result, before the listener sees the
                            // object.
                            sentences.listToMap();
                            if (mListener != null) {
                                mListener.onGetEnSentence(sentences);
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
                        // Reached only after one of the exceptions above, because every other path
                        // has already returned.
                        if (mListener != null) {
                            mListener.onGetEnSentence(null);
                        }
                    }
                });
    }

    /**
     * Doubles single quotes for the quoted literal in the eq filter.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public interface OnGetEnSentence {
         void onGetEnSentence(EnSentence entity);
    }
}
