/*
 * Lets the user crop a photo, given as a file path in the starting intent, and returns the result
 * to the caller. onCreate reads the extras, finds the crop view, wires the save and back buttons
 * and decodes a screen-sized bitmap, rotated by the degree read from the photo file. The bitmap
 * goes to a CropImage helper together with mHandler, and that handler shows or hides a centred
 * progress bar for the two message codes. Saving stores the cropped image and returns its name,
 * while going back returns only the original return type.
 */
package com.galmetra.android.defaults.activity.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ImageCompressUtil;
import com.galmetra.android.defaults.activity.me.util.CropImage;
import com.galmetra.android.defaults.activity.me.util.CropImageView;
import com.galmetra.android.defaults.activity.uc.util.BitmapUtil;
import com.galmetra.android.mc.util.BitmapUtils;
import com.galmetra.android.mc.util.DensityUtils;

public class MeCropImageActivity extends BaseAppCompatActivity {
    /**
     * These are the message codes that mHandler reacts to: one shows the progress bar and the
     * other hides it.
     */
    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;
    private Context mContext = this;
    private String mReturnType;
    private String mPhotoPath;
    private Bitmap mBitmap;
    private CropImage mCrop;
    private ProgressBar mProgressBar;
    /**
     * This is a rotation in degrees that defaults to 0 when the extra is missing; it is used only
     * on the "custom_constrants" path in resetImageView.
     */
    int orientations;

    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_crop_img_activity);
        initData();
        initComponents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After returnCamera runs, the back event still goes on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                returnCamera();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        Intent intent = getIntent();
        this.mPhotoPath = intent.getStringExtra("PHOTO_PATH");
        this.mReturnType = intent.getStringExtra("RETURN_TYPE");
        orientations = intent.getIntExtra("orientations", 0);
    }

    private void initComponents() {
        this.mCropImageView = (CropImageView) findViewById(R.id.me_crop_body_view);
        initSaveBtn();
        initBackBtn();
        initBitmap();
    }

    private void initSaveBtn() {
        TextView saveBtn = (TextView) findViewById(R.id.me_crop_save_btn);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAndBack();
                }
            });
        }
    }

    private void initBackBtn() {
        TextView backBtn = (TextView) findViewById(R.id.iv_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnCamera();
                }
            });
        }
    }

    private void initBitmap() {
        int screenwidth = DensityUtils.getScreenWidth(mContext);
        int screenHeight = DensityUtils.getScreenHeight(mContext);
        try {
            mBitmap = createBitmap(mPhotoPath, screenwidth, screenHeight);
            mBitmap = BitmapUtils.rotaingImageView(BitmapUtils.readPictureDegree(mPhotoPath), mBitmap);
            // A null bitmap and any exception from decoding or rotating lead to the same toast and
            // finish, but addProgressbar still runs in both cases.
            if (mBitmap == null) {
                ActivityUtils.showShortToast(mContext, R.string.me_info_find_img_failed);
                finish();
            } else {
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            ActivityUtils.showShortToast(mContext, R.string.me_info_find_img_failed);
            finish();
        }
        addProgressbar();
    }
    private void resetImageView(Bitmap mBitmap) {
        // For the "custom_constrants" return type, the bitmap passed in is replaced by a
        // compressed copy of the photo that is rotated by the orientations extra, instead of by
        // the file-based rotation.
        if (mReturnType.equals("custom_constrants")){
            mBitmap = BitmapUtil.rotateBitmapByDegree(ImageCompressUtil.getSmallBitmap(mPhotoPath),orientations);
        }
        mCropImageView.clear();
        mCropImageView.setImageBitmap(mBitmap);

        mCropImageView.setImageBitmapResetBase(mBitmap, true);
        // The helper is given the view and mHandler, and crop then starts the cropping on the
        // prepared bitmap.
        mCrop = new CropImage(this, mCropImageView, mHandler);
        mCrop.crop(mBitmap);
    }

    private void returnCamera() {
        // The result carries the image-capture action and the original return type with RESULT_OK;
        // unlike saveAndBack, it sets no MODIFY_PORTRAIT extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Bundle bundle = new Bundle();
        bundle.putString("RETURN_TYPE", mReturnType);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void saveAndBack() {
        // cropAndSave produces the cropped image and saveToLocal stores it, returning the name
        // sent back under MODIFY_PORTRAIT. setResult only hands the intent to the caller and does
        // not start MeDetailInfoActivity.
        String timeName = mCrop.saveToLocal(mCrop.cropAndSave());
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, MeDetailInfoActivity.class);
        bundle.putString("MODIFY_PORTRAIT", timeName);
        bundle.putString("RETURN_TYPE", null);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void addProgressbar() {
        // The bar is layered over the content with addContentView and starts invisible; after
        // that, only mHandler changes its visibility.
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addContentView(this.mProgressBar, layoutParams);
        this.mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null after logging through ThrowableUtil if decoding throws.
     */
    public Bitmap createBitmap(String filePath, int w, int h) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This first pass reads only the image size into outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.decodeFile(filePath, opts);

            int beWidth = opts.outWidth; //获取图片原宽度和高度
            int beHeigth = opts.outHeight;
            double be = 0.0; //根据容器的原宽高和图片原宽高计算压缩比
            // A scale is computed only when both sides are at least the screen size. For example,
            // a 4000x3000 photo on a 1080x1920 screen is wider than it is tall, so be = 4000/1080
            // ≈ 3.70. If either side is smaller than the screen, be stays 0.
            if (beWidth >= w && beHeigth >= h) {
                if (beWidth > beHeigth) {
                    be = (double) beWidth / w;
                    beHeigth = (int) (beHeigth / be);
                    beWidth = w;
                } else {
                    be = (double) beHeigth / h;
                    beWidth = (int) (beWidth / be);
                    beHeigth = h;
                }
            }
            opts = new BitmapFactory.Options();
            // Truncating and adding 1 gives a sample size of at least 1. With be ≈ 3.70 it is 4,
            // so the 4000x3000 photo decodes at about 1000x750, while be = 0 decodes at full size.
            opts.inSampleSize = (int) be + 1;//应用比率压缩
            opts.inJustDecodeBounds = false;
            opts.outHeight = beHeigth;
            opts.outWidth = beWidth;
            return BitmapFactory.decodeFile(filePath, opts);
        } catch (final Exception e) {
            ThrowableUtil.throwableToAppErrorInfo(e);
            return null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the field reference is cleared; the bitmap is not recycled here.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MeCropImageActivity.SHOW_PROGRESS: {
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case MeCropImageActivity.REMOVE_PROGRESS: {
                    // Removing any queued SHOW_PROGRESS messages stops a show that arrives late
                    // from bringing the bar back after it has been hidden.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        }
    };
}
