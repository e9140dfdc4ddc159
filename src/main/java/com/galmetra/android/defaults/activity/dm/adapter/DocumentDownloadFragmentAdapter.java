/*
 * Inflates rows for a document download list and keeps handles to each row's cover, name,
 * category, progress bar and download button in a ViewHolder. The adapter holds no data list, and
 * onBindViewHolder fills none of those views, so rows show only what the layout itself defines.
 */
package com.galmetra.android.defaults.activity.dm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class DocumentDownloadFragmentAdapter extends RecyclerView.Adapter<DocumentDownloadFragmentAdapter.ViewHolder> {

    LayoutInflater mLayoutInflater;
    Context mContext;
    public DocumentDownloadFragmentAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(DocumentDownloadFragmentAdapter.ViewHolder holder, int position) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's root parameters while
        // leaving the attaching to the RecyclerView.
        View documentDownloadFragmentRootView = mLayoutInflater.inflate(R.layout.document_download_fragment_item,
                parent,false);
        return new ViewHolder(documentDownloadFragmentRootView);
    }

    /**
     * Looks up the five views once per inflated row, so later binds can reuse them without
     * repeating findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImageView;
        private TextView nameTextView;
        private TextView categoryTextView;
        private TextView downloadBtn;
        private ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.document_download_fragment_doc_cover);
            nameTextView = (TextView) itemView.findViewById(R.id.document_download_fragment_doc_name);
            categoryTextView = (TextView) itemView.findViewById(R.id.document_download_fragment_doc_category);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.document_download_fragment_download_progress);
            downloadBtn = (TextView) itemView.findViewById(R.id.document_download_fragment_download_btn);
        }
    }
}
