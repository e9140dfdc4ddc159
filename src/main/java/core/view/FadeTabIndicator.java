/*
 * Builds a horizontal row of equal-width tabs, one per page of a ViewPager's adapter, each with an
 * optional icon, a title and a hidden badge. setViewPager must run first: it rebuilds the tabs and
 * fills three parallel lists, indexed by position, that select, the badge methods and the tab
 * clicks all rely on. Selection flows both ways. A tab click moves the pager and highlights the
 * tab, and a page change coming from the pager calls select through onPageSelected.
 */
package core.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：每页一个标签（图标与标题，取自 ViewPager 的适配器），选中的标签高亮，
 * 标签右上角可显示文字角标（如未读数）。适配器实现 {@link FadingTab} 时显示图标。
 */
public class FadeTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 适配器提供的标签图标
     */
    public interface FadingTab {
        int getTabNormalIconResId(int position);

        int getTabSelectIconResId(int position);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int SELECT_COLOR = Color.parseColor("#1E88E5");

    private ViewPager viewPager;
    private final List<TextView> titles = new ArrayList<TextView>();
    private final List<ImageView> icons = new ArrayList<ImageView>();
    private final List<TextView> badges = new ArrayList<TextView>();
    private int currentItem;

    public FadeTabIndicator(Context context) {
        this(context, null);
    }

    public FadeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Old tabs and all three lists are cleared together, so list index i keeps matching child
        // view i.
        removeAllViews();
        titles.clear();
        icons.clear();
        badges.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Width 0 with weight 1 splits the row evenly: four tabs in 360 pixels get 90 each.
            addView(createTab(adapter, i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Highlights the pager's current page right away, because no onPageSelected arrives for a
        // page that is already current.
        select(viewPager.getCurrentItem());
    }

    private View createTab(PagerAdapter adapter, final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        // Every tab gets an icon view so that the lists stay aligned, but it is shown only when
        // the adapter supplies icons.
        icon.setVisibility(adapter instanceof FadingTab ? VISIBLE : GONE);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(adapter.getPageTitle(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.addView(icon);
        content.addView(title);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setVisibility(GONE);
        tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each click selects that tab's own page.
                setCurrentItem(position);
            }
        });
        titles.add(title);
        icons.add(icon);
        badges.add(badge);
        return tab;
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // Passing false moves to the page without the scroll animation.
            viewPager.setCurrentItem(item, false);
        }
        // select also runs when there is no pager, so the highlight still follows the click; if
        // onPageSelected fires as well, it repeats the same result.
        select(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void select(int item) {
        currentItem = item;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == item;
            titles.get(i).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
            // Child i is the tab for position i, because setViewPager adds only tabs; setSelected
            // lets state-list drawables on the tab react.
            getChildAt(i).setSelected(selected);
            if (adapter instanceof FadingTab) {
                FadingTab tab = (FadingTab) adapter;
                // Icons are reset on every tab at each selection: the selected resource for item
                // and the normal one for all the others.
                icons.get(i).setImageResource(selected ? tab.getTabSelectIconResId(i) : tab.getTabNormalIconResId(i));
            }
        }
    }

    public void showTextBadge(int position, String text) {
        // Positions outside the built tabs are ignored.
        if (position >= 0 && position < badges.size()) {
            badges.get(position).setText(text);
            badges.get(position).setVisibility(VISIBLE);
        }
    }

    public void hiddenBadge(int position) {
        if (position >= 0 && position < badges.size()) {
            badges.get(position).setVisibility(GONE);
        }
    }

    /** The badge text shown on a tab, or null when none is shown. */
    public String getBadgeText(int position) {
        // Unlike the two badge setters, there is no bounds check here, so a position outside the
        // tabs throws IndexOutOfBoundsException.
        TextView badge = badges.get(position);
        return badge.getVisibility() == VISIBLE ? badge.getText().toString() : null;
    }

    /**
     * Only the final page selection drives highlighting; scroll progress and scroll state are
     * ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
