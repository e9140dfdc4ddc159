/*
 * Reads an XML list of candidate translations for a phrase into a TranWordList: one TranWord per
 * TRNWORD element, each with its frequency fields and an optional list of categories. A single
 * XmlPullParser pass fills two local cursors, the open word and the open category. The end tags of
 * TRNWORD and CATEGORY move these into their parent lists and reset them. getObject returns the
 * object built by the latest non-empty parser call.
 */
package com.drarorel.android.cnkimobile.search.tranass.word;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 释义:【翻译助手】短语关联搜索
 */
public class TranWordXmlParser implements TranParser<TranWordList> {

    /**
     * Left from the previous call when the input is empty. After an exception it holds the words
     * closed before the failure.
     */
    private TranWordList mTranWordList;

    @Override
    public TranWordList getObject() {
        return mTranWordList;
    }

    @Override
    public void parser(String jsData) {
        if (TextUtils.isEmpty(jsData)) return;
        // Tabs are stripped from the whole payload before parsing, including inside element text.
        jsData = jsData.replace("\t", "");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(jsData.getBytes());
        mTranWordList = new TranWordList();
        if (mTranWordList.mTranWordList == null)
            mTranWordList.mTranWordList = new ArrayList<>();
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(byteArrayInputStream, "UTF-8");
            TranWordList.TranWord trnWordNode = null;
            TranWordList.Category categoryNode = null;

            int eventCode;//解析事件
            eventCode = xmlParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlParser.getName();
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        switch (tagName) {
                            case "TRNWORDLIST":
                                // trnum is kept as the raw attribute string.
                                mTranWordList.mTrnum = xmlParser.getAttributeValue(null, "trnum");
                                break;
                            case "TRNWORD":
                                // The TRNWORD end tag resets this cursor to null, so each word
                                // element gets a fresh object.
                                if (trnWordNode == null)
                                    trnWordNode = new TranWordList.TranWord();
                                trnWordNode.mTrnid = xmlParser.getAttributeValue(null, "trnid");
                                break;
                            case "WORD":
                                if (trnWordNode != null)
                                    trnWordNode.mWord = xmlParser.nextText();
                                break;
                            case "PFREQ":
                                if (trnWordNode != null) trnWordNode.mPfreq = xmlParser.nextText();
                                break;
                            case "KFREQ":
                                if (trnWordNode != null) trnWordNode.mKfreq = xmlParser.nextText();
                                break;
                            case "RFREQ":
                                if (trnWordNode != null) trnWordNode.mRfreq = xmlParser.nextText();
                                break;
                            case "CATEGORIES":
                                // CATEGORIES, CATECODE and CATEFREQ assume an enclosing TRNWORD or
                                // CATEGORY. Without one, the dereference throws, the catch logs
                                // it, and parsing stops with the words added so far.
                                if (trnWordNode.mCateGories == null)
                                    trnWordNode.mCateGories = new ArrayList<>();
                                break;
                            case "CATEGORY":
                                if (categoryNode == null) categoryNode = new TranWordList.Category();
                                break;
                            case "CATECODE":
                                categoryNode.mCateCode = xmlParser.nextText();
                                break;
                            case "CATEFREQ":
                                categoryNode.mCateFreq = xmlParser.nextText();
                                break;

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (tagName) {
                            case "TRNWORD":
                                if (mTranWordList.mTranWordList != null && trnWordNode != null) {
                                    mTranWordList.mTranWordList.add(trnWordNode);
                                    trnWordNode = null;
                                }
                                break;
                            case "CATEGORY":
                                // A category is attached to the word that is still open, because
                                // TRNWORD's end tag comes after its categories. Resetting
                                // categoryNode lets the next CATEGORY start a new object.
                                if (trnWordNode.mCateGories != null && categoryNode != null) {
                                    trnWordNode.mCateGories.add(categoryNode);
                                    categoryNode = null;
                                }
                                break;
                        }
                        break;
                }
                eventCode = xmlParser.next();
            }
        } catch (Exception e) {
            Log.e("TranWordXmlParser", "parse failed", e);
        }
    }
}
