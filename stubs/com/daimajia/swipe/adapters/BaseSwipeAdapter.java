/*
 * Stand-in for com.daimajia.swipe.adapters.BaseSwipeAdapter (AndroidSwipeLayout, not served by any
 * registry): a list adapter whose rows hold a SwipeLayout. A subclass makes the row
 * (generateView) and fills it (fillValues); in Single mode opening one row closes the others.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Attributes.Mode mMode = Attributes.Mode.Multiple;
    private final Set<SwipeLayout> mShown = new HashSet<>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    public Attributes.Mode getMode() {
        return mMode;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : mShown) {
            layout.close();
        }
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShown) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Open state is not tracked per position: a reused row keeps its layout's state, where the
        // library opens or closes it by position.
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            final SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null && mShown.add(swipe)) {
                swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        if (mMode == Attributes.Mode.Single) {
                            closeAllExcept(layout);
                        }
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    }
                });
            }
        }
        fillValues(position, v);
        return v;
    }
}
