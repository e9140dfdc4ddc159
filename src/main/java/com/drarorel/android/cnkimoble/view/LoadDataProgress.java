/*
 * Stacks four overlay views in one FrameLayout: loading, no data, an add prompt and a back-to-top
 * button. setState shows at most one of them and hides the rest, or hides all four. The first
 * three fill the frame and are centered, while the top button keeps its own size in the
 * bottom-right corner. Taps on the add prompt and the top button go to optional listeners, and a
 * tap on the top button then hides the whole overlay.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.MyLog;

public class LoadDataProgress extends FrameLayout implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    public static final int LOADING_DATA = 0;
    /** Deprecated useless, use {@link #STATE_NO_DATA_ERROR} instead. */
    @Deprecated
    public static final int NO_DATA = 1;
    /** Deprecated useless, use {@link #STATE_DISMISS} instead. */
    @Deprecated
    public static final int LOAD_SECCESS = 2;
    /** Deprecated useless, use {@link #STATE_NO_DATA_ADD} instead. */
    @Deprecated
    public static final int NO_TITLE = 3;
    public static final int TOUP = 4;

    /**
     * These reuse the values 1, 2 and 3 of the deprecated constants, so NO_DATA and
     * STATE_NO_DATA_ERROR, for example, select the same case in setState.
     */
    public static final int STATE_NO_DATA_ERROR = 1;
    public static final int STATE_DISMISS = 2;
    public static final int STATE_NO_DATA_ADD = 3;


    /**
     * Protected so a subclass can look up views inside the loading layout.
     */
    protected View view_loading;
    private View view_nodata;
    private View view_notitle;
    private RelativeLayout rlNotitle;
    private ImageView iv, up_iv, notitle_iv;
    private TextView sure_tv;
    private View view_toup;
    private Context context;
    private AddToUpClickListener addToUpClickListener;
    private AddClickListener addClickListener;

    public LoadDataProgress(Context context) {
        this(context, null);

    }

    public LoadDataProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadDataProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // init builds all the child views, so the view fields are set once any constructor
        // returns.
        init();
    }

    private void init() {
        view_loading = View.inflate(context, R.layout.progress_loading, null);
        view_nodata = View.inflate(context, R.layout.progress_nodata, null);
        view_notitle = View.inflate(context, R.layout.progress_notitle, null);
        view_toup = View.inflate(context, R.layout.progress_toup, null);
        up_iv = (ImageView) view_toup.findViewById(R.id.up_iv);
        iv = (ImageView) view_nodata.findViewById(R.id.iv);
        notitle_iv = (ImageView) view_notitle.findViewById(R.id.notitle_iv);
        rlNotitle = (RelativeLayout) view_notitle.findViewById(R.id.notitle_tv);
        rlNotitle.setOnClickListener(this);
        up_iv.setOnClickListener(this);
        // Every child starts hidden, and nothing shows until setState is called.
        view_loading.setVisibility(View.GONE);
        view_nodata.setVisibility(View.GONE);
        view_notitle.setVisibility(View.GONE);
        view_toup.setVisibility(View.GONE);
        // params is shared by the three full-size children; params2 places the up button at its
        // natural size in the bottom-right corner.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(view_loading, params);
        addView(view_nodata, params);
        addView(view_notitle, params);
        addView(view_toup, params2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notitle_tv:
                // If no listener is set, the tap does nothing.
                if (addClickListener != null) {
                    addClickListener.addClick();
                }
                break;

            case R.id.up_iv:
                if (addToUpClickListener != null) {
                    addToUpClickListener.addToUpClick();
                }
                // Runs after the callback and hides every child, so the up button stays hidden
                // until TOUP is set again.
                setState(STATE_DISMISS);
                break;
        }
    }


    /**
     * 需要实现的回调接口
     */
    public interface AddClickListener {
        void addClick();
    }

    /**
     * 需要实现的回调接口
     */
    public interface AddToUpClickListener {
        void addToUpClick();
    }

    /**
     * 回调
     */
    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * 回调
     */
    public void setAddToUpClickListener(AddToUpClickListener addToUpClickListener) {
        this.addToUpClickListener = addToUpClickListener;
    }

    public void setErrorState() {
        setState(STATE_NO_DATA_ERROR);
    }

    public void setDismissState() {
        setState(STATE_DISMISS);
    }


    /**
     * Set state, params are
     * {@link #LOADING_DATA}, {@link #NO_DATA}, {@link #LOAD_SECCESS}, {@link #NO_TITLE}, {@link #TOUP}.
     * NOTE: these are deprecated now , use 
     * {@link #LOADING_DATA}, {@link #STATE_NO_DATA_ERROR}, {@link #STATE_DISMISS}, {@link #STATE_NO_DATA_ADD}, {@link #TOUP}.
     */
    public void setState(int state) {
        // Each known case sets all four views, so the result does not depend on the previous
        // state. A value outside 0 to 4 matches no case and changes nothing.
        switch (state) {
            case LOADING_DATA:
                MyLog.v(TAG, "loading data");
                view_loading.setVisibility(View.VISIBLE);
                view_nodata.setVisibility(View.GONE);
                view_notitle.setVisibility(View.GONE);
                view_toup.setVisibility(View.GONE);
                break;
            case STATE_NO_DATA_ERROR:
                // no data
                MyLog.v(TAG, "NO_DATA");
                view_loading.setVisibility(View.GONE);
                view_notitle.setVisibility(View.GONE);
                view_nodata.setVisibility(View.VISIBLE);
                view_toup.setVisibility(View.GONE);
                break;
            // Hides all four children, while the frame itself stays in the layout.
            case STATE_DISMISS:
                // load sucess
                MyLog.v(TAG, "LOAD_SECCESS");
                view_loading.setVisibility(View.GONE);
                view_nodata.setVisibility(View.GONE);
                view_notitle.setVisibility(View.GONE);
                view_toup.setVisibility(View.GONE);
                break;
            case STATE_NO_DATA_ADD:
                // no title
                view_loading.setVisibility(View.GONE);
                view_nodata.setVisibility(View.GONE);
                view_toup.setVisibility(View.GONE);
                view_notitle.setVisibility(View.VISIBLE);
                break;
            case TOUP:
                // to up
                view_loading.setVisibility(View.GONE);
                view_nodata.setVisibility(View.GONE);
                view_toup.setVisibility(View.VISIBLE);
                view_notitle.setVisibility(View.GONE);
                break;
        }
    }

}
