package com.galmetra.android.defaults.activity.els.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exam.StartLogin;

/**
 * The study record sync that the course home (ElsMainActivity) and the players start through
 * ElsSyncServiceUtil: the local course study records go up, and the server's answer is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ElsSyncServiceTest {

    @Rule
    public final StartLogin.Started start = new StartLogin.Started();

    private static ElsCourseStudyRecord record(String courseId, long studyTime) {
        ElsCourseStudyRecord record = new ElsCourseStudyRecord();
        record.setCourseId(courseId);
        record.setStudyTime(studyTime);
        return record;
    }

    @Test
    public void localRecordsGoUpAndTheServersNewerOnesComeBack() {
        List<ElsCourseStudyRecord> local = new ArrayList<>();
        local.add(record("k1", 120L));
        local.add(record("k3", 60L));
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(local);

        Intent intent = new Intent();
        ElsSyncServiceUtil.startService(MainApplication.getInstance(), intent);
        Robolectric.buildIntentService(ElsSyncService.class, intent).get().onHandleIntent(intent);

        // k3 was studied longer elsewhere: the server's record replaces the local one
        assertEquals(Long.valueOf(900L), ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("k3").getStudyTime());
        assertEquals(Long.valueOf(120L), ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("k1").getStudyTime());
        // and the server kept k1 as the app sent it
        Map<String, List<ElsCourseStudyRecord>> none = new HashMap<>();
        none.put("clientRecords", new ArrayList<ElsCourseStudyRecord>());
        List<ElsCourseStudyRecord> kept = ServiceManager.getService(ElsService.class).syncForApp(none, false, false, true).toBlocking().first();
        assertEquals(2, kept.size());
    }
}
