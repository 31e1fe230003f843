/*
 * Before each test an NPlayerActivity is built and run to the resumed state, and helpers give
 * started intents and editable package data.
 */
package com.priradex.ane;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches the app as its host does: GameApplication from the manifest, then NPlayerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected NPlayerActivity activity;

  @Before
  public void launch() {
    activity = Robolectric.buildActivity(NPlayerActivity.class).setup().get();
  }

  protected Intent nextStarted() {
    // Runs queued UI work first; each call takes one started intent off the shadow's queue and
    // gives null when none is left.
    ShadowLooper.idleMainLooper();
    return shadowOf(activity).getNextStartedActivity();
  }

  protected PackageInfo packageInfo() {
    return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
  }
}
