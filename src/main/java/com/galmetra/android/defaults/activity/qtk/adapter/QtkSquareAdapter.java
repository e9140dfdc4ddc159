/*
 * Shows DeveloperCollectedAlbum items in a grid with a cover, a title and a play count. `getView`
 * reuses recycled cells through a tagged ViewHolder, and `setItemView` fills the cell from the
 * item at that position. Play counts of 10000 or more are scaled down by 10000 and passed through
 * a format string resource. Smaller counts are shown as plain digits. The data list is the
 * caller's, held by reference.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedAlbum;
import com.galmetra.android.mc.num.RoundTool;

import java.util.List;

public class QtkSquareAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeveloperCollectedAlbum> data;

    public QtkSquareAdapter(List<DeveloperCollectedAlbum> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid; getItem and getView expect a non-null list with a
        // valid position.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and tags a holder only for a new cell; a recycled cell reuses the holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qtk_square_item, parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, holder);
        return convertView;
    }

    private class ViewHolder {
        ImageView coverImageView;
        TextView nameTextView;
        TextView playCountTextView;
    }

    private ViewHolder initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.coverImageView = (ImageView) view.findViewById(R.id.qtk_square_item_album_cover);
        holder.nameTextView = (TextView) view.findViewById(R.id.qtk_square_item_album_name);
        holder.playCountTextView = (TextView) view.findViewById(R.id.qtk_square_item_album_play_count);
        return holder;
    }

    private void setItemView(int position, ViewHolder holder) {
        DeveloperCollectedAlbum developerCollectedAlbum = data.get(position);
        // The fallback cover here is a different drawable from the one used by the track adapters.
        ImageLoader.setImageView(holder.coverImageView, developerCollectedAlbum.getCoverUrlMiddle(),R.drawable.els_cover_default_img,mContext);
        holder.nameTextView.setText(developerCollectedAlbum.getAlbumTitle());

        // The play count is a long, but it is divided as a float for scaling.
        long playCount = developerCollectedAlbum.getPlayCount();
        String displayPlayCount = String.valueOf(playCount);
        // For example, 25000 becomes 2.5 and is rounded by RoundTool.roundFloat before going into
        // the format string. A count of 9999 is shown as "9999", with no format string or unit.
        if (playCount >= 10000) {
            displayPlayCount = ResourcesUtils.getString(R.string.qtk_index_album_play_count, String.valueOf(RoundTool.roundFloat((playCount / 10000f), 1, 4)));
        }
        holder.playCountTextView.setText(String.valueOf(displayPlayCount));
    }


}
