/*
 * Tests DelImageview's upload of a picture to the stub server. setUp opens a bare host activity
 * with the view as its content, and the bean helper points an uncompressed, "eleclive"-typed
 * UpLoadImageBean at a file path. The first test writes a small file, uploads it and compares the
 * bean with the newest photo in the stub's "core" data. The second points at a file that was never
 * written and expects a toast, no callback and no id.
 */
package com.elretec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elretec.entity.UpLoadImageBean;
import com.elretec.util.ElretecServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The picture that a user adds to a post (the live screens' DelImageview): it is uploaded and
 * keeps the id the server gave it; a picture that is gone is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class DelImageviewTest {

    private Activity activity;
    private DelImageview view;
    /**
     * Set only by the upload callback, so it stays null when the upload is refused.
     */
    private final UpLoadImageBean[] uploaded = new UpLoadImageBean[1];

    @Before
    public void setUp() throws Exception {
        ElretecServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new DelImageview(activity);
        activity.setContentView(view);
    }

    private UpLoadImageBean bean(File file) {
        UpLoadImageBean bean = new UpLoadImageBean();
        bean.setImageUrl(file.getAbsolutePath());
        bean.setIsCompress(false);
        // The server keeps this as the photo's type, which the first test reads back.
        bean.setUploadType("eleclive");
        return bean;
    }

    @Test
    public void pictureIsUploadedAndKeepsItsId() throws Exception {
        // The file sits in the app's own files folder so the view can read it at its absolute
        // path.
        File file = new File(activity.getFilesDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PNG picture of the site".getBytes("UTF-8"));
        }
        UpLoadImageBean bean = bean(file);
        view.setBean(bean);

        view.uploadFile(b -> uploaded[0] = b);
        ElretecServer.waitFor(() -> uploaded[0] != null);

        JsonArray photos = StubServer.data("core").getAsJsonArray("photos");
        // The server is shared across tests, so earlier uploads may remain; the last photo is the
        // one this upload appended.
        JsonObject stored = photos.get(photos.size() - 1).getAsJsonObject();
        assertEquals(stored.get("id").getAsString(), bean.getId());
        assertEquals("eleclive", stored.get("type").getAsString());
        assertEquals("site.png", stored.get("fileName").getAsString());
        assertEquals("file://" + file.getAbsolutePath(), bean.getImageUrl());
    }

    @Test
    public void missingPictureIsRefused() throws Exception {
        UpLoadImageBean bean = bean(new File(activity.getFilesDir(), "gone.png"));
        view.setBean(bean);

        view.uploadFile(b -> uploaded[0] = b);
        // A refused upload never calls back, so the wait is on the toast instead.
        ElretecServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("没有上传的文件", ShadowToast.getTextOfLatestToast());
        assertNull(uploaded[0]);
        // No id is given when nothing was stored.
        assertTrue(bean.getId() == null);
    }
}
