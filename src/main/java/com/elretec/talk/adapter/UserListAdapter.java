/*
 * Shows a RecyclerView list of users where each row has a nickname, an avatar and a checkbox that
 * mirrors the entity's checked flag. Binding stores the row's entity as the item view's tag. The
 * click handler, created once per holder, reads that tag, flips the entity's flag and reports the
 * entity to the listener. getCheckedids later gathers the ids of every flagged entity, so
 * selection lives in the entities themselves and not in the views.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportUserListEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends ArrayWapperRecycleAdapter<ExportUserListEntity> {
    public interface OnSelectListener{
        void onItemClick(ExportUserListEntity exportUserListEntity);
    }
    private OnSelectListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private String choseTitle;
    public UserListAdapter(Context context, OnSelectListener listener, String choseTitle) {
        super(context);
        this.listener=listener;
        this.choseTitle=choseTitle;
    }
    /**
     * Walks the items in adapter order and returns the ids of the checked ones. The result is an
     * empty list when nothing is checked, and repeated ids appear once per entity.
     */
    public List<String> getCheckedids(){
        List<String> ls=new ArrayList<>();
        for(ExportUserListEntity en:getmObjects()){
            if(en.checked){
                ls.add(en.id);
            }
        }
        return ls;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is reset on every bind because holders are recycled. It is how the click handler
        // finds the entity currently shown, instead of relying on a captured position.
        holder.itemView.setTag(getItem(position));
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Appending "" turns a null nickname into the text "null" rather than passing null to
        // setText.
        myViewHolder.title.setText(getItem(position).nickName + "");
        myViewHolder.selected_cb.setChecked(getItem(position).checked);
        myViewHolder.avatar.load(getItem(position).avatar);
    }
    private ArrayList<ExportUserListEntity> header;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_selectinvitation_list_item, viewGroup, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        AutoLoadImageView avatar;
        CheckBox selected_cb;

        public MyViewHolder(final View itemView) {
            super(itemView);

            avatar= (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            title = (TextView) itemView.findViewById(R.id.title);
            selected_cb = (CheckBox) itemView.findViewById(R.id.selected_cb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportUserListEntity e= (ExportUserListEntity) v.getTag();
                    // Without a listener the click changes nothing. The handler never touches the
                    // checkbox, so the box shows the new flag only once the row is bound again.
                    if(e!=null&&   listener!=null){
                        e.checked=!e.checked;
                        if(listener!=null)
                        listener.onItemClick(e);

                    }
                }
            });

        }
    }


}
