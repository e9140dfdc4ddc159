/*
 * Pairs the module presenter, which fetches modules for a given all-modules flag, with the grid
 * view that receives the finished list.
 */
package com.dormenex.pxb.component.home.application;

import com.dormenex.lib.entity.application.ModuleBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

import java.util.List;

public class PxbModuleContract {

    interface Presenter extends IPresenter {
        void fetchModuleList(boolean isAllModule);
    }

    interface View extends IListView<Presenter , ModuleBean> {
        void showModuleList(List<ModuleBean> res);
    }


}
