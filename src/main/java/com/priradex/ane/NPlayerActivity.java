package com.priradex.ane;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity; the engine's player that runs inside it is not part of this project.
 */
public class NPlayerActivity extends Activity {
  /**
   * The most recently created activity. It stays null until the first onCreate runs.
   */
  public static NPlayerActivity instance = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
  }
}
