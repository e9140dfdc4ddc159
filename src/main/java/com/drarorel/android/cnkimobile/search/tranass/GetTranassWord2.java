/*
 * Fetches a word's entry from the translation dictionary through the application's OData helper
 * and reshapes it for display. getTranassData builds the equality query and runs the search. In
 * the callback, it reads the reply with Gson, calls listToMap, and then has parseXml replace each
 * row's SENINFO and SRCINFO strings with parsed objects. The listener gets the dictionary, or null
 * when there is no helper, when the reply is empty, or when reading or parsing throws.
 */
package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.search.tranass.word.TranSentenceParser;
import com.drarorel.android.cnkimobile.search.tranass.word.TranWordList;
import com.drarorel.android.cnkimobile.search.tranass.word.TranWordXmlParser;
import com.drarorel.android.cnkimobile.search.tranass.word.TranWorddict;
import com.drarorel.android.cnkimobile.search.tranass.word.WordInfo;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.BaseHelper;

import java.util.ArrayList;

/**
 * Looks the keyword up in the translation dictionary (TRANASS_WORDDICT). Each row's SENINFO, the
 * XML of its translations with example sentences, becomes a word.Diglossia, and its SRCINFO, the
 * XML of related phrases, becomes a word.WordInfo of related words; both stay in the row's
 * mProperty under the same names. The listener gets the dictionary, or null on any failure.
 */
public class GetTranassWord2 extends AbsTranassData {
    private String mDataBaseType = "TRANASS_WORDDICT";
    private String mField = "WORD,SENINFO,SRCINFO";
    /**
     * Query template; #keyword# is replaced by the escaped keyword.
     */
    private String mQuery = "WORD eq '#keyword#'";
    private OnTranWordListener mListener;

    public interface OnTranWordListener {
        void onTranWord(TranWorddict tranWorddict);
    }

    public GetTranassWord2(OnTranWordListener listener) {
        mListener = listener;
    }

    @Override
    public void getTranassData(String keyword, Object tag, int start, int len) {
        if (CnkiApplication.getApp().getODataHelper() == null) {
            notifyListener(null);
            return;
        }
        // Single quotes are doubled so the keyword stays one string literal in the filter: O'Neil
        // becomes WORD eq 'O''Neil'. A null keyword searches for the empty word.
        String query = mQuery.replace("#keyword#", keyword == null ? "" : keyword.replace("'", "''"));
        // start, len and tag go to the helper unchanged; the result arrives later in onData.
        CnkiApplication.getApp().getODataHelper().search(mDataBaseType, query, mField, "", start, len,
                tag, new BaseHelper.OnDataListener() {

                    @Override
                    public void onData(BaseHelper.DataHolder holder) {
                        // Any exception while reading or parsing sets the result back to null, so
                        // the listener gets either the fully processed dictionary or null.
                        TranWorddict dict = null;
                        try {
                            String json = holder == null ? null : holder.getString();
                            MyLog.v("tranass", "word dict = " + json);
                            if (!TextUtils.isEmpty(json)) {
                                dict = GsonUtils.fromJson(json, TranWorddict.class);
                            }
                            if (dict != null) {
                                // listToMap runs before parseXml, which reads and rewrites each
                                // row's mProperty.
                                dict.listToMap();
                                parseXml(dict);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dict = null;
                        }
                        notifyListener(dict);
                    }
                });
    }

    private void parseXml(TranWorddict dict) {
        // A reply without rows is passed on without changes.
        if (dict.Rows == null) {
            return;
        }
        for (TranWorddict.Row row : dict.Rows) {
            if (row == null || row.mProperty == null) {
                continue;
            }
            Object senInfo = row.mProperty.get("SENINFO");
            // Only string values are parsed, so missing values and values that are already objects
            // are left alone; the parsed object replaces the string under the same key.
            if (senInfo instanceof String) {
                TranSentenceParser parser = new TranSentenceParser();
                parser.parser((String) senInfo);
                row.mProperty.put("SENINFO", parser.getObject());
            }
            Object srcInfo = row.mProperty.get("SRCINFO");
            if (srcInfo instanceof String) {
                TranWordXmlParser parser = new TranWordXmlParser();
                parser.parser((String) srcInfo);
                // SRCINFO is stored as a WordInfo built from the parser's word list, not as the
                // list itself.
                row.mProperty.put("SRCINFO", toWordInfo(parser.getObject()));
            }
        }
    }

    /**
     * Copies each word of the parsed list into a related-word entry, skipping null entries and
     * empty words. A null list gives a WordInfo whose related-word list is empty but not null.
     */
    private static WordInfo toWordInfo(TranWordList list) {
        WordInfo info = new WordInfo();
        info.mRelevantWords = new ArrayList<WordInfo.RelWord>();
        if (list != null && list.mTranWordList != null) {
            for (TranWordList.TranWord word : list.mTranWordList) {
                if (word == null || TextUtils.isEmpty(word.mWord)) {
                    continue;
                }
                WordInfo.RelWord relWord = new WordInfo.RelWord();
                relWord.mRelWord = word.mWord;
                info.mRelevantWords.add(relWord);
            }
        }
        return info;
    }

    private void notifyListener(TranWorddict dict) {
        // With a null listener the lookup still runs, and its result is dropped.
        if (mListener != null) {
            mListener.onTranWord(dict);
        }
    }
}
