// Stand-in for SafeDK's logger (an ad SDK's monitor, not rebuilt here): writes through android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
  public static void d(String message) {
    Log.d("SafeDK", message);
  }
}
