package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import java.util.List;

/**
 * The chapter list of a course: its SCOs as ElsChapterPresenter passes them.
 */
public interface ElsChapterView extends BaseMVPView {

	void showElsChapter(List<ElsScoInfo> elsScoInfos);
}
