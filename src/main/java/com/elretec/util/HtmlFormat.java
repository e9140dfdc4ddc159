/*
 * Rewrites each img tag in an HTML fragment so it fills the width: width and height attributes are
 * removed and width="100%" height="auto" added, keeping other attributes and any self-closing
 * slash; null returns null.
 */
package com.elretec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本内容中的图片按屏宽显示：每个 img 的宽设为 100%，高自适应
 */
public class HtmlFormat {

    private static final Pattern IMG = Pattern.compile("<img\\b([^>]*?)(/?)>", Pattern.CASE_INSENSITIVE);
    /**
     * Requiring whitespace before the name leaves attributes such as data-width untouched.
     */
    private static final Pattern SIZE = Pattern.compile("\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);

    public static String formatImageContent(String htmltext) {
        if (htmltext == null) {
            return null;
        }
        Matcher matcher = IMG.matcher(htmltext);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Example: for <img src="a.png" width='300' /> the tag becomes <img src="a.png"
            // width="100%" height="auto"/>.
            String attrs = SIZE.matcher(matcher.group(1)).replaceAll("");
            // quoteReplacement keeps a $ or backslash inside an attribute from being read as a
            // group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(
                    "<img" + attrs + " width=\"100%\" height=\"auto\"" + matcher.group(2) + ">"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
