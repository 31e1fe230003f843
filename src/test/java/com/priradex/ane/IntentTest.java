/*
 * Robolectric tests for NAPI calls that start other activities: each makes the call, then reads
 * the next started intent through nextStarted and checks its action, data, type and flags.
 */
package com.priradex.ane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class IntentTest extends AppTestBase {
  @Test
  public void jumpToAppOpensLinkOnlyInInstalledApp() {
    NAPI.jumpToApp("com.other.game", "https://example.com/gift");
    // No package-manager entry resolves this link yet, so nothing may start.
    assertNull(nextStarted());

    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "com.other.game";
    info.activityInfo.name = "com.other.game.Main";
    // Registers a ResolveInfo for exactly the intent jumpToApp builds, with the same action, link
    // and package, so resolveActivity finds it.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/gift")).setPackage("com.other.game"), info);
    NAPI.jumpToApp("com.other.game", "https://example.com/gift");
    Intent started = nextStarted();
    assertEquals("com.other.game", started.getPackage());
    assertEquals("https://example.com/gift", started.getDataString());
  }

  @Test
  public void restartStartsLauncherInNewTaskAndKillsProcess() {
    // ShadowProcess records the kill instead of ending the test process, so the started intent and
    // wasKilled can still be checked.
    NAPI.restartApplication();
    Intent started = nextStarted();
    assertEquals(NPlayerActivity.class.getName(), started.getComponent().getClassName());
    // Masking limits the check to these two flags, whatever others the intent carries.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
        started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
  }

  @Test
  public void installHandsApkToInstallerAndFailsOnMissingFile() throws Exception {
    // A missing file is expected to give false, not an exception, and to start nothing.
    assertFalse(NAPI.installApp(new File(activity.getCacheDir(), "missing.apk").getPath()));
    assertNull(nextStarted());

    File apk = new File(activity.getCacheDir(), "update.apk");
    // An empty file is enough, as InstallUtil checks only that the path is a file.
    new FileOutputStream(apk).close();
    assertTrue(NAPI.installApp(apk.getPath()));
    Intent started = nextStarted();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("application/vnd.android.package-archive", started.getType());
    // A content URI from <package>.fileprovider with read access is InstallUtil's Android N and
    // later branch.
    assertEquals("content", started.getData().getScheme());
    assertEquals("com.braletor.horseev.android.ovs.fileprovider", started.getData().getAuthority());
    assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    NAPI.install(apk.getPath());
    // NAPI.install is expected to hand over the same URI.
    assertEquals(started.getData(), nextStarted().getData());
  }

  @Test
  public void linksAndSettingsOpenTheirPages() {
    assertTrue(NAPI.joinQQGroup("k123"));
    // The group key is expected at the end of the link, percent-encoded as &k=k123.
    assertTrue(nextStarted().getDataString().endsWith("%26k%3Dk123"));
    NAPI.StartIntent("https://example.com/news");
    Intent started = nextStarted();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("https://example.com/news", started.getDataString());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    NAPI.ShowSettings();
    started = nextStarted();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    // The settings page is the app-details screen, addressed by a package: URI for this app.
    assertEquals("package:com.braletor.horseev.android.ovs", started.getDataString());
  }

  /**
   * Native graphics mode lets Bitmap.compress write a real PNG for the share to read.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void shareOffersImageInChooser() throws Exception {
    File png = new File(activity.getCacheDir(), "invite.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
    // Inserted rows get ids 1 and 2, and each gets an in-memory output stream, so both expected
    // inserts can be written.
    resolver.setNextDatabaseIdForInserts(1);
    for (int id = 1; id <= 2; id++) {
      resolver.registerOutputStreamSupplier(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ByteArrayOutputStream::new);
    }
    NAPI.shareImageWithSystem(png.getPath(), "Invite");
    assertEquals(2, resolver.getInsertStatements().size());
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Invite", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("image/png", share.getType());
    // The shared stream is the first inserted row, id 1.
    assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
        share.getParcelableExtra(Intent.EXTRA_STREAM));
  }
}
