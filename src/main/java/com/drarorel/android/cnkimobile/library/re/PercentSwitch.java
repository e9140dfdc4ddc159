package com.drarorel.android.cnkimobile.library.re;

/**
 * Percent and paragraph in proportion: paragraph 50 of 200 is 25 percent, and 25 percent of 200
 * paragraphs is paragraph 50. The character position inside the paragraph does not count. With no
 * paragraphs both give 0; results stay within 0 to 100 and 0 to the last paragraph.
 */
public class PercentSwitch implements IPercentSwitch {

    @Override
    public int epubToPercent(int paragraphCount, int paragraphIndex, int charactorPos) {
        if (paragraphCount <= 0) {
            return 0;
        }
        int percent = (int) ((long) paragraphIndex * 100 / paragraphCount);
        return Math.max(0, Math.min(100, percent));
    }

    @Override
    public int percentToEpubParagraph(int percent, int paragraphCount) {
        if (paragraphCount <= 0) {
            return 0;
        }
        int paragraph = (int) ((long) percent * paragraphCount / 100);
        return Math.max(0, Math.min(paragraphCount - 1, paragraph));
    }
}
