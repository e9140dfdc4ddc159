/*
 * Sends the player's progress saves to the service created by PxbServiceFactory. Each result goes
 * to the matching showContent overload on the view.
 */
package com.dormenex.pxb.component.player;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class PlayerPresenter extends BasePresenter implements PlayerContract.Presenter {

    private final PlayerContract.View mView;
    private final PxbInterface mPxbInterface;

    public PlayerPresenter(PlayerContract.View view) {
        mView = view;
        // One service instance per presenter, used by both save calls.
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void saveChapterSectionProgress(String courseRecordId, String courseId,
                                           String sectionRecordId, String sectionId,
                                           String playCurrentTime, String progressTime, String isFinished) {
        // Java picks the showContent overload from the type the service's response carries.
        // Failures are only printed, so the view's record ids stay unchanged after a failed save.
        requestWithLoading(mPxbInterface.saveChapterSectionProgress(courseRecordId,
                courseId, sectionRecordId, sectionId, playCurrentTime, progressTime, isFinished), mView::showContent, Throwable::printStackTrace, mView);
    }

    @Override
    public void saveCourseProgress(String courseRecordId, String playCurrentTime, String isFinished, String courseId) {
        // Arguments go in the service's own order, with courseId last.
        requestWithLoading(mPxbInterface.saveCourseProgress(courseRecordId,
                playCurrentTime, isFinished, courseId), mView::showContent, Throwable::printStackTrace, mView);
    }
}
