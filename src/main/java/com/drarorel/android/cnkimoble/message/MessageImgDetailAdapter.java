/*
 * Supplies one zoomable PhotoView page per image message for the detail pager. Each page picks a
 * source in this order: the local file for a message whose send failed, an already downloaded
 * file, or the server download URL. Remote URLs are wrapped with the account's chat user name and
 * token headers before Glide loads them. Tapping any page closes the owning activity.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MessageImgDetailAdapter extends PagerAdapter {
    private int mScreenWidth;
    private int mScreenHeight;
    private List<MessageContentBean> mMessageBeanList;
    private MessageImgDetailActivity mActivity;

    /**
     * Builds the headers from the current account and token at the time each page is created.
     */
    private GlideUrl addHeader(String url) {
        String cnkiUserName = MainActivity.getMyCnkiAccount().getChatUserName();
        String token = UserInfoUtil.getUserToken();
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("UserName", cnkiUserName)
                .addHeader("UserToken", token)
                .build());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the inflated views themselves, as returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mMessageBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object selected;
        View view = View.inflate(mActivity, R.layout.item_viewpager_message_img_detail, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_item_message_img_detail);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                mActivity.close();
            }
        });

        MessageContentBean messageBean = mMessageBeanList.get(position);
        String url;
        // remote images need the user's auth headers
        boolean isLocal = true;

        // A failed send was never uploaded, so its picture is shown from imgUrlLocal.
        String msgState = messageBean.msgState;
        boolean isSendFailure = MessageState.STATE_FAIL.state.equals(msgState);
        if (isSendFailure) {
            url = messageBean.imgUrlLocal;
            selected = url;
        } else {
            String originalPicUrl = messageBean.content;
            // content holds JSON whose "href" field names the picture; after backslashes become
            // "-", that name matches the file name the download thread writes.
            String href = JsonUtil.getFieldValue(originalPicUrl, "href");
            String formatHref = MessageUtil.getFormatPicName(href);

            File localImgFile = new File(MainActivity.getMyCnkiAccount().getUserMessageImgDownloadDir(), formatHref);
            // An empty local file is treated as missing and loaded from the server instead.
            if (localImgFile.exists() && localImgFile.length() > 0) {
                url = localImgFile.getAbsolutePath();

                selected = url;
            } else {
                url = MessageServerUrl.URL_DOWNLOAD_PIC + href;

                selected = url;
                isLocal = false;
            }
        }
        // The tag keeps the chosen path or URL on the view.
        photoView.setTag(selected);

        LogSuperUtil.i("message_chat", "url=" + url);
        Glide.with(mActivity)
                .load(isLocal ? selected : addHeader(url))
                .into(photoView);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the page view as its key object.
        return view == object;
    }

    public MessageImgDetailAdapter(MessageImgDetailActivity activity, List<MessageContentBean> items) {
        super();
        // Reads the screen size once from the window's default display.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        this.mActivity = activity;
        this.mMessageBeanList = items;
    }
}
