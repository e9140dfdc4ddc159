/*
 * Hands scanned texts to QrcResultDispenseCenter.dispenseResult with a plain FragmentActivity as
 * the scanning screen, and checks what follows. scan runs one text, asserts the screen is
 * finishing and returns the intent it started. Links are checked for the session parameter that
 * only urlType=tbc URLs receive. Texts with no page are checked through the latest dialog: collect
 * walks its view tree and joins the texts. setUp starts the module server.
 */
package com.galmetra.android.defaults.activity.qrc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.tam.ui.TamActivitySignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.tmc.TmcPartServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a scanned QR code does (the scan screen hands its text to QrcResultDispenseCenter): a tbc
 * sign-in code opens the activity's sign-in, a link opens in the web view (an inner one with the
 * session), any other text is shown, a number as a failed scan.
 */
@RunWith(RobolectricTestRunner.class)
public class QrcResultDispenseCenterTest {

    @Before
    public void setUp() throws Exception {
        TmcPartServer.start();
    }

    private static Intent scan(String text) {
        // A bare FragmentActivity plays the scan screen; its started intent and finishing state
        // are read afterwards.
        FragmentActivity scanner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QrcResultDispenseCenter.dispenseResult("HOME", scanner, text);
        // The scanning screen is expected to be finishing once a code that opens a page is
        // handled.
        assertTrue(scanner.isFinishing());
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void signInCodeOpensTheActivitysSignIn() throws Exception {
        // type=SIGN_IN with an activityId opens TamActivitySignActivity, with the id passed on
        // under activityId.
        Intent sign = scan("tbc://qrcode?type=SIGN_IN&activityId=act1");
        assertEquals(TamActivitySignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("act1", sign.getStringExtra("activityId"));
    }

    @Test
    public void aValueWithEqualsSignsIsKeptWhole() throws Exception {
        // The trailing equals signs survive the query parsing, so the whole value reaches the sign
        // page.
        Intent sign = scan("tbc://qrcode?type=SIGN_IN&activityId=YWN0MQ==");
        assertEquals("YWN0MQ==", sign.getStringExtra("activityId"));
    }

    @Test
    public void aTextEndingWithACommaOpensNothing() throws Exception {
        FragmentActivity scanner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A text ending with a comma starts no activity; this test does not check whether the
        // screen finishes.
        QrcResultDispenseCenter.dispenseResult("HOME", scanner, "LINK,");
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void linksOpenInTheWebViewInnerOnesWithTheSession() throws Exception {
        // urlType=tbc marks the link as inner: eln_session_id with the current session id is
        // inserted as the first query parameter, ahead of the existing ones.
        Intent inner = scan("http://example.test/page.do?urlType=tbc&a=1");
        assertEquals(TamWebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("http://example.test/page.do?eln_session_id=" + MainApplication.getSessionId() + "&urlType=tbc&a=1",
                inner.getStringExtra("web_url"));
        // Without urlType=tbc, the URL passes through unchanged.
        assertEquals("http://example.test/page.do?a=1", scan("http://example.test/page.do?a=1").getStringExtra("web_url"));
    }

    private static String shownText() {
        // Reads whichever dialog was shown last, so each check must follow the dispenseResult call
        // it tests.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        // Walks the dialog's whole tree from the decor view, so no view id is needed to find the
        // message.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // Each text is followed by '|', so contains("hello|") needs a text that ends in hello
            // and rejects one like "hello world".
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void otherTextIsShownANumberAsAFailedScan() throws Exception {
        FragmentActivity scanner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Plain text is shown as it is in a dialog.
        QrcResultDispenseCenter.dispenseResult("HOME", scanner, "hello");
        assertTrue(shownText().contains("hello|"));
        // A purely numeric text shows the failed-scan message instead of the number.
        QrcResultDispenseCenter.dispenseResult("HOME", scanner, "12345");
        assertTrue(shownText().contains("哎呀！失败了，再扫一次吧|"));
    }
}
