/*
 * Robolectric tests cover the resource center's three tabs, the category list, the page-by-page
 * detail view, the score dialog and search. Results are checked on screen and in the "resources"
 * array of StubServer's "pxb_component" data. The lookup helpers scan that array by id and throw
 * AssertionError when the id is absent, so a wrong id fails the test with a message instead of a
 * null dereference.
 */
package com.dormenex.component.resource;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormenex.component.PxbComponentTestRule;
import com.dormenex.component.resource.category.ResourceCategoryActivity;
import com.dormenex.component.resource.detail.ResourceDetailActivity;
import com.dormenex.component.resource.list.ResourceListActivity;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.ratingbar.RatingBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static com.dormenex.component.PxbComponentTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    @Rule
    public PxbComponentTestRule rule = new PxbComponentTestRule();

    /**
     * Reads a laid-out child by index, so the row must already be attached; callers wait for
     * enough children first.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Returns the resource's viewNum as stored on the server. The newest-list test uses it to see
     * the count after the detail page opens.
     */
    private static int viewsOf(String id) {
        for (JsonElement e : StubServer.data("pxb_component").getAsJsonArray("resources")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("viewNum").getAsInt();
            }
        }
        throw new AssertionError("no resource " + id);
    }

    /**
     * Returns the userScores object, keyed by user id. The score test polls it until the "u1" key
     * appears.
     */
    private static JsonObject scoresOf(String id) {
        for (JsonElement e : StubServer.data("pxb_component").getAsJsonArray("resources")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().getAsJsonObject("userScores");
            }
        }
        throw new AssertionError("no resource " + id);
    }

    @Test
    public void listsTheNewestResourcesAndOpensOne() {
        ResourceCenterActivity center = Robolectric.buildActivity(ResourceCenterActivity.class).setup().get();
        // Fragment 0 is taken to be the newest tab. The tab test relies on the same order, using
        // fragments 1 and 2 for hot and score.
        Fragment newest = center.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = newest.getView().findViewById(R.id.pxb_recycler_view);
        // The adapter must hold all 3 items, and at least two rows must be laid out, before
        // title() reads rows 0 and 1.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertEquals("隧道施工技术规范", title(list, 0));
        assertEquals("特种作业安全手册", title(list, 1));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(center).getNextStartedActivity();
        ResourceDetailActivity pages = Robolectric.buildActivity(ResourceDetailActivity.class, detail).setup().get();
        RecyclerView images = pages.findViewById(R.id.recycler_view);
        // The detail page holds two page images. That matches the "1/2" indicator, which shows the
        // first of two.
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        // the first page's picture, as the stand-in serves it
        waitFor(() -> images.getChildCount() > 0 && ((ImageView) images.getChildAt(0)).getDrawable() != null);

        assertEquals("1/2", ((TextView) pages.findViewById(R.id.tv_indicator)).getText().toString());
        // The opened row is res-3, the same title the score test scores. Its viewNum after the
        // detail loads is 6.
        assertEquals(6, viewsOf("res-3"));
    }

    @Test
    public void listsTheResourcesOfACategory() {
        ResourceCategoryActivity categories = Robolectric.buildActivity(ResourceCategoryActivity.class).setup().get();
        RecyclerView groups = categories.findViewById(R.id.pxb_recycler_view);
        // The test waits for both groups, then for the two cells of the first group. Cell 1 opens
        // the category whose id is "rc-12".
        waitFor(() -> groups.getChildCount() == 2);
        View group = groups.getChildAt(0);
        assertEquals("资格证", ((TextView) group.findViewById(R.id.res_tv_header)).getText().toString());
        RecyclerView cells = group.findViewById(R.id.res_rv_category_items);
        waitFor(() -> cells.getChildCount() == 2);

        cells.getChildAt(1).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals("rc-12", intent.getStringExtra("categoryId"));
        ResourceListActivity listed = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().get();
        RecyclerView list = listed.findViewById(R.id.pxb_recycler_view);
        // Only one resource belongs to rc-12, so the list settles at one row.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("特种作业安全手册", title(list, 0));
    }

    @Test
    public void scoresAResource() {
        ResourceCenterActivity center = Robolectric.buildActivity(ResourceCenterActivity.class).setup().get();
        Fragment newest = center.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = newest.getView().findViewById(R.id.pxb_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("隧道施工技术规范", title(list, 0));

        // The score button inside the row opens the dialog that getLatestDialog returns. This is
        // not a tap on the whole row, which would open the detail instead.
        list.getChildAt(0).findViewById(R.id.fl_score).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.res_dialog_user_rating_bar)).setRating(4);
        dialog.findViewById(R.id.bt_ok).performClick();
        // The rating is asserted only once the score has been saved on the server under "u1".
        waitFor(() -> scoresOf("res-3").has("u1"));

        assertEquals(4, scoresOf("res-3").get("u1").getAsInt());
    }

    @Test
    public void searchesTheResourcesByTitle() {
        ResourceCenterActivity center = Robolectric.buildActivity(ResourceCenterActivity.class).setup().get();
        center.findViewById(R.id.tv_search).performClick();
        // With the search field empty, tapping search only shows a toast. The null next intent
        // proves no list was opened.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(center).getNextStartedActivity());

        ((EditText) center.findViewById(R.id.et_search_content)).setText("规范");
        center.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        ResourceListActivity found = Robolectric.buildActivity(ResourceListActivity.class, intent).setup().get();
        RecyclerView list = found.findViewById(R.id.pxb_recycler_view);
        // Only one title contains "规范", so the search result list settles at one row.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("隧道施工技术规范", title(list, 0));
    }

    @Test
    public void theHotAndScoreTabsOrderByViewsAndByScore() {
        ResourceCenterActivity center = Robolectric.buildActivity(ResourceCenterActivity.class).setup().get();
        RecyclerView hot = center.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.pxb_recycler_view);
        RecyclerView best = center.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.pxb_recycler_view);
        ((android.support.v4.view.ViewPager) center.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> hot.getChildCount() > 0);
        ((android.support.v4.view.ViewPager) center.findViewById(R.id.pager)).setCurrentItem(2);
        waitFor(() -> best.getChildCount() > 0);

        // 30 views; a score of 4.5.
        assertEquals("特种作业安全手册", title(hot, 0));
        assertEquals("三证合一考试大纲", title(best, 0));
    }
}
