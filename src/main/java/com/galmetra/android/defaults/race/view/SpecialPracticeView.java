/*
 * Screen contract that adds one callback receiving an ExerciseBaseInfo for the special practice
 * view.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;

public interface SpecialPracticeView extends BaseMVPView{
    void showSpecialInfo(ExerciseBaseInfo exemData);
}
