/*
 * Loads the path of every image in the device's media store, newest first, into mPaths once at
 * creation, and shows them in a grid through PhotoAdapter. Tapping a cell adds its path to
 * mSelected or takes it out, and the adapter reads mSelected on each redraw to draw the tick. The
 * three buttons end the screen: back sets no result, camera sets RESULT_CODE_TAKE_PHOTO, and send
 * sets RESULT_CODE_SELECT_PHOTO with the ticked paths in the order they were tapped.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.ImageLoad;

import java.util.ArrayList;

/**
 * Picks photos for a chat: the pictures on the device, newest first; tapping one ticks or unticks
 * it, "send" returns the ticked paths as "path_list" with RESULT_CODE_SELECT_PHOTO, and the
 * camera button asks the chat to take a photo instead (RESULT_CODE_TAKE_PHOTO).
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image file paths in the order the query returned them. Grid positions index straight into
     * this list, so it must be filled before the adapter is set.
     */
    private final ArrayList<String> mPaths = new ArrayList<String>();
    /**
     * Ticked paths in the order they were tapped; send returns them in this order.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        // Runs before the adapter is attached, so the grid's first layout already sees every path.
        loadPhotos();
        GridView grid = (GridView) findViewById(R.id.photo_select_grid);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                // remove returns true when the path was ticked, and that unticks it; otherwise the
                // path is added. Tapping the same photo twice leaves it unticked.
                if (!mSelected.remove(path)) {
                    mSelected.add(path);
                }
                // Redraws the grid so that each cell's tick matches mSelected again.
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.photo_select_back).setOnClickListener(this);
        findViewById(R.id.photo_select_camera).setOnClickListener(this);
        findViewById(R.id.photo_select_send).setOnClickListener(this);
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // Without a cursor the grid simply stays empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is DATA, the only column asked for, which holds the image's file path.
            mPaths.add(cursor.getString(0));
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_select_back) {
            // No setResult is called here, so the caller gets the default canceled result.
            finish();
        } else if (id == R.id.photo_select_camera) {
            setResult(MessageChatActivity.RESULT_CODE_TAKE_PHOTO);
            finish();
        } else if (id == R.id.photo_select_send) {
            // With nothing ticked, send is ignored and the screen stays open.
            if (mSelected.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("path_list", mSelected);
            setResult(MessageChatActivity.RESULT_CODE_SELECT_PHOTO, data);
            finish();
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(PhotoSelectActivity.this, R.layout.item_photo_select, null);
            }
            String path = mPaths.get(position);
            ImageLoad.newInstance(PhotoSelectActivity.this).displayImage("file://" + path,
                    (ImageView) convertView.findViewById(R.id.photo_select_image));
            // Set on every bind, because a recycled cell can still show the tick of the path it
            // held before.
            convertView.findViewById(R.id.photo_select_checked)
                    .setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
