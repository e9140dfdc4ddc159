/*
 * Builds and shows the row of action buttons revealed when a library book item is swiped. Each
 * button view is created once in init and kept in a per-menu cache. show() picks which cached
 * buttons to lay out from the book's local type and its CAJ and HTML flags. It also returns the
 * string resource ids of the extra actions left for the "more" button. Each button's click is
 * forwarded to a single ISwipeMenuClickListener, if one has been set.
 */
package com.drarorel.android.cnkimobile.library.re.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.BooksManager;
import com.drarorel.android.cnkimobile.library.re.ISwipeMenuClickListener;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;

public class LibrarySwipeMenu extends LinearLayout {

    private Context mContext;

    /**
     * Holds exactly one view per MENU constant, filled by init; the same instances are re-added on
     * every show call, so state set on a button persists between items.
     */
    private ArrayMap<MENU, View> mTextViewCache = new ArrayMap<>();

    /**
     * Stays null until setListener is called; every click handler checks for null, so clicks
     * before then are ignored.
     */
    private ISwipeMenuClickListener mListener;

    public LibrarySwipeMenu(Context context) {
        super(context);
        init(context);
    }

    public LibrarySwipeMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LibrarySwipeMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns string resource ids, not views, for actions hidden behind the MORE button. For
     * example, COMMON with hasHtml=true and hasCaj=true gives [delete, share], matching showView's
     * HTML, CAJ, MORE row. With hasHtml=false the list is empty, and showView adds no MORE button
     * in that case.
     */
    private ArrayList<Integer> getMore(BooksManager.LOCALTYPE localtype, boolean hasCaj, boolean hasHtml) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        switch (localtype) {
            case COMMON:
                if (hasHtml) {
                    if (hasCaj) {
                        result.add(MENU.DELETE.getResId());
                    }
                    result.add(MENU.SHARE.getResId());
                }
                break;
            case SCAN:
                // For SCAN, DELETE is listed only when a CAJ file exists; showView shows DELETE in
                // the row either way.
                if (hasCaj) {
                    result.add(MENU.DELETE.getResId());
                }
                break;
            case DIVIDUAL:
            case FULLPRINT:
            case OFFPRINT:
                break;
            case FOREIGN:   // 没有更多
            case NONE:      // 没有更多
            default:
                result.clear();
                break;
        }
        return result;
    }

    public void showMore() {
        // A cached view can have only one parent, so the row must be emptied before any cached
        // view is added again, or addView throws.
        removeAllViews();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView delete = (TextView) mTextViewCache.get(MENU.DELETE);
        TextView share = (TextView) mTextViewCache.get(MENU.SHARE);

        addView(delete, params);
        addView(share, params);

        // Measures both buttons with an unspecified size so their natural widths are known before
        // the next layout pass.
        delete.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        share.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }
    /**
     * Fixed layout of HTML, CAJ and MORE; it matches showView's COMMON case with both files
     * present.
     */
    public void showViewWidthCaj() {
        removeAllViews();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mTextViewCache.get(MENU.HTML), params);
        addView(mTextViewCache.get(MENU.CAJ), params);
        addView(mTextViewCache.get(MENU.MORE), params);
        // getMeasuredWidth still holds the result of the last measure pass, not the width of the
        // views just added.
        MyLog.v("swipe", getMeasuredWidth());
    }

    /**
     * Fixed layout of HTML, DELETE and MORE, the same as showView's COMMON case with HTML but no
     * CAJ.
     */
    public void showViewWidthOutCaj() {
        removeAllViews();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mTextViewCache.get(MENU.HTML), params);
        addView(mTextViewCache.get(MENU.DELETE), params);
        addView(mTextViewCache.get(MENU.MORE), params);
    }

    /**
     * Chooses the visible buttons left to right. For example, COMMON with hasHtml=false and
     * hasCaj=true yields CAJ, DELETE, SHARE; with both false it yields DELETE, SHARE.
     */
    private void showView(BooksManager.LOCALTYPE localtype, boolean hasCaj, boolean hasHtml) {
        removeAllViews();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyLog.v("html", "localType = " + localtype);
        switch (localtype) {
            case COMMON:
                // MORE is added only on this branch, which is the only case where getMore can
                // return a non-empty list for COMMON.
                if (hasHtml) {
                    addView(mTextViewCache.get(MENU.HTML), params);
                    if (hasCaj) {
                        addView(mTextViewCache.get(MENU.CAJ), params);
                    } else {
                        addView(mTextViewCache.get(MENU.DELETE), params);
                    }
                    addView(mTextViewCache.get(MENU.MORE), params);
                } else {
                    if (hasCaj) {
                        addView(mTextViewCache.get(MENU.CAJ), params);
                        addView(mTextViewCache.get(MENU.DELETE), params);
                    } else {
                        addView(mTextViewCache.get(MENU.DELETE), params);
                    }
                    addView(mTextViewCache.get(MENU.SHARE), params);
                }
                break;

            // SCAN always shows DELETE and SHARE, with CAJ placed first when present.
            case SCAN:
                if (hasCaj) {
                    addView(mTextViewCache.get(MENU.CAJ), params);
                }
                addView(mTextViewCache.get(MENU.DELETE), params);
                addView(mTextViewCache.get(MENU.SHARE), params);
                break;
            case DIVIDUAL:
            case FULLPRINT:
            case OFFPRINT:
            case FOREIGN:
            case NONE:
            // Every other type, including unknown ones, gets only DELETE and SHARE, ignoring both
            // flags.
            default:
                addView(mTextViewCache.get(MENU.DELETE), params);
                addView(mTextViewCache.get(MENU.SHARE), params);
                break;
        }
    }

    private void init(Context context) {
        // mContext must be set before the create methods run, since they build views from it.
        mContext = context;
        setOrientation(HORIZONTAL);
        mTextViewCache.clear();
        // MORE is inflated from a layout; every other constant becomes a plain TextView.
        for (int i = 0; i < MENU.values().length; i++) {
            MENU menu = MENU.values()[i];
            if (menu == MENU.MORE) {
                mTextViewCache.put(MENU.values()[i], createRelativeLayout(menu));
            } else {
                mTextViewCache.put(MENU.values()[i], createTextView(menu));
            }
        }
    }

    public void setListener(ISwipeMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * Builds a colored, centered text button whose label comes from the menu's string id and whose
     * background is the menu's color. The switch then sets the line limit and the click
     * forwarding.
     */
    private TextView createTextView(MENU menu) {
        TextView textView = new TextView(mContext);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // set bg color,text color & set text content
        Resources resources = CnkiApplication.getInstance().getResources();
        textView.setText(resources.getString(menu.getResId()));
        textView.setTextColor(resources.getColor(R.color.white));
        textView.setBackgroundColor(menu.getColor());

        // set text style
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = ViewUtils.dip2px(mContext, 12.5f);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);

        textView.setLayoutParams(params);
        switch (menu) {
            case HTML:
                // HTML alone gets a fixed width and may wrap to two lines; the others are
                // single-line and sized to their text.
                textView.setMaxLines(2);
                textView.setWidth(ViewUtils.dip2px(mContext, 72.5f));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.onHtmlClick(view, null);
                        }
                    }
                });
                break;
            case CAJ:
                textView.setMaxLines(1);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.onCajClick(view, null);
                        }
                    }
                });
                break;
            case DELETE:
                textView.setMaxLines(1);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.onDeleteClick(view, null);
                        }
                    }
                });
                break;
            case SHARE:
                textView.setMaxLines(1);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            // Share passes -1 as its third argument, while the other callbacks
                            // pass only null.
                            mListener.onShareClick(view, null, -1);
                        }
                    }
                });
                break;
            default:
                textView.setMaxLines(1);
                break;
        }
        return textView;
    }

    /**
     * Inflates the MORE button from its own layout, so the drawable id stored in MENU.MORE is not
     * read here. Only the MORE case attaches a click handler.
     */
    private View createRelativeLayout(MENU menu) {
        View moreView = LayoutInflater.from(mContext).inflate(R.layout.layout_dot_dot_dot, null, false);
        switch (menu) {
            case MORE:
                moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mListener) {
                            mListener.onMoreClick(view, null, null);
                        }
                    }
                });
                break;
            default:
                break;
        }
        return moreView;
    }

    /**
     * Lays out the buttons first, then returns the extra actions for the same arguments. The
     * caller can use the returned list to build the "more" choices.
     */
    public ArrayList<Integer> show(BooksManager.LOCALTYPE localtype, boolean hasCaj, boolean hasHtml) {
        showView(localtype, hasCaj, hasHtml);
        return getMore(localtype, hasCaj, hasHtml);
    }

    /**
     * Each constant pairs an opaque ARGB background color with a resource id. Declaration order
     * sets the order in which init fills the cache.
     */
    private enum MENU {
        HTML(0xff3C95F9, R.string.html_read),
        CAJ(0xff2772DB, R.string.caj_read),
        MORE(0xffCACACA, R.drawable.dot_dot_dot),
        DELETE(0xffFF3E0A, R.string.delete),
        SHARE(0xffF9C037, R.string.text_share);

        /**
         * A literal color value passed straight to setBackgroundColor, not a color resource id.
         */
        private int mColor;
        /**
         * A string id for text buttons; for MORE it is a drawable id and is not used to label a
         * view.
         */
        private int mResId;

        MENU(int colorId, int resId) {
            mColor = colorId;
            mResId = resId;
        }

        public int getColor() {
            return mColor;
        }

        public int getResId() {
            return mResId;
        }
    }
}
