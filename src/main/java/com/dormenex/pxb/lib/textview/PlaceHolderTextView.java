/*
 * Text view that reads a format pattern from its placeholderTxt XML attribute and fills it with
 * arguments at run time. It can also render a formatted string resource as HTML. setTxt relies on
 * the pattern captured in the constructor, while setHtml works on its own.
 */
package com.dormenex.pxb.lib.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.dormenex.pxb.lib.R;

public class PlaceHolderTextView extends AppCompatTextView {

    private String formatStr;

    public PlaceHolderTextView(Context context) {
        this(context, null);
    }

    public PlaceHolderTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PlaceHolderTextView, defStyleAttr, 0);
        try {
            // Read once here and never changed afterwards, so every setTxt call formats against
            // the same XML pattern.
            formatStr = typedArray.getString(R.styleable.PlaceHolderTextView_placeholderTxt);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Formats the resource with the arguments first, then parses the result as HTML.
     */
    public void setHtml(@StringRes int resId, Object... formatArgs) {
        String html = getResources().getString(resId, formatArgs);
        // The flag-taking fromHtml exists only from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(html));
        }
    }

    public void setTxt(Object... formatArgs) {
        // The arguments fill the pattern in order. For example, a pattern of "%d items" with
        // argument 3 shows "3 items".
        setText(String.format(formatStr, formatArgs));
    }
}
