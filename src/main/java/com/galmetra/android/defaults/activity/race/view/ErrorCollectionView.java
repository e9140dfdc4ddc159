/*
 * Callback contract, on top of BaseMVPView, that receives a single ExerciseBaseInfo for the screen
 * to show.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;

public interface ErrorCollectionView extends BaseMVPView {

	/**
	 * 展示练题库列表
	 */
	void showCollection(ExerciseBaseInfo exerciseBankCategoryList);
}
