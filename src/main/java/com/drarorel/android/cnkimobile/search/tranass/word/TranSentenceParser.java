/*
 * Builds a Diglossia object from an XML reply listing phrase-linked sentence pairs, in one forward
 * pass of an XmlPullParser. ALNSPGROUP and UNMSPGROUP elements become group objects that collect
 * the SPINFOITEM entries nested in them. When its end tag arrives, each finished group is appended
 * to mAlnGroupList or mUnmSpGroupList. Three local references track the open group of each kind
 * and the open item, and each is cleared when its end tag is handled. getObject returns the result
 * of the latest non-empty parser call.
 */
package com.drarorel.android.cnkimobile.search.tranass.word;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 释义:【翻译助手】短语关联例句
 */

public class TranSentenceParser implements TranParser<Diglossia> {

    /**
     * Replaced with a new object on each non-empty parse. On a parse error it keeps the groups
     * that were completed before the failure.
     */
    private Diglossia mDiglossia;

    @Override
    public Diglossia getObject() {
        return mDiglossia;
    }

    //解析 短语关联例句
    @Override
    public void parser(String jsData) {
        // Null or empty input leaves the previous result in place.
        if (TextUtils.isEmpty(jsData)) return;
        // Tabs are removed from the whole payload, including sentence text, before parsing;
        // newlines are kept.
        jsData = jsData.replace("\t", "");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(jsData.getBytes());
        // Created before the try block, so an exception midway through the document still leaves a
        // partially filled object. mAlnGroupList is made non-null here, while mUnmSpGroupList is
        // created only when the first UNMSPGROUP closes.
        mDiglossia = new Diglossia();
        if (mDiglossia.mAlnGroupList == null)
            mDiglossia.mAlnGroupList = new ArrayList<>();
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(byteArrayInputStream, "UTF-8");
            Diglossia.AlnGroup alnNode = null;
            Diglossia.UnmSpGroup unmSpNode = null;
            Diglossia.SpInfoItem spInfoItemNode = null;

            int eventCode;//解析事件
            eventCode = xmlParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlParser.getName();
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        switch (tagName) {
                            case "ALNSPGROUP":
                                alnNode = new Diglossia.AlnGroup();
                                // The attributes are read while the parser is still on the start
                                // tag, and they are kept as raw strings, not parsed as numbers.
                                alnNode.mGrpId = xmlParser.getAttributeValue(null, "grpid");
                                alnNode.mSelNum = xmlParser.getAttributeValue(null, "selnum");
                                alnNode.mTotNum = xmlParser.getAttributeValue(null, "totnum");
                                break;
                            case "ALNWORD":
                                // ALNWORD text outside an open aligned group is skipped; nextText
                                // consumes everything through the end tag.
                                if (alnNode != null) alnNode.mAlnWord = xmlParser.nextText();
                                break;
                            case "SPINFOITEM":
                                // Each SPINFOITEM start creates a new item, replacing any earlier
                                // item that was never moved into a group.
                                spInfoItemNode = new Diglossia.SpInfoItem();
                                spInfoItemNode.mRecId = xmlParser.getAttributeValue(null, "recid");
                                break;
                            case "SENTID":
                                if (spInfoItemNode != null)
                                    spInfoItemNode.mSentId = xmlParser.nextText();
                                break;
                            case "SENTCHN":
                                if (spInfoItemNode != null)
                                    spInfoItemNode.mSentChn = xmlParser.nextText();
                                break;
                            case "SENTENG":
                                if (spInfoItemNode != null)
                                    spInfoItemNode.mSentEng = xmlParser.nextText();
                                break;
                            case "FILENAME":
                                if (spInfoItemNode != null)
                                    spInfoItemNode.mFileName = xmlParser.nextText();
                                break;
                            case "TABLENAME":
                                if (spInfoItemNode != null)
                                    spInfoItemNode.mTableName = xmlParser.nextText();
                                break;
                            case "UNMSPGROUP":
                                unmSpNode = new Diglossia.UnmSpGroup();
                                unmSpNode.mGrpId = xmlParser.getAttributeValue(null, "grpid");
                                unmSpNode.mSelNum = xmlParser.getAttributeValue(null, "selnum");
                                unmSpNode.mTotNum = xmlParser.getAttributeValue(null, "totnum");
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (tagName) {
                            case "SPINFOITEM":
                                // An item goes to the aligned group when one is open, otherwise to
                                // the unaligned group. For example, an item inside an UNMSPGROUP
                                // that follows a closed ALNSPGROUP lands in the unaligned group,
                                // because alnNode was reset to null. An item with neither group
                                // open stays in spInfoItemNode until the next SPINFOITEM replaces
                                // it.
                                if (alnNode != null && spInfoItemNode != null) {
                                    if (alnNode.mSpInfoList == null)
                                        alnNode.mSpInfoList = new ArrayList<>();
                                    alnNode.mSpInfoList.add(spInfoItemNode);
                                    spInfoItemNode = null;
                                } else if (unmSpNode != null && spInfoItemNode != null) {
                                    if (unmSpNode.mSpInfoList == null)
                                        unmSpNode.mSpInfoList = new ArrayList<>();
                                    unmSpNode.mSpInfoList.add(spInfoItemNode);
                                    spInfoItemNode = null;
                                }
                                break;
                            case "ALNSPGROUP":
                                if (mDiglossia != null) {
                                    if (mDiglossia.mAlnGroupList == null)
                                        mDiglossia.mAlnGroupList = new ArrayList<>();
                                    mDiglossia.mAlnGroupList.add(alnNode);
                                    // Clearing alnNode here is what routes later SPINFOITEMs to an
                                    // unaligned group instead of this finished one.
                                    alnNode = null;
                                }
                                break;
                            case "UNMSPGROUP":
                                if (mDiglossia != null) {
                                    if (mDiglossia.mUnmSpGroupList == null)
                                        mDiglossia.mUnmSpGroupList = new ArrayList<>();
                                    mDiglossia.mUnmSpGroupList.add(unmSpNode);
                                    unmSpNode = null;
                                }
                                break;
                        }
                        break;
                }
                eventCode = xmlParser.next();
            }
        } catch (Exception e) {
            // Errors are only logged, not rethrown, so parser returns normally even when the
            // document was cut short.
            Log.e("TranSentenceParser", "parse failed", e);
        }
    }
}
