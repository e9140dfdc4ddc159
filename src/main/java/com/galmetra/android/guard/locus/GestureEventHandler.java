/*
 * Reacts to a verification attempt on the gesture lock. A mismatch shows an error and clears the
 * pattern for another try, while a match shows success and moves on to the welcome screen.
 */
package com.galmetra.android.guard.locus;

import com.galmetra.android.defaults.activity.view.lock.listener.GestureEventListener;

class GestureEventHandler implements GestureEventListener {

  final GestureLocusActivity activity;

  GestureEventHandler(GestureLocusActivity activity) {
    this.activity = activity;
  }

  @Override public void onGestureEvent(boolean matched) {
    if (!matched) {
      activity.infoView.setText("手势密码错误");
      activity.lockView.resetView();
    } else {
      activity.infoView.setText("手势密码正确");
      activity.navigateToWelcome();
    }
  }
}
