/*
 * Robolectric tests that drive NAPI calls on a launched NPlayerActivity and check their effects
 * through shadows: bus events, clipboard, the permission dialog, the movie view and window flags.
 * Work handed to the UI thread is run with idleMainLooper before each check.
 */
package com.priradex.ane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.priradex.ane.fun.EventListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Also an EventListener service, so the bus hands it the app's events.
 */
public class AppTest extends AppTestBase implements EventListener {
  /**
   * Static so that the AppTest the bus loads through ServiceLoader and the one JUnit makes for
   * each test share it; it is never cleared, so checks use the latest entry or contains.
   */
  private static final List<String> events = new ArrayList<>();

  @Override
  public void onEvent(String type, String data) {
    events.add(type + ":" + data);
  }

  private String lastEvent() {
    return events.get(events.size() - 1);
  }

  @Test
  public void startPublishesAppAndActivityAndTellsObservers() {
    assertSame(activity.getApplication(), GameApplication.instance);
    assertSame(activity, NPlayerActivity.instance);
    // The app's create event is expected with the package name as its text.
    assertTrue(events.contains("onAppCreate:com.braletor.horseev.android.ovs"));
  }

  @Test
  public void reportGEventReachesObservers() {
    NAPI.reportGEvent("level", "win");
    assertEquals("level:win", lastEvent());
  }

  @Test
  public void clipboardIsEmptyThenHoldsCopiedText() {
    assertEquals("", NAPI.getTextFromClipboard());
    NAPI.copyTextToClipboard("hello");
    assertEquals("hello", NAPI.getTextFromClipboard());
    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/1")));
    // A clip holding a URI instead of text must read as an empty string, like an empty clipboard.
    assertEquals("", NAPI.getTextFromClipboard());
  }

  @Test
  public void checkPermissionAsksOnlyWhenNotGranted() {
    // With CAMERA granted nothing may be shown; READ_PHONE_STATE is not granted, so a dialog with
    // the given message appears and its OK button issues the request.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    NAPI.checkPermission(Manifest.permission.CAMERA, "camera");
    ShadowLooper.idleMainLooper();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    NAPI.checkPermission(Manifest.permission.READ_PHONE_STATE, "phone please");
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("phone please", shadowOf(dialog).getMessage());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE },
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
  }

  @Test
  public void movieEndAndErrorReachListenerAndCloseView() {
    VideoView view = play();
    // The shadow hands back the listeners VideoPlayer registered, so calling them fakes the end of
    // playback; end ignores the MediaPlayer, so null is enough.
    shadowOf(view).getOnCompletionListener().onCompletion(null);
    assertEnded(view, "playMovie:complete");
    view = play();
    shadowOf(view).getOnErrorListener().onError(null, 1, 0);
    assertEnded(view, "playMovie:error");
  }

  private VideoView play() {
    NAPI.playMovie("/sdcard/intro.mp4", true, this);
    ShadowLooper.idleMainLooper();
    assertTrue(NAPI.isMoviePlaying());
    ViewGroup content = activity.findViewById(android.R.id.content);
    // Play appends its view, so the last child of the content view is the one just made.
    VideoView view = (VideoView) content.getChildAt(content.getChildCount() - 1);
    assertEquals("/sdcard/intro.mp4", shadowOf(view).getVideoPath());
    return view;
  }

  private void assertEnded(VideoView view, String event) {
    assertEquals(event, lastEvent());
    assertFalse(NAPI.isMoviePlaying());
    // A null parent shows the view was taken out of the content view when playback ended.
    assertNull(view.getParent());
  }

  @Test
  public void fullScreenHidesBarsAndUsesCutout() {
    NAPI.FullScreenRequest();
    ShadowLooper.idleMainLooper();
    assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
        activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    // The emulated window reports no display cutout, so no notch and a height of 0.
    assertFalse(NAPI.hasNotch());
    assertEquals(0, NAPI.getNotchHeight());
  }
}
