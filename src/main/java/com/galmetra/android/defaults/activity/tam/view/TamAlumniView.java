/*
 * Lets the alumni screen be told to rebuild its contact list from the given list of index strings.
 */
package com.galmetra.android.defaults.activity.tam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

import java.util.List;

public interface TamAlumniView extends BaseMVPView {
    /**
     * 更新校友录列表界面
     *
     * @param indexChars 列表索引数据
     */
    void updateContactsListView(List<String> indexChars);

}
