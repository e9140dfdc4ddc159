/*
 * get walks the input once, collecting non-Chinese characters in a buffer. It flushes that buffer
 * through addLatin as one LATIN token before each Chinese character and once at the end, so the
 * tokens follow the input order. Chinese characters are detected with ChineseHelper.isChinese
 * rather than isHanzi. A character whose pinyin lookup throws or comes back empty becomes an
 * UNKNOWN token whose target is the character itself.
 */
package com.drarorel.android.cnkimoble.util;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;

/**
 * 将汉字串切分为 Token：连续的非汉字为一个 LATIN token，每个汉字为一个 PINYIN token（target 为其拼音，大写）
 */
public class HanziToPinyin {

    /**
     * type holds LATIN, PINYIN or UNKNOWN. source is the original text, and target equals source
     * for LATIN and UNKNOWN tokens.
     */
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }

        @Override
        public String toString() {
            return type + ":" + source + ":" + target;
        }
    }

    /**
     * get keeps all its working state in locals, so this single eagerly created instance can be
     * shared.
     */
    private static final HanziToPinyin sInstance = new HanziToPinyin();

    /** Whether c is a Chinese character (the CJK unified ideographs). */
    public static boolean isHanzi(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    public static HanziToPinyin getInstance() {
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null or empty input gives an empty list, never null.
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (ChineseHelper.isChinese(c)) {
                // Flushing before the Chinese token keeps the order; "ab中c" gives LATIN "ab",
                // PINYIN "中" with target "ZHONG", then LATIN "c".
                addLatin(tokens, latin);
                String target;
                try {
                    target = PinyinHelper.convertToPinyinString(String.valueOf(c), "", PinyinFormat.WITHOUT_TONE);
                } catch (Exception e) {
                    target = null;
                }
                // A null or empty conversion, or an exception, falls back to an UNKNOWN token
                // holding the character as both source and target.
                if (target == null || target.length() == 0) {
                    tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
                } else {
                    tokens.add(new Token(Token.PINYIN, String.valueOf(c), target.toUpperCase()));
                }
            } else {
                latin.append(c);
            }
        }
        // The final flush emits any trailing Latin run, such as "c" in the example above.
        addLatin(tokens, latin);
        return tokens;
    }

    private void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
            // setLength(0) empties the shared buffer so the next run starts fresh.
            latin.setLength(0);
        }
    }
}
