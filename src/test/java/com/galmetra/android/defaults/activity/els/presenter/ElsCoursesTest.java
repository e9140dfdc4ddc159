package com.galmetra.android.defaults.activity.els.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.view.ElsChapterView;
import com.galmetra.android.defaults.activity.els.view.ElsClassifitionView;
import com.galmetra.android.defaults.activity.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.activity.els.view.ElsDetailsCourseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.StubServer;

/**
 * The course jobs as the course screens run them (their presenters and models on ServiceManager),
 * on the server stand-in: the categories, a course's details and chapters, and choosing a course,
 * which gives its study record. The screens themselves stand on BaseMVPActivity, which is not in
 * the build yet; each view here records what the presenter hands the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsCoursesTest {

    private StubServer server;

    /** What the presenters hand the screen. */
    private static class Screen implements ElsClassifitionView, ElsCourseInfoView, ElsChapterView, ElsDetailsCourseView {
        boolean progress;
        Object shown;
        AppErrorInfo error;

        public void showProgress() { progress = true; }
        public void hideProgress() { progress = false; }
        public void showErrorMessage(AppErrorInfo errorInfo) { error = errorInfo; }
        public void showElsCategoryData(ElsCategory elsCategory) { shown = elsCategory; }
        public void showCourseInfo(ElsCourseInfo courseInfo) { shown = courseInfo; }
        public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) { shown = elsCourseVerification; }
        public void showElsChapter(List<ElsScoInfo> elsScoInfos) { shown = elsScoInfos; }
        public void playSco(ElsPlayerResult elsPlayerResult) { shown = elsPlayerResult; }
        public void showOpenPhoneCourseStudyRecord(OpenPhoneCourseStudyRecord record) { shown = record; }
        public void collectionOrCancelCourse(Boolean result) { shown = result; }
        public void showApplyCourse() { }
        public void shareCourseToWb(Boolean result) { shown = result; }
        public void showremoveSelectedCourse(boolean result) { shown = result; }

        /** Waits (bounded) until the presenter has shown a result or an error. */
        void await() throws InterruptedException {
            for (int i = 0; i < 200 && shown == null && error == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("progress hidden", !progress);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // As AppEnvListActivity switches the environment.
        AppEnvConstants.host = "127.0.0.1:" + server.getPort();
        AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/open/";
        MainApplication.setSessionId("s-courses");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesListTheTopCategoriesWithTheirChildren() throws Exception {
        Screen screen = new Screen();
        new ElsClassificationPresenter(screen).loadData();
        screen.await();

        ElsCategory root = (ElsCategory) screen.shown;
        assertEquals(2, root.getChildCategories().size());
        ElsCategory safety = root.getChildCategories().get(0);
        assertEquals("安全生产", safety.getCategoryName());
        assertEquals(Integer.valueOf(2), safety.getObjectCount());
        assertEquals("消防安全", safety.getChildCategories().get(1).getCategoryName());
    }

    @Test
    public void courseDetailAndItsChapters() throws Exception {
        Screen detail = new Screen();
        new ElsCourseInfoPresenter(detail).loadData("k1");
        detail.await();
        assertEquals("配电室安全操作", ((ElsCourseInfo) detail.shown).getCourseTitle());

        Screen chapters = new Screen();
        new ElsChapterPresenter(chapters).loadData("k1");
        chapters.await();
        @SuppressWarnings("unchecked")
        List<ElsScoInfo> scos = (List<ElsScoInfo>) chapters.shown;
        assertEquals(2, scos.size());
        assertEquals("1.1 停送电流程", scos.get(1).getScoName());
        assertEquals("k1", scos.get(1).getCourseId());
    }

    @Test
    public void unknownCourseShowsAnError() throws Exception {
        Screen detail = new Screen();
        new ElsCourseInfoPresenter(detail).loadData("nope");
        detail.await();
        assertNull(detail.shown);
        assertNotNull(detail.error);
    }

    @Test
    public void choosingACourseOpensItsStudyRecordForThreeMonths() throws Exception {
        Screen first = new Screen();
        new ElsDetailsCoursePresenter(first).loadData("k1");
        first.await();
        OpenPhoneCourseStudyRecord record = (OpenPhoneCourseStudyRecord) first.shown;
        assertEquals("配电室安全操作", record.getCourseName());
        long days = (record.getPlanEndTime() - record.getPlanStartTime()) / 86400000L;
        assertTrue("about three months: " + days, days >= 89 && days <= 92);

        // chosen again: the record opened before comes back
        Screen again = new Screen();
        new ElsDetailsCoursePresenter(again).loadData("k1");
        again.await();
        assertEquals(record.getPlanStartTime(), ((OpenPhoneCourseStudyRecord) again.shown).getPlanStartTime());

        Screen approval = new Screen();
        new ElsDetailsCoursePresenter(approval).loadData("k2");
        approval.await();
        assertNull(approval.shown);
        assertNotNull(approval.error);
    }
}
