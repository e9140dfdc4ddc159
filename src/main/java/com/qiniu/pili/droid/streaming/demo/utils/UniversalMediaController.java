/*
 * Builds a horizontal bar from a play/pause button, a seek bar and a fullscreen toggle. show
 * copies the player's state into the label and the bar. Starting playback and switching fullscreen
 * go through the fragment, so both setMediaPlayer and setPLVideoViewFragment must be called first.
 */
package com.qiniu.pili.droid.streaming.demo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.qiniu.pili.droid.streaming.demo.R;
import com.qiniu.pili.droid.streaming.demo.fragment.PLVideoViewFragment;

/**
 * Controls over the video: play/pause, a seek bar (hidden for a live stream) and fullscreen.
 */
public class UniversalMediaController extends LinearLayout implements IMediaController {

  private MediaController.MediaPlayerControl player;
  private PLVideoViewFragment videoViewFragment;
  private final TextView playButton;
  private final SeekBar seekBar;
  private boolean fullscreen;

  public UniversalMediaController(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    playButton = new TextView(context);
    playButton.setText(R.string.pl_video_play);
    playButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (player == null) {
          return;
        }
        // Pausing a stream that plays; otherwise starting it.
        if (player.isPlaying()) {
          player.pause();
        } else {
          // Starting goes through the fragment, not the player, so the fragment must be set by now
          // or this throws NullPointerException.
          videoViewFragment.startPlayback();
        }
        show();
      }
    });
    addView(playButton);
    seekBar = new SeekBar(context);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
          // Only user drags seek here, because show's own setProgress also fires this callback
          // with fromUser false and must not move playback.
          player.seekTo(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar bar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
      }
    });
    // A width of 0 with weight 1 gives the seek bar all the space left between the two buttons.
    addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    TextView fullscreenButton = new TextView(context);
    fullscreenButton.setText(R.string.pl_video_fullscreen);
    fullscreenButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (videoViewFragment != null) {
          // The flag starts false, so the first tap asks for fullscreen and the next one asks to
          // leave it.
          fullscreen = !fullscreen;
          videoViewFragment.setFullscreen(fullscreen);
        }
      }
    });
    addView(fullscreenButton);
  }

  public void setPLVideoViewFragment(PLVideoViewFragment fragment) {
    this.videoViewFragment = fragment;
  }

  /** A live stream has no position to seek to. */
  public void setLiveMode(boolean isLive) {
    seekBar.setVisibility(isLive ? View.GONE : View.VISIBLE);
  }

  @Override
  public void setMediaPlayer(MediaController.MediaPlayerControl player) {
    this.player = player;
  }

  @Override
  public void show() {
    if (player == null) {
      return;
    }
    playButton.setText(player.isPlaying() ? R.string.pl_video_pause : R.string.pl_video_play);
    // The bar's max and progress use the same units that seekTo takes, so a dragged progress value
    // can go straight back to the player.
    seekBar.setMax(player.getDuration());
    seekBar.setProgress(player.getCurrentPosition());
  }
}
