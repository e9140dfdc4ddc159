/*
 * Fetches meetings for each entry of a list, one request at a time, and reports the filled list
 * once every entry has been tried. startLoop posts what_init_meet, which resets index. Each
 * response stores its meetings in the entry at the current index and posts a message that moves
 * index on to the next request. setFilledData must be called before startLoop, since handleMessage
 * reads mFilledData.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimoble.bean.HomeMeetingBean;
import com.drarorel.android.cnkimoble.bean.MeetBean;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetLoopHandler extends Handler{
    private final static int what_init_meet = -1;

    private MeetCallback mCallback;
    private List<HomeMeetingBean> mFilledData;
    /**
     * Maps each display title to its meeting; equal titles overwrite earlier entries, and the map
     * is never cleared between loops.
     */
    private Map<String, MeetBean> meetMap;

    private int mCount = 2;
    private int index = -1;

    public MeetLoopHandler(MeetCallback callback){
        mCallback = callback;
        meetMap = new HashMap<>();
    }

    public int getIndex() {
        return index;
    }

    public Map<String, MeetBean> getMeetMap(){
        return meetMap;
    }

    private BaseODataUtil.ODataCallback mCallback2 = new BaseODataUtil.ODataCallback() {
        @Override
        public void onSucc(String data) {
            List<MeetBean> beenList= JsonParseUtil.parseMeetBean_List(data);
            int currentIndex = getIndex();
            // A response for an index past the end of the list is dropped, but the loop still
            // advances.
            if(currentIndex<mFilledData.size()){
                HomeMeetingBean meetingBean = mFilledData.get(currentIndex);
                // The title list is appended to and never reset, so running the loop again adds
                // the titles a second time.
                if(meetingBean.meetTitleList==null){
                    meetingBean.meetTitleList = new ArrayList<>();
                }
                meetingBean.meetBeenlist = beenList;
                for(MeetBean meetBean:beenList){
                    // Titles get a "1," prefix, and the same string is the key into meetMap.
                    String meetTitle = "1,"+meetBean.CONFERENCENAME;
                    meetingBean.meetTitleList.add(meetTitle);
                    meetMap.put(meetTitle,meetBean);
                }
            }
            sendEmptyMessage(0);
        }
        @Override
        public void onFail(String msg) {
            // A failed request leaves that entry untouched and moves on to the next one.
            sendEmptyMessage(0);
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Any other what value means advance; only what_init_meet restarts from the first entry.
        if(msg.what == what_init_meet){
            index = -1;
        }
        index++;
        if(index<mFilledData.size()) {
            HomeODataUtil.getHome_MeetingData(mFilledData.get(index).sortcode, mCount, mCallback2);
        }else{
            mCallback.onResult(mFilledData);
        }

    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setFilledData(List<HomeMeetingBean> filledData) {
        mFilledData = filledData;
    }

    public void startLoop(){
        sendEmptyMessage(what_init_meet);
    }

    public interface MeetCallback{
        void onResult(List<HomeMeetingBean> filledData);
    }
}
