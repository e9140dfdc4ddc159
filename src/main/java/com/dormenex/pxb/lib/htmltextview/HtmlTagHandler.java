package com.dormenex.pxb.lib.htmltextview;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags that Html.fromHtml leaves out: list items start a new line with a bullet. When a
 * clickable span is set, each picture of the text gets a copy of it (newInstance), which knows
 * every picture's url and its own position.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private ClickableImageSpan clickableImageSpan;

    public void setClickableTableSpan(ClickableImageSpan clickableImageSpan) {
        this.clickableImageSpan = clickableImageSpan;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("li".equalsIgnoreCase(tag) && opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append("\u2022 ");
        }
        if (!opening) {
            makeImagesClickable(output);
        }
    }

    private void makeImagesClickable(Editable output) {
        if (clickableImageSpan == null) {
            return;
        }
        ImageSpan[] images = output.getSpans(0, output.length(), ImageSpan.class);
        List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            int start = output.getSpanStart(images[i]);
            int end = output.getSpanEnd(images[i]);
            for (ClickableImageSpan old : output.getSpans(start, end, ClickableImageSpan.class)) {
                output.removeSpan(old);
            }
            ClickableImageSpan span = clickableImageSpan.newInstance();
            span.setImgUrlList(urls);
            span.setCurPosition(i);
            output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
