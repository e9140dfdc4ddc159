package com.drarorel.android.cnkimobile.library.re;

/**
 * Converts between an EPUB reading position (paragraph of all paragraphs) and a read percent, so
 * the CAJ and the EPUB copy of a book keep the same progress.
 */
public interface IPercentSwitch {
    int epubToPercent(int paragraphCount, int paragraphIndex, int charactorPos);

    int percentToEpubParagraph(int percent, int paragraphCount);
}
