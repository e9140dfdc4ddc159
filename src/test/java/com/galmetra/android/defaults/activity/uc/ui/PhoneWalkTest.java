package com.galmetra.android.defaults.activity.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.index.ui.IndexActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Job: the app on a phone of 360x740 dp, followed by touch from its first screen: the sign-in, the
 * index's tabs and every page and dialog within three touches of the index show each control that the
 * code listens to with a size, on the screen (or in something that scrolls) and reached by a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {

    private static final int WIDE = 720, HIGH = 1480;

    @Rule
    public final AppStart.Server start = new AppStart.Server(() -> ReaderStart.pointAt(AppStart.server()));

    /** Each fault (the page, the control and what is wrong with it) with the way the walk came to it. */
    private final Map<String, String> faults = new LinkedHashMap<>();
    private final Set<String> seen = new HashSet<>();
    private final Set<View> listed = new HashSet<>();

    @After
    public void closeTheReader() {
        ReaderStart.stop(start.server);
    }

    @Test
    public void everyControlWithinThreeTouchesOfTheStartShowsAndIsReachedByATouch() throws Exception {
        ReaderStart.bindServices();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginNewActivity login = (LoginNewActivity) open(AppStart.nextPage(welcome));
        ((EditText) login.findViewById(R.id.edit_mobile)).setText("zhangsan");
        touch(login, login.findViewById(R.id.btn_next));
        AppStart.waitFor(() -> login.findViewById(R.id.edit_pwd) != null);
        check(login, login.getWindow().getDecorView(), "sign-in");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("Abc12345");
        touch(login, login.findViewById(R.id.btn_sign_in));
        IndexActivity index = (IndexActivity) open(AppStart.nextPage(open(AppStart.nextPage(login))));
        seen.add(index.getClass().getName());
        for (int tab : new int[] {R.id.index_daily_radio_btn, R.id.index_study_radio_btn, R.id.index_coop_radio_btn,
                R.id.index_me_radio_btn}) {
            touch(index, index.findViewById(tab));
            View shown = index.getSupportFragmentManager().findFragmentById(R.id.index_tabs_container).getView();
            follow(index, shown, 2, index.getResources().getResourceEntryName(tab));
        }
        StringBuilder found = new StringBuilder();
        faults.forEach((fault, way) -> found.append(fault).append(" (").append(way).append(")\n"));
        assertEquals("", found.toString());
    }

    /** Checks the page's controls, then touches each and follows the page or dialog it opens. */
    private void follow(Activity page, View root, int touchesLeft, String way) throws Exception {
        follow(page, root, touchesLeft, way, true);
    }

    private void follow(Activity page, View root, int touchesLeft, String way, boolean swipes) throws Exception {
        List<View> controls = check(page, root, way);
        controls.removeIf(control -> !listed.add(control));
        for (View control : controls) {
            String word = word(control);
            if (word != null && (word.contains("退出") || word.contains("注销")) || !control.getGlobalVisibleRect(new Rect())) {
                // not the logout; nor what an earlier touch has covered or turned away
                continue;
            }
            while (shadowOf(page).getNextStartedActivity() != null) {
                // pages opened before
            }
            Dialog before = ShadowDialog.getLatestDialog();
            Intent opened;
            try {
                touch(page, control);
                // a page that comes after the stand-in's answer, waited for while there are touches left to follow it
                long end = System.currentTimeMillis() + (touchesLeft > 0 ? 300 : 0);
                while ((opened = shadowOf(page).getNextStartedActivity()) == null
                        && ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end) {
                    settle(20);
                }
            } catch (RuntimeException e) {
                fault(page, control, "not reached by a touch: it threw " + e, way);
                continue;
            }
            String next = way + " > " + (word == null ? name(control) : word);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                check(null, dialog.getWindow().getDecorView(), next);
                dialog.dismiss();
            } else if (opened == null && touchesLeft > 0 && !page.isFinishing()) {
                // the page itself changed (a tab, a switch): the controls it shows now
                follow(page, root, touchesLeft - 1, next, false);
            }
            if (touchesLeft > 0 && opened != null && opened.getComponent() != null
                    && seen.add(opened.getComponent().getClassName())) {
                Activity child = open(opened);
                follow(child, child.getWindow().getDecorView(), touchesLeft - 1, next);
            }
        }
        // a swipe (no touch) turns each pager to its next page: what it shows there
        List<ViewPager> pagers = new ArrayList<>();
        pagers(root, pagers);
        for (ViewPager pager : pagers) {
            if (swipes && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                follow(page, root, touchesLeft, way + " > swipe");
            }
        }
    }

    /** The pagers under the view that a swipe turns (a page of tiles, a screen's tabs). */
    private static void pagers(View view, List<ViewPager> found) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
                && ((ViewPager) view).getAdapter().getCount() <= 10 && view.getGlobalVisibleRect(new Rect())) {
            found.add((ViewPager) view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pagers(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The page that an intent opens, once the stand-in's first answers have come in. */
    private static Activity open(Intent intent) throws Exception {
        Activity page = ReaderStart.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        settle(200);
        return page;
    }

    /** Lays the page out on the phone's screen; notes each control that is 0 px, off it or out of a touch's reach. */
    private List<View> check(Activity page, View root, String way) throws InterruptedException {
        if (page != null) {
            View window = page.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(WIDE, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HIGH, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, WIDE, HIGH);
        }
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        List<View> reached = new ArrayList<>();
        for (View control : controls) {
            Rect shown = new Rect();
            boolean onScreen = control.getGlobalVisibleRect(shown);
            String fault = control.getWidth() == 0 || control.getHeight() == 0 ? "0 px"
                    : !onScreen ? (inScroller(control) ? null : "off the screen")
                    : !reaches(root, shown, control) ? "not reached by a touch" : null;
            if (fault != null) {
                fault(page, control, "is " + fault, way);
            } else if (onScreen) {
                reached.add(control);
            }
        }
        return reached;
    }

    /** Notes a fault once for each page and control, with the way the walk first came to it. */
    private void fault(Activity page, View control, String fault, String way) {
        faults.putIfAbsent((page == null ? "dialog " : page.getClass().getSimpleName() + " ") + name(control) + " " + fault, way);
    }

    private static void controls(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static boolean inScroller(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof WebView || p instanceof AbsListView
                    || p.getClass().getName().endsWith("RecyclerView")
                    || p.getClass().getName().endsWith("ViewPager") || p.getClass().getName().endsWith("NestedScrollView")) {
                return true;
            }
        }
        return false;
    }

    /** Whether a touch at the middle of the control's shown part goes to it (or to a view inside it). */
    private static boolean reaches(View root, Rect shown, View control) {
        for (View v = handler(root, shown.centerX(), shown.centerY()); v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at (x, y), as ViewGroup hands it down: the top child first. */
    private static View handler(View view, int x, int y) {
        Rect r = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View h = handler(((ViewGroup) view).getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** A finger's tap at the middle of the view's shown part, through the window that holds it. */
    private static void touch(Activity page, View view) throws InterruptedException {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, r.centerX(), r.centerY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle(100);
    }

    /** Runs the main looper for the given time: the stand-in's answers come in. */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String word(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String word = word(((ViewGroup) view).getChildAt(i));
            if (word != null) {
                return word;
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName() + (word(view) == null ? "" : " '" + word(view) + "'");
        }
    }
}
