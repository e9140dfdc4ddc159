/*
 * Lets the user build a list of members shown in a grid. The add button opens SelectMemberDialog,
 * and its success callback adds the chosen member to the adapter. The adapter's add skips entries
 * it already holds. Each cell has a delete image that removes its own member, and getIds turns the
 * current members into a comma-separated id string. setDatas hands a list of members to the
 * adapter.
 */
package com.elretec.elecLive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elretec.elecLive.dialog.SelectMemberDialog;
import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportUserListEntity;

import core.adapter.ArrayWapperAdapter;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElecLiveSelectManagerView extends ScrollView {

    GridView gridView;
    TextView add_member_tv;
    private Adapter adapter;


    public ElecLiveSelectManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.eleclive_select_manager_layout, this);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        TextView add_member_tv = (TextView) findViewById(R.id.add_member_tv);

        // The adapter exists from construction on, so getAdapter, getIds and setDatas can use it
        // straight away.
        adapter = new Adapter(context);
        gridView.setAdapter(adapter);

        add_member_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMemberDialog dialog = new SelectMemberDialog(getContext(), new SelectMemberDialog.OnAddSuccess() {
                    @Override
                    public void succress(ExportUserListEntity object) {
                        // This goes through the overridden add, so picking a member already listed
                        // changes nothing.
                        adapter.add(object);
                    }
                });
                dialog.show();
            }
        });


    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Builds the id string in adapter order; members with ids 5 and 12 give "5,12".
     */
    public String getIds(){
        List<String> stringList = new ArrayList<>();
        if(adapter != null){
            Iterator<ExportUserListEntity> iterator = adapter.getmObjects().iterator();
            while (iterator.hasNext()){
                ExportUserListEntity next = iterator.next();
                stringList.add(""+next.id);
            }
        }
        return TextUtils.join(",",stringList.toArray());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    public void setDatas(List<ExportUserListEntity> exportUserListEntities) {
        adapter.addAll(exportUserListEntities);
    }

    class Adapter extends ArrayWapperAdapter<ExportUserListEntity> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.eleclive_select_manager_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }


            ExportUserListEntity item = getItem(position);

            // The delete image carries its row's member so the listener, set once per ViewHolder,
            // removes the right entry even after recycling.
            holder.del_image.setTag(item);

            holder.trueName.setText("" + item.trueName);
            holder.avatar.load(item.avatar);

            return convertView;
        }

        @Override
        public void add(ExportUserListEntity object) {
            // contains decides duplicates with the entity's equals method.
            if(!this.getmObjects().contains(object)){
                super.add(object);
            }
        }

        class ViewHolder {
            TextView trueName;
            ImageView del_image;
            AutoLoadImageView avatar;

            ViewHolder(View convertView) {
                trueName = (TextView) convertView.findViewById(R.id.trueName);

                del_image = (ImageView) convertView.findViewById(R.id.del_image);

                avatar = (AutoLoadImageView) convertView.findViewById(R.id.avatar);


                del_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExportUserListEntity tag = (ExportUserListEntity) v.getTag();
                        // The grid is redrawn only after notifyDataSetChanged, so the removed cell
                        // disappears once this call runs.
                        adapter.remove(tag);
                        adapter.notifyDataSetChanged();
                    }
                });
            }


        }
    }
}
