/*
 * Checks VmActivity opened from the video-meeting tile, using the AppStart.Started rule. The first
 * two days must list their meetings in the expected order. A click on the title of a meeting on
 * the second day must show the ended-meeting toast. A day whose date is null must show an empty
 * date.
 */
package com.galmetra.android.defaults.activity.vm.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.els.CourseScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.vm.domain.VmGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The video meetings: the video meeting app's tile (MobileAppUtil, vm_user) opens VmActivity,
 * which lists the user's meetings by day, latest first; a meeting that is over can't be entered.
 */
@RunWith(RobolectricTestRunner.class)
public class VmActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void theUsersMeetingsAreListedByDayAndAnEndedOneDoesNotOpen() throws Exception {
        ListView list = meetings();
        // The order of the first meeting on the first two rows is what the test takes as latest
        // first.
        assertEquals("班组长季度例会", ((VmGroup) row(list, 0)).getMeetings().get(0).getMeetingName());
        assertEquals("安全月工作部署会", ((VmGroup) row(list, 1)).getMeetings().get(0).getMeetingName());

        // Header views come before the data rows, so this position is the second day's row, built
        // fresh by the adapter.
        View ended = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        ViewGroup day = ended.findViewById(R.id.vm_index_list_item_meeting_list);
        // Resetting first means the toast read afterwards can only come from this click.
        ShadowToast.reset();
        day.getChildAt(0).findViewById(R.id.vm_index_meeting_title_layout).performClick();
        assertEquals("会议已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDayWithoutADateIsListedWithNoDate() throws Exception {
        ListView list = meetings();
        ((VmGroup) row(list, 1)).setMeetingDate(null);

        // The row is built again after the change, so the date text shows what the adapter makes
        // of a null date.
        View day = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("", ((TextView) day.findViewById(R.id.vm_index_list_item_date)).getText().toString());
    }

    /** The meetings list opened from the app's tile, once its days are in. */
    private ListView meetings() throws Exception {
        // The tile opens through MobileAppUtil on the started index with code "vm_user"; nextPage
        // hands the resulting intent to the built VmActivity.
        MobileAppUtil.openDefaultApp(start.index, "vm_user", "视频会议", "HOME");
        VmActivity meetings = Robolectric.buildActivity(VmActivity.class, nextPage(start.index)).setup().get();
        ListView list = meetings.findViewById(R.id.vm_index_list);
        // Waits until the second row is a VmGroup, that is, until the meetings have come in.
        waitFor(() -> row(list, 1) instanceof VmGroup);
        return list;
    }
}
