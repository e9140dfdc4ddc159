/*
 * Shows manager posts in a RecyclerView, one ElecLiveMgrInfoList per row with the manager's name
 * and avatar, the text, an optional photo grid and a delete button. insertToHead prepends a batch
 * after dropping ids the list already holds. Each bind tags the row, the delete button and the
 * grid with the item. The handlers set once in MyViewHolder read those tags, so they report the
 * item a recycled holder currently shows. A row tap calls onClick, a delete tap calls onDelete,
 * and a photo tap opens SeePhotoDialog on all of the item's photos.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveAccessory;
import com.elretec.elecLive.entity.ElecLiveMgrInfoList;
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

public class ElecLiveMgrInfoListAdapter extends ArrayWapperRecycleAdapter<ElecLiveMgrInfoList> {

    OnClickListener listener;

    /**
     * For example, held ids a and b with a batch of a, c and d add c and d. Entries inside the
     * batch are not checked against each other.
     */
    public void insertToHead(List<ElecLiveMgrInfoList> directory) {

        List<ElecLiveMgrInfoList> userlistret=getmObjects();
        List<ElecLiveMgrInfoList> userlistadd=new ArrayList<ElecLiveMgrInfoList>();
        List<Integer> updatecell=new ArrayList<>();

        // only entries whose id is not already in the list are added
        for(ElecLiveMgrInfoList src:directory)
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

    /**
     * Callbacks for a row tap and a delete tap; each is skipped when the listener is null.
     */
    public interface OnClickListener {
        void onClick(ElecLiveMgrInfoList entity);
        void onDelete(ElecLiveMgrInfoList entity);

    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private final DisplayImageOptions options;

    public ElecLiveMgrInfoListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;

        // One placeholder drawable is shown while loading, for an empty url and on failure. Images
        // are cached in memory and on disk and follow EXIF orientation.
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
        final ElecLiveMgrInfoList item = getItem(position);
        holder.itemView.setTag(item);
        // Three tags are needed because each clickable view reads its own tag to find the item.
        holder_.delete_tv.setTag(item);
        holder_.photos.setTag(item);

        // Concatenating with "" turns a null field into the text null rather than passing null to
        // setText.
        holder_.content.setText("" + item.content);
        holder_.managerUserName.setText("" + item.managerUserName);

        List<ElecLiveAccessory> photos = item.photos;
        // A null or empty photo list hides the grid; both branches set visibility so a recycled
        // row does not keep the previous item's photos.
        if (photos != null && photos.size() > 0) {
            holder_.photos.setVisibility(View.VISIBLE);
            holder_.photos.setImgs(item.getFormatePhotos(),2);
        }
        else{
            holder_.photos.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the button's space, so rows with and without delete
        // rights lay out alike.
        if(item.canDelete)
        {
            holder_.delete_tv.setVisibility(View.VISIBLE);
        }
        else{
            holder_.delete_tv.setVisibility(View.INVISIBLE);
        }

        // Loads managerFaceUrl into the circle avatar view with the options built in the
        // constructor.
        holder_.createUserFaceUrl.load(item.managerFaceUrl,options);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleclive_eleclivemgrinfo_list_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView managerUserName;
        AutoLoadCircleImageView createUserFaceUrl;
        TextView content;
        TextView delete_tv;
        NineGridlayout photos;

        public MyViewHolder(View itemView) {
            super(itemView);
            createUserFaceUrl = (AutoLoadCircleImageView) itemView.findViewById(R.id.createUserFaceUrl);
            managerUserName = (TextView) itemView.findViewById(R.id.managerUserName);
            content = (TextView) itemView.findViewById(R.id.content);
            photos = (NineGridlayout) itemView.findViewById(R.id.photos);
            delete_tv =  (TextView) itemView.findViewById(R.id.delete_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecLiveMgrInfoList msg = (ElecLiveMgrInfoList) v.getTag();
                    // The listener field is read once into a local, and the tap is dropped when it
                    // is null.
                    OnClickListener tmpl = listener;
                    if (tmpl != null) {
                        tmpl.onClick(msg);
                    }
                }
            });
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item tagged on the button in onBindViewHolder, so the delete goes
                    // to the row's current item.
                    ElecLiveMgrInfoList dir = (ElecLiveMgrInfoList) v.getTag();
                    OnClickListener tmpl = listener;
                    if (tmpl != null) {
                        tmpl.onDelete(dir);
                    }
                }
            });

            photos.setOnImageClickListener(new NineGridlayout.OnImageClickListener() {
                @Override
                public void onImageClick(View view, int n, String url) {


                    // Expects the view passed in to carry the item tag set on the grid in
                    // onBindViewHolder.
                    ElecLiveMgrInfoList msg = (ElecLiveMgrInfoList) view.getTag();
                    List<ElecLiveAccessory> photos = msg.photos;
                    if (photos != null && photos.size() > 0) {

                        List<String> list = new ArrayList<String>();
                        // i counts from 1 against n, so n is a 1-based position. Each photo adds
                        // its highthumbnail, or its thumbnail when that is null or empty.
                        // Highthumbnails empty and h2 with thumbnails t1 and t2 and n 1 give the
                        // list t1, h2 with current url t1. An n beyond the list leaves curUrl
                        // empty for the dialog.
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

                        // The dialog receives the whole list together with the tapped url.
                        SeePhotoDialog dialog = new SeePhotoDialog(getContext(), list, curUrl);
                        dialog.show();

                    }

                }
            });
        }
    }
}
