package comm.mike.expandtabview;

import android.view.View;

import d.e.a.a_2;

/**
 * Makes the target INVISIBLE, so it keeps its layout space, when the animation ends or is
 * cancelled. Start and repeat are ignored.
 */
final class HideViewOnAnimationEnd implements a_2.a_3 {
    final View targetView;

    HideViewOnAnimationEnd(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onAnimationCancel(a_2 animator) {
        this.targetView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(a_2 animator) {
        this.targetView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(a_2 animator) {
    }

    @Override
    public void onAnimationStart(a_2 animator) {
    }
}
