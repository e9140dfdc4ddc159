/*
 * Screen contract with two callbacks, one receiving the ExerciseProject list and the other a
 * collection string.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.race.domain.ExerciseProject;

import java.util.List;

public interface RaceMainView extends BaseMVPView{
	
	public void showExerciseData(List<ExerciseProject> mlist);
	
	public void showCollection(String collection);
	
}
