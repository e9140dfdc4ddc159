/*
 * Pages fragments in a ViewPager from a list of FragmentBean entries that supply each page's title
 * and fragment. add and remove change that list and call notifyDataSetChanged, and getItemPosition
 * then makes the pager rebuild every page. instantiateItem reuses a fragment that is already
 * attached instead of letting the base class create one.
 */
package com.elretec.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elretec.entity.FragmentBean;

import core.util.MyLogger;

import java.util.Iterator;
import java.util.List;

public class PagerAdapter1 extends FragmentStatePagerAdapter {

  static String TAG="PagerAdapter1";
    /**
     * This is the caller's list itself, so changes made outside also change the pages.
     */
    private List<FragmentBean>datas;
    private FragmentManager fm;

    public void add(String title ,Fragment fragment){
        try {
            datas.add(new FragmentBean(title,fragment,true));
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Removes every entry whose title matches, not only the first. Any exception is printed and
     * swallowed.
     */
    public void remove(String title){
        try {
            Iterator<FragmentBean> iterator=datas.iterator();
            while(iterator.hasNext()){
                FragmentBean item=iterator.next();
                if(item.getTitle().equals(title)){
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public PagerAdapter1(FragmentManager fm, List<FragmentBean> datas) {
        super(fm);
        this.fm=fm;
        this.datas = datas;

    }

    @Override
    public int getCount() {
        return this.datas.size();

    }
    @Override
    public CharSequence getPageTitle(int position) {
        return this.datas.get(position).getTitle();
    }
    @Override
    public Fragment getItem(int position) {
        return datas.get(position).getFragment();
    }
    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page after each
     * notifyDataSetChanged, so added or removed entries show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // wrap positions past the end back into range
        if (datas.size()<=position){
            // With 3 entries, position 4 maps to index 1.
            position=position%datas.size();
        }
        Fragment fragment=datas.get(position).getFragment();
        String tag=fragment.getTag();
        MyLogger.d(TAG,fragment.isAdded()+";"+position+";"+tag);
        // An attached fragment is returned as it is, so the base class does not add it a second
        // time.
        if(fragment!=null&&fragment.isAdded()){

            return  fragment;
        }else{
            return super.instantiateItem(container, position);
        }
    }
    public List<FragmentBean> getDatas() {
        return datas;
    }
    public FragmentManager getFm() {
        return fm;
    }

    public void setFm(FragmentManager fm) {
        this.fm = fm;
    }
}
