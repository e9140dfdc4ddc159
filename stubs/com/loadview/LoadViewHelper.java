/*
 * Stand-in for the com.loadview library (no registry serves it): puts a loading view or a message
 * view (empty list, error) in the place of a content view, and restores the content view.
 * The message view calls the given click listener when tapped (for example to load again).
 */
package com.loadview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadViewHelper {

    private final View contentView;
    private final LoadViewListener listener;
    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private View current;

    public LoadViewHelper(View contentView, LoadViewListener listener) {
        this.contentView = contentView;
        this.listener = listener;
        this.current = contentView;
        Context context = contentView.getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        stateView.addView(progressBar);
        stateView.addView(messageView);
    }

    public void showLoading(String message) {
        show(true, message, null);
    }

    public void showEmpty(String message) {
        show(false, message, null);
    }

    public void showEmpty(String message, View.OnClickListener onClickListener) {
        show(false, message, onClickListener);
    }

    public void showError(String message) {
        show(false, message, null);
    }

    public void showError(String message, View.OnClickListener onClickListener) {
        show(false, message, onClickListener);
    }

    public void showMessage(String message) {
        show(false, message, null);
    }

    public void showMessage(String message, View.OnClickListener onClickListener) {
        show(false, message, onClickListener);
    }

    public void hideLoading() {
        restore();
    }

    public void hide() {
        restore();
    }

    public void showContent() {
        restore();
    }

    /** Puts the content view back in its place. */
    public void restore() {
        swap(contentView);
    }

    /** The view now in the content view's place. */
    public View getCurrentLayout() {
        return current;
    }

    /** The text of the loading or message view. */
    public String getMessage() {
        return messageView.getText().toString();
    }

    private void show(boolean loading, String message, View.OnClickListener onClickListener) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        stateView.setOnClickListener(onClickListener);
        stateView.setClickable(onClickListener != null);
        swap(stateView);
    }

    private void swap(View view) {
        if (current == view) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, params);
        current = view;
    }
}
