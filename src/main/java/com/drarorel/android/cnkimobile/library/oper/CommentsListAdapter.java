/*
 * Binds the comments held by an ArticleComments object to a list, one row per loaded comment,
 * showing content, user name, date and a read-only rating. Rows alternate background colours by
 * position parity. When the last loaded row is drawn and fewer comments are loaded than the total
 * ArticleComments reports, getView asks for more. New rows appear once notifyDataSetChanged is
 * called.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.server.comments.ArticleComments;
import com.drarorel.android.server.comments.Comments;

public class CommentsListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private ArticleComments mCommentsList;
    private Context mContext;


    public CommentsListAdapter(Context context, ArticleComments list) {
        mInflater = LayoutInflater.from(context);
        mCommentsList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCommentsList.size();
    }

    @Override
    public Comments.Comment getItem(int position) {
        return mCommentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused view keeps its old contents until every field below is
        // set again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.commentslist_row, null);
        }

        // Even positions (0, 2, ...) get the even colour, and odd positions the odd colour.
        if (position % 2 == 0) {
            convertView
                    .setBackgroundResource(R.color.LIST_BACKGROUND_EVEN_COLOR);
        } else {
            convertView.setBackgroundResource(R.color.LIST_BACKGROUND_ODD_COLOR);
        }

        Comments.Comment comment = getItem(position);
        ((TextView) convertView.findViewById(R.id.content)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.username)).setText(comment.name);
        ((TextView) convertView.findViewById(R.id.time)).setText(comment.date);
        RatingBar ratingbar = (RatingBar) convertView.findViewById(R.id.rating_star);

        ratingbar.setRating(comment.score);
        // Disabled so the stars only display the stored score.
        ratingbar.setEnabled(false);


        /**
         * 当条目数量小于总数，到达最后一行时，更新列表
         */
        if (position == getCount() - 1) {
            // size() counts loaded comments, and getCount on ArticleComments gives the total. With
            // 20 of 35 loaded, drawing row 19 triggers another fetch.
            if (getCount() < mCommentsList.getCount()) {
                mCommentsList.getComments();
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.delete:
                break;
        }
    }

    /**
     * 置列表数据.
     *
     * @param data 数据.
     */
    public void setData(ArticleComments data) {
        // Replaces the data source without notifying the list; call notifyDataSetChanged
        // afterwards so it redraws.
        this.mCommentsList = data;
    }

}
