/*
 * Checks that AttentionDBUtils reads subject and project classes from a SQLite file at the path it
 * names. The first test boots the reader through ReaderStart and waits for the shipped database to
 * appear. Two tests write a small class tree with writeDatabase and then query it by grade, parent
 * code, code, name and substring. The last test writes nothing and expects empty lists, null names
 * and a bean with no name, so it relies on each test starting without the file.
 */
package com.drarorel.android.cnkimoble.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.drarorel.android.cnkimoble.bean.DataBean;
import com.drarorel.android.cnkimoble.activity.ReaderStart;
import com.drarorel.android.cnkimoble.bean.DataBeanV2;
import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

/**
 * The subject and project classes that the attention screens choose from, read from the class
 * database that PreService copies into place.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionDBUtilsTest {

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private void writeDatabase(Context context) {
        // Writing at getDatabasePath(DB_NAME) puts the file exactly where AttentionDBUtils opens
        // it; the parent directory may not exist yet in a fresh app, so it is created first.
        File file = context.getDatabasePath(AttentionDBUtils.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The subject table carries pathname and ztdm, which getFilledPathBean and
        // getSubjectZtdmCodeList read; project only needs the code and parent columns.
        db.execSQL("create table subject (code text, name text, parentcode text, grade text, pathname text, ztdm text)");
        db.execSQL("create table project (code text, name text, parentcode text, grade text)");
        // The subject tree is A (grade 1), its children A1 and A2 (grade 2), and A11 and A12 under
        // A1 (grade 3). Only the second level has a ztdm code, O4 for A1 and O6 for A2.
        db.execSQL("insert into subject values ('A', 'Science', '', '1', '', ''), ('A1', 'Physics', 'A', '2', '', 'O4'),"
                + " ('A11', 'Optics', 'A1', '3', '', ''), ('A12', 'Acoustics', 'A1', '3', '', ''),"
                + " ('A2', 'Chemistry', 'A', '2', '', 'O6')");
        // The project chain is P, then P1, then P11, so P11 has both a parent and a grandparent.
        db.execSQL("insert into project values ('P', 'National', '', '1'), ('P1', 'Key', 'P', '2'), ('P11', 'Youth', 'P1', '3')");
        db.close();
    }

    @Test
    public void theReadersStartCopiesTheShippedClasses() throws Exception {
        // The server, the reader and the DAO session are all shared with other tests, so the
        // finally block stops the server and releases the session even when an assertion fails.
        StubServer server = ReaderStart.start();
        try {
            ReaderStart.preService(ReaderStart.openReader());
            Context context = context();
            // The copy finishes off the test thread, so the test polls until grade 1 yields a row
            // before asserting.
            ReaderStart.waitFor(() -> !AttentionDBUtils.getSubjectsByGrade(context, "1").isEmpty());
            assertEquals("基础科学", AttentionDBUtils.getSubjectsByGrade(context, "1").get(0).getName());
            assertEquals("物理学", AttentionDBUtils.getFilledPathBean(context, "A005_1").getPathname());
        } finally {
            ReaderStart.stop(server);
            DaoSessionUtil.releaseDaoSession();
        }
    }

    @Test
    public void classesAreReadByGradeParentAndCodeWithTheirPaths() {
        Context context = context();
        writeDatabase(context);

        // Only A has grade 1.
        assertEquals(1, AttentionDBUtils.getSubjectsByGrade(context, "1").size());
        // getData lists the children of parent code A, which are A1 and A2, with A1 first.
        ArrayList<DataBean> second = AttentionDBUtils.getData(context, "A");
        assertEquals(2, second.size());
        assertEquals("A1", second.get(0).getCode());
        assertEquals("Physics", AttentionDBUtils.getNameByCode(context, "A1"));
        assertEquals("A2", AttentionDBUtils.getCodeByName(context, "Chemistry"));

        DataBean optics = AttentionDBUtils.getFilledPathBean(context, "A11");
        assertEquals("Optics", optics.getName());
        // The stored pathname is empty, so the filled value comes from the parent's name (A11 to
        // A1, Physics).
        assertEquals("Physics", optics.getPathname());

        DataBeanV2 youth = AttentionDBUtils.getProjectDataBean(context, "P11");
        // getProjectDataBean follows parentcode twice: P11 gives P1 (Key), which gives P
        // (National).
        assertEquals("Key", youth.parentName);
        assertEquals("National", youth.grandparentName);
    }

    @Test
    public void thirdLevelSubjectsMapToTheirSecondLevelAndItsClassCodeOnce() {
        Context context = context();
        writeDatabase(context);

        // A11 and A12 share the parent A1, so it is listed once; X matches no row and adds
        // nothing.
        List<String> second = AttentionDBUtils.getSubjectSecondCode(context, Arrays.asList("A11", "A12", "X"));
        assertEquals(Arrays.asList("A1"), second);
        // The ztdm of A1 is O4.
        assertEquals(Arrays.asList("O4"), AttentionDBUtils.getSubjectZtdmCodeList(context, second));
        // The substring tics matches Optics and Acoustics but not Physics, so there are two hits.
        assertEquals(2, AttentionDBUtils.getSearchData(context, "tics").size());
    }

    @Test
    public void withoutTheDatabaseEveryListIsEmpty() {
        Context context = context();

        assertTrue(!AttentionDBUtils.isDBFileExist(context));
        assertTrue(AttentionDBUtils.getSubjectsByGrade(context, "1").isEmpty());
        assertNull(AttentionDBUtils.getNameByCode(context, "A1"));
        // Without the database the call still returns a bean; only its fields stay null.
        assertNull(AttentionDBUtils.getFilledPathBean(context, "A11").getName());
    }
}
