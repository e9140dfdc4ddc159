/*
 * Binds chat messages to six ListView row layouts, split by sender side (the other party or the
 * current user) and by content kind (text, image, article). getItemView asks getItemViewType for a
 * message's side and kind, then passes it to one render method that inflates or reuses a row
 * through its view holder, fills the shared time header and avatar via renderTimeView, and then
 * fills the content. Images and avatars load through Glide: each target view is tagged with its
 * source before the request, and a result is applied only if the tag still matches, so a recycled
 * row does not show a late picture from its previous message. Server requests carry the user's
 * name and token as headers, and a cached thumbnail on disk is tried before the network. Article
 * messages are JSON envelopes that getAritcleContent builds and getArticleBean parses back.
 */
package com.drarorel.android.cnkimoble.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.ODataFieldValueUtil;
import com.drarorel.android.cnkimoble.view.LoadingImageView;
import com.drarorel.android.customview.RoundImageView;
import com.drarorel.android.customview.RoundRectImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用作聊天详细界面的adapter<br>
 */
public class MessageChatAdapter extends CommonBaseAdapter<MessageContentBean> {
    /**
     * Must stay equal to the number of type constants below. ListView keeps one recycle pool per
     * type and expects every value from getItemViewType to lie between 0 and this count minus one.
     */
    private static final int VIEW_TYPE_COUNT = 6;
    /**
     * 对方发送的文本消息类型
     */
    private static final int OTHER_TEXT = 0;
    /**
     * 对方发送的图片消息类型
     */
    private static final int OTHER_IMAGE = 1;
    /**
     * 对方发送的文章消息类型
     */
    private static final int OTHER_ARTICLE = 2;
    /**
     * 自己发送的文本消息类型
     */
    private static final int MINE_TEXT = 3;
    /**
     * 自己发送的图片消息类型
     */
    private static final int MINE_IMAGE = 4;
    /**
     * 自己发送的文章消息类型
     */
    private static final int MINE_ARTICLE = 5;

    /**
     * 消息数据在数据库中的读写dao
     */
    private MessageContentDBDao mMessgeDao;

    private MessageChatActivity mActivity;

    /**
     * 对方头像的url
     */
    private String mChatAvatarUrl;
    /**
     * 用户头像的url
     */
    private String mMyAvatarUrl;
    /**
     * 位置0的item的时间控件的上边距
     */
    private int margin_top = 0;
    /**
     * 图片消息在聊天页面的最大宽度和高度
     */
    private int max_width_pix;
    private int max_height_pix;

    /**
     * Incremented in getItemView each time position 0 is bound, so it counts passes over the top
     * of the list.
     */
    private int mRefreshCount;
    private StringBuilder mStrBuilder;
    /**
     * Both directories come from the account that is current when the adapter is built, so this
     * instance does not see a later account change.
     */
    private String mImageDownloadDir;
    private String mImageThumbDir;


    /**
     * Reads pixel sizes once: images are capped at a 140 dp square, and the first row's time
     * header gets a 15 dp top margin. MainActivity.getMyCnkiAccount() must already return an
     * account here, because both image directories are read from it.
     */
    public MessageChatAdapter(MessageChatActivity context, List<MessageContentBean> dataList) {
        super(context, dataList);
        this.mActivity = context;
        mMessgeDao = new MessageContentDBDao(context);
        mRefreshCount = 0;
        mStrBuilder = new StringBuilder();
        mImageDownloadDir = MainActivity.getMyCnkiAccount().getUserMessageImgDownloadDir();
        mImageThumbDir = MainActivity.getMyCnkiAccount().getUserMessageImgThumbnailDir();
        max_width_pix = MessageUtil.dp2Px(140);
        max_height_pix = MessageUtil.dp2Px(140);
        margin_top = MessageUtil.dp2Px(15);
        LogSuperUtil.v("message_chat",
                "max_width_pix=" + max_width_pix + ",max_height_pix=" + max_height_pix);
    }

    /**
     * Wraps an image URL so Glide sends the current user name and token as request headers. Both
     * values are read on each call, so a token refreshed between rows is used by the next load.
     */
    private GlideUrl addHeader(String url) {
        String userName = MainActivity.getMyCnkiAccount().getUserName();
        String userToken = UserInfoUtil.getUserToken();
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("UserName", userName)
                .addHeader("UserToken", userToken)
                .build());
    }

    /**
     * Returns a Glide target that sets the drawable only when the view's tag still equals tag.
     * Callers set the tag just before loading. If the row is recycled for another message in the
     * meantime, the tag has changed and the late result is dropped. With a null tag the result is
     * never applied.
     */
    private SimpleTarget<GlideDrawable> imageTarget(final ImageView view, final String tag) {
        return new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (tag != null && tag.equals(view.getTag())) {
                    view.setImageDrawable(drawable);
                }
            }
        };
    }

    /**
     * Pulls the article field out of the message JSON and maps it onto ArticleContentBean. Any
     * exception, such as a missing field or malformed JSON, is logged, and an empty bean with all
     * fields null is returned. Callers therefore get a bean, never null, but must handle null
     * Title, Source, Year, Issue, Type and Id.
     */
    private ArticleContentBean getArticleBean(String msgContent) {
        LogSuperUtil.i("articles", "msgContent=" + msgContent);
        String articleJson = JsonUtil.getFieldValue(msgContent, "article");
        ArticleContentBean articleContentBean = new ArticleContentBean();
        try {
            articleContentBean = GsonUtils.parse2Class(new JSONObject(articleJson), ArticleContentBean.class);
        } catch (Exception e) {
            LogSuperUtil.i("articles", "e=" + e);
        }
        return articleContentBean;
    }

    /**
     * Maps an href path to the file name under which its thumbnail is looked up in mImageThumbDir.
     */
    private String getFormatPicName(String source) {
        return MessageUtil.getFormatPicName(source);
    }

    private String getPicName(String source) {
        return MessageUtil.parsePicName(source);
    }

    /**
     * 我方发送的文章消息类型
     */
    private View renderMineArticleView(int position, View convertView, ViewGroup parent) {
        MineArticleViewHolder mineArticleViewHolder;
        // On first use the layout is inflated and its child views are cached in a holder stored as
        // the view's tag. A recycled row reuses that holder. The cast on reuse holds because
        // ListView only passes back a view from the same getItemViewType pool.
        if (convertView == null) {
            mineArticleViewHolder = new MineArticleViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_message_chat_article_mine, null);
            mineArticleViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_message_chat_article_mine);
            mineArticleViewHolder.ivAvatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar_item_message_chat_article_mine);
            mineArticleViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_message_chat_article_mine);
            mineArticleViewHolder.tvSource = (TextView) convertView.findViewById(R.id.tv_source_item_message_chat_article_mine);
            mineArticleViewHolder.tvYearIssue = (TextView) convertView.findViewById(R.id.tv_year_issue_item_message_chat_article_mine);
            mineArticleViewHolder.ivLoading = (LoadingImageView) convertView.findViewById(R.id.iv_loading_item_message_chat_article_mine);
            mineArticleViewHolder.ivFail = (ImageView) convertView.findViewById(R.id.iv_fail_item_message_chat_article_mine);
            mineArticleViewHolder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content_item_message_chat_article_mine);

            convertView.setTag(mineArticleViewHolder);
        } else {
            mineArticleViewHolder = (MineArticleViewHolder) convertView.getTag();
        }


        MessageContentBean messageContentBean = mDataList.get(position);
        LogSuperUtil.d("message_chat", "bean=" + messageContentBean.toString());

        // Must run after the holder is set as the tag, because updateMineArticleItem reads the
        // holder back from convertView to toggle the sending and failure indicators.
        updateMineArticleItem(position, convertView);
        //根据position决定是否显示时间，及时间显示的大小
        renderTimeView(mineArticleViewHolder.tvTime, mineArticleViewHolder.ivAvatar, true, position);

        // A new listener is attached on every bind, so a recycled row opens the article of its
        // current message and not the one it showed before.
        ArticleContentBean articleContentBean = getArticleBean(messageContentBean.content);
        mineArticleViewHolder.rlContent.setOnClickListener(new ArticleClickListener(articleContentBean));

        String title = ODataFieldValueUtil.getValidText(articleContentBean.Title);
        mineArticleViewHolder.tvTitle.setText(title);
        // Source is wrapped in 《》 marks only when present. An empty or null source leaves the text
        // blank.
        mineArticleViewHolder.tvSource.setText(TextUtils.isEmpty(articleContentBean.Source) ? "" : "《" + articleContentBean.Source + "》");
        // Year and Issue go through ignoreEmpty with "0", so a bean from a failed parse still
        // yields 0, the year string, 0 and the issue string instead of null text.
        mineArticleViewHolder.tvYearIssue.setText(
                ignoreEmpty(articleContentBean.Year, "0") + mContext.getResources().getString(R.string.year) +
                        ignoreEmpty(articleContentBean.Issue, "0") + mContext.getResources().getString(R.string.qi));

        return convertView;
    }

    /**
     * 我方发送的图片消息类型
     */
    private View renderMineImageView(final int position, View convertView, ViewGroup parent) {
        MineImageViewHolder mineImageViewHolder;
        // Image rows add a percent label and a failure icon but no loading spinner.
        if (convertView == null) {
            mineImageViewHolder = new MineImageViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_message_chat_image_mine, null);
            mineImageViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_message_chat_image_mine);
            mineImageViewHolder.ivAvatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar_item_message_chat_image_mine);
            mineImageViewHolder.ivImage = (RoundRectImageView) convertView.findViewById(R.id.iv_image_item_message_chat_image_mine);
            mineImageViewHolder.tvPercent = (TextView) convertView.findViewById(R.id.tv_percent_item_message_chat_image_mine);
            mineImageViewHolder.ivFail = (ImageView) convertView.findViewById(R.id.iv_fail_item_message_chat_image_mine);

            convertView.setTag(mineImageViewHolder);
        } else {
            mineImageViewHolder = (MineImageViewHolder) convertView.getTag();
        }


        final MessageContentBean messageContentBean = mDataList.get(position);

        // A stored width of zero means no size was saved for this image, and the view then takes
        // the full 140 dp square. Otherwise the stored width and height are applied as pixel
        // sizes.
        if (messageContentBean.imgWidth != 0) {
            ViewGroup.LayoutParams layoutParams = mineImageViewHolder.ivImage.getLayoutParams();
            layoutParams.width = messageContentBean.imgWidth;
            layoutParams.height = messageContentBean.imgHeight;
        } else {
            LogSuperUtil.e("message_chat",
                    "position=" + position + "的宽高没有存储，messageContentBean=" + messageContentBean.toString());
            ViewGroup.LayoutParams layoutParams = mineImageViewHolder.ivImage.getLayoutParams();
            layoutParams.width = max_width_pix;
            layoutParams.height = max_height_pix;
        }


        //根据position决定是否显示时间，及时间显示的大小
        renderTimeView(mineImageViewHolder.tvTime, mineImageViewHolder.ivAvatar, true, position);
        // The listener receives the whole message list and this row's position for the detail
        // screen.
        mineImageViewHolder.ivImage.setOnClickListener(new ImageClickListener(mContext, position, mDataList));

        final String msgState = messageContentBean.msgState;

        // The failure icon is hidden first because a recycled row may still show it from a failed
        // message. Only the failed branch turns it back on.
        mineImageViewHolder.ivFail.setVisibility(View.GONE);
        // While sending, and after a failed send, the image is loaded from imgUrlLocal. The same
        // path is also the tag that imageTarget checks.
        if (MessageState.STATE_SENDING.state.equals(msgState)) {
            LogSuperUtil.d("message_chat",
                    getRefreshCountDesc() + "发送中的消息=" + messageContentBean.toString());
            String imgUrlLocal = messageContentBean.imgUrlLocal;
            // The percent label is visible only while sending. The other states use INVISIBLE, so
            // the label still keeps its space in the layout.
            mineImageViewHolder.tvPercent.setVisibility(View.VISIBLE);
            mineImageViewHolder.ivImage.setTag(imgUrlLocal);
            Glide.with(mContext).load(imgUrlLocal).into(imageTarget(mineImageViewHolder.ivImage, imgUrlLocal));
        } else if (MessageState.STATE_FAIL.state.equals(msgState)) {
            String imgUrlLocal = messageContentBean.imgUrlLocal;
            mineImageViewHolder.tvPercent.setVisibility(View.INVISIBLE);
            mineImageViewHolder.ivFail.setVisibility(View.VISIBLE);
            mineImageViewHolder.ivImage.setTag(imgUrlLocal);
            Glide.with(mContext).load(imgUrlLocal).into(imageTarget(mineImageViewHolder.ivImage, imgUrlLocal));
        } else {
            // Sent images are fetched by server path, which is the href field from the message
            // JSON appended to the download base URL. The full URL is the tag even when the local
            // thumbnail is loaded, so both load paths are checked against the same value.
            mineImageViewHolder.tvPercent.setVisibility(View.INVISIBLE);
            String partPath = JsonUtil.getFieldValue(messageContentBean.content, "href");
            final String url = MessageServerUrl.URL_DOWNLOAD_PIC + partPath;
            mineImageViewHolder.ivImage.setTag(url);
            String msgId = messageContentBean.msgId;
            File imageFile = new File(mImageThumbDir, getFormatPicName(partPath));
            // A cached thumbnail counts only if the file exists and is non-empty. A zero-length
            // file falls through to the network request, which carries the auth headers.
            if (imageFile.exists() && imageFile.length() > 0) {
                LogSuperUtil.i("message_chat",
                        "加载本地缩略图，pos=" + position + ",url=" + url + ",path="
                                + imageFile.getAbsolutePath() + ",messageContentBean=" + messageContentBean.toString());
                // The thumbnail comes from local storage, so no headers are attached.
                Glide.with(mContext).load(imageFile).into(imageTarget(mineImageViewHolder.ivImage, url));
            } else {
                Glide.with(mContext).load(addHeader(url)).into(imageTarget(mineImageViewHolder.ivImage, url));
            }
        }

        return convertView;
    }

    /**
     * 我方发送的文本消息类型
     */
    private View renderMineTextView(int position, View convertView, ViewGroup parent) {
        MineTextViewHolder mineTextViewHolder;
        // Text rows of the user keep a loading view and a failure icon, which updateMineTextItem
        // toggles.
        if (convertView == null) {
            mineTextViewHolder = new MineTextViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_message_chat_mine, null);
            mineTextViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_message_chat_mine);
            mineTextViewHolder.ivAvatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar_item_message_chat_mine);
            mineTextViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_item_message_chat_mine);
            mineTextViewHolder.ivLoading = (LoadingImageView) convertView.findViewById(R.id.iv_loading_item_message_chat_mine);
            mineTextViewHolder.ivFail = (ImageView) convertView.findViewById(R.id.iv_fail_item_message_chat_mine);

            convertView.setTag(mineTextViewHolder);
        } else {
            mineTextViewHolder = (MineTextViewHolder) convertView.getTag();
        }


        MessageContentBean messageContentBean = mDataList.get(position);
        LogSuperUtil.v("message_chat", "bean=" + messageContentBean.toString());

        // Called after the tag is set, because updateMineTextItem reads the holder from
        // convertView.
        updateMineTextItem(position, convertView);
        //根据position决定是否显示时间，及时间显示的大小
        renderTimeView(mineTextViewHolder.tvTime, mineTextViewHolder.ivAvatar, true, position);
        mineTextViewHolder.tvContent.setText(ignoreEmpty(messageContentBean.content));
        return convertView;
    }

    /**
     * 对方发送的文章消息类型
     */
    private View renderOtherArticleView(int position, View convertView, ViewGroup parent) {
        OtherArticleViewHolder otherArticleViewHolder;
        // Article rows of the other party have no loading or failure views, so no send-state
        // update runs for them.
        if (convertView == null) {
            otherArticleViewHolder = new OtherArticleViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_message_chat_article_other, null);
            otherArticleViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_message_chat_article_other);
            otherArticleViewHolder.ivAvatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar_item_message_chat_article_other);
            otherArticleViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_message_chat_article_other);
            otherArticleViewHolder.tvSource = (TextView) convertView.findViewById(R.id.tv_source_item_message_chat_article_other);
            otherArticleViewHolder.tvYearIssue = (TextView) convertView.findViewById(R.id.tv_year_issue_item_message_chat_article_other);
            otherArticleViewHolder.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content_item_message_chat_article_other);

            convertView.setTag(otherArticleViewHolder);
        } else {
            otherArticleViewHolder = (OtherArticleViewHolder) convertView.getTag();
        }


        MessageContentBean messageContentBean = mDataList.get(position);

        //根据position决定是否显示时间，及时间显示的大小
        renderTimeView(otherArticleViewHolder.tvTime, otherArticleViewHolder.ivAvatar, false, position);

        ArticleContentBean articleContentBean = getArticleBean(messageContentBean.content);
        otherArticleViewHolder.rlContent.setOnClickListener(new ArticleClickListener(articleContentBean));

        String title = ODataFieldValueUtil.getValidText(articleContentBean.Title);
        otherArticleViewHolder.tvTitle.setText(title);
        otherArticleViewHolder.tvSource.setText(TextUtils.isEmpty(articleContentBean.Source) ? "" : "《" + articleContentBean.Source + "》");
        otherArticleViewHolder.tvYearIssue.setText(
                ignoreEmpty(articleContentBean.Year, "0") + mContext.getResources().getString(R.string.year) +
                        ignoreEmpty(articleContentBean.Issue, "0") + mContext.getResources().getString(R.string.qi));

        return convertView;
    }

    /**
     * 对方发送的图片消息类型
     */
    private View renderOtherImageView(int position, View convertView, ViewGroup parent) {
        OtherImageViewHolder otherImageViewHolder;
        if (convertView == null) {
            otherImageViewHolder = new OtherImageViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_message_chat_image_other, null);
            otherImageViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_message_chat_image_other);
            otherImageViewHolder.ivAvatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar_item_message_chat_image_other);
            otherImageViewHolder.ivImage = (RoundRectImageView) convertView.findViewById(R.id.iv_image_item_message_chat_image_other);
            otherImageViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_item_message_chat_image_other);

            convertView.setTag(otherImageViewHolder);
        } else {
            otherImageViewHolder = (OtherImageViewHolder) convertView.getTag();
        }


        final MessageContentBean messageContentBean = mDataList.get(position);

        // Same sizing rule as the user's own images: the stored size when imgWidth is non-zero,
        // otherwise the 140 dp square.
        if (messageContentBean.imgWidth != 0) {
            ViewGroup.LayoutParams layoutParams = otherImageViewHolder.ivImage.getLayoutParams();
            layoutParams.width = messageContentBean.imgWidth;
            layoutParams.height = messageContentBean.imgHeight;
        } else {
            LogSuperUtil.e("message_chat",
                    "position=" + position + "的宽高没有存储，messageContentBean=" + messageContentBean.toString());
            ViewGroup.LayoutParams layoutParams = otherImageViewHolder.ivImage.getLayoutParams();
            layoutParams.width = max_width_pix;
            layoutParams.height = max_height_pix;
        }


        //根据position决定是否显示时间，及时间显示的大小
        renderTimeView(otherImageViewHolder.tvTime, otherImageViewHolder.ivAvatar, false, position);
        otherImageViewHolder.ivImage.setOnClickListener(new ImageClickListener(mContext, position, mDataList));

        // Unlike the user's own images, there is no branch by send state here. Only the cached
        // thumbnail and then the network are tried.
        String partPath = JsonUtil.getFieldValue(messageContentBean.content, "href");
        LogSuperUtil.i("message_chat",
                "position=" + position + ",partPath=" + partPath + ",messageContentBean=" + messageContentBean.toString());
        final String url = MessageServerUrl.URL_DOWNLOAD_PIC + partPath;
        otherImageViewHolder.ivImage.setTag(url);
        String msgId = messageContentBean.msgId;
        File imageFile = new File(mImageThumbDir, getFormatPicName(partPath));
        // A final reference is needed because the anonymous targets below capture the holder.
        final OtherImageViewHolder imageHolder = otherImageViewHolder;
        if (imageFile.exists() && imageFile.length() > 0) {
            // This target checks that the row still belongs to this URL, then reapplies the stored
            // size before showing the drawable.
            Glide.with(mContext).load(imageFile).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(@NonNull GlideDrawable drawable, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (drawable == null) return;

                    // 列表项已被复用到其他消息时不再处理
                    if (!url.equals(imageHolder.ivImage.getTag())) return;

                    LogSuperUtil.d("message_chat", "mImageThumbDir=" + mImageThumbDir);
                    ViewGroup.LayoutParams layoutParams = imageHolder.ivImage.getLayoutParams();
                    // Only a stored size is reapplied. Without one, the fallback square set during
                    // binding stays in place.
                    if (messageContentBean.imgWidth != 0) {
                        layoutParams.width = messageContentBean.imgWidth;
                        layoutParams.height = messageContentBean.imgHeight;
                    } else {
                        LogSuperUtil.e("message_chat", "很少出现此种操作啊");
                    }
                    imageHolder.ivImage.setImageDrawable(drawable);

                }
            });
        } else {
            // The network fallback sends the auth headers and applies the result only if the tag
            // still matches.
            Glide.with(mContext).load(addHeader(url)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(@NonNull GlideDrawable drawable, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (url.equals(imageHolder.ivImage.getTag())) {
                        imageHolder.ivImage.setImageDrawable(drawable);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * 计算处理过的图片宽高尺寸，最大不会超出最大宽高<br>
     *
     * @param width  图片原始宽度
     * @param height 图片原始高度
     * @return 依次是宽度、高度的Pair
     */
    public Pair<Integer, Integer> calculateSize(int width, int height) {
        float scale;
        if (width <= max_width_pix && height <= max_height_pix) {
            scale = 1.0f;
        } else {
            float widthScale = (float) width / max_width_pix;
            float heightScale = (float) height / max_height_pix;
            scale = widthScale > heightScale ? widthScale : heightScale;
        }
        int heightResult = (int) (height / scale);
        int widthResult = (int) (width / scale);
        return new Pair<Integer, Integer>(widthResult, heightResult);
    }

    /**
     * 处理对方发送的文本消息<br>
     */
    private View renderOtherTextView(int position, View convertView, ViewGroup parent) {
        OtherTextViewHolder otherTextViewHolder;
        if (convertView == null) {
            otherTextViewHolder = new OtherTextViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_message_chat_other, null);
            otherTextViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_message_chat_other);
            otherTextViewHolder.ivAvatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar_item_message_chat_other);
            otherTextViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_item_message_chat_other);

            convertView.setTag(otherTextViewHolder);
        } else {
            otherTextViewHolder = (OtherTextViewHolder) convertView.getTag();
        }


        MessageContentBean messageContentBean = mDataList.get(position);

        //根据position决定是否显示时间，及时间显示的大小
        renderTimeView(otherTextViewHolder.tvTime, otherTextViewHolder.ivAvatar, false, position);
        otherTextViewHolder.tvContent.setText(ignoreEmpty(messageContentBean.content));

        return convertView;
    }

    /**
     * 根据position决定是否显示时间，及时间显示的大小
     */
    private void renderTimeView(TextView textView, RoundImageView ivAvatar, boolean isMine, int position) {
        MessageContentBean messageContentBean = mDataList.get(position);
        long curMsgTime = messageContentBean.time;
        if (position > 0) {
            long previousMsgTime = mDataList.get(position - 1).time;
            // The header shows only when this message is more than 5 * 60 * 1000 after the
            // previous one, which is five minutes for millisecond times. Example: previous at
            // 12:00:00 and current at 12:04:59 hides it, while 12:05:01 shows it. A gap of exactly
            // five minutes, or a negative gap, also hides it.
            if (curMsgTime - previousMsgTime > 5 * 60 * 1000) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(DateUtil.getThreeDayFormatString(curMsgTime, 2));
            } else {
                textView.setVisibility(View.GONE);
            }
            // The top margin is reset to zero on every row after the first, because a recycled
            // view may still carry the first row's margin_top.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = 0;
        } else {
            // The first row always shows its time and gets margin_top above it.
            textView.setVisibility(View.VISIBLE);
            textView.setText(DateUtil.getThreeDayFormatString(curMsgTime, 2));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = margin_top;
        }

        // An empty URL falls back to the bundled portrait. Otherwise each @ in the stored path is
        // replaced by a backslash before the path is appended to the download base URL.
        String avatarUrl = isMine ? mMyAvatarUrl : mChatAvatarUrl;
        if (TextUtils.isEmpty(avatarUrl)) {
            ivAvatar.setImageResource(R.mipmap.person_portrait);
        } else {
            String url = MessageServerUrl.URL_DOWNLOAD_PIC + avatarUrl.replace("@", "\\");
            LogSuperUtil.i("message_chat", "url=" + url);
            // The avatar is tagged with its URL, so imageTarget ignores a load that finishes after
            // the row was reused.
            ivAvatar.setTag(url);
            Glide.with(mContext).load(addHeader(url)).into(imageTarget(ivAvatar, url));
        }
    }

    /**
     * Triggers a full redraw only for a non-empty URL. Clearing it stores the empty value but
     * leaves rows already drawn unchanged until the next redraw.
     */
    public void setChatAvatarUrl(String avatarUrl) {
        mChatAvatarUrl = avatarUrl;
        if (!TextUtils.isEmpty(mChatAvatarUrl)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule as setChatAvatarUrl for the user's own avatar, which renderTimeView uses when
     * isMine is true.
     */
    public void setMyAvatarUrl(String avatarUrl) {
        mMyAvatarUrl = avatarUrl;
        if (!TextUtils.isEmpty(mMyAvatarUrl)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 对方发送的文本消息的信息
     */
    private class OtherTextViewHolder {
        public TextView tvTime;
        public RoundImageView ivAvatar;
        public TextView tvContent;
    }

    /**
     * 对方发送的图片消息的信息
     */
    private class OtherImageViewHolder {
        public TextView tvTime;
        public RoundImageView ivAvatar;
        public RoundRectImageView ivImage;
        public TextView tvContent;
    }

    /**
     * 对方发送的文章消息的信息
     */
    private class OtherArticleViewHolder {
        public TextView tvTime;
        public RoundImageView ivAvatar;
        public RelativeLayout rlContent;
        public TextView tvTitle;
        public TextView tvSource;
        public TextView tvYearIssue;
    }

    /**
     * 自己发送的文本消息的信息
     */
    private class MineTextViewHolder {
        public TextView tvTime;
        public RoundImageView ivAvatar;
        public TextView tvContent;
        /**
         * Shown by updateMineTextItem while the message is sending.
         */
        public LoadingImageView ivLoading;
        public ImageView ivFail;
    }

    /**
     * 自己发送的图片消息的信息
     */
    private class MineImageViewHolder {
        public TextView tvTime;
        public RoundImageView ivAvatar;
        public RoundRectImageView ivImage;
        public TextView tvPercent;
        /**
         * Shown only for a failed send, and hidden again on each bind.
         */
        public ImageView ivFail;
    }

    /**
     * 自己发送的文章消息的信息
     */
    private class MineArticleViewHolder {
        public TextView tvTime;
        public RoundImageView ivAvatar;
        public TextView tvTitle;
        public TextView tvSource;
        public TextView tvYearIssue;
        public LoadingImageView ivLoading;
        public ImageView ivFail;
        public RelativeLayout rlContent;
    }


    /**
     * Routes each row to the render method for its type. Each render method inflates a row only
     * when convertView is null. For a type outside the six cases, the passed convertView is
     * returned unchanged.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            mRefreshCount++;
        }
        View view = convertView;
        switch (getItemViewType(position)) {
            case OTHER_TEXT://对方发送的文本消息
                view = renderOtherTextView(position, convertView, parent);
                break;
            case OTHER_IMAGE://对方发送的图片消息
                view = renderOtherImageView(position, convertView, parent);
                break;
            case OTHER_ARTICLE://对方发送的文章消息
                view = renderOtherArticleView(position, convertView, parent);
                break;
            case MINE_TEXT://自己发送的文本消息
                view = renderMineTextView(position, convertView, parent);
                break;
            case MINE_IMAGE://自己发送的图片消息
                view = renderMineImageView(position, convertView, parent);
                break;
            case MINE_ARTICLE://自己发送的文章消息
                view = renderMineArticleView(position, convertView, parent);
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Any sendType other than OTHER_SEND, including null, counts as the user's own message. An
     * empty or null msgType counts as text. A msgType that matches none of the three known types
     * yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        MessageContentBean messageBean = mDataList.get(position);
        String msgType = messageBean.msgType;

        String sendType = messageBean.sendType;

        if (SendType.OTHER_SEND.type.equals(sendType)) {
            if (TextUtils.isEmpty(msgType)
                    || MessageType.MESSAGE_TEXT.type.equals(msgType)) {
                return OTHER_TEXT;//对方发送的文本消息类型
            } else if (MessageType.MESSAGE_IMAGE.type.equals(msgType)) {
                return OTHER_IMAGE;//对方发送的图片消息类型
            } else if (MessageType.MESSAGE_ARTICLE.type.equals(msgType)) {
                return OTHER_ARTICLE;//对方发送的文章消息类型
            }

        } else {
            if (TextUtils.isEmpty(msgType)
                    || MessageType.MESSAGE_TEXT.type.equals(msgType)) {
                return MINE_TEXT;//自己发送的文本消息类型
            } else if (MessageType.MESSAGE_IMAGE.type.equals(msgType)) {
                return MINE_IMAGE;//自己发送的图片消息类型
            } else if (MessageType.MESSAGE_ARTICLE.type.equals(msgType)) {
                return MINE_ARTICLE;//自己发送的文章消息类型
            }
        }

        return -1;
    }

    /**
     * Resets both indicators, then shows the spinner for a sending message or the failure icon for
     * a failed one; any other state shows neither. The tag of mConvertView must already be a
     * MineTextViewHolder, which renderMineTextView sets before calling this.
     */
    public void updateMineTextItem(int position, View mConvertView) {
        MessageContentBean messageContentBean = mDataList.get(position);
        MineTextViewHolder holder = (MineTextViewHolder) mConvertView.getTag();

        String state = messageContentBean.msgState;
        holder.ivLoading.setVisible(false);
        holder.ivFail.setVisibility(View.GONE);

        if (MessageState.STATE_SENDING.state.equals(state)) {
            holder.ivLoading.setVisible(true);
        } else if (MessageState.STATE_FAIL.state.equals(state)) {
            holder.ivFail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same state rule as updateMineTextItem, for article rows. The tag must be a
     * MineArticleViewHolder.
     */
    public void updateMineArticleItem(int position, View mConvertView) {
        MessageContentBean messageContentBean = mDataList.get(position);
        MineArticleViewHolder holder = (MineArticleViewHolder) mConvertView.getTag();

        String state = messageContentBean.msgState;
        holder.ivLoading.setVisible(false);
        holder.ivFail.setVisibility(View.GONE);

        if (MessageState.STATE_SENDING.state.equals(state)) {
            holder.ivLoading.setVisible(true);
        } else if (MessageState.STATE_FAIL.state.equals(state)) {
            holder.ivFail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Supplies the prefix for the sending-state log line in renderMineImageView. It is currently
     * always empty.
     */
    private String getRefreshCountDesc() {
        return "";
    }

    /**
     * Field names match the keys that getAritcleContent writes into the article object, which
     * getArticleBean maps back onto this class.
     */
    public static class ArticleContentBean {
        public String Title;
        public String Source;
        public String Year;
        public String Issue;
        public String Type;
        public String Id;
    }

    /**
     * Builds the content string of an article message. The six fields become the inner object,
     * wrapped as {"type":"article","article":{...}}. getArticleBean reads that article field back,
     * so these keys must stay in step with ArticleContentBean.
     */
    public String getAritcleContent(CNKIArticleBean cnkiArticleBean) {
        String articleJson = JsonUtil.toJson("Title", cnkiArticleBean.Title,
                "Source", cnkiArticleBean.Source,
                "Year", cnkiArticleBean.Year,
                "Issue", cnkiArticleBean.Issue,
                "Type", cnkiArticleBean.Type,
                "Id", cnkiArticleBean.Id);
        return new StringBuilder().append("{\"type\":\"article\",\"article\":").append(articleJson).append("}").toString();
    }


    /**
     * Holds the parsed article of one row and opens it on tap.
     */
    private class ArticleClickListener implements View.OnClickListener {
        private ArticleContentBean mArticleContentBean;

        public ArticleClickListener(ArticleContentBean articleContentBean) {
            mArticleContentBean = articleContentBean;
        }

        @Override
        public void onClick(View v) {
            String type = mArticleContentBean.Type;
            String id = mArticleContentBean.Id;
            // Both Type and Id are needed to open the article. A bean from a failed parse has
            // neither, so it shows the invalid toast instead.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                CommonUtils.show(mContext, R.string.invalid);
                return;
            }
            CheckLiteratureType.checkType(mContext, id, type);

        }
    }

    /**
     * Opens the image detail screen for the tapped row.
     */
    private class ImageClickListener implements View.OnClickListener {
        private int mPos;
        private Context mContext;
        private ArrayList<MessageContentBean> mMessageBeanList;

        public ImageClickListener(Context context, int pos, List<MessageContentBean> messageBeanList) {
            mContext = context;
            mPos = pos;
            // The list is copied into an ArrayList so it can be passed as a Serializable extra.
            // The copy holds the messages as they were at bind time, and mPos indexes into that
            // copy.
            mMessageBeanList = new ArrayList<>(messageBeanList);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, MessageImgDetailActivity.class);
            // Any screen reading these extras must use the same key_message_list and key_position
            // keys.
            intent.putExtra("key_message_list", mMessageBeanList);
            intent.putExtra("key_position", mPos);
            mContext.startActivity(intent);
        }
    }

}
