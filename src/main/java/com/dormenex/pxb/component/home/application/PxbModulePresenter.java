/*
 * Loads the module list through the service and sends it to the view while showing a loading
 * state. The response is flattened into single modules, filtered, and gathered back into one list
 * for showModuleList.
 */
package com.dormenex.pxb.component.home.application;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class PxbModulePresenter extends BasePresenter implements PxbModuleContract.Presenter {

    private final PxbModuleContract.View mView;

    private final PxbInterface mPxbInterface;

    public PxbModulePresenter(PxbModuleContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void fetchModuleList(boolean isAllModule) {
        requestWithLoading(mPxbInterface.fetchModuleList(PxbServiceFactory.getBaseUrl(), isAllModule)
                .flatMapIterable(ModuleListMapper.INSTANCE)
                .filter(moduleBean -> {
                    // When showing all modules, entries with no name or named 全部应用 (any case) are
                    // dropped. The shorter list passes through unchanged.
                    if (!isAllModule) {
                        return true;
                    } else {
                        return !(moduleBean.getName() == null || moduleBean.getName().equalsIgnoreCase("全部应用"));
                    }
                }).toList()
                , mView::showModuleList , mView);
    }
}
