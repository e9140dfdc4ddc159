/*
 * Full-screen picture viewer built entirely in code. onCreate reads the URL list and the start
 * index from the intent and makes a ViewPager the whole content. The inner adapter then creates
 * one ImageView per page, loading its URL with Glide, and a tap on any picture closes the screen.
 * ImageSize is a serializable width and height pair.
 */
package com.galmetra.android.guard.ems.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of a question full screen, one a page, from the one that was clicked
 * ("imgurls", "position"; "imagesize" is the size of the clicked thumbnail).
 */
public class ImagePagerActivity extends Activity {

    ViewPager pager;
    List<String> imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrls = getIntent().getStringArrayListExtra("imgurls");
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
        if (imgUrls == null) {
            imgUrls = new ArrayList<String>();
        }
        pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        // This must come after setAdapter, because ViewPager needs the page count to apply the
        // position. Without the extra it shows the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the ImageView that instantiateItem returns, so the identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(ImagePagerActivity.this).load(imgUrls.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called for pages that leave ViewPager's kept window; the view must be removed here,
            // because instantiateItem adds a fresh one each time.
            container.removeView((View) object);
        }
    }

    /**
     * The size of the thumbnail that was clicked.
     */
    public static class ImageSize implements Serializable {
        int width;
        int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
