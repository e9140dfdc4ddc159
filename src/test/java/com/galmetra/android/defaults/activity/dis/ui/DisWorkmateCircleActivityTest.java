package com.galmetra.android.defaults.activity.dis.ui;

import static com.galmetra.android.defaults.activity.uc.ui.AppStart.nextPage;
import static com.galmetra.android.defaults.activity.uc.ui.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.km.ui.KnowledgeDownloadTest;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The colleague circle, opened from a web page of the app (the knowledge tile's page, whose script
 * calls jumpWorkmateCircle): a post with a picture from the album and a text, sent from the send
 * screen, leads back to the circle, which shows it first with its author.
 */
@RunWith(RobolectricTestRunner.class)
public class DisWorkmateCircleActivityTest {

    @Rule
    public final AppStart.Started start = new AppStart.Started();

    @Test
    public void aPostedMessageIsShownInTheCircle() throws Exception {
        AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, start.tile("资料中心")).setup().get();
        KnowledgeDownloadTest.bridge(page).jumpWorkmateCircle();
        DisWorkmateCircleActivity circle = Robolectric.buildActivity(DisWorkmateCircleActivity.class, nextPage(page)).setup().get();

        // 发布, 从相册选择: the album gives back one picture
        circle.findViewById(R.id.dis_workmate_circle_launch_btn).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.app_menu_item_listview)).performItemClick(null, 1, 1);
        Intent album = shadowOf(circle).getNextStartedActivityForResult().intent;
        shadowOf(circle).getNextStartedActivity();
        File picture = new File(circle.getCacheDir(), "circle.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(circle).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("photo_img_path_list", new ArrayList<>(Collections.singletonList(picture.getPath())))
                .putStringArrayListExtra("camera_img_path_list", new ArrayList<String>()));
        DisColleagueSendActivity send = Robolectric.buildActivity(DisColleagueSendActivity.class, nextPage(circle)).setup().get();
        ((EditText) send.findViewById(R.id.dis_testimonials_et_content)).setText("今天完成了主变巡视");
        send.findViewById(R.id.dis_send_colleague_publish_btn).performClick();

        DisWorkmateCircleActivity shown = Robolectric.buildActivity(DisWorkmateCircleActivity.class, nextPage(send)).setup().get();
        ListView messages = shown.findViewById(R.id.dis_workmate_circle_listview);
        waitFor(() -> messages.getAdapter().getCount() > 0);
        View newest = messages.getAdapter().getView(0, null, messages);
        assertEquals("张三", ((TextView) newest.findViewById(R.id.dis_workmate_circle_item_name)).getText().toString());
        assertEquals("今天完成了主变巡视", ((TextView) newest.findViewById(R.id.dis_workmate_circle_item_content)).getText().toString());
    }
}
