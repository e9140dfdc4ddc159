/*
 * Wraps a TreeMap so each ICnkiMap operation runs under one ReentrantLock, giving key-ordered
 * storage with serialized access. Failures inside an operation are printed and swallowed, and the
 * caller gets false, null or 0 instead. lookup lets a CallBack walk entries in key order while the
 * lock is held. putAll snapshots another instance under that instance's lock, then merges under
 * this one's, so the two locks are not held together. getMap returns the inner map directly,
 * outside the lock.
 */
package com.drarorel.android.cnkimobile.library.re.utils;

import com.drarorel.android.cnkimobile.library.interfaces.ICnkiMap;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class CnkiTreeMap<K, V> implements ICnkiMap<K, V>{

    private String TAG;

    private TreeMap<K, V> mMap;
    private ReentrantLock mLock;

    public CnkiTreeMap() {
        TAG = CnkiTreeMap.class.getSimpleName();

        mMap = new TreeMap<>();
        mLock = new ReentrantLock();
    }

    /**
     * The constructor always sets mMap, so this only rebuilds it if it has become null.
     */
    private void init(){
        if(mMap == null){
            mMap = new TreeMap<K ,V>();
        }
    }

    @Override
    public void clear() {
        mLock.lock();
        try{
            if(mMap != null){
                mMap.clear();
                MyLog.v(TAG, "map clear");
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
    }

    @Override
    public boolean containsKey(K key) {
        mLock.lock();
        try{
            if(mMap == null){
                return false;
            }else{
                return mMap.containsKey(key);
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            mLock.unlock();
        }
    }

    @Override
    public boolean containsValue(V value) {
        mLock.lock();
        try{
            if(mMap == null){
                return false;
            }else{
                return mMap.containsValue(value);
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            mLock.unlock();
        }
    }

    @Override
    public V get(K key) {
        mLock.lock();
        try{
            if(mMap != null){
                return mMap.get(key);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
        // Reached when the map is null or the lookup threw.
        return null;
    }

    public TreeMap<K, V> getMap() {
        return mMap;
    }

    /**
     * Visits entries in ascending key order, with i counting visited entries for logging. A true
     * return from onCallBack ends the walk early. set runs only if the walk finishes without an
     * exception. get runs after unlock either way, and its result is cast unchecked to T.
     */
    public <T> T lookup(CallBack callBack) {
        mLock.lock();
        int i = 0;
        try{
            Iterator<Map.Entry<K, V>> it = mMap.entrySet().iterator();
            while(it.hasNext()){
                i++;
                MyLog.v("treemap", "i = " + i);
                Map.Entry<K, V> entry = it.next();
                // The iterator is passed so the callback can drop the current entry with
                // it.remove() mid-walk.
                if(callBack.onCallBack(entry.getKey(), entry.getValue(), it)){
                    break;
                }
            }
            callBack.set();
        }catch(Exception e){
            MyLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
        return (T) callBack.get();
    }

    @Override
    public void put(K key, V value) {
        mLock.lock();
        try{
            init();
            mMap.put(key, value);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
    }

    /**
     * If the argument is null or copying fails, copy stays null and nothing is merged. For keys in
     * both maps, the other map's value wins.
     */
    public void putAll(CnkiTreeMap<K, V> treeMap){
        TreeMap<K, V> copy = null;
        try{
            treeMap.mLock.lock();
            try{
                copy = new TreeMap<>(treeMap.getMap());
            }finally{
                treeMap.mLock.unlock();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        mLock.lock();
        try{
            // The other map is copied under its own lock first, then merged under this map's lock.
            if(copy != null){
                mMap.putAll(copy);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
    }

    @Override
    public void remove(K key) {
        mLock.lock();
        try{
            // If the map were null, it becomes empty, and the remove is then a no-op.
            init();
            mMap.remove(key);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
    }

    /**
     * Returns 0 when the map is null or the call fails.
     */
    public int size(){
        mLock.lock();
        try{
            if(mMap != null){
                return mMap.size();
            }else{
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mLock.unlock();
        }
        return 0;
    }

    /**
     * onCallBack returns true to stop the walk. set is called after the walk, and get supplies
     * lookup's return value.
     */
    public interface CallBack<K, V>{
        boolean onCallBack(K key, V value, Iterator<Map.Entry<K, V>> it);
        <T> T get();
        void set();
    }

}
