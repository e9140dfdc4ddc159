/*
 * Displays one image chosen for upload as a tile with a delete button, a status button and a
 * progress overlay, and uploads it over HTTP on request. setBean picks the source. A bean without
 * an id is a local file, optionally shrunk into the app cache first, while a bean with an id is
 * loaded from its URL. uploadFile posts the file and shows the percentage while sending. On
 * success it stores the returned id on the bean, so later upload calls skip the request and call
 * back at once.
 */
package com.elretec.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.entity.FileJson;
import com.elretec.entity.UpLoadImageBean;
import com.elretec.util.CUrl;
import com.lidroid.xutils.xutils.x;
import com.nostra13.universalimageloader.core.assist.FailReason;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ImageUtil;
import core.windget.AutoLoadImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelImageview extends LinearLayout {
    /**
     * Namespace under which the constructor reads the custom "src" attribute, the placeholder
     * image's resource id; imageSrc stays 0 without it.
     */
    private String nameSpace = "http://com.dz.manager";
    AutoLoadImageView image;
    TextView ratio;
    View loding_fram;
    ImageView success;
    ImageView progressBar;
    ImageView del;

    public DelImageview(Context context) {
        this(context, null);
    }

    public DelImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.del_imageview, this);
        x.view().inject(this);
        if (attrs != null) {
            this.imageSrc = attrs.getAttributeResourceValue(nameSpace, "src", 0);
        }
        // In the layout editor the constructor returns before init, so the preview skips the child
        // lookups and the AppContext cache directory.
        if (isInEditMode()) {
            return;
        }

        init();

    }

    private void init() {
        ratio = (TextView) findViewById(R.id.ratio);
        loding_fram = findViewById(R.id.loding_fram);
        success = (ImageView) findViewById(R.id.success);
        progressBar = (ImageView) findViewById(R.id.progressBar);
        del = (ImageView) findViewById(R.id.del);
        image = (AutoLoadImageView) findViewById(R.id.image);
        cachPath = AppContext.getInstance().getCacheDir();
        image.setImageResource(imageSrc);
        // The progress image's drawable must be an AnimationDrawable, which showProgess starts and
        // stops.
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewGroup p = (ViewGroup) getParent();
                if (p.getChildCount() > 0)
                    p.removeView(DelImageview.this);
            }
        });
        success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null)
                    return;
                else {
                    // Tapping the status icon retries the upload only while the bean has no server
                    // id, for example after a failure left the cancel icon. Once the image is
                    // uploaded, the tap does nothing.
                    if (CommonUtil.isNullOrEmpty(bean.getId())) {
                        uploadFile(null);
                    }
                }
            }
        });
        // showProgess(false) makes the status icon visible, so the next line hides it again. The
        // bean is still null here, so the delete button keeps the visibility the layout gives it.
        showProgess(false);
        success.setVisibility(INVISIBLE);
    }

    public UpLoadImageBean getBean() {
        return bean;
    }

    public void hideDelete(){
        del.setVisibility(GONE);
    }

    /**
     * The bean must not be null, because its id is read straight away.
     */
    public void setBean(UpLoadImageBean bean) {
        this.bean = bean;


        if (CommonUtil.isNullOrEmpty(bean.getId())) {
            String cachePath = cachPath + CommonUtil.getPathName(bean.getImageUrl(), File.separator);
            if (bean.getIsCompress()) {
                ImageUtil.saveResizedImage(bean.getImageUrl(), cachePath, 1080, 1080, -1);
                // When the resized copy was written, the bean points at it and a later upload
                // sends the smaller file; otherwise the original path is kept.
                if (new File(cachePath).exists()) {
                    bean.setImageUrl(cachePath);
                }
            }
            image.load("file://" + bean.getImageUrl());
        } else {
            // Uploaded images load from their stored URL. If that load fails, the placeholder from
            // the "src" attribute is shown.
            image.load(bean.getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    image.setImageResource(imageSrc);
                }
            });
        }
        del.setImageResource(R.drawable.del_imageview_delete_icon);

        if(getBean()!=null&&getBean().getHideDelete())
         del.setVisibility(INVISIBLE);
    }

    /**
     * Passing true covers the tile with the spinning overlay and hides both buttons. Passing false
     * hides the overlay and shows the status icon. It also shows the delete button, unless no bean
     * is set or the bean hides it.
     */
    void showProgess(Boolean b) {

        if (b) {
            loding_fram.setVisibility(VISIBLE);
            del.setVisibility(INVISIBLE);
            success.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
            mHeaderChrysanthemumAd.start();

        } else {
            loding_fram.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            mHeaderChrysanthemumAd.stop();
            success.setVisibility(VISIBLE);
            if (getBean() != null && !getBean().getHideDelete())
                del.setVisibility(VISIBLE);

        }

    }

    /**
     * Posts the bean's single image file to CUrl.addPhoto and adds a "type" field only when the
     * bean has an upload type. A bean that already has an id is not sent again: the overlay is
     * cleared and the listener, which may be null, is called at once.
     */
    public void uploadFile(final OnUploadCommpleteListener listener) {
        if (bean == null)
            return;
        showProgess(true);
        if (CommonUtil.isNullOrEmpty(bean.getId())) {
            HashMap<String, String> param = new HashMap<String, String>();
            List<String> imagesPath = new ArrayList<>();
            imagesPath.add(bean.getImageUrl());
            if (bean.getUploadType() != null)
                param.put("type", bean.getUploadType());
            HttpUtil.post(param, CUrl.addPhoto, imagesPath, new BaseParser<FileJson>() {
                @Override
                public void pareserError(CoreDomain coreDomain, String url) {
                    // On failure the status icon switches to the cancel image and the id stays
                    // empty, so tapping it retries.
                    showProgess(false);
                    CommonUtil.showToast(getContext(), url);
                    super.pareserError(coreDomain, url);
                    success.setImageResource(R.drawable.del_imageview_cancel_icon);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Integer percentage of bytes sent; for example, 512 of 2048 shows "25%".
                    ratio.setText(((current * 100) / total) + "%");

                }

                @Override
                public void pareserAll(CoreDomain coreDomain, FileJson object) {
                    showProgess(false);
                    bean.setId("" + object.id);
                    success.setImageResource(R.drawable.del_imageview_success_icon);
                    bean.setImageUrl("file://" + bean.getImageUrl());
                    if (listener != null)
                        listener.commplete(bean);
                }
            });
        } else {
            showProgess(false);
            if (listener != null)
                listener.commplete(bean);
        }
    }

    /**
     * Same flow as uploadFile(listener), but posts to the given url instead of CUrl.addPhoto.
     */
    public void uploadFile(final OnUploadCommpleteListener listener, String url) {
        if (bean == null)
            return;
        showProgess(true);
        if (CommonUtil.isNullOrEmpty(bean.getId())) {
            HashMap<String, String> param = new HashMap<String, String>();
            List<String> imagesPath = new ArrayList<>();
            imagesPath.add(bean.getImageUrl());
            if (bean.getUploadType() != null)
                param.put("type", bean.getUploadType());
            HttpUtil.post(param, url, imagesPath, new BaseParser<FileJson>() {
                @Override
                public void pareserError(CoreDomain coreDomain, String url) {
                    showProgess(false);
                    CommonUtil.showToast(getContext(), url);
                    super.pareserError(coreDomain, url);
                    success.setImageResource(R.drawable.del_imageview_cancel_icon);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    ratio.setText(((current * 100) / total) + "%");

                }

                @Override
                public void pareserAll(CoreDomain coreDomain, FileJson object) {
                    showProgess(false);
                    bean.setId("" + object.id);
                    success.setImageResource(R.drawable.del_imageview_success_icon);
                    bean.setImageUrl("file://" + bean.getImageUrl());
                    if (listener != null)
                        listener.commplete(bean);
                }
            });
        } else {
            showProgess(false);
            if (listener != null)
                listener.commplete(bean);
        }
    }


    public String getLocalPath() {
        return localPath;
    }


    public interface OnUploadCommpleteListener {
        void commplete(UpLoadImageBean bean);
    }

    private int imageSrc;

    private AnimationDrawable mHeaderChrysanthemumAd;
    /**
     * App cache directory, set in init; setBean writes compressed copies there.
     */
    private File cachPath;
    private String localPath;

    /**
     * Null until setBean is called; uploadFile and the status-icon tap do nothing while it is
     * null.
     */
    UpLoadImageBean bean;
}
