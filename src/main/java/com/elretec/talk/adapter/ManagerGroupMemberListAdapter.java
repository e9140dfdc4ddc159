/*
 * Shows a group's members for management, followed by two fixed cells: an add cell and a delete
 * cell. getItemCount adds two slots, getItemViewType gives the last two positions TYPE_ADD and
 * TYPE_DEL, and onCreateViewHolder and onBindViewHolder build and fill a member row or a shared
 * button holder by type. Every bound row stores its position as a keyed tag; the button holder's
 * single click handler reads it back and works out the type again to call onAdd or onDelete, while
 * member rows pass their tagged member to onClick.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportImGroupMember;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

/**
 * 显示组群成员
 */
public class ManagerGroupMemberListAdapter extends ArrayWapperRecycleAdapter<ExportImGroupMember> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * View-type codes; TYPE_ADD and TYPE_DEL share ButtonViewHolder and are told apart only
     * through the stored position.
     */
    static int TYPE_NORMAL = 0;
    static int TYPE_ADD = 1;
    static int TYPE_DEL = 2;

    private SlidingDeleteMenu currentMenu;
    OnClickListener listener;

    public ManagerGroupMemberListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // Two slots beyond the members for the add and delete cells; an empty member list still
        // yields both.
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 members the count is 5: positions 0 to 2 are members, 3 is TYPE_ADD and 4 is
        // TYPE_DEL; the final else covers positions past the count.
        if (position < getItemCount() - 2) {
            return TYPE_NORMAL;
        } else if (position == getItemCount() - 2) {
            return TYPE_ADD;
        } else if (position == getItemCount() - 1) {
            return TYPE_DEL;
        } else return TYPE_NORMAL;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position stored under a layout-id key on every row; ButtonViewHolder's click handler
        // needs it to tell the add cell from the delete cell.
        viewHolder.itemView.setTag(R.layout.talk_managergroupmember_list_items, position);
        if (getItemViewType(position) == TYPE_NORMAL) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            ExportImGroupMember groupMember = getItem(position);
            // Plain tag read by MyViewHolder's click handler; it is kept apart from the keyed
            // position tag above.
            holder.itemView.setTag(groupMember);
            holder.trueName.setVisibility(View.VISIBLE);
            holder.manager_tv.setVisibility(View.VISIBLE);

            holder.trueName.setText(groupMember.trueName);
            // The empty string clears an admin label left by a manager previously bound to this
            // reused holder.
            holder.manager_tv.setText(groupMember.manager ? "管理员" : "");
            holder.avatar.load(groupMember.avatar);
        } else if (getItemViewType(position) == TYPE_ADD) {
            ButtonViewHolder holder = (ButtonViewHolder) viewHolder;
            // Same holder class as the delete cell; only the drawable loaded here tells them apart
            // on screen.
            holder.avatar.load(R.drawable.talk_add_gp_user);
        } else if (getItemViewType(position) == TYPE_DEL) {
            ButtonViewHolder holder = (ButtonViewHolder) viewHolder;
            holder.avatar.load(R.drawable.talk_del_gp_user);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_managergroupmember_list_items, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_managergroupmember_btn, parent, false);
            return new ButtonViewHolder(view);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView avatar;
        TextView manager_tv, trueName;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            trueName = (TextView) itemView.findViewById(R.id.trueName);
            manager_tv = (TextView) itemView.findViewById(R.id.manager_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The member is read from the plain tag at click time, so it matches the
                        // holder's current binding.
                        listener.onClick((ExportImGroupMember) v.getTag());
                    }
                }
            });
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView avatar;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored Integer is unboxed here, so the handler depends on
                    // onBindViewHolder having tagged this row first.
                    int position = (int) v.getTag(R.layout.talk_managergroupmember_list_items);
                    if (ManagerGroupMemberListAdapter.this.getItemViewType(position) == TYPE_ADD) {
                        if (listener != null) {
                            listener.onAdd();
                        }
                    } else if (ManagerGroupMemberListAdapter.this.getItemViewType(position) == TYPE_DEL) {
                        if (listener != null) {
                            listener.onDelete();
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback: onClick for a member row, onAdd and onDelete for the two trailing cells.
     */
    public interface OnClickListener {
        void onClick(ExportImGroupMember entity);

        void onAdd();

        void onDelete();
    }


}
