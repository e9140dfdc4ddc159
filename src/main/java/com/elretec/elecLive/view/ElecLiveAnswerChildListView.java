/*
 * Shows one question (its text, user name, time and attached photos) as the single entry of a
 * GridView. setDefaultData builds a new adapter around the question, and getView fills the row
 * through a ViewHolder. Each ViewHolder puts a click listener on the photo grid once. getView then
 * stores the current question as the grid's tag, so a later tap can read it back. From that
 * question the listener builds the photo URL list and opens a photo viewer at the tapped image.
 */
package com.elretec.elecLive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveAccessory;
import com.elretec.elecLive.entity.ElecLiveQuestion;
import com.elretec.electricAndorid.R;

import core.activity.SeePhotoDialog;
import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ElecLiveAnswerChildListView extends LinearLayout {


    private Adapter adapter;
    GridView gridview;
    /**
     * One formatter serves every row, giving minute precision on a 24-hour clock.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ElecLiveAnswerChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.eleclive_answerchild_listview, this);
        gridview = (GridView) findViewById(R.id.gridview);


    }

    /**
     * A new adapter is made on each call, so after this call the list holds exactly this question
     * and nothing from earlier calls.
     */
    public void setDefaultData(ElecLiveQuestion question) {
        adapter = new Adapter(getContext());
        gridview.setAdapter(adapter);
        adapter.clear();
        adapter.add(question);

    }

    class Adapter extends ArrayWapperAdapter<ElecLiveQuestion> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when there is nothing to recycle; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.eleclive_answer_child_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ElecLiveQuestion item = getItem(position);
            // The question is stored on the photo grid so the listener, set once per ViewHolder,
            // finds the row's current item even after recycling; NineGridlayout passes itself as
            // the clicked view.
            holder.photos.setTag(item);
            // Concatenating with an empty string turns the field into text; a null field is shown
            // as the word "null".
            holder.content.setText("" + item.content);
            holder.nickName.setText("" + item.userName);

            // A null time clears the field so a recycled row does not keep the previous row's
            // time.
            if (item.addTime != null) {
                holder.time_tv.setText("" + dateFormat.format(item.addTime));
            } else {
                holder.time_tv.setText("");
            }

            List<ElecLiveAccessory> photos = item.photos;
            if (photos != null && photos.size() > 0) {
                holder.photos.setVisibility(View.VISIBLE);
                // Photos are laid out three per row.
                holder.photos.setImgs(item.getFormatePhotos(), 3);
            } else {
                // Clearing and hiding the grid keeps a recycled row from showing the previous
                // question's images.
                holder.photos.removeAllViews();
                holder.photos.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            TextView content;
            TextView nickName;

            TextView time_tv;
            NineGridlayout photos;

            ViewHolder(View convertView) {
                content = (TextView) convertView.findViewById(R.id.content);
                nickName = (TextView) convertView.findViewById(R.id.nickName);
                time_tv = (TextView) convertView.findViewById(R.id.time_tv);

                photos = (NineGridlayout) convertView.findViewById(R.id.photos);

                photos.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                    @Override
                    public void onImageClick(View v, int position, String url) {
                        // v is the NineGridlayout itself, whose tag was set to the row's question
                        // in getView.
                        ElecLiveQuestion tag = (ElecLiveQuestion) v.getTag();
                        List<ElecLiveAccessory> photos = tag.photos;
                        if (photos != null && photos.size() > 0) {

                            // Counting starts at 1 because NineGridlayout tags its images with
                            // 1-based positions; a tap on the second image gives position 2, which
                            // matches the second pass of the loop.
                            int orderIndex = 1;

                            List<String> phoneUrls = new ArrayList<>();
                            // Stays empty if no photo's index equals the tapped position.
                            String showPhoneUrl = "";

                            // prefer the high-quality thumbnail, fall back to the normal one
                            for (ElecLiveAccessory photo : tag.photos) {
                                if (!CommonUtil.isNullOrEmpty(photo.highthumbnail)) {
                                    phoneUrls.add(photo.highthumbnail);

                                    if (orderIndex == position) {
                                        showPhoneUrl = photo.highthumbnail;
                                    }
                                } else {
                                    phoneUrls.add(photo.thumbnail);
                                    if (orderIndex == position) {
                                        showPhoneUrl = photo.thumbnail;
                                    }
                                }
                                orderIndex++;
                            }
                            // The viewer gets every photo URL plus the one to show first.
                            SeePhotoDialog dialog = new SeePhotoDialog(getContext(), phoneUrls, showPhoneUrl);
                            dialog.show();
                        }

                    }
                });

            }


        }
    }
}
