/*
 * View contract whose collection callback receives raw JSON text as a String for the implementer
 * to parse, while exercise data arrives already built as ExerciseProject objects.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;

import java.util.List;

public interface RaceMainView extends BaseMVPView {

	void showCollection(String collectionJsonStr);

	void showExerciseData(List<ExerciseProject> exerciseProjectList);

}
