/*
 * Lists uploaded documents in a RecyclerView, one ElecLiveFileList per row with an icon, the file
 * name and an uploader and time line. insertToHead prepends a batch after dropping entries whose
 * id the list already holds. Each bind tags the row with its item, and the row click handler set
 * in MyViewHolder reads that tag and forwards it to the OnClickListener given to the constructor.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveFileList;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ElecLiveDocumentListAdapter extends ArrayWapperRecycleAdapter<ElecLiveFileList> {

    OnClickListener listener;

    /**
     * For example, held ids a and b with a batch of b and c add only c. Ids are checked against
     * held entries only, not within the batch.
     */
    public void insertToHead(List<ElecLiveFileList> directory) {

        List<ElecLiveFileList> userlistret=getmObjects();
        List<ElecLiveFileList> userlistadd=new ArrayList<ElecLiveFileList>();
        List<Integer> updatecell=new ArrayList<>();

        // only entries whose id is not already in the list are added
        for(ElecLiveFileList src:directory)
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
        void onClick(ElecLiveFileList entity);

        void onDelete(ElecLiveFileList entity);
    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public ElecLiveDocumentListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder_ = (MyViewHolder) holder;
        final ElecLiveFileList item = getItem(position);
        // The tag is reset on every bind because holders are reused; the click handler reads the
        // current item from it.
        holder.itemView.setTag(item);
        holder_.uploadFileName.setText(item.uploadFileName);
        holder_.icon.load(item.iconUrl);
        // Cleared on every bind so a reused row shows no leftover group text.
        holder_.groupName.setText("");
        // Fills the owner name and then the upload time into the pattern, so owner X and time T
        // give "X 于T 上传". A null field appears as the text null.
        holder_.upload_info.setText(String.format("%s 于%s 上传", item.fileOwerName, item.uploadTime));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleclive_eleclivedocument_list_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView icon;
        TextView groupName;
        TextView uploadFileName;
        TextView upload_info;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (AutoLoadImageView) itemView.findViewById(R.id.icon);
            groupName = (TextView) itemView.findViewById(R.id.groupName);
            uploadFileName = (TextView) itemView.findViewById(R.id.uploadFileName);
            upload_info = (TextView) itemView.findViewById(R.id.upload_info);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item tagged in onBindViewHolder. The listener is copied to a local
                    // once, and the tap is dropped when it is null.
                    ElecLiveFileList dir = (ElecLiveFileList) v.getTag();
                    OnClickListener tmpl = listener;
                    if (tmpl != null) {
                        tmpl.onClick(dir);
                    }
                }
            });

        }
    }

    private SlidingDeleteMenu currentMenu;



}
