/*
 * Shows a feed of questions and answers in a RecyclerView, each row with the poster's name and
 * avatar, the text, an optional photo grid and a type icon. insertToHead merges a fresh batch into
 * the held list: a row whose id is already present is replaced in place when its elecQuestion_id
 * differs, and only unseen ids are passed on to addAllToHeard. onBindViewHolder stores the bound
 * question as the tag of the row and of its photo grid. The click listeners, created once per
 * holder, read that tag back, so a tap reaches the question the recycled row was last bound to.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveAccessory;
import com.elretec.elecLive.entity.ElecLiveQuestion;
import com.elretec.elecLive.view.ElecLiveAnswerChildListView;
import com.elretec.elecLive.view.NineGridlayout;
import com.elretec.electricAndorid.R;

import core.activity.SeePhotoDialog;
import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElecLiveQuestionListAdapter extends ArrayWapperRecycleAdapter<ElecLiveQuestion> {

    /**
     * Receives row taps; it may be null, and then taps are ignored.
     */
    OnClickListener listener;

    private SimpleDateFormat formateDate = new SimpleDateFormat(
            "yyyy/MM/dd ");
    /**
     * Shared by every avatar load: the same placeholder drawable for loading, an empty URL and a
     * failed load, with memory and disk caching.
     */
    private final DisplayImageOptions options;

    public ElecLiveQuestionListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.eleclive_image_loding_bg)
                .showImageForEmptyUri(R.drawable.eleclive_image_loding_bg)
                .showImageOnFail(R.drawable.eleclive_image_loding_bg)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public interface OnClickListener {
        void onClick(ElecLiveQuestion question);
    }

    /**
     * Each incoming item is compared by id against every item of the list from getmObjects, which
     * is changed in place. Held ids must be non-null because equals is called on them. Incoming
     * items are not checked against each other, so two new items with the same id are both added.
     * Example: held [id1, id2 with elecQuestion_id 5] and incoming [id2 with 7, id3] replace
     * position 1, notify it, then pass [id3] on.
     */
    public void insertToHead(List<ElecLiveQuestion> objs) {
        List<ElecLiveQuestion> currentObjs = this.getmObjects();
        List<ElecLiveQuestion> addNullArray;
        addNullArray = new ArrayList<ElecLiveQuestion>();
        List<Integer> refreshPosition = new ArrayList<Integer>();
        for (Iterator<ElecLiveQuestion> iterator = objs.iterator(); iterator.hasNext(); ) {
            ElecLiveQuestion obj = iterator.next();
            Boolean isAdd = true;
            for (int i = 0; i < currentObjs.size(); i++) {
                ElecLiveQuestion findObj = currentObjs.get(i);
                if (findObj.id.equals(obj.id)) {
                    isAdd = false;
                    // Only a changed elecQuestion_id, compared after null2String on both sides,
                    // counts as an update; a match with the same value is dropped without
                    // refreshing the row.
                    if (!CommonUtil.null2String(findObj.elecQuestion_id).equals(CommonUtil.null2String(obj.elecQuestion_id))) {
                        currentObjs.set(i, obj);
                        refreshPosition.add(i);
                    }
                }
            }
            if (isAdd) {
                addNullArray.add(obj);
            }
        }
        // Change notifications go out before the head insert because the recorded indexes were
        // taken from the list as it stood; if rows were added in front first, these indexes would
        // point at other rows.
        for (Integer integer : refreshPosition) {
            this.notifyItemChanged(integer);
        }
        this.addAllToHeard(addNullArray);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
        MyViewHolder holder = (MyViewHolder) arg0;
        ElecLiveQuestion data = getItem(arg1);
        holder.itemView.setTag(data);
        // The photo grid carries its own tag because the image-click callback reads the question
        // from a view, not from an adapter position.
        holder.photos.setTag(data);
        holder.content.setText(data.content + "");
        holder.userName.setText(data.userName + "");
        holder.userFaceUrl.load(data.userFaceUrl, options);
        List<ElecLiveAccessory> photos = data.photos;
        if (photos != null && photos.size() > 0) {
            holder.photos.setVisibility(View.VISIBLE);
            holder.photos.setImgs(data.getFormatePhotos(), 3);
        } else {
            // Clearing the grid keeps a recycled holder from still showing the previous row's
            // images when this row has none.
            holder.photos.removeAllViews();
            holder.photos.setVisibility(View.GONE);
        }
        // type must be non-null here. Only answers that have an attached question show the child
        // list; every other branch hides it, so a recycled row never keeps a stale one.
        if (data.type.equals("answer")) {
            if (data.question != null) {
                holder.childListView.setVisibility(View.VISIBLE);
                holder.childListView.setDefaultData(data.question);
            } else {
                holder.childListView.setVisibility(View.GONE);
            }
            holder.type_icon.setImageResource(R.drawable.eleclive_type_answer_icon);
        } else {
            holder.childListView.setVisibility(View.GONE);
            holder.type_icon.setImageResource(R.drawable.eleclive_type_question_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.eleclive_eleclivequestion_list_item, arg0, false);
        return new MyViewHolder(root);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        ElecLiveAnswerChildListView childListView;
        AutoLoadCircleImageView userFaceUrl;
        TextView content;
        ImageView type_icon;
        NineGridlayout photos;

        public MyViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.userName);
            childListView = (ElecLiveAnswerChildListView) itemView.findViewById(R.id.childListView);
            userFaceUrl = (AutoLoadCircleImageView) itemView.findViewById(R.id.userFaceUrl);
            content = (TextView) itemView.findViewById(R.id.content);
            type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
            photos = (NineGridlayout) itemView.findViewById(R.id.photos);
            // Set up once per holder; the question comes from the row's tag at click time, not
            // from a captured item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecLiveQuestion tag = (ElecLiveQuestion) v.getTag();
                    if (listener != null) {
                        listener.onClick(tag);
                    }
                }
            });
            photos.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(View view, int position, String url) {
                    ElecLiveQuestion elecLiveQuestion = (ElecLiveQuestion) view.getTag();
                    // Builds the full URL list for the viewer, taking highthumbnail when it is
                    // present and thumbnail otherwise. The counter starts at 1, so cffUrl is
                    // picked when position equals a photo's 1-based index and otherwise keeps its
                    // initial value. Example: photos [high h1; no high, thumb t2] with position 2
                    // give srUrls [h1, t2] and cffUrl t2.
                    if (elecLiveQuestion.photos != null && elecLiveQuestion.photos.size() > 0) {
                        int i = 1;
                        List<String> srUrls=new ArrayList<String>();
                        String cffUrl="";
                        for (ElecLiveAccessory aim : elecLiveQuestion.photos) {
                            if(!CommonUtil.isNullOrEmpty(aim.highthumbnail)){
                                srUrls.add(aim.highthumbnail);
                                if(i==position){
                                    cffUrl=aim.highthumbnail;
                                }
                            }else{
                                srUrls.add(aim.thumbnail);
                                if(i==position){
                                    cffUrl=aim.thumbnail;
                                }
                            }
                            i++;
                        }
                        new SeePhotoDialog(getContext(), srUrls, cffUrl)
                                .show();;

                    }
                }
            });
        }
    }
}
