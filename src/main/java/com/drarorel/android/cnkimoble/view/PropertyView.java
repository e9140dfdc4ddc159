/*
 * Row of small red tag labels for a search result, all built hidden in init and shown by the
 * setters from flag strings. Sizes are scaled by scaledDensity, so the labels follow both screen
 * density and the user's font-size setting. From left to right the labels are net-first, core,
 * exclusive, priority and EPUB, and only the visible ones take up space.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

/**
 * @Description 搜索结果item文章的标注信息，如网络首发，核心，独家等
 */

public class PropertyView extends LinearLayout {

    /**
     * Gap after each label, in pixels: 1 by default, or the mtextinterval dimension from XML,
     * which getDimension already converts to px.
     */
    private float mMarginRight = 1F;//水平分隔符+1*倍数dp
    /**
     * Label size in px, computed in init as the base numbers times mScale.
     */
    private float width,height;
    private String mStrCommonColor;
    private float mScale = 1f;

    private TextView tvNetAhead,tvCore,tvDuJia,tvPriority,tvEpub;

    /**
     * Base label width and height, multiplied by scaledDensity in init.
     */
    private static int WIDTH_PIX = 27;
    private static int HEIGHT_PIX = 14;

    public PropertyView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){

        initScale(context);

        // A scaledDensity of 3 gives width 81 and height 42 px.
        width = WIDTH_PIX * mScale;
        height = HEIGHT_PIX * mScale;

        LayoutParams params = null;
        this.setOrientation(LinearLayout.HORIZONTAL);
        //设置内容居中
        this.setGravity(Gravity.CENTER_VERTICAL);

        params = new LayoutParams(0, 0);
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        params.height = (int)(height+0.5f);
        //给右边加间隔
        params.rightMargin = (int)mMarginRight;

        mStrCommonColor = "#ff1200";

        //netfirst标签
        tvNetAhead = new TextView(context);
        tvNetAhead.setBackgroundResource(R.drawable.tv_red_bg);
        // A float setTextSize is taken as sp, so the text also follows the font-size setting.
        tvNetAhead.setTextSize(10f);
        tvNetAhead.setTextColor(Color.parseColor(mStrCommonColor));
        tvNetAhead.setText(context.getResources().getString(R.string.text_net_first_publish));
        tvNetAhead.setGravity(Gravity.CENTER);
        tvNetAhead.setVisibility(View.GONE);
        // The net-first label is 1.75 times as wide; with width 81 that is (int)(141.75+0.5) = 142
        // px.
        params.width = (int)(width*1.75+0.5f);
        addView(tvNetAhead,params);

        // The four labels after this all share this one params instance, so they get the same size
        // and gap.
        params = new LayoutParams(0, 0);
        params.width = (int)(width+0.5f);
        params.height = (int)(height+0.5f);
        //给右边加间隔
        params.rightMargin = (int)mMarginRight;
        //core标签
        tvCore = new TextView(context);
        tvCore.setBackgroundResource(R.drawable.tv_red_bg);
        tvCore.setTextSize(10f);
        tvCore.setTextColor(Color.parseColor(mStrCommonColor));
        tvCore.setText(context.getResources().getString(R.string.text_core));
        tvCore.setGravity(Gravity.CENTER);
        tvCore.setVisibility(View.GONE);
        addView(tvCore,params);

        //独家标签
        tvDuJia = new TextView(context);
        tvDuJia.setBackgroundResource(R.drawable.tv_red_bg);
        tvDuJia.setTextSize(10f);
        tvDuJia.setTextColor(Color.parseColor(mStrCommonColor));
        tvDuJia.setText(context.getResources().getString(R.string.text_solo));
        tvDuJia.setGravity(Gravity.CENTER);
        tvDuJia.setVisibility(View.GONE);
        addView(tvDuJia,params);

        //优先
        tvPriority = new TextView(context);
        tvPriority.setBackgroundResource(R.drawable.tv_red_bg);
        tvPriority.setTextSize(10f);
        tvPriority.setTextColor(Color.parseColor(mStrCommonColor));
        tvPriority.setText(context.getResources().getString(R.string.text_priority));
        tvPriority.setGravity(Gravity.CENTER);
        tvPriority.setVisibility(View.GONE);
        addView(tvPriority,params);

        //epub
        tvEpub = new TextView(context);
        tvEpub.setBackgroundResource(R.drawable.tv_red_bg);
        tvEpub.setTextSize(10f);
        tvEpub.setTextColor(Color.parseColor(mStrCommonColor));
        tvEpub.setText("EPUB");
        tvEpub.setGravity(Gravity.CENTER);
        tvEpub.setVisibility(View.GONE);
        addView(tvEpub,params);
    }

    /**
     * Only scaledDensity is kept; the other metrics are just logged.
     */
    private void initScale(Context context){
        //***获取手机屏幕信息***
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        float density = displayMetrics.density;
        float scaledDensity = displayMetrics.scaledDensity;
        LogSuperUtil.i("propertyview","widthPixels="+displayMetrics.widthPixels+",heightPixels="+displayMetrics.heightPixels
                +",xdpi="+displayMetrics.xdpi+",ydpi="+displayMetrics.ydpi+",density="+density+",scaledDensity="+scaledDensity);
        mScale = scaledDensity;
        LogSuperUtil.i("propertyview","densityDpi="+densityDpi+",mScale="+mScale);
    }

    public PropertyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性值设置属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.propertyview);
        mMarginRight = typedArray.getDimension(R.styleable.propertyview_mtextinterval,1f);
        typedArray.recycle();
        init(context);
    }

    /**
     * This constructor doesn't read the XML gap attribute, so the gap stays at 1px.
     */
    public PropertyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Deprecated
    private void setNetFirst(String ahead){
    }

    /**
     * 设置文章超前情况
     * @param ahead 含Y或1表示优先出版 2表示网络首发
     */
    public void setAhead(String ahead){
        if (!TextUtils.isEmpty(ahead)){

            // A "Y" or "1" anywhere takes precedence over "2", so "12" shows priority; only an
            // exact "2" shows net-first. Any other non-empty value leaves both labels as they
            // were.
            if (ahead.contains("Y")||ahead.contains("1")){
                tvPriority.setVisibility(View.VISIBLE);
                tvNetAhead.setVisibility(View.GONE);
            }else if (ahead.equals("2")){
                tvPriority.setVisibility(View.GONE);
                tvNetAhead.setVisibility(View.VISIBLE);
            }
        }else {//为空或null时隐藏
            tvPriority.setVisibility(View.GONE);
            tvNetAhead.setVisibility(View.GONE);
        }
    }

    /**
     * 设置核心期刊
     */
    public void setCore(String core) {
        // Shown only when the value contains "Y"; any other value, null included, hides it.
        if (!TextUtils.isEmpty(core)&&core.contains("Y")){
            tvCore.setVisibility(View.VISIBLE);
        }else {//如果为false但是为空或null也必须隐藏
            tvCore.setVisibility(View.GONE);
        }
    }

    /**
     * 设置独家
     */
    public void setDuJia(String dujia) {
        // The match on "T" is case-sensitive, so "t" hides the label.
        if (!TextUtils.isEmpty(dujia)&&dujia.contains("T")){
            tvDuJia.setVisibility(View.VISIBLE);
        }else {
            tvDuJia.setVisibility(View.GONE);
        }
    }

    public void setEpub(String epub) {
        if (!TextUtils.isEmpty(epub)){
            // The match is case-sensitive, so "epub" hides the label.
            if (epub.contains("EPUB"))tvEpub.setVisibility(View.VISIBLE);
            else tvEpub.setVisibility(View.GONE);
        }else {
            tvEpub.setVisibility(View.GONE);
        }
    }
}
