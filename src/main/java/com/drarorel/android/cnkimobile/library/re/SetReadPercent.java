/*
 * Keeps a book's CAJ page progress and EPUB paragraph progress in step inside one data item
 * through BooksManager. A CAJ page change stores the page, raises the stored maximum page and
 * recomputes the read percent. It then maps that percent to an EPUB paragraph through
 * PercentSwitch. An EPUB position change stores the paragraph data, converts it to a percent and
 * maps that percent onto a CAJ page.
 */
package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.util.MyLog;

/**
 * <p>Title: 设置阅读进度</p>
 */
public class SetReadPercent{

    private CnkiTreeMap<String, Object> mDataItem;

    /**
     * Converts between a percent and an EPUB paragraph index in both directions.
     */
    private IPercentSwitch mSwitch;

    public SetReadPercent(CnkiTreeMap<String, Object> dataItem) {
        mDataItem = dataItem;
        mSwitch = new PercentSwitch();
    }

    /**
     * caj阅读进度改变时，同时设置caj的阅读百分比，并且通过百分比设置epub的阅读百分比 caj阅读百分比优先级高
     * 
     * @param currentPage 当前阅读的页码
     */
    private void setCajPercent(int currentPage) {
        int maxPage = BooksManager.getProgressPage(mDataItem);
        // The progress page only grows: going back to page 3 after reaching page 10 keeps 10,
        // while the last read page becomes 3.
        maxPage = Math.max(maxPage, currentPage);
        BooksManager.setProgressPage(mDataItem, maxPage);
        BooksManager.setLastReadPage(mDataItem, currentPage);
        // The percent is recomputed from the values stored just above, so it must come after them.
        BooksManager.setReadPercent(mDataItem);
        setEpubPercent();
    }

    /**
     * 通过caj的阅读百分比 & epub总段落数， 设置epub的百分比
     */
    private void setEpubPercent() {
        // 通过百分比计算epub阅读的段落
        int paragraphCount = BooksManager.getEpubParapgraphCount(mDataItem);
        // With no paragraph count, EPUB progress is reset to paragraph 0 and 0%.
        if (paragraphCount < 1) {
            BooksManager.setEpubCurrentParagraph(mDataItem, 0);
            BooksManager.setEpubReadPercent(mDataItem, 0);
            return;
        } else {
            // The overall percent is copied to EPUB and turned into a paragraph index.
            int percent = BooksManager.getProgressPercent(mDataItem);
            int page = mSwitch.percentToEpubParagraph(percent, paragraphCount);
            BooksManager.setEpubReadPercent(mDataItem, percent);
            BooksManager.setEpubCurrentParagraph(mDataItem, page);
        }
    }

    /**
     * 通过页码设置caj 阅读的百分比
     * 
     * @param cajPage 当前阅读的页码
     */
    public void setCajReadPercent(int cajPage) {
        // setCajPercent already ends with setEpubPercent, so this call recomputes from the same
        // stored values.
        setCajPercent(cajPage);
        setEpubPercent();
    }

    /**
     * 通过设置当前epub页数的方式预算caj的百分比，caj的百分比与caj的页码无关
     * 
     * @param charactorPos
     * @param epubParagraphIndex
     * @param epubParagraphCount
     */
    public void setEpubReadPercent(int charactorPos, int epubParagraphIndex,
            int epubParagraphCount) {
        // The EPUB position is stored first, then the CAJ side is derived from it.
        setEpubPercent(charactorPos, epubParagraphIndex, epubParagraphCount);
        setCajPercent(epubParagraphIndex, epubParagraphCount);
    }
    
    /**
     * 通过epub的百分比 设置caj阅读当前页码数
     * 
     * @param epubParagraphIndex
     * @param epubParagraphCount
     */
    private void setCajPercent(int epubParagraphIndex, int epubParagraphCount) {
        // One percent is stored as both the overall and the EPUB read percent.
        int epubPercent = mSwitch.epubToPercent(epubParagraphCount, epubParagraphIndex, 0);
        BooksManager.setReadPercent(mDataItem, epubPercent);
        BooksManager.setEpubReadPercent(mDataItem, epubPercent);
        int pageCount = BooksManager.getPageCount(mDataItem);
        
        // With no page count, the percent is still saved but the last read page is left as it was.
        if(pageCount < 1){
            return;
        }
        // For example, 200 pages at 37% gives page 74; integer division rounds down, so 0% gives
        // page 0.
        int cajPage = (pageCount * epubPercent) / 100;
        MyLog.v("read_progress", cajPage + ",percent = "
                + epubPercent + ",pageCount = " + pageCount);
        BooksManager.setLastReadPage(mDataItem, cajPage);
    }
    
    /**
     * 设置当前epub的阅读的页数
     * 
     * @param charactorPos
     * @param epubParagraphIndex
     * @param epubParagraphCount
     */
    private void setEpubPercent(int charactorPos, int epubParagraphIndex,
            int epubParagraphCount) {
        // Values are stored as given, with no range checks.
        BooksManager.setEpubParapgraphCount(mDataItem, epubParagraphCount);
        BooksManager.setEpubCurrentParagraph(mDataItem, epubParagraphIndex);
        BooksManager.setEpubCurrentCharactor(mDataItem, charactorPos);
    }

}
