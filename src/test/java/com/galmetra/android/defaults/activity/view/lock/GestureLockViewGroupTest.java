/*
 * Drives GestureLockViewGroup with synthetic touch events on a 300 by 300 px layout, in check mode
 * and in setting mode. In check mode a stroke is compared with "gesture_locus" in
 * TbcSharedpreferences and each result goes to the listener as true or false. In setting mode a
 * first stroke is offered to onFirstInputComplete, and a second stroke ends in onSuccess or
 * onFail. Events are recorded as strings in order.
 */
package com.galmetra.android.defaults.activity.view.lock;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.galmetra.android.defaults.activity.view.lock.listener.GesturePasswordSettingListener;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture panel that the gesture login and its setting rest on: a stroke over the 3x3 points
 * is the password; checking compares it with the saved one, setting needs it twice.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockViewGroupTest {

    private GestureLockViewGroup view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new GestureLockViewGroup(RuntimeEnvironment.getApplication());
        // A height spec of 0 is UNSPECIFIED with size 0; the layout call then fixes the view at
        // 300 by 300 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 300, 300);
    }

    /** A stroke through the points (0 to 8, cells of 100 pixels). */
    private void stroke(int... points) {
        for (int i = 0; i < points.length; i++) {
            // Point p lies in column p % 3 and row p / 3, at the centre of its cell; for example,
            // point 5 gives x = 250 and y = 150.
            float x = points[i] % 3 * 100 + 50;
            float y = points[i] / 3 * 100 + 50;
            view.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP at (0, 0) only ends the stroke; the points it passed were already sent with DOWN
        // and MOVE.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void checkingPassesOnlyTheSavedStroke() {
        TbcSharedpreferences.save("gesture_locus", "0125");
        view.setGestureEventListener(passed -> events.add(String.valueOf(passed)));
        view.setStatus(false);

        // The first stroke differs from "0125" only in its last point and fails; the second
        // matches and passes.
        stroke(0, 1, 2, 4);
        stroke(0, 1, 2, 5);

        assertEquals(List.of("false", "true"), events);
    }

    @Test
    public void settingNeedsTheSameAllowedStrokeTwice() {
        view.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
            @Override
            public boolean onFirstInputComplete(int currentLength) {
                events.add("first " + currentLength);
                // Only first strokes of more than three points are accepted.
                return currentLength > 3;
            }

            @Override
            public void onSuccess(String pwd) {
                events.add("set " + pwd);
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        });
        view.setStatus(true);

        // Three points are refused, then "6425" is accepted as the first input. The differing
        // "6421" fails, and the list then expects "6425" to be set without a new "first" event.
        stroke(0, 4, 8);
        stroke(6, 4, 2, 5);
        stroke(6, 4, 2, 1);
        stroke(6, 4, 2, 5);

        assertEquals(List.of("first 3", "first 4", "fail", "set 6425"), events);
    }
}
