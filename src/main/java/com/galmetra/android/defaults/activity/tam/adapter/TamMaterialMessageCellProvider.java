/*
 * Draws a custom chat message that carries a material, inside the Rong IM conversation list. The
 * `@ProviderTag` binds this provider to `TamMaterialMessage`. `newView` inflates the cell once and
 * stores a `ViewHolder` as its tag. `bindView` reads the holder back and sets the bubble side,
 * title, cover and detail for each message. `getContentSummary` supplies the one-line text used
 * where the full message is not drawn, and item clicks and long clicks are left empty.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.domain.TamMaterialMessage;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Registers this provider for `TamMaterialMessage` content, so the chat kit uses it for that
 * message type.
 */
@ProviderTag(messageContent = TamMaterialMessage.class)
public class TamMaterialMessageCellProvider extends IContainerItemProvider.MessageProvider<TamMaterialMessage> {
	
    @Override
    public View newView(Context context, ViewGroup group) {
    	
        // Inflated without a parent, then given a holder that `bindView` reads back from the tag.
        View layout = LayoutInflater.from(context).inflate(R.layout.tam_chat_material_cell, null);
        
        ViewHolder holder = new ViewHolder();
        holder.messageLayout = (LinearLayout) layout.findViewById(R.id.tam_material_message_layout);
        holder.materialTitle = (TextView) layout.findViewById(R.id.tam_material_message_title);
        holder.coverImg = (ImageView) layout.findViewById(R.id.tam_material_message_cover);
        holder.materialDetail = (TextView) layout.findViewById(R.id.tam_material_message_content);
        layout.setTag(holder);
        
        return layout;
    }
    
    @Override
    public void bindView(View view, int position, TamMaterialMessage content, UIMessage message) {
        // This only works for views created by `newView`, since that is where the holder tag is
        // set.
        ViewHolder holder = (ViewHolder) view.getTag();
        
        // Messages sent by the user use the right-hand bubble, and received messages use the
        // left-hand one.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
        	holder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
        	holder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        
        holder.materialTitle.setText(content.getMaterialTitle());
        
        // Without a cover URL, the image is an icon chosen by source type. The detail text is shown
        // only in the branch that has a cover URL and is cleared otherwise.
        if (content.getCoverUrl() == null) {
        	TamUtil.setActionIconByType(content.getSourceType(), holder.coverImg);
        	holder.materialDetail.setText("");
        } else {
            Glide.with(view.getContext()).load(content.getCoverUrl()).placeholder(R.drawable.tam_material_msg_default_cover).error(R.drawable.tam_material_msg_default_cover).centerCrop().crossFade().into(holder.coverImg);
            holder.materialDetail.setText(content.getMaterialDetail());
        }
    }
    
    @Override
    public  Spannable getContentSummary(TamMaterialMessage data)  {
    	// The source type's display name is put into the summary string resource through its
    	// format argument.
    	String dataType = TamUtil.getMicroActionsName().get(data.getSourceType());
        return new SpannableString(ResourcesUtils.getString(R.string.tam_custom_msg_summary, dataType));
    }
    
    /**
     * Taps on the cell trigger no action here.
     */
    @Override
    public void onItemClick(View view, int position, TamMaterialMessage content, UIMessage message) {
    }
    
    /**
     * Long presses on the cell trigger no action here.
     */
    @Override
    public void onItemLongClick(View view, int position, TamMaterialMessage content, UIMessage message) {
    }
    
    /**
     * Holds the cell's four views so that `bindView` does not look them up again.
     */
    private class ViewHolder {
    	LinearLayout messageLayout;
    	TextView materialTitle;
    	ImageView coverImg;
    	TextView materialDetail;
    }
}
