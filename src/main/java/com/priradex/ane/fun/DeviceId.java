/*
 * Supplies device identifiers: random UUIDs kept per key in the app's private "device_id"
 * preferences, and the IMEI and Wi-Fi MAC address read from system services. A stored id lasts
 * until the app's data is cleared.
 */
package com.priradex.ane.fun;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceId {
  /**
   * Returns the id kept under key, making and saving a random one on first use.
   */
  public static String GetDeviceId(String key, Context context) {
    SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
    String id = prefs.getString(key, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      // apply() saves in the background, but the in-memory preferences hold the id at once, so the
      // next call with this key returns the same value.
      prefs.edit().putString(key, id).apply();
    }
    return id;
  }

  public static String getUDID(Context context) {
    return GetDeviceId("udid", context);
  }

  public static String GetImei(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
  }

  public static String GetMacAddress(Context context) {
    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    return wm.getConnectionInfo().getMacAddress();
  }
}
