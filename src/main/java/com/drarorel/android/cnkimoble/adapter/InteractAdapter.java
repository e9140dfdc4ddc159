/*
 * Binds recent chat contacts to rows showing the name, last message, unread badge, time and
 * avatar. An empty avatar path shows a bundled placeholder. Otherwise a download URL is built, a
 * picture name is taken from it, and the compressed image cache is tried first. On a cache miss
 * the row shows the placeholder and tags the avatar view with the URL. It then starts a Glide load
 * that sends the user's name and token as headers. The result is applied only if the view's tag
 * still holds that URL.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.RecentContactBean;
import com.drarorel.android.cnkimoble.message.MessageServerUrl;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.BitmapUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.customview.RoundImageView;

import java.util.List;

public class InteractAdapter extends CommonBaseAdapter<RecentContactBean> {

    public InteractAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }
    /**
     * Wraps the URL so the request sends the current account's user name and the stored user token
     * as the UserName and UserToken headers.
     */
    private GlideUrl addHeaderParams(String url) {
        String userName = MainActivity.getMyCnkiAccount().getUserName();
        String codedUserName = userName;
        String token = UserInfoUtil.getUserToken();
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("UserName", codedUserName)
                .addHeader("UserToken", token).build());
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final  RecentContactBean mContactBean=mDataList.get(position);
        ViewHolder holder;
        if(convertView == null){
            holder=new ViewHolder();
            // Inflated with no parent, so the row's root takes default layout params.
            convertView=View.inflate(mContext,R.layout.item_listview_interact,null);
            holder.tvName= (TextView) convertView.findViewById(R.id.tv_name_item_interact);
            holder.tvContent= (TextView) convertView.findViewById(R.id.tv_content_item_interact);
            holder.tvUnread= (TextView) convertView.findViewById(R.id.tv_unread_item_interact);
            holder.tvTime= (TextView) convertView.findViewById(R.id.tv_time_item_interact);
            holder.ivAvatar= (RoundImageView) convertView.findViewById(R.id.iv_portrait_item_interact);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(ignoreEmpty(mContactBean.userName));
        holder.tvContent.setText(ignoreEmpty(mContactBean.content));
        holder.tvUnread.setText(mContactBean.unreadCount+"");
        // INVISIBLE rather than GONE keeps the badge's space, so a row with zero unread is laid
        // out like one with unread messages.
        holder.tvUnread.setVisibility(mContactBean.unreadCount==0? View.INVISIBLE:View.VISIBLE);

        holder.tvTime.setText(ignoreEmpty(DateUtil.getThreeDayFormatString(mContactBean.timeStamp, 2)));
        final String avatarUrl = mContactBean.avatarUrl;
        if(TextUtils.isEmpty(avatarUrl)){
            holder.ivAvatar.setImageResource(R.mipmap.person_portrait);
        }else{
            final String url = MessageServerUrl.URL_DOWNLOAD_PIC+avatarUrl.replace("@","\\");
            LogSuperUtil.i("message_chat", "url=" + url);
            // The cache key is everything after the last '='; if the URL has no '=', lastIndexOf
            // gives -1, the start becomes 0 and the whole URL is the key.
            final String picName = url.substring(url.lastIndexOf("=") + 1, url.length());
            Bitmap bitmap = BitmapUtil.getCompressImageFromCache(picName);
            if(bitmap!=null){
                holder.ivAvatar.setImageBitmap(bitmap);
            }else{
                LogSuperUtil.e("message_chat", "picName=" + picName + "的压缩图片缓存不存在,从网络获取并保存");
                ViewHolder vh = holder;
                // The placeholder is set first, so a recycled row does not keep showing the
                // previous contact's avatar while the download runs.
                holder.ivAvatar.setImageResource(R.mipmap.person_portrait);
                // The tag records which URL this view is waiting for; the callback compares
                // against it.
                holder.ivAvatar.setTag(url);
                // The target is a SimpleTarget that is not bound to the ImageView, so Glide does
                // not cancel an older load when the row is reused; the tag check drops such stale
                // results.
                Glide.with(mContext).load(addHeaderParams(url)).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(@NonNull GlideDrawable resource, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The image is read back from the compressed cache first. If the cache
                        // still has no entry, the downloaded resource is shown.
                        if (url.equals(vh.ivAvatar.getTag())) {
                            Bitmap bitmap = BitmapUtil.getCompressImageFromCache(picName);
                            if (bitmap != null) {
                                vh.ivAvatar.setImageBitmap(bitmap);
                            } else {
                                vh.ivAvatar.setImageDrawable(resource);
                            }
                        } else {
                            // The view has since been rebound to another contact, so this result
                            // is dropped and only logged.
                            LogSuperUtil.e("message_chat", "图片复用？");
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views on the row through setTag.
     */
    class ViewHolder{
        public RoundImageView ivAvatar;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvUnread;
        public TextView tvTime;
    }
}
