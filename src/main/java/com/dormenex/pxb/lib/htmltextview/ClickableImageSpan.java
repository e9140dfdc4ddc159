package com.dormenex.pxb.lib.htmltextview;

import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a picture of an html text: HtmlTagHandler puts one over each picture, with the urls of
 * all the pictures of the text and the position of this one.
 */
public abstract class ClickableImageSpan extends ClickableSpan {

    private List<String> imgUrlList = new ArrayList<>();
    private int curPosition;

    /**
     * A new span of the same kind, for the next picture.
     */
    public abstract ClickableImageSpan newInstance();

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
}
