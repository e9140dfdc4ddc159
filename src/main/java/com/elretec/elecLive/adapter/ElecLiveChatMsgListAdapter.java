/*
 * Shows chat messages in a RecyclerView, one row per ElecLiveChatMsg with the sender's name,
 * avatar, text and an optional photo grid. insertToHead merges a batch into the front of the list
 * after skipping ids already held. onCreateViewHolder inflates a row and onBindViewHolder fills
 * it. Each bind stores the message as a tag on the row and on its photo grid, and the click
 * handlers set once in MyViewHolder read those tags, so a recycled holder reports the message it
 * currently shows. A row tap goes to the OnClickListener passed in, and a photo tap opens
 * SeePhotoDialog over all of the message's photos.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveAccessory;
import com.elretec.elecLive.entity.ElecLiveChatMsg;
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
import java.util.List;

public class ElecLiveChatMsgListAdapter extends ArrayWapperRecycleAdapter<ElecLiveChatMsg> {

    OnClickListener listener;

    /**
     * Every incoming id is compared with every held id. For example, held ids a and b with a batch
     * of b, c and d add c and d. Ids are checked only against the held list, not against each
     * other within the batch.
     */
    public void insertToHead(List<ElecLiveChatMsg> directory) {

        List<ElecLiveChatMsg> userlistret=getmObjects();
        List<ElecLiveChatMsg> userlistadd=new ArrayList<ElecLiveChatMsg>();
        List<Integer> updatecell=new ArrayList<>();

        // only entries whose id is not already in the list are added
        for(ElecLiveChatMsg src:directory)
        {
            Boolean isadd=true;
            for(int i=0;i<userlistret.size();i++)
            {
                if(userlistret.get(i).id.equals(src.id)) {
                    isadd=false;
                }
            }
            if(isadd)
            {
                userlistadd.add(src);
            }
        }
        for(Integer i:updatecell)
        {
            notifyItemChanged(i);
        }

        this.addAllToHeard(userlistadd);

    }

    public interface OnClickListener {
        void onClick(ElecLiveChatMsg entity);

    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private final DisplayImageOptions options;

    public ElecLiveChatMsgListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;

        // Avatar options: one placeholder drawable covers loading, an empty url and failure,
        // images are cached in memory and on disk, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.eleclive_image_loding_bg)
                .showImageForEmptyUri(R.drawable.eleclive_image_loding_bg)
                .showImageOnFail(R.drawable.eleclive_image_loding_bg)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder_ = (MyViewHolder) holder;
        final ElecLiveChatMsg item = getItem(position);
        // Tags are reset on every bind because holders are reused; the click handlers in
        // MyViewHolder read the item back from these tags instead of keeping a position.
        holder.itemView.setTag(item);
        holder_.photos.setTag(item);

        // Concatenating with an empty string turns a null field into the text null rather than
        // passing null to setText.
        holder_.content.setText("" + item.content);
        holder_.userName.setText("" + item.userName);
        holder_.userFaceUrl.load(item.userFaceUrl,options);

        List<ElecLiveAccessory> photos = item.photos;
        // A null or empty photo list hides the grid; both branches set visibility so a recycled
        // row does not keep the previous message's grid.
        if (photos != null && photos.size() > 0) {
            holder_.photos.setVisibility(View.VISIBLE);
            holder_.photos.setImgs(item.getFormatePhotos(),3);
        }
        else{
            holder_.photos.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleclive_eleclivechatmsg_list_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        AutoLoadCircleImageView userFaceUrl;
        TextView content;
        NineGridlayout photos;

        public MyViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.userName);
            userFaceUrl = (AutoLoadCircleImageView) itemView.findViewById(R.id.userFaceUrl);
            content = (TextView) itemView.findViewById(R.id.content);
            photos = (NineGridlayout) itemView.findViewById(R.id.photos);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read once into a local before the null check; with no
                    // listener the tap is ignored.
                    ElecLiveChatMsg msg = (ElecLiveChatMsg) v.getTag();
                    OnClickListener tmpl = listener;
                    if (tmpl != null) {
                        tmpl.onClick(msg);
                    }
                }
            });
            photos.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(View view, int n, String url) {


                    // Expects the view passed in to carry the message tag set on the grid in
                    // onBindViewHolder.
                    ElecLiveChatMsg msg = (ElecLiveChatMsg) view.getTag();
                    List<ElecLiveAccessory> photos = msg.photos;
                    if (photos != null && photos.size() > 0) {

                        List<String> list = new ArrayList<String>();
                        // i counts from 1 against n, so n is a 1-based position. Each photo adds
                        // its highthumbnail, or its thumbnail when that is null or empty:
                        // highthumbnails h1, empty, h3 with thumbnails t1, t2, t3 and n 2 give the
                        // list h1, t2, h3 with current url t2. An n outside the list leaves curUrl
                        // empty.
                        int i = 1;
                        String curUrl="";
                        for (ElecLiveAccessory file : msg.photos) {

                            if(!CommonUtil.isNullOrEmpty(file.highthumbnail))
                            {
                                list.add(file.highthumbnail);
                                if(i==n)
                                {
                                    curUrl=file.highthumbnail;
                                }
                            }
                            else{
                                list.add(file.thumbnail);
                                if(i==n)
                                {
                                    curUrl=file.thumbnail;
                                }
                            }
                            i++;

                        }

                        SeePhotoDialog dialog = new SeePhotoDialog(getContext(), list, curUrl);
                        dialog.show();

                    }

                }
            });
        }
    }
}
