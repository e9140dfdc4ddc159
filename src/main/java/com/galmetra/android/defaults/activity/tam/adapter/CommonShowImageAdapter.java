/*
 * Pages through a list of image URLs, creating one full-size image fragment per position. The same
 * save and delete flags are passed to every page. FragmentStatePagerAdapter may destroy fragments
 * that go off screen and keep only their saved state.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmetra.android.defaults.activity.tam.ui.CommonShowBigImageAppFragment;

import java.util.ArrayList;

public class CommonShowImageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> picList;
    private boolean saveImg;
    private boolean deleteImage;

    public CommonShowImageAdapter(FragmentManager fm, ArrayList<String> picList, boolean saveImg,
                                  boolean deleteImage) {
        super(fm);
        this.picList = picList;
        this.saveImg = saveImg;
        this.deleteImage = deleteImage;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return picList != null ? picList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks, using the URL at that position.
        String imageUrl = picList.get(position);
        return CommonShowBigImageAppFragment.newInstance(imageUrl, saveImg, deleteImage);
    }
}
