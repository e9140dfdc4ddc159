/*
 * Screen contract that adds one callback receiving an ExerciseBaseInfo to show, on top of the base
 * view.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;

public interface ErrorCollectionView extends BaseMVPView{
	
	/** 
	 * 显示数据
	 * @param mExerciseBaseInfo
	 */
	public void showCollection(ExerciseBaseInfo  mExerciseBaseInfo);
}
