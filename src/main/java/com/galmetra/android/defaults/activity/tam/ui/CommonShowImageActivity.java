/*
 * Full-screen activity that pages through a list of image URLs, with one
 * CommonShowBigImageAppFragment per page supplied by CommonShowImageAdapter. It reads the URL
 * list, the start position and the save and delete flags from its intent. In delete mode, a tap on
 * a page calls isShowWindow, which toggles a top popup with a back button and a delete button.
 * Deleting removes the current URL from the list and rebuilds the pager, or returns the result
 * when no images remain. skipPage sends the remaining URLs back to the caller and finishes the
 * activity, and both the popup's back button and the Back key in delete mode lead there.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.activity.tam.adapter.CommonShowImageAdapter;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CommonShowImageActivity extends BaseAppCompatActivity
        implements CommonShowBigImageAppFragment.DeleteImageListener {

    private ViewPager viewPager;
    private CommonShowImageAdapter adapter;
    // 传过来的图片集合
    private ArrayList<String> imgUrlList;

    private PopupWindow popupWindow;

    private boolean isDeleteImage;
    FrameLayout frameLayout;

    /**
     * Does nothing while the popup has not yet been created.
     */
    private void dismissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void init() {
        // The layout must be set before initViewPager and the popup setup look up views in it.
        // frameLayout is assigned last and is only needed later, as the popup anchor.
        setContentView(R.layout.common_show_image);
        // 初始化ViewPager
        initViewPager();
        // 初始化删除图片Pop
        initDeleteImageWindow();

        frameLayout = (FrameLayout) findViewById(R.id.tam_fr);
    }

    /**
     * 初始化删除图片Pop
     */
    private void initDeleteImageWindow() {
        View deleteWindow = LayoutInflater.from(this).inflate(R.layout.delete_image_title, null);
        // The popup is full width and as tall as its content, and uses the TopAnimation style.
        popupWindow = this.createPopWindow(deleteWindow, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, R.style.TopAnimation);
        TextView btn = (TextView) deleteWindow.findViewById(R.id.iv_back);
        ImageView deleteBt = (ImageView) deleteWindow.findViewById(R.id.tam_image_bt);

        // 返回
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPage();
            }
        });

        // 删除图片
        deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All entries equal to the current page's URL are removed, not only the current
                // one. The loop runs backwards so each removal does not shift entries still to be
                // checked. For example, [a, b, a] shown at page 0 removes index 2 and then index
                // 0, which leaves [b].
                String url = imgUrlList.get(viewPager.getCurrentItem());
                if (!StringUtils.isEmpty(url)) {
                    // 集合中对应的item删除
                    for (int i = imgUrlList.size() - 1; i >= 0; i--) {
                        String imageUrl = imgUrlList.get(i);
                        if (imageUrl.equals(url)) {
                            imgUrlList.remove(i);
                        }
                    }
                    // An empty list finishes the activity and returns an empty result. Otherwise
                    // the pager and adapter are rebuilt through initViewPager.
                    if (imgUrlList.size() <= 0) {
                        skipPage();
                    } else {
                        // 刷新当前页面数据
                        initViewPager();
                    }
                }
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // 当前位置
        int position = 0;
        final Intent intent = getIntent();
        // 是否需要保存图片，默认不需要
        boolean saveImg = intent.getBooleanExtra("save_img", false);
        // Stored in a field because onKeyDown also checks it.
        isDeleteImage = intent.getBooleanExtra("delete_image", false);
        //标识浏览的第几张图片
        position = intent.getIntExtra("position", 0);
      //以点击的图片路径组成的List<String>数组
        imgUrlList = intent.getStringArrayListExtra("url");

        viewPager = (ViewPager) findViewById(R.id.comm_bigpic_viewpager);
        adapter = new CommonShowImageAdapter(getSupportFragmentManager(), imgUrlList, saveImg, isDeleteImage);
        viewPager.setAdapter(adapter);
        // 显示指示
        final TextView indicatorTextView = (TextView) findViewById(R.id.comm_bigpic_indicator);
        // The indicator starts at 1 of the count, or at 0 when the URL list is null or empty.
        // After that, onPageSelected shows the 1-based page number.
        final int adapterCount = viewPager.getAdapter().getCount();

        String textStr = "";
        if (imgUrlList != null && imgUrlList.size() != 0) {
            textStr = getString(R.string.viewpager_indicator, 1, adapterCount);
        } else {
            textStr = getString(R.string.viewpager_indicator, 0, adapterCount);
        }
        indicatorTextView.setText(textStr);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int postion) {
                String comByPageText = getString(R.string.viewpager_indicator, postion + 1, adapterCount);
                indicatorTextView.setText(comByPageText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This is set after the listener, so starting at a non-zero position updates the indicator
        // through onPageSelected.
        viewPager.setCurrentItem(position);
    }

    /**
     * 显示Pop
     * @param view
     */
    private void showDeleteImagePopwindow(View view) {
        if (!popupWindow.isShowing()) {
            // The top of the content view gives the offset below the status bar, so the popup
            // opens just under it. A second call closes the popup instead.
            int barHeight = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            popupWindow.showAtLocation(frameLayout, Gravity.TOP, 0, barHeight);
        } else {
            dismissPopWindow();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.galmetra.android.defaults.activity.tam.ui.CommonShowBigImageAppFragment.DeleteImageListener
     */
    @Override
    public void isShowWindow() {
        showDeleteImagePopwindow(frameLayout);
    }

    /**
     * 返回当前页面，传递图片地址
     */
    private void skipPage() {
        // Each URL loses its first 7 characters before it is returned, so a URL shorter than 7
        // characters throws here. The caller receives the list under "grid_img_path_list" with
        // result code 0x0010.
        ArrayList<String> imgList = new ArrayList<String>();
        for (int i = 0; i < imgUrlList.size(); i++) {
            String imageUrl = imgUrlList.get(i);
            imgList.add(imageUrl.substring(7, imageUrl.length()));
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("grid_img_path_list", imgList);
        setResult(0x0010, intent);
        finish();
    }

    /**
     * 获取PopupWindow实例 传递过去布局视图，宽，高
     * 
     */
    @SuppressWarnings("deprecation")
    public PopupWindow createPopWindow(View v, int width, int height, int pStyle) {
        // Touches outside the popup do not close it, and the popup does not take focus, so the
        // pager underneath keeps receiving key and touch input.
        PopupWindow popupWindow = new PopupWindow(v, width, height);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部区域不关闭
        popupWindow.setOutsideTouchable(false);
        // 设置动画
        popupWindow.setAnimationStyle(pStyle);
        // 更新popupWindow的状态
        popupWindow.update();
        // 设置触屏
        popupWindow.setTouchable(true);
        // 设置能否获取焦点
        popupWindow.setFocusable(false);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 添加消失事件监听
        popupWindow.setOnDismissListener(new poponDismissListener());
        return popupWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 监听Pop消失时事件处理
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            dismissPopWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In delete mode, Back closes the popup and returns the current list through skipPage, and
        // the key is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDeleteImage) {
                dismissPopWindow();
                skipPage();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Full-screen mode plus a translucent status bar lets the images use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }
}
