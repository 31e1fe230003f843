/*
 * Static, stateless helpers acting on the game's activity: a permission prompt, clipboard, opening
 * other apps or the installer, restarting, and reading disk space, SIM operator and notch facts.
 */
package com.priradex.ane.fun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import notchtools.geek.com.notchtools.NotchTools;

public class Utils {
  public static void CheckPermission(Context context, final String permission, final String message) {
    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      return;
    }
    // context must be an Activity here or the cast throws ClassCastException; the dialog is built
    // on the UI thread, and only its OK button requests the permission, with request code 0, so
    // dismissing it asks nothing.
    final Activity ac = (Activity) context;
    ac.runOnUiThread(new Runnable() {
      public void run() {
        new AlertDialog.Builder(ac).setMessage(message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                ac.requestPermissions(new String[] { permission }, 0);
              }
            }).show();
      }
    });
  }

  public static void copyTextToClipboard(Activity context, String text) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cm.setPrimaryClip(ClipData.newPlainText("text", text));
  }

  /**
   * Opens the app whose package is type: its launcher activity for an empty key, else the link key
   * in it; does nothing when that app is not installed.
   */
  public static void jumpToApp(Activity context, String type, String key) {
    PackageManager pm = context.getPackageManager();
    // With an empty key, getLaunchIntentForPackage gives null for an app that is not installed;
    // with a key, resolveActivity is null when no activity in that package handles the link, so in
    // both cases nothing starts.
    Intent intent = key == null || key.isEmpty() ? pm.getLaunchIntentForPackage(type)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(key)).setPackage(type);
    if (intent != null && intent.resolveActivity(pm) != null) {
      context.startActivity(intent);
    }
  }

  public static void restartApplication(Activity context) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // CLEAR_TASK with NEW_TASK drops the old activity stack, so the launcher activity starts fresh
    // before killProcess ends the current process.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public static String getSimOperatorName(Context context) {
    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
  }

  public static int GetDiskFreeSizeMB() {
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    // Counts bytes available to apps, not all free bytes, floored to whole MiB: 131072 available
    // blocks of 4096 bytes give 512.
    return (int) (stat.getAvailableBytes() / (1024 * 1024));
  }

  public static void install(Activity context, String path) {
    new InstallUtil(context, path).install();
  }

  public static boolean hasNotch(Activity context) {
    return NotchTools.getFullScreenTools().isNotchScreen(context.getWindow());
  }

  public static int getNotchHeight(Activity context) {
    return NotchTools.getFullScreenTools().getNotchHeight(context.getWindow());
  }
}
