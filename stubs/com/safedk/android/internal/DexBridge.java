// Stand-in for SafeDK's DexBridge (an ad SDK's monitor, not rebuilt here): it does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
  public static void appClassOnCreateBefore(Application app) {
  }
}
