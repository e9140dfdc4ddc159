/*
 * Builds UserPlayRecord objects from the SDK's Track data and hands them to
 * QtkUserPlayRecordService to save, with one method for each player event that QtkPlayService
 * fires. All three copy the same sound id, title, duration, album id and dimension. The start
 * record carries a start timestamp. The end and switch records carry an end timestamp and the
 * seconds played, taken from the track's last played milliseconds.
 */
package com.galmetra.android.defaults.activity.qtk.service;

import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Date;

public class QtkUserPlayRecordCtrl {

    //保存结束播放记录
    public static void saveEndPlayRecord(String dimension) {
        // Reads whatever the player reports as current when the stop fires; nothing is saved if
        // that is null or not a Track.
        Track track = QtkPlayService.getInstance().getCurrentTrack();
        if (track != null) {
            int playedMills = track.getLastPlayedMills();
            UserPlayRecord playRecord = new UserPlayRecord();
            playRecord.setSoundId(String.valueOf(track.getDataId()));
            playRecord.setSoundName(track.getTrackTitle());
            playRecord.setSoundDuration(track.getDuration());
            playRecord.setAlbumId(String.valueOf(track.getAlbum().getAlbumId()));
            playRecord.setDimension(dimension);
            playRecord.setEndTime(new Date().getTime());
            // Integer division truncates to whole seconds: 95800 ms is stored as 95.
            playRecord.setPlayDuration(playedMills / 1000);
            QtkUserPlayRecordService.saveUserPlayRecord(playRecord);
        }
    }

    //保存上次播放记录
    public static void saveLastPlayRecord(PlayableModel lastModel, String dimension) {
        if (lastModel != null) {
            // Uses the track handed over by the switch event rather than the current one, because
            // the current sound is already the one switched to.
            Track lastTrack = (Track) lastModel;
            UserPlayRecord lastPlayRecord = new UserPlayRecord();
            lastPlayRecord.setSoundId(String.valueOf(lastTrack.getDataId()));
            lastPlayRecord.setSoundName(lastTrack.getTrackTitle());
            lastPlayRecord.setSoundDuration(lastTrack.getDuration());
            lastPlayRecord.setAlbumId(String.valueOf(lastTrack.getAlbum().getAlbumId()));
            lastPlayRecord.setDimension(dimension);
            lastPlayRecord.setEndTime(new Date().getTime());
            lastPlayRecord.setPlayDuration(lastTrack.getLastPlayedMills() / 1000);
            QtkUserPlayRecordService.saveUserPlayRecord(lastPlayRecord);
        }
    }

    //保存首次播放记录
    public static void saveStartPlayRecord(String dimension) {
        Track currentTrack = QtkPlayService.getInstance().getCurrentTrack();
        if (currentTrack != null) {
            UserPlayRecord userPlayRecord = new UserPlayRecord();
            userPlayRecord.setSoundId(String.valueOf(currentTrack.getDataId()));
            userPlayRecord.setSoundName(currentTrack.getTrackTitle());
            userPlayRecord.setAlbumId(String.valueOf(currentTrack.getAlbum().getAlbumId()));
            userPlayRecord.setDimension(dimension);
            userPlayRecord.setSoundDuration(currentTrack.getDuration());
            // Only a start time is set; end time and played duration are not set here.
            userPlayRecord.setStartTime(new Date().getTime());
            QtkUserPlayRecordService.saveUserPlayRecord(userPlayRecord);
        }
    }

}
