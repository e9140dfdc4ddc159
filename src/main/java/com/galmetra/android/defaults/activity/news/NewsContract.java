/*
 * Pairs the news screen's view and presenter interfaces. The presenter requests a page of news for
 * a child type, or the type list. The view receives each result through a same-named callback,
 * where null means there is nothing to show.
 */
package com.galmetra.android.defaults.activity.news;

import com.galmetra.android.defaults.activity.base.IBasePresenter;
import com.galmetra.android.defaults.activity.base.BaseMarker;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsType;

import java.util.List;

public class NewsContract {
    public interface INewsView extends BaseMarker{

        void getNewsInfo(boolean reload, List<NewsInfo> data);

        void getNewsType(List<NewsType> data);
    }

    public interface INewsPresenter extends IBasePresenter{
        void getNewsInfo(boolean reload, int childType, int pageNum);

        void getNewsType();

    }
}
