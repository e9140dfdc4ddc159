/*
 * Converts text to a lowercase string by joining HanziToPinyin tokens, using each token's target
 * when its type is 2 and its source text otherwise.
 */
package com.drarorel.android.cnkimoble.util;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * 拼音工具
 */
public class PinYin {

    /**
     * 获取中文拼音
     */
    @SuppressLint("DefaultLocale")
    public static String getPinYin(String input) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(input);
        MyLog.v("pinyin", "input = " + input + ",tokens = " + tokens);
        StringBuilder sb = new StringBuilder();

        // A null or empty token list produces an empty string.
        if (tokens != null && tokens.size() > 0) {
            MyLog.v("pinyin", "tokens.size = " + tokens.size());
            for (HanziToPinyin.Token token : tokens) {
                // 类型 2 为拼音
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
}
