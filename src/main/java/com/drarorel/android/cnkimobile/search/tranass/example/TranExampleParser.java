/*
 * Turns a JSON example-sentence response into an ExampleSentences object, then fills its
 * AllSentence field from the SENTENCEXML string stored in the rows. parser is the entry point: it
 * deserializes with GsonUtils, runs listToMap, then parserSentenceXml, which hands each XML string
 * to convertXml2Object. mExampleSentences is the only state and is replaced on every non-empty
 * call. Callers therefore call parser first and read getExamples before the next parse.
 */
package com.drarorel.android.cnkimobile.search.tranass.example;

import android.text.TextUtils;
import android.util.Xml;

import com.drarorel.android.cnkimoble.util.GsonUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 释义:例句例句子 搜索
 */

public class TranExampleParser implements ExampleParser {

    /**
     * Result of the most recent non-empty parse; null until parser has deserialized something.
     */
    private ExampleSentences mExampleSentences;

    @Override
    public ExampleSentences getExamples() {
        return mExampleSentences;
    }

    //解析 例句 例句子 搜索
    @Override
    public void parser(String jsData) {
        // Null or empty input returns early without clearing the previous result, so getExamples
        // may still return an older object.
        if (TextUtils.isEmpty(jsData)) return;
        // Any exception from deserialization or XML handling is printed and swallowed, so
        // mExampleSentences may then hold a partly processed object.
        try {
            mExampleSentences = GsonUtils.fromJson(jsData, ExampleSentences.class);
            if (mExampleSentences == null) return;
            // Runs before parserSentenceXml, which looks up the SENTENCEXML key in each row's
            // mProperty map.
            mExampleSentences.listToMap();
            parserSentenceXml();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //解析 SENTENCEXML
    private void parserSentenceXml() {
        if (mExampleSentences == null) return;
        if (mExampleSentences.Rows == null) return;

        // Every row with non-empty XML overwrites AllSentence, so with two such rows only the
        // second row's cell remains. A conversion that fails stores null.
        for (ExampleSentences.Row row : mExampleSentences.Rows) {
            if (row == null) continue;
            String xml = (String) row.mProperty.get("SENTENCEXML");
            if (TextUtils.isEmpty(xml)) continue;
            mExampleSentences.AllSentence = convertXml2Object(xml);
        }
    }

    //解析 例句对应的XML
    private ExampleSentenceCell convertXml2Object(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        // Newlines are stripped from the whole string before parsing; the per-field replace calls
        // below apply the same rule to the parsed values.
        xml = xml.replace("\n", "");
        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // encoding given to setInput.
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
        // A fresh cell is built on each call and is returned only if the loop reaches END_DOCUMENT
        // without an exception.
        ExampleSentenceCell xmlModel = new ExampleSentenceCell();
        // Holds the SENTENCENODE currently open. SENTENCE, SOURCE, SENTENCEID, TITLE and
        // DOCUMENTID tags are ignored while it is null, which is the case before the first
        // SENTENCENODE start tag.
        ExampleSentenceCell.SentenceNote sentenceNode = null;
        if (xmlModel.mSententNoteList == null)
            xmlModel.mSententNoteList = new ArrayList<>();
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(byteArrayInputStream, "UTF-8");
            int eventCode;//解析事件
            eventCode = xmlParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but the name is only switched on for START_TAG
                // and END_TAG, where it is set.
                String tagName = xmlParser.getName();
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        switch (tagName) {
                            case "WORD":
                                // attributes are only readable while still on the start tag
                                xmlModel.mWordId = xmlParser.getAttributeValue(null, "wordid");
                                // nextText leaves the parser on WORD's end tag, so the next() at
                                // the bottom of the loop moves past it.
                                xmlModel.mWord = xmlParser.nextText();
                                if (!TextUtils.isEmpty(xmlModel.mWord))
                                    xmlModel.mWord = xmlModel.mWord.replace("\n", "");

                                if (!TextUtils.isEmpty(xmlModel.mWordId))
                                    xmlModel.mWordId = xmlModel.mWordId.replace("\n", "");
                                break;
                            case "PERFECT":
                                // PERFECT contributes only its show and total attributes; its
                                // content is not read, and the loop goes on into any children.
                                xmlModel.mShow = xmlParser.getAttributeValue(null, "show");
                                xmlModel.mTotal = xmlParser.getAttributeValue(null, "total");

                                if (!TextUtils.isEmpty(xmlModel.mShow))
                                    xmlModel.mShow = xmlModel.mShow.replace("\n", "");

                                if (!TextUtils.isEmpty(xmlModel.mTotal))
                                    xmlModel.mTotal = xmlModel.mTotal.replace("\n", "");
                                break;
                            case "SENTENCENODE":
                                sentenceNode = new ExampleSentenceCell.SentenceNote();
                                break;
                            case "SENTENCE":
                                if (sentenceNode != null) {
                                    sentenceNode.mSentence = xmlParser.nextText();
                                    if (!TextUtils.isEmpty(sentenceNode.mSentence))
                                        sentenceNode.mSentence = sentenceNode.mSentence.replace("\n", "");
                                }
                                break;
                            case "SOURCE":
                                if (sentenceNode != null) {
                                    sentenceNode.mSource = xmlParser.nextText();
                                    if (!TextUtils.isEmpty(sentenceNode.mSource))
                                        sentenceNode.mSource = sentenceNode.mSource.replace("\n", "");
                                }
                                break;
                            case "SENTENCEID":
                                if (sentenceNode != null) {
                                    sentenceNode.mSentencdId = xmlParser.nextText();
                                    if (!TextUtils.isEmpty(sentenceNode.mSentencdId))
                                        sentenceNode.mSentencdId = sentenceNode.mSentencdId.replace("\n", "");
                                }
                                break;
                            case "TITLE":
                                if (sentenceNode != null) {
                                    sentenceNode.mTitle = xmlParser.nextText();
                                    if (!TextUtils.isEmpty(sentenceNode.mTitle))
                                        sentenceNode.mTitle = sentenceNode.mTitle.replace("\n", "");
                                }
                                break;
                            case "DOCUMENTID":
                                if (sentenceNode != null) {
                                    sentenceNode.mDocumentId = xmlParser.nextText();
                                    if (!TextUtils.isEmpty(sentenceNode.mDocumentId))
                                        sentenceNode.mDocumentId = sentenceNode.mDocumentId.replace("\n", "");
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (tagName) {
                            case "SENTENCENODE":
                                // sentenceNode is not reset here, so child tags after this end tag
                                // still write into the node already in the list until the next
                                // SENTENCENODE start replaces it.
                                xmlModel.mSententNoteList.add(sentenceNode);
                                break;
                        }
                        break;
                }
                eventCode = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error discards the partly built cell and yields null, which
            // parserSentenceXml then stores as AllSentence.
            return null;
        }
        return xmlModel;
    }

}
