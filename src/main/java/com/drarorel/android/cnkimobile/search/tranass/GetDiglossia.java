/*
 * Fetches bilingual sentence pairs for a keyword from the TRANASS_SENT_PAIR_ALL table through the
 * app's OData helper and hands the parsed Diglossia to a listener. The keyword is escaped into a
 * like-query and sent with the caller's start, len and tag. The response callback parses the JSON
 * and copies the Chinese and English source words from the keyword onto the result. Every handled
 * failure inside the callback ends with the listener receiving null.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.search.tranass.detail.Diglossia;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.BaseHelper;

public class GetDiglossia implements TranassData {
    private String mDataBaseType = "TRANASS_SENT_PAIR_ALL";
    private String mField = "ID,TABLENAME,FILTERPAIR,SCORE,ENUNALIGNED,CNUNALIGNED,FILENAME,NEWENVSM1,NEWCNVSM1,EN,ENVSM,ENPHRASE,ENSEG,CN,CNVSM,CNPHRASE,CNSEG,CNENPAIR,SUBCODE";
    /**
     * The #keyword# placeholder is replaced by the escaped keyword, giving for example CNENPAIR
     * like 'cell'.
     */
    private String mQuery = "CNENPAIR like '#keyword#'";
    private String mOrder = "";
    private OnGetDiglossiaListener mListener;

    public GetDiglossia(OnGetDiglossiaListener listener) {
        mListener = listener;
    }

    @Override
    public void getTranassData(String keyword, Object tag, int start, int len) {
        // With no OData helper the method returns silently, and the listener is never called for
        // this request.
        if (CnkiApplication.getApp().getODataHelper() == null) {
            return;
        }
        // Escaping is applied before substitution, so a single quote in the keyword stays inside
        // the quoted literal.
        String query = mQuery.replace("#keyword#", quoteLiteral(keyword));

        CnkiApplication.getApp().getODataHelper().search(mDataBaseType, query, mField, mOrder, start, len,
                tag, new BaseHelper.OnDataListener() {

                    @Override
                    public void onData(BaseHelper.DataHolder holder) {
                        // A missing holder is reported as null rather than left unanswered, so the
                        // listener always gets one callback per response.
                        if (holder == null) {
                            if (mListener != null) {
                                mListener.onGetDiglossiaListener(null);
                            }
                            return;
                        }
                        try {
                            String json = holder.getString();
                            MyLog.v("tranass","getDiglossia = " + json);
                            if (TextUtils.isEmpty(json)) {
                                if (mListener != null) {
                                    mListener.onGetDiglossiaListener(null);
                                }
                                return;
                            }
                            // GsonUtils maps the JSON onto Diglossia; any exception thrown here
                            // falls through to the catch blocks below.
                            Diglossia diglossia = GsonUtils.fromJson(json,
                                    Diglossia.class);

                            // keyword holds the Chinese and English words separated by a tab
                            if (!TextUtils.isEmpty(keyword)){
                                String [] cw ;
                                 cw=keyword.split("\t");
                                // Only a keyword with at least one tab sets both words; for
                                // "细胞\tcell" the Chinese word is 细胞 and the English word is cell,
                                // and a keyword with no tab leaves them unset.
                                if (cw!=null && cw.length>1){
                                    diglossia.mOriginalWordCn = cw[0];
                                    diglossia.mOriginalWordEn = cw[1];
                                }
                            }

                            if (mListener != null) {
                                mListener.onGetDiglossiaListener(diglossia);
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
                        // Reached only after an exception, because every successful path above
                        // returns early.
                        if (mListener != null) {
                            mListener.onGetDiglossiaListener(null);
                        }
                    }
                });
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted query literal, for example Li's
     * becomes Li''s.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public interface OnGetDiglossiaListener {
        void onGetDiglossiaListener(Diglossia data);
    }
}
