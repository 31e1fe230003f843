/*
 * Play posts to the UI thread, adds a new full-size VideoView to the activity's content view and
 * starts it; end, run from the view's completion or error callback, clears the shared playing
 * flag, optionally removes the view and reports the result to the listener.
 */
package com.priradex.ane.fun;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a movie full screen over the activity's content.
 */
public class VideoPlayer {
  private static boolean playing = false;

  public static void Play(final Activity ac, final String filePath, final boolean showPlayControl,
      final EventListener el, final boolean closeOnEnd) {
    // Set before the UI work runs, so isMoviePlaying is already true when Play returns.
    playing = true;
    ac.runOnUiThread(new Runnable() {
      public void run() {
        final ViewGroup content = ac.findViewById(android.R.id.content);
        final VideoView view = new VideoView(ac);
        if (showPlayControl) {
          view.setMediaController(new MediaController(ac));
        }
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          public void onCompletion(MediaPlayer mp) {
            end(content, view, el, closeOnEnd, "complete");
          }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
          public boolean onError(MediaPlayer mp, int what, int extra) {
            end(content, view, el, closeOnEnd, "error");
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and end runs once.
            return true;
          }
        });
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setVideoPath(filePath);
        view.start();
      }
    });
  }

  private static void end(ViewGroup content, VideoView view, EventListener el, boolean closeOnEnd, String result) {
    playing = false;
    if (closeOnEnd) {
      content.removeView(view);
    }
    el.onEvent("playMovie", result);
  }

  public static boolean isMoviePlaying() {
    return playing;
  }
}
