/*
 * Singleton RxJava function that casts each response object to a module list, so the presenter can
 * flatten it one module at a time.
 */
package com.dormenex.pxb.component.home.application;

import com.dormenex.lib.entity.application.ModuleBean;

import java.util.List;

import rx.functions.Func1;

public final class ModuleListMapper implements Func1<Object, List<ModuleBean>> {
    public static final ModuleListMapper INSTANCE = new ModuleListMapper();

    private ModuleListMapper() {
    }

    @Override
    public final List<ModuleBean> call(Object object) {
        return (List<ModuleBean>) object;
    }
}
