/*
 * Shows category names in a RecyclerView and turns a tap on a name into navigation. A category
 * whose child list is null opens the result screen with its title and id. A category with a child
 * list opens the category screen again and passes that list along, so the next level can be shown.
 * The list and host activity are held from construction, and this class has no method to replace
 * them.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.ui.category.ElsCategoriesMainActivity;
import com.galmetra.android.defaults.activity.els.ui.category.ElsCategoriesResultMainActivity;

import java.io.Serializable;
import java.util.List;

public class ElsCategoriesRecyclerAdapter extends RecyclerView.Adapter<ElsCategoriesRecyclerAdapter.ChildCategoriesViewHolder> {
    List<ElsCategory> list;
    Activity activity;

    public ElsCategoriesRecyclerAdapter(List<ElsCategory> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ?0:list.size();
    }

    @Override
    public void onBindViewHolder(ChildCategoriesViewHolder holder, final int position) {
        ElsCategory elsCategory = list.get(position);
        holder.textView.setText(elsCategory.getCategoryName());
        // Only a null child list counts as a leaf; an empty but non-null list takes the second
        // branch and opens the category screen.
        if(list.get(position).getChildCategories() == null){
        	//直接显示课程
        	holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, and the captured position is looked
                    // up in the list at tap time.
                    Intent in = new Intent();
                    in.putExtra("categorytitle", list.get(position).getCategoryName());
                    in.putExtra("categoryId",list.get(position).getCategoryId());
                    in.setClass(activity, ElsCategoriesResultMainActivity.class);
                    activity.startActivity(in);
                }
            });
        }
        else
        {
        	 holder.textView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent in = new Intent();
                     // putExtra needs a Serializable here, so the child list's runtime type must
                     // implement it or the cast throws ClassCastException.
                     in.putExtra("childcategories", (Serializable)list.get(position).getChildCategories());
                     in.putExtra("categorytitle", list.get(position).getCategoryName());
                     in.putExtra("categoryId",list.get(position).getCategoryId());
                     in.setClass(activity, ElsCategoriesMainActivity.class);
                     activity.startActivity(in);
                 }
             });
        }
       
    }

    @Override
    public ChildCategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // the item root.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.elscategory_recycleview_item,null);
        return new ChildCategoriesViewHolder(itemView);
    }

    public class ChildCategoriesViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        public ChildCategoriesViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.elscategory_item_recycleview_item);
        }
    }
}
