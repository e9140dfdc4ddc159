/*
 * Builds TamMainFragment as an activity, clicks its collection button, and builds
 * TamCollectActivity from the intent that the click started. TamStart.loaded waits for the list
 * and returns its adapter, which first holds two materials. A title search for "操作" leaves only
 * 倒闸操作票填写. A long press and the menu's first entry then take that material out, after which the
 * list holds one item again: the other material, 安全规程要点, so 2 become 1 by search and stay 1 after
 * removal.
 */
package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.ui.TamCollectActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamMainFragment;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The collected materials, from the activities list's collection button: the list, the search by
 * title, and taking one out of the collection.
 */
@RunWith(RobolectricTestRunner.class)
public class TamCollectTest {

    @Rule
    public final TamStart.Started start = new TamStart.Started();

    /**
     * Adapter items are read as MaterialInfo; an item of another type would fail here with a
     * ClassCastException.
     */
    private static String title(BaseListViewAdapter<?> list, int i) {
        return ((MaterialInfo) list.getItem(i)).getMaterialTitle();
    }

    @Test
    public void theCollectionIsSearchedByTitleAndAMaterialTakenOut() throws Exception {
        TamMainFragment main = Robolectric.buildActivity(TamMainFragment.class).setup().get();
        main.findViewById(R.id.tam_main_collection_btn).performClick();
        Intent next = TamStart.next(main);
        TamCollectActivity collect = Robolectric.buildActivity(TamCollectActivity.class, next).setup().get();
        BaseListViewAdapter<?> list = TamStart.loaded(collect, R.id.tam_collect_listview);
        assertEquals(2, list.getCount());

        ((EditText) collect.findViewById(R.id.tam_search_et)).setText("操作");
        collect.findViewById(R.id.tam_search_search_btn).performClick();
        // The count and the item are polled together, so the title is not read before the filtered
        // row is in place.
        TamStart.until(() -> list.getCount() == 1 && list.getItem(0) != null);
        assertEquals("倒闸操作票填写", title(list, 0));

        // a long press offers to take it out of the collection
        ListView listView = (ListView) collect.findViewById(R.id.tam_collect_listview);
        // A fresh view is built for row 0, and the long press goes to its item layout, the view
        // that owns the long-click handler.
        list.getView(0, null, listView).findViewById(R.id.tam_collect_list_item_layout).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.app_menu_item_listview);
        // Clicks the first entry of the latest dialog's menu, without a view and with position and
        // id 0.
        menu.performItemClick(null, 0, 0);
        // The poll waits for the list to show the remaining material, not just for a count of 1,
        // which held already before the removal.
        TamStart.until(() -> list.getCount() == 1 && list.getItem(0) != null && "安全规程要点".equals(title(list, 0)));
    }
}
