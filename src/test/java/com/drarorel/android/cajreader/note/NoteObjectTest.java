/*
 * Round-trips notes through the reader's XML forms: a whole list goes through saveNoteList and
 * loadNoteList, and a single note is written with save() inside an Item element and parsed back by
 * loadNote(). Each note read back is checked for its subclass, id, page and stored fields, and the
 * bookmark is also checked by hit testing around its centre. The last test checks the conversion
 * from page units to pixels used for drawing.
 */
package com.drarorel.android.cajreader.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A document's notes as the reader keeps them in its note file and as the sync sends each one (an
 * Item element): written and read back with their kind, page, place and sync time.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteObjectTest {

    @Test
    public void aNoteFileIsReadBackWithEachNotesKindPagePlaceAndSyncTime() throws Exception {
        NoteObject underline = NoteObject.create(NoteObject.TYPE_UNDERLINE, 3);
        underline.rects.add(new Rect(7200, 14400, 21600, 15000));
        underline.desc = "key sentence";
        underline.setSyncTime("2026-12-01 10:00:00");
        // create returns the subclass for the given kind, so the rectangle can be cast to set its
        // line width.
        RectangleObject box = (RectangleObject) NoteObject.create(NoteObject.TYPE_RECTANGLE, 0);
        box.rects.add(new Rect(100, 200, 300, 400));
        box.lineWidth = 50;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NoteObject.saveNoteList(Arrays.<NoteObject>asList(underline, box), out);
        List<NoteObject> read = new ArrayList<>();
        NoteObject.loadNoteList(read, new ByteArrayInputStream(out.toByteArray()));

        assertEquals(2, read.size());
        NoteObject first = read.get(0);
        assertTrue(first instanceof UnderlineObject);
        assertEquals(underline.getId(), first.getId());
        // The page given to create comes back one higher after the round trip: 3 is read as 4, and
        // 9 as 10 below.
        assertEquals(4, first.getPage());
        assertEquals("key sentence", first.getDesc());
        assertEquals("2026-12-01 10:00:00", first.getSyncTime());
        assertEquals(Arrays.asList(new Rect(7200, 14400, 21600, 15000)), first.rects);
        RectangleObject second = (RectangleObject) read.get(1);
        assertEquals(new Rect(100, 200, 300, 400), second.rects.get(0));
        assertEquals(50, second.lineWidth);
    }

    @Test
    public void oneSyncedItemIsReadAsTheNoteItWasWrittenFrom() throws Exception {
        NoteObject bookmark = NoteObject.create(NoteObject.TYPE_BOOKMARK, 9);
        bookmark.setCenterPoint(36000, 36000);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        // loadNote reads a note inside an Item element, the form the sync sends, so that wrapper
        // is written around save().
        serializer.startTag("", "Item");
        bookmark.save(serializer);
        serializer.endTag("", "Item");
        serializer.endDocument();
        // Flushing the writer moves the serialized text into the byte buffer before it is read.
        writer.flush();

        NoteObject read = NoteObject.loadNote(new ByteArrayInputStream(out.toByteArray()));
        assertTrue(read instanceof Bookmark);
        assertEquals(bookmark.getId(), read.getId());
        assertEquals(10, read.getPage());
        // The bookmark read back keeps its centre: a point there hits it, and a point 36000 units
        // further along each axis does not.
        assertTrue(read.hitTest(new Point(36000, 36000)));
        assertFalse(read.hitTest(new Point(72000, 72000)));
    }

    @Test
    public void pagePlacesAreDrawnAtTheViewsDotsPerInch() {
        // 7200 page units make an inch: at 160 dots per inch, one inch is 160 pixels.
        assertEquals(new Rect(160, 80, 320, 160), NoteObject.PointtoDP(new Rect(7200, 3600, 14400, 7200), 160f));
    }
}
