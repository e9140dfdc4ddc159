/*
 * Pager adapter that shows each URL in its list as a zoomable PhotoView page, loaded by Glide and
 * fitted to the view.
 */
package com.dormenex.component.resource.detail;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ResourceDetailAdapter extends PagerAdapter {

    private List<String> urlList = new ArrayList<>();

    public void addAll(List<String> urls) {
        // Replaces the list rather than appending to it; a null or empty list leaves zero pages.
        urlList.clear();
        if (!Utils.isEmpty(urls)) {
            urlList.addAll(urls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // A plain identity check works because instantiateItem returns the page view itself as the
        // key object.
        return view == o;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets a new view, so nothing is reused between positions; destroyItem removes
        // it from the container again.
        final String url = HelpUtils.url(urlList.get(position));
        final PhotoView photoView = new PhotoView(container.getContext());
        Glide.with(container.getContext()).load(url).fitCenter().into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
