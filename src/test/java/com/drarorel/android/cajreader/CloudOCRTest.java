package com.drarorel.android.cajreader;

import static org.junit.Assert.assertEquals;

import com.drarorel.android.cnkimoble.activity.ReaderStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StubServer;

/**
 * A page picture is sent to the reader's OCR server as a file, and its answer comes back as text.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudOCRTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
    }

    @Test
    public void thePicturesFileReachesTheServer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        Files.write(picture.toPath(), "page picture".getBytes(StandardCharsets.UTF_8));
        StaticData.init(RuntimeEnvironment.getApplication(), picture.getParent());
        // an OCR server here answers with the file part it received: its name and its content
        server.route("/ocr", request -> {
            StubServer.Request.Part part = request.parts().get(0);
            return part.name + ":" + part.fileName + ":" + new String(part.content, StandardCharsets.UTF_8);
        });

        assertEquals("file:page.png:page picture", CloudOCR.OCR(picture.getPath()));
    }
}
