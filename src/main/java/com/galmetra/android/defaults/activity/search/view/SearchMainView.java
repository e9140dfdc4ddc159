/*
 * Declares the screen contract that a search presenter calls to hand over a finished search
 * result.
 */
package com.galmetra.android.defaults.activity.search.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.search.domain.SearchResult;

public interface SearchMainView extends BaseMVPView {
    void showSeacrchResultList(SearchResult result);
}
