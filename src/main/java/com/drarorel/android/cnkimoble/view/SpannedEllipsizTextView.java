/*
 * Is a TextView that, on every draw, cuts its text down to the first visible line ending in "..."
 * once the text runs past that line and has reached the maximum line count. The cut is made with
 * setText inside onDraw, so the shortened text replaces the original and later draws see only it.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.util.MyLog;

public class SpannedEllipsizTextView extends AppCompatTextView{

    public SpannedEllipsizTextView(Context context) {
        super(context);
    }

    public SpannedEllipsizTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannedEllipsizTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps only the first visible line: its visible end minus 4 characters plus "...", e.g. an
     * end of 20 keeps 16 characters, 19 in total. If the first line ends before 4, only "..."
     * is kept.
     */
    private void preDraw(){
        final TextView text = this;
        final CharSequence c = text.getText();
        final Layout layout = text.getLayout();
        int line = 0;
        final int lineEnd = layout.getLineVisibleEnd(line);
        MyLog.v("SpannedEllipsizTextView","getLineCount = "+text.getLineCount());
        MyLog.v("SpannedEllipsizTextView","getMaxLines = "+text.getMaxLines());
        // Both checks must hold: the text overflows the first line and the line count has reached
        // getMaxLines; otherwise the text is left as it is.
        if(c.length()>lineEnd&&text.getLineCount()>=text.getMaxLines()){
            final SpannableStringBuilder ssb = new SpannableStringBuilder();
            final CharSequence ellips = "...";
            // When the text is Spanned, spans inside the kept range travel with it through
            // subSequence and append.
            ssb.append(c.subSequence(0, Math.max(0, lineEnd-4))).append(ellips);
            text.setText(ssb);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        preDraw();
        super.onDraw(canvas);
    }
}
