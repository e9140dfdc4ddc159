/*
 * Declares the detail screen's contract: the presenter queries a resource by id, and the view
 * receives the resulting list of page URL strings.
 */
package com.dormenex.component.resource.detail;

import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import java.util.List;

public class ResourceDetailContract {
    interface Presenter extends IPresenter {
        void queryResourceDetailById(String resourceId);
    }

    interface View extends IView<Presenter> {
        void showContent(List<String> urls);
    }
}
