/*
 * Stand-in for the client of the Midarel beacon cloud (the beacon maker's upload service, which
 * can't be had here, and which the app configures with no key: "YOUR_APP_KEY"). It builds the
 * signed batch as the cloud would take it and sends nothing: the records stay pending, to be
 * offered again on the next round.
 */
package com.midarel.cloud;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

class CloudUploader {
    private static final String TAG = "CloudUploader";

    private final String appKey;
    private final String appSecret;
    private final Gson gson = new Gson();

    CloudUploader(Context context, String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /** Returns whether the batch was taken; with no cloud it never is. */
    boolean upload(BeaconDBDao dao, ArrayList<BeaconRecord> records) {
        RecordList batch = new RecordList();
        batch.items = new ArrayList<>();
        for (BeaconRecord record : records) {
            batch.items.add(new RecordItem(record));
        }
        String body = gson.toJson(batch);
        String signature = Base64.encodeToString(HmacUtil.computeHmacWithKeyBytes(
                body.getBytes(StandardCharsets.UTF_8), appSecret.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        Log.d(TAG, "no beacon cloud here: " + records.size() + " records for " + appKey + " stay pending (" + signature + ")");
        return false;
    }
}
