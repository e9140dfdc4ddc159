/*
 * Pairs the live list's view and presenter interfaces: the presenter takes a refresh flag and a
 * page number, and the view gets that flag back with the page's items.
 */
package com.galmetra.android.defaults.activity.live;

import com.galmetra.android.defaults.activity.base.IBasePresenter;
import com.galmetra.android.defaults.activity.base.BaseMarker;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;

import java.util.List;

public class LiveContract {

    public interface ILiveView extends BaseMarker {

        // 获取直播信息
        void getLiveInfo(boolean isRefresh, List<NewsInfo> list);
    }

    public interface ILivePresenter extends IBasePresenter {

        // 获取直播信息
        void getLiveInfo(boolean isRefresh, int pageNum);
    }
}
