package com.galmetra.android.defaults.activity.qrc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zxing.com.zxing.activity.CaptureActivity;

/**
 * The scan page from the start (the home menu's 扫一扫): it opens the scanner (a camera device, whose
 * answer the test hands back as Android does) and hands the scanned text to QrcResultDispenseCenter:
 * an activity's sign code signs the user in; a cancelled scan closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class QrcodeMainActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    /** The home menu's scan button: the scan page, and the scanner it opened for its answer. */
    private QrcodeMainActivity scanPage() throws Exception {
        start.tab().findViewById(R.id.home_more_menu_btn).performClick();
        shadowOf(start.index.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_function_menu_scan_btn).performClick();
        Intent open = AppStart.nextPage(start.index);
        assertEquals("HOME", open.getStringExtra("enter_from"));
        return Robolectric.buildActivity(QrcodeMainActivity.class, open).setup().get();
    }

    private static void answer(Activity page, int resultCode, Intent data) {
        ShadowActivity.IntentForResult scanner = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(scanner.intent, resultCode, data);
    }

    @Test
    public void aScannedSignCodeSignsTheUserIn() throws Exception {
        QrcodeMainActivity page = scanPage();
        answer(page, Activity.RESULT_OK, new Intent().putExtra("result", "tbc://tam?type=SIGN_IN&activityId=act1"));

        Intent open = AppStart.nextPage(page);
        assertEquals(TamActivitySignActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(page.isFinishing());
        TamActivitySignActivity sign = Robolectric.buildActivity(TamActivitySignActivity.class, open).setup().get();
        AppStart.waitFor(() -> sign.findViewById(R.id.tam_activity_sign_result_fragment_activityname) != null);
        assertEquals("当前活动:班组安全生产训练营",
                ((TextView) sign.findViewById(R.id.tam_activity_sign_result_fragment_activityname)).getText().toString());
    }

    @Test
    public void aCancelledScanClosesThePage() throws Exception {
        QrcodeMainActivity page = scanPage();
        answer(page, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }
}
