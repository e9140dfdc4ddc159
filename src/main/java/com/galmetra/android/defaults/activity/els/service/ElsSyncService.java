/*
 * Uploads every local course study record, each with its SCO records attached, and saves what the
 * server returns. It runs on the IntentService worker thread, so the blocking request waits there,
 * and the Intent's content is not read. A failed request leaves local data as it was.
 */
package com.galmetra.android.defaults.activity.els.service;

import android.app.IntentService;
import android.content.Intent;

import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程学习记录同步：把本地全部课程学习记录（连同各SCO的学习记录）上传，保存服务器返回的记录
 */
public class ElsSyncService extends IntentService {

    public ElsSyncService() {
        super("ElsSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<ElsCourseStudyRecord> uploadRecords = ElsCourseStudyRecordLocalDataSource.getAllElsCourseStudyRecord();
        // With nothing stored, no request is made.
        if (uploadRecords == null || uploadRecords.isEmpty()) {
            return;
        }
        for (ElsCourseStudyRecord record : uploadRecords) {
            record.setScoStudyRecordList(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(record.getCourseId()));
        }
        Map<String, List<ElsCourseStudyRecord>> params = new HashMap<>();
        // Body shape: {"clientRecords": [...]}.
        params.put("clientRecords", uploadRecords);
        try {
            List<ElsCourseStudyRecord> synced = ServiceManager.getService(ElsService.class)
                    .syncForApp(params, false, false, true).toBlocking().first();
            if (synced != null) {
                // Only the returned records are saved, and a null reply saves nothing.
                ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(synced);
            }
        } catch (RuntimeException e) {
            // 同步失败时保留本地记录，下次再同步
        }
    }
}
