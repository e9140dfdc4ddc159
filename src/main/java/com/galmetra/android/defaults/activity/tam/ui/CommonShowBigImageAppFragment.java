/*
 * Fragment that shows one image from a URL in a zoomable view. A single tap either asks the host
 * activity to toggle its delete popup or closes the activity. A long press can open a menu that
 * saves the image to external storage. newInstance puts the URL and two flags in the arguments,
 * and onCreate reads them back. onCreateView builds the ImageView and its PhotoViewAttacher, and
 * onActivityCreated then loads the image with Glide. Saving runs on a background thread that
 * downloads, decodes and writes a PNG file. The resulting File, or null on failure, is then sent
 * to saveImgHandler, which shows a toast.
 */
package com.galmetra.android.defaults.activity.tam.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.activity.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class CommonShowBigImageAppFragment extends BaseAppFragment {

    private String imageUrl;
    private ImageView imageView;// 底部预览图片
    private ProgressBar progressBar;// 加载时的进度条
    private PhotoViewAttacher viewAttacher;
    private boolean saveImg;
    // 点击删除图片事件接口
    private DeleteImageListener listener;
    // 判断是否删除图片
    private boolean deleleImage;
    /**
     * Built once when the class loads. Each file is placed in a subfolder named by dirName under
     * this root.
     */
    private static final String WB_IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + "/tbc/";

    /**
     * 
     * 存储图片到本地
     * param: 
     * @param dirName
     * @param bitmap
     * @return
     */
    public static File saveImage(String dirName, Bitmap bitmap) {
        // A null bitmap returns null without creating any folder or file.
        if (bitmap == null) {
            return null;
        }

        BufferedOutputStream bos = null;
        try {
            // Any exception while creating or writing the file is logged and gives null. The
            // stream is closed in finally whether the write worked or not.
            File file = generateFile(dirName, null);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            return file;
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
            return null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 
     * 生成文件
     * param: 
     * @param dirName
     * @param fileName
     * @return
     */
    public static File generateFile(String dirName, String fileName) {
        // A null or blank name is replaced by a random UUID without its four hyphens: 36
        // characters become 32 hex characters, and ".png" is added.
        if (!StringUtils.isNotBlank(fileName)) {
            fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
        }
        // With dirName "wb" the folder is WB_IMAGE_PATH followed by "wb". It is created along with
        // any missing parents when it does not exist.
        String path = WB_IMAGE_PATH + dirName;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path + "/" + fileName);
    }

    /**
     * 
     * 
     * param: 
     * @param url
     * @param saveImg
     * @param deleteImg
     * @return
     */
    public static CommonShowBigImageAppFragment newInstance(String url, boolean saveImg, boolean deleteImg) {
        // The keys set here are the same ones onCreate reads back.
        CommonShowBigImageAppFragment fragment = new CommonShowBigImageAppFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("save_img", saveImg);
        args.putBoolean("delete_image", deleteImg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the result of a save thread in msg.obj. A File means success and its absolute path
     * is shown; null means the save failed.
     */
    private Handler saveImgHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            File file = (File) msg.obj;
            if (file != null) {
                ActivityUtils.showShortToast(getActivity(), "保存图片成功！路径为：" + file.getAbsolutePath());
            } else {
                ActivityUtils.showShortToast(getActivity(), "保存图片失败！");
            }
        }
    };

    /**
     * 
     * Purpose: 点击存储到本地事件
     * 
     * @param v
     * @param imgUrl
     */
    @SuppressWarnings("deprecation")
    private void showSelectWindow(View v, final String imgUrl) {
        // The menu has one item, so position 0 is the only choice that starts a save.
        TbcMenuDialog dialog = new TbcMenuDialog.Builder().context(getActivity()).items("保存图片到本地").title(null)
                .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(String title, int position) {
                        if (position == 0) {
                            // The download and the file write run on a new thread so they stay off
                            // the thread that handles the tap.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    InputStream imgIs = null;
                                    try {
                                        // When opening fails, the stream stays null. BitmapFactory
                                        // returns null for a null stream, so the save returns null
                                        // and the failure toast is shown.
                                        imgIs = new URL(imgUrl).openStream();
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // 生成bitmap
                                    Bitmap b = BitmapFactory.decodeStream(imgIs);
                                    if (imgIs != null) {
                                        try {
                                            imgIs.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // 调用保存生成的图片
                                    File file = saveImage("wb", b);
                                    // The File goes back through the handler so that the toast is
                                    // shown on the handler's thread, not on this worker thread.
                                    Message msg = Message.obtain();
                                    msg.obj = file;
                                    saveImgHandler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                }).build();
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both listener methods return false, so Glide still sets the image or failure itself. On
        // success the attacher is updated again so its zoom matrix fits the new drawable.
        Glide.with(this).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                viewAttacher.update();
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).fitCenter().into(imageView);
        viewAttacher.update();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement DeleteImageListener, the cast fails and is
            // only logged, and listener stays null. onPhotoTap uses the listener only when delete
            // mode is on.
            listener = (DeleteImageListener) activity;
        } catch (Exception e) {
            LogUtil.error(activity.toString() + " must implement DeleteImageListener", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. Without arguments the URL is null and both
        // flags are false.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        saveImg = getArguments() != null ? getArguments().getBoolean("save_img") : false;
        deleleImage = getArguments() != null ? getArguments().getBoolean("delete_image") : false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.common_show_big_image_detail, container, false);
        imageView = (ImageView) v.findViewById(R.id.common_show_big_image_detail_img);
        // The attacher must exist before onActivityCreated, which calls update on it. Fragment
        // order guarantees that, because onCreateView runs first.
        viewAttacher = new PhotoViewAttacher(imageView);

        progressBar = (ProgressBar) v.findViewById(R.id.common_show_big_image_detail_loading);

        viewAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // In delete mode a tap asks the host to show or hide its delete popup; otherwise
                // it closes the host activity.
                if (deleleImage) {
                    listener.isShowWindow();
                } else {
                    getActivity().finish();
                }
            }
        });

        viewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The save menu opens only when saving was allowed. Returning false leaves the
                // long press unconsumed.
                if (saveImg) {
                    showSelectWindow(v, imageUrl);
                }
                return false;
            }
        });

        return v;
    }

    public interface DeleteImageListener {
        public void isShowWindow();
    }
}
