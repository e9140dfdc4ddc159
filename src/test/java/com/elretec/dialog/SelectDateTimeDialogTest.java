package com.elretec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Button;

import com.elretec.electricAndorid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking the start of a live broadcast (the add and edit live screens open this dialog with the
 * time chosen so far and read the answer with "yyyy-MM-dd HH:mm:ss").
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDateTimeDialogTest {

    @Test
    public void confirmedTimeComesBackInTheLiveScreensFormat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar start = Calendar.getInstance();
        start.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-20 09:30:00"));
        String[] picked = new String[1];

        SelectDateTimeDialog dialog = new SelectDateTimeDialog(activity, start, data -> picked[0] = data);
        dialog.show();
        ((Button) dialog.findViewById(R.id.positiveButton)).performClick();

        assertEquals("2026-12-20 09:30:00", picked[0]);
        assertEquals(start.getTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(picked[0]));
        assertFalse(dialog.isShowing());
    }
}
