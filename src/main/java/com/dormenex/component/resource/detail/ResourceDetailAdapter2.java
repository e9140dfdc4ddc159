/*
 * Keeps a list of image addresses and binds each one to a full-size PhotoView row. addAll swaps
 * the whole list and redraws it, and Glide fetches each image when its row is bound.
 */
package com.dormenex.component.resource.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows each image URL in a zoomable PhotoView, one page per row; the
 * RecyclerView counterpart of ResourceDetailAdapter.
 */
public class ResourceDetailAdapter2 extends RecyclerView.Adapter<ResourceDetailAdapter2.ViewHolder> {

    /**
     * Starts empty and is refilled only through addAll, so getItemCount is 0 until the first call.
     */
    private List<String> urlList = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PhotoView photoView;

        ViewHolder(PhotoView photoView) {
            super(photoView);
            this.photoView = photoView;
        }
    }

    public void addAll(List<String> urls) {
        // Replaces the whole list; null or empty input leaves it empty.
        urlList.clear();
        if (!Utils.isEmpty(urls)) {
            urlList.addAll(urls);
        }
        // The whole list may have changed, so every row is redrawn rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PhotoView photoView = new PhotoView(parent.getContext());
        // Built in code with MATCH_PARENT both ways, so there is no layout to inflate.
        photoView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String url = HelpUtils.url(urlList.get(position));
        // fitCenter scales the whole image to fit inside the view and keeps its ratio.
        Glide.with(holder.photoView.getContext()).load(url).fitCenter().into(holder.photoView);
    }
}
