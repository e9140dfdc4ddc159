/*
 * An animator listener that sets the given view to INVISIBLE when its animation ends or is
 * cancelled and ignores start and repeat, so the view keeps its layout space.
 */
package comm.mike.expandtabview;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class HideViewOnAnimationEnd implements Animator.AnimatorListener {
    final View targetView;

    HideViewOnAnimationEnd(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.targetView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.targetView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
