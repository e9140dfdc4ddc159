/*
 * A vertical tab bar whose tabs drop down a content panel over a dimmed mask. init builds three
 * containers in code: a horizontal tab row, a root RelativeLayout, and a full-size mask
 * FrameLayout that holds a black view at alpha 0.4 and a white content panel. After XML inflation,
 * onFinishInflate moves the inflated children into the root container, lays the mask over them,
 * and rebuilds this view as tab row, grey line and root. setupTabs fills tabViews, contentViews
 * and tabTitles, which stay aligned by index, so it must come before any call that takes a tab
 * index. setSelectItem hands an index to toggleTab, which sizes the panel and opens it through
 * showMenu, while closeMenu hides it; currentIndex holds the open tab, or -1 when closed.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxg.common.R;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout {

    /**
     * tabTitles, contentViews and tabViews are parallel lists in which index i of each belongs to
     * the same tab, so setupTabs appends to all three together.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private ArrayList<View> contentViews = new ArrayList<View>();
    private ArrayList<View> tabViews = new ArrayList<View>();

    private LinearLayout tabContainer;
    private RelativeLayout contentContainer;
    /**
     * Full-size overlay holding the dim view and the content panel; showMenu makes it visible and
     * closeMenu(false) sets it to GONE directly.
     */
    FrameLayout maskLayout;
    private RelativeLayout rootContainer;

    View maskView;

    private Context mContext;

    private int normalTextColor = Color.BLACK;
    private int selectedTextColor = Color
            .parseColor("#0083cb");

    private OnMenuEventListener menuEventListener;

    /**
     * init replaces this with half the screen height, e.g. 960 for a 1920-pixel-high display.
     */
    private int maxContentHeight = -1;

    private int screenWidth;

    private int screenHeight;

    /**
     * Index of the open tab, or -1 when the panel is closed; isOpen and closeIfOpen test it, and
     * showMenu reads the old value to restyle the tab being left.
     */
    int currentIndex = -1;

    /**
     * The root container receives the XML children and the mask in onFinishInflate; it is
     * match-parent wide and wrap-content high.
     */
    private void initRootLayout() {
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootContainer = new RelativeLayout(getContext());
        rootContainer.setLayoutParams(rootLayoutParams);
    }

    private void initMaskLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskLayout = new FrameLayout(getContext());
        maskLayout.setLayoutParams(layoutParams);
        maskView = new View(getContext());
        maskView.setLayoutParams(layoutParams);
        maskView.setBackgroundColor(Color.BLACK);
        maskLayout.addView(maskView);
        // A 1 ms animation sets the dim view's alpha to 0.4 through the nineoldandroids animator,
        // so the black fill shows as a translucent shade.
        ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0.4F}).setDuration(1).start();
        // Taps on the dim area go to an ExpandTabToggleListener bound to this view.
        maskView.setOnClickListener(new ExpandTabToggleListener(this));

        // The panel starts at 200 dp converted to pixels; toggleTab later overwrites this height
        // from the content it shows.
        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 200));
        contentContainer = new RelativeLayout(getContext());
        contentContainer.setLayoutParams(contentViewParams);
        contentContainer.setBackgroundColor(Color.WHITE);
        maskLayout.addView(contentContainer);

        // The view starts closed: tab styles reset, the mask hides without animation and
        // currentIndex becomes -1; menuEventListener is still null here, so no onDismiss is sent.
        closeMenu(false);
    }

    private void initTabContainer() {
        LayoutParams tabContentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setLayoutParams(tabContentParams);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Puts every tab back to its idle look: right arrow, normal text color, not selected. Each tab
     * view must contain the img_arrow and title ids, or a NullPointerException follows.
     */
    private void resetTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            ImageView arrowView = (ImageView) tabView
                    .findViewById(R.id.img_arrow);
            arrowView.setImageResource(R.drawable.arrow_r);
            TextView title = (TextView) tabView
                    .findViewById(R.id.title);
            title.setTextColor(normalTextColor);
            tabView.setSelected(false);
        }
    }

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Clamps the index into the tab range before toggling: with 3 tabs, 5 becomes 2 and -1 becomes
     * 0. With no tabs, size minus one is -1, which clamps to 0, and get(0) throws.
     */
    final void setSelectItem(int itemIndex) {
        if (itemIndex >= tabViews.size()) {
            itemIndex = tabViews.size() - 1;
        }
        if (itemIndex < 0) {
            itemIndex = 0;
        }
        View tabView = tabViews.get(itemIndex);
        toggleTab(tabView, itemIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child count is read once, and each pass takes child 0 because removing it shifts the
        // rest down, so all XML children move to rootContainer in their original order.
        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View v = getChildAt(0);
            removeView(v);
            rootContainer.addView(v);
        }
        // Added last, the mask lies above the moved children in the RelativeLayout, so the dim
        // view and panel draw over them.
        rootContainer.addView(maskLayout);

        // Rebuilds this view top to bottom: tab row, a 1-pixel grey divider with 2px top and 4px
        // bottom margins, then the root container.
        removeAllViews();
        addView(tabContainer);
        View tabLine = new View(getContext());
        LayoutParams tabLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        tabLineParams.setMargins(0, 2, 0, 4);
        tabLine.setLayoutParams(tabLineParams);
        tabLine.setBackgroundColor(Color.GRAY);
        addView(tabLine);
        addView(rootContainer);
    }

    public void setOnMenuEventListener(OnMenuEventListener menuEventListener) {
        this.menuEventListener = menuEventListener;
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The panel cap is half the display height in pixels, e.g. 1920 gives 960.
        maxContentHeight = (int) (screenHeight * 0.5);
        // The containers are built in the constructor because onFinishInflate and setupTabs use
        // tabContainer, rootContainer and maskLayout directly.
        initTabContainer();
        initRootLayout();
        initMaskLayout();
    }

    /**
     * Opens the panel for the given tab, which must be a valid index with its content already
     * placed in contentContainer, as toggleTab does. It shows the mask, restores the previous
     * tab's arrow and color, fades the dim view from 0 to 0.4 over 30 ms, expands the panel, and
     * marks the new tab with the down arrow and selected color.
     */
    public void showMenu(int currentIndex) {
        maskLayout.setVisibility(View.VISIBLE);
        // Only when a tab was already open; -1 means there is no earlier tab to restyle.
        if (this.currentIndex >= 0) {
            View lastTabView = this.tabViews.get(this.currentIndex);
            ImageView lastArrowView = (ImageView) lastTabView
                    .findViewById(R.id.img_arrow);
            lastArrowView.setImageResource(R.drawable.arrow_r);
            TextView lastTitle = (TextView) lastTabView
                    .findViewById(R.id.title);
            lastTitle.setTextColor(normalTextColor);
        }

        this.currentIndex = currentIndex;
        ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0F, 0.4F}).setDuration(30).start();
        // from is the height toggleTab just stored in the panel's layout params;
        // ViewAnimator.expandHeight receives it with a 30 ms duration.
        int from = contentContainer.getLayoutParams().height;

        ViewAnimator.expandHeight(getContext(), contentContainer, 30, from);

        View tabView = tabViews.get(this.currentIndex);
        ImageView arrowView = (ImageView) tabView
                .findViewById(R.id.img_arrow);
        arrowView.setImageResource(R.drawable.arrow_d);
        TextView title = (TextView) tabView
                .findViewById(R.id.title);
        title.setTextColor(selectedTextColor);
        tabView.setSelected(false);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Appends a view to the tab row only; it is not added to tabViews or contentViews, so
     * index-based methods do not see it.
     */
    public void addTabView(View tabView, OnClickListener onClickListener) {
        tabContainer.addView(tabView);
        tabView.setOnClickListener(onClickListener);
    }
    /**
     * Resets every tab's look and sends onDismiss even when nothing was open. Animated, it fades
     * the dim view from 0.4 to 0, collapses the panel over 30 ms and posts a HideTabRunnable for
     * 30 ms later; otherwise it sets the mask to GONE at once.
     */
    public void closeMenu(boolean isAnimator) {
        resetTabStyles();

        if (null != menuEventListener) {
            menuEventListener.onDismiss();
        }

        if (isAnimator) {
            ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0.4F, 0.0F}).setDuration(30).start();
            int from = contentContainer.getLayoutParams().height;
            ViewAnimator.collapseHeight(getContext(), contentContainer, 30, from);
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one, normally the UI thread.
            final Handler handler = new Handler();
            handler.postDelayed(new HideTabRunnable(this), 30);
        } else {
            maskLayout.setVisibility(View.GONE);
        }
        // Cleared at once, while the collapse may still be running, so isOpen reports false
        // straight away.
        currentIndex = -1;
    }
    public void setTabTitle(String title, int index) {
        // The index must lie within tabViews, or get throws IndexOutOfBoundsException.
        View tabView = tabViews.get(index);
        TextView titleView = (TextView) tabView
                .findViewById(R.id.title);
        titleView.setText(title);
    }

    /**
     * Returns true only when a tab was open and an animated close has been started.
     */
    public boolean closeIfOpen() {
        if (this.currentIndex >= 0) {
            closeMenu(true);
            return true;
        }
        return false;
    }

    /**
     * Finds contentView by identity in contentViews, and the last match wins; an unknown view
     * changes nothing. The matched tab gets back the title given in setupTabs, replacing any text
     * set later with setTabTitle.
     */
    public void updateTabTitle(View contentView) {
        int index = -1;
        for (int i = 0; i < contentViews.size(); i++) {
            if (contentViews.get(i) == contentView) {
                index = i;
            }
        }
        if (index >= 0) {
            String itemText = tabTitles.get(index);
            setTabTitle(itemText, index);
        }
    }

    public String getTabTitle(int index) {
        View tabView = tabViews.get(index);
        TextView titleView = (TextView) tabView
                .findViewById(R.id.title);
        return titleView.getText().toString();
    }

    /**
     * Appends one tab per content view, so a second call adds more tabs after the first set.
     * Titles are read by the same index, so tabTitles needs at least as many entries as
     * contentViews.
     */
    public void setupTabs(ArrayList<String> tabTitles,
                               ArrayList<View> contentViews) {
        if (mContext == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < contentViews.size(); i++) {
            this.contentViews.add(contentViews.get(i));
            View toggleButton = inflater.inflate(
                    R.layout.expandtabview_toggle_button, null);
            ImageView icon = (ImageView) toggleButton.findViewById(R.id.icon);
            icon.setVisibility(View.GONE);
            // Each button gets weight 1 with match-parent width, so the buttons split the row
            // evenly.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1);
            tabContainer.addView(toggleButton, params);
            // A 1-pixel grey vertical separator with 5px top and bottom margins follows each
            // button, including the last.
            View tabLine = new View(getContext());
            LayoutParams tabLineParams = new LayoutParams(1,
                    LayoutParams.MATCH_PARENT);
            tabLineParams.setMargins(0, 5, 0, 5);
            tabLine.setLayoutParams(tabLineParams);
            tabLine.setBackgroundColor(Color.GRAY);
            tabContainer
                    .addView(tabLine);
            tabViews.add(toggleButton);
            // The tag holds the tab's index, e.g. 0 for the first button and 1 for the second;
            // clicks go to a SelectTagListener bound to this view.
            toggleButton.setTag(tabViews.size() - 1);
            String itemText = tabTitles.get(i);
            this.tabTitles.add(itemText);
            setTabTitle(itemText, tabViews.size() - 1);
            toggleButton.setOnClickListener(new SelectTagListener(this));
        }
    }

    /**
     * Works like setupTabs, but icons[i] is shown for tab i when the array is long enough and
     * hidden otherwise, so 2 icons for 3 tabs leave the third bare. Buttons are added without
     * weight params, and clicks go to a SelectItemTagListener.
     */
    public void setupTabsWithIcons(ArrayList<String> tabTitles,
                                        ArrayList<View> contentViews, int[] icons) {
        if (mContext == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < contentViews.size(); i++) {
            this.contentViews.add(contentViews.get(i));
            View toggleButton = inflater.inflate(
                    R.layout.expandtabview_toggle_button, null);
            ImageView icon = (ImageView) toggleButton.findViewById(R.id.icon);
            if (icons.length <= i) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(icons[i]);
            }
            tabContainer.addView(toggleButton);
            View tabLine = new View(getContext());
            LayoutParams tabLineParams = new LayoutParams(1,
                    LayoutParams.MATCH_PARENT);
            tabLineParams.setMargins(0, 5, 0, 5);
            tabLine.setLayoutParams(tabLineParams);
            tabLine.setBackgroundColor(Color.GRAY);
            tabContainer
                    .addView(tabLine);
            tabViews.add(toggleButton);

            toggleButton.setTag(tabViews.size() - 1);
            String itemText = tabTitles.get(i);
            this.tabTitles.add(itemText);
            setTabTitle(itemText, tabViews.size() - 1);
            toggleButton.setOnClickListener(new SelectItemTagListener(this));
        }
    }
    /**
     * Tapping the open tab closes the panel without animation. For any other tab, its content view
     * gets the index as tag, replaces whatever the panel held, is measured, and sets the panel
     * height before showMenu opens it.
     */
    private void toggleTab(View tabView, int position) {
        if (currentIndex == position) {
            tabView.setSelected(false);
            closeMenu(false);
        } else {
            tabView.setSelected(true);
            View contentView = contentViews.get(position);
            contentView.setTag(position);
            contentContainer.removeAllViews();
            // Measuring UNSPECIFIED in both directions gives the content's natural size before it
            // is attached.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int measureHeight = contentView.getMeasuredHeight();
            // With a 1920-pixel screen the cap is 960: a measured 1200 gives 960, 150 gives 200,
            // and 500 stays 500. This 200 is raw pixels, unlike the 200 dp set at startup.
            if (measureHeight > maxContentHeight) {
                contentContainer.getLayoutParams().height = maxContentHeight;
            } else if(measureHeight < 200) {
                contentContainer.getLayoutParams().height = 200;
            } else {
                contentContainer.getLayoutParams().height = measureHeight;
            }

            contentContainer.addView(contentView);
            showMenu(position);
        }
    }

    /**
     * Listener for panel events; closeMenu calls onDismiss on every close.
     */
    public interface OnMenuEventListener {
        public void onDismiss();

        public void onDropdown();
    }

    public boolean isOpen(){
        return currentIndex >= 0;
    }

    /**
     * Clicks the first direct child that isPointInView accepts and then stops; after
     * onFinishInflate the children are the tab row, the divider line and the root container.
     */
    public void performClickAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isPointInView(child, x, y)) {
                child.performClick();
                break;
            }
        }
    }

    /**
     * x is compared with the child's on-screen left edge and measured width, so a child at screen
     * x 100 that is 300 wide accepts 100 to 400. y is not compared with the child's position and
     * passes only when strictly between minus this view's measured height and 0, e.g. between -480
     * and 0 for a 480-pixel-high view.
     */
    private boolean isPointInView(View view, float x, float y) {
        int coordinates[] = new int[2];
        view.getLocationOnScreen(coordinates);
        int vx = coordinates[0];
        int vy = coordinates[1];
        Boolean isXSideOfEndsInView = x >= vx && x <= vx + view.getMeasuredWidth();
        Boolean isYSideOfEndsInView = y < 0 && y > -getMeasuredHeight();
        return isXSideOfEndsInView && isYSideOfEndsInView;
    }

}
