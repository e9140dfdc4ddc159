package com.drarorel.android.cnkimobile.search.tranass;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.search.tranass.word.Diglossia;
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
import java.util.Map;

/**
 * Queries TRANASS_WORDDICT for the dictionary entry of the keyword. Each row's SENINFO cell (the
 * translations with example pairs) is replaced by its Diglossia and its SRCINFO cell (the related
 * words) by its WordInfo before the listener gets the dictionary, or null when there is none.
 */
public class GetTranassWord2 extends AbsTranassData {
    private String mDataBaseType = "TRANASS_WORDDICT";
    private String mField = "WORD,SENINFO,SRCINFO";
    private String mQuery = "WORD = '#keyword#'";
    private String mOrder = "";
    private OnTranWordListener mListener;

    public GetTranassWord2(OnTranWordListener listener) {
        mListener = listener;
    }

    @Override
    public void getTranassData(String keyword, Object tag, int start, int len) {
        if (CnkiApplication.getApp().getODataHelper() == null) {
            if (mListener != null) {
                mListener.onTranWord(null);
            }
            return;
        }
        String query = mQuery.replace("#keyword#", quoteLiteral(keyword));
        CnkiApplication.getApp().getODataHelper().search(mDataBaseType, query, mField, mOrder, start, len,
                tag, new BaseHelper.OnDataListener() {

                    @Override
                    public void onData(BaseHelper.DataHolder holder) {
                        TranWorddict worddict = null;
                        try {
                            if (holder != null) {
                                String json = holder.getString();
                                MyLog.v("tranass", "worddict = " + json);
                                if (!TextUtils.isEmpty(json)) {
                                    worddict = GsonUtils.fromJson(json, TranWorddict.class);
                                }
                            }
                            if (worddict != null) {
                                worddict.listToMap();
                                parseCells(worddict);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            worddict = null;
                        }
                        if (mListener != null) {
                            mListener.onTranWord(worddict);
                        }
                    }
                });
    }

    private static void parseCells(TranWorddict worddict) {
        if (worddict.Rows == null) return;
        for (TranWorddict.Row row : worddict.Rows) {
            if (row == null || row.mProperty == null) continue;
            Map<String, Object> property = row.mProperty;
            Object sentence = property.get("SENINFO");
            if (sentence instanceof String) {
                TranSentenceParser parser = new TranSentenceParser();
                parser.parser((String) sentence);
                Diglossia diglossia = parser.getObject();
                property.put("SENINFO", diglossia);
            }
            Object source = property.get("SRCINFO");
            if (source instanceof String) {
                TranWordXmlParser parser = new TranWordXmlParser();
                parser.parser((String) source);
                TranWordList words = parser.getObject();
                WordInfo info = new WordInfo();
                info.mRelevantWords = new ArrayList<>();
                if (words != null && words.mTranWordList != null) {
                    for (TranWordList.TranWord word : words.mTranWordList) {
                        if (word == null || TextUtils.isEmpty(word.mWord)) continue;
                        WordInfo.RelWord relWord = new WordInfo.RelWord();
                        relWord.mRelWord = word.mWord;
                        info.mRelevantWords.add(relWord);
                    }
                }
                property.put("SRCINFO", info);
            }
        }
    }

    /**
     * Doubles single quotes for a quoted query literal, so a'b becomes a''b; null returns null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public interface OnTranWordListener {
        void onTranWord(TranWorddict tranWorddict);
    }
}
