/*
 * Stacks four status panels (loading, nodata, notitle, toup) in this FrameLayout, each inflated
 * from its own layout. All panels start hidden, and setState chooses which single panel is
 * visible, or hides every panel for LOAD_SECCESS. A tap on notitle_tv or up_iv first notifies the
 * matching listener, if one is set, and then hides every panel.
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

@Deprecated
public class LoadProgress extends FrameLayout implements View.OnClickListener {
    /**
     * Public, so callers can reach the loading panel directly; the other panels change only
     * through setState.
     */
    public View view_loading;
    private View view_nodata;
    private View view_notitle;
    private Context context;
    private ImageView iv;
    /**
     * These are the state codes setState accepts; any other value leaves visibility unchanged.
     */
    public static final int LOADING_DATA = 0;//正在加载数据
    public static final int NO_DATA = 1;//没有条目
    public static final int LOAD_SECCESS = 2;//加载数据成功
    public static final int NO_TITLE = 3;
    public static final int TOUP=4;
    private AddClickListener addClickListener;
    private AddToUpClickListener addToUpClickListener;
    private ImageView notitle_iv;
    private ImageView  up_iv;
    private RelativeLayout notitle_tv;
    private TextView sure_tv;
    private View view_toup;

    public LoadProgress(Context context) {
        this(context, null);
    }

    public LoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so init runs once per instance however the view is created.
     */
    public LoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        //初始化布局
        view_loading = View.inflate(context, R.layout.progress_nowloading,null);
        view_nodata = View.inflate(context,R.layout.progress_nodata,null);
        view_notitle = View.inflate(context,R.layout.progress_notitle,null);
        view_toup = View.inflate(context,R.layout.progress_toup,null);
        // Only two inner views get click handling: notitle_tv in the notitle panel and up_iv in
        // the toup panel. Both route to onClick below.
        up_iv= (ImageView) view_toup.findViewById(R.id.up_iv);
        iv= (ImageView) view_nodata.findViewById(R.id.iv);
        notitle_iv= (ImageView) view_notitle.findViewById(R.id.notitle_iv);
        notitle_tv= (RelativeLayout) view_notitle.findViewById(R.id.notitle_tv);
        notitle_tv.setOnClickListener(this);
        up_iv.setOnClickListener(this);

        //默认全部隐藏
        view_loading.setVisibility(View.GONE);
        // All four panels start GONE, so nothing shows until setState is called with a state that
        // shows one.
        view_nodata.setVisibility(View.GONE);
        view_notitle.setVisibility(View.GONE);
        view_toup.setVisibility(GONE);




        //设置布局
        FrameLayout.LayoutParams lp_nd = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        lp_nd.gravity= Gravity.CENTER;
        // view_toup gets its own params with bottom and right gravity. view_loading is added with
        // default params, and the other two share lp_nd.
        FrameLayout.LayoutParams lp_nd2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        lp_nd2.gravity= Gravity.BOTTOM|Gravity.RIGHT;



        // FrameLayout draws children in the order they are added, so later panels would cover
        // earlier ones if more than one were visible.
        addView(view_loading);
        addView(view_nodata, lp_nd);
        addView(view_notitle, lp_nd);
        addView(view_toup,lp_nd2);




    }

    @Override
    public void onClick(View view) {
        // The listener runs before setState(LOAD_SECCESS). If a listener switches the state
        // itself, that state is replaced and all panels end up hidden.
        int vid=view.getId();
        if(vid==R.id.notitle_tv){
            if (addClickListener!=null) {
                addClickListener.addClick();
            }
            setState(LoadProgress.LOAD_SECCESS);
        }else if(vid==R.id.up_iv){
            if (addToUpClickListener!=null) {
                addToUpClickListener.addToUpClick();
            }
            setState(LoadProgress.LOAD_SECCESS);
        }

    }
    public void setAddClickListener(AddClickListener addClickListener){
        this.addClickListener=addClickListener;
    }
    public void setAddToUpClickListener(AddToUpClickListener addToUpClickListener){
        this.addToUpClickListener=addToUpClickListener;
    }
    public interface AddClickListener{
        void addClick();
    }

    public interface AddToUpClickListener{
        void addToUpClick();
    }

    /**
     * 设置显示的状态
     * @param state
     */
    public void setState(int state) {
        // Each branch sets all four panels explicitly, so the result does not depend on the
        // previous state. For example, NO_DATA after TOUP leaves only view_nodata visible.
        if (state == LOADING_DATA) {
            view_loading.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
            view_notitle.setVisibility(View.GONE);
            view_toup.setVisibility(View.GONE);

        } else if (state == NO_DATA) {
            view_loading.setVisibility(View.GONE);
            view_notitle.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
            view_toup.setVisibility(View.GONE);

        }else if(state==LOAD_SECCESS){
//一进来瞬间 默认  直接去掉状态视图就行了
            view_loading.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
            view_notitle.setVisibility(View.GONE);
            view_toup.setVisibility(View.GONE);

        } else if(state==NO_TITLE){
            view_loading.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
            view_toup.setVisibility(View.GONE);
            view_notitle.setVisibility(View.VISIBLE);
        }else if(state==TOUP){
            view_loading.setVisibility(View.GONE);
            view_nodata.setVisibility(View.GONE);
            view_toup.setVisibility(View.VISIBLE);
            view_notitle.setVisibility(View.GONE);
        }


    }


}
