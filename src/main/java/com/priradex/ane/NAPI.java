/*
 * Static bridge that gives a caller with no Context of its own access to device details, locale,
 * clipboard, movies, sharing, install and settings screens. Most parameterless methods take the
 * Activity from NPlayerActivity.instance through getNActivity and forward to an overload that
 * takes a Context or Activity, which delegates to Utils, DeviceId, ObbCheck, VideoPlayer or
 * InstallUtil. Many wrappers catch every exception and return an empty string, so a failure looks
 * the same as a blank value. Other methods use NPlayerActivity.instance directly and throw if it
 * is still null. Activities are started through the two safedk_ wrappers, which skip a null
 * intent.
 */
package com.priradex.ane;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.priradex.ane.fun.DeviceId;
import com.priradex.ane.fun.EventBus;
import com.priradex.ane.fun.EventListener;
import com.priradex.ane.fun.InstallUtil;
import com.priradex.ane.fun.ObbCheck;
import com.priradex.ane.fun.Utils;
import com.priradex.ane.fun.VideoPlayer;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;

import notchtools.geek.com.notchtools.NotchTools;

public class NAPI {
  /**
   * Any exception, including one from a null activity, is swallowed and the caller gets no signal.
   */
  public static void checkPermission(String permission, String message) {
    try {
      NAPI.checkPermission(NAPI.getNActivity(), permission, message);
    } catch (Exception e) {
    }
  }

  public static void checkPermission(Context context, String permission, String message) {
    try {
      Utils.CheckPermission(context, permission, message);
    } catch (Exception e) {
    }
  }

  public static String getTextFromClipboard() {
    // Throws if NPlayerActivity.instance is null; a clip item with no text gives "".
    ClipboardManager cm = (ClipboardManager) NPlayerActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
    // Only the first item of the clip is read, and any later items are ignored.
    if (cm.getPrimaryClip() != null && cm.getPrimaryClip().getItemCount() > 0) {
      CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
      return text == null ? "" : text.toString();
    }
    return "";
  }

  /**
   * Unlike the getters, these forwarding methods catch nothing, so whatever Utils throws reaches
   * the caller.
   */
  public static void copyTextToClipboard(String message) {
    copyTextToClipboard(NAPI.getNActivity(), message);
  }

  public static void copyTextToClipboard(Activity context, String message) {
    Utils.copyTextToClipboard(context, message);
  }

  public static void jumpToApp(String type, String key) {
    jumpToApp(NAPI.getNActivity(), type, key);
  }

  public static void jumpToApp(Activity context, String type, String key) {
    Utils.jumpToApp(context, type, key);
  }

  public static void restartApplication() {
    restartApplication(NAPI.getNActivity());
  }

  public static void restartApplication(Activity context) {
    Utils.restartApplication(context);
  }

  public static String getSimOperatorName() {
    try {
      return NAPI.getSimOperatorName(NAPI.getNActivity());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getSimOperatorName(Context context) {
    try {
      return Utils.getSimOperatorName(context);
    } catch (Exception e) {
      return "";
    }
  }

  public static int getDiskFreeSizeMB() {
    return Utils.GetDiskFreeSizeMB();
  }

  public static String getSerial() {
    try {
      return DeviceId.getUDID(NAPI.getNActivity());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getSerial(Context ac) {
    try {
      return DeviceId.getUDID(ac);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Returns the static field as it stands, which is "" until something assigns it.
   */
  public static String getOAID() {
    return GameApplication.oaid;
  }

  public static String getDeviceId(String key) {
    try {
      return NAPI.getDeviceId(key, NAPI.getNActivity());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getDeviceId(String key, Context context) {
    try {
      return DeviceId.GetDeviceId(key, context);
    } catch (Exception e) {
      return "";
    }
  }

  public static String getImei() {
    try {
      return NAPI.getImei(NAPI.getNActivity());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getImei(Context context) {
    try {
      return DeviceId.GetImei(context);
    } catch (Exception e) {
      return "";
    }
  }

  public static String getOSVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  /**
   * With brand "acme", model "X1" and product "x1eu", the result is "acme_X1_x1eu".
   */
  public static String getDeviceVersion() {
    return String.format("%s_%s_%s", android.os.Build.BRAND,
        android.os.Build.MODEL, android.os.Build.PRODUCT);
  }

  public static String getTimeZone() {
    return TimeZone.getDefault().getID();
  }

  /**
   * Returns the first line of /proc/meminfo in kB, or 0 on IOException. Only IOException is
   * caught, so a first line without ":" or " kB" makes substring throw to the caller.
   */
  public static long getTotalMemory() {
    long totalRam = 0;
    try {
      BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
      String firstLine = reader.readLine();

      // "MemTotal:    3881236 kB" becomes "3881236 kB" after the colon and trim, and then
      // "3881236" after the cut at " kB".
      firstLine = firstLine.substring(firstLine.indexOf(":") + 1).trim();
      firstLine = firstLine.substring(0, firstLine.indexOf(" kB"));
      totalRam = Long.valueOf(firstLine);
      reader.close();
    } catch (IOException e) {
    }

    return totalRam;
  }

  /**
   * Returns cpu0's maximum cpufreq value, which the kernel reports in kHz, or 0 when nothing is
   * read or the text does not parse.
   */
  public static long getCpuMaxFrequence() {
    String[] cmd = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
    String cmdResult = "";
    try {
      InputStream in = new ProcessBuilder(cmd).start().getInputStream();
      byte[] buffer = new byte[24];
      while (in.read(buffer) != -1) {
        // Each pass decodes all 24 bytes, not only those just read, so a short value comes padded
        // with zero chars. trim removes every char up to U+0020, so "2841600\n" plus 16 zero chars
        // parses as 2841600.
        cmdResult += new String(buffer);
      }
      in.close();
    } catch (IOException e) {
      cmdResult = "";
    }

    if (cmdResult.equals("")) {
      return 0;
    }

    long frequence = 0;

    try {
      frequence = Long.parseLong(cmdResult.trim());
    } catch (Exception e) {
    }
    return frequence;
  }

  /**
   * A null activity or any other failure gives "".
   */
  public static String getAndroidId() {
    try {
      return Settings.Secure.getString(NAPI.getNActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
      return "";
    }
  }

  public static String getMacAddress() {
    try {
      return NAPI.getMacAddress(NAPI.getNActivity());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getMacAddress(Context context) {
    try {
      return DeviceId.GetMacAddress(context);
    } catch (Exception e) {
      return "";
    }
  }

  public static boolean isExistObb() {
    return isExistObb(NAPI.getNActivity());
  }

  public static boolean isExistObb(Activity ac) {
    return ObbCheck.checkMd5(ac);
  }

  public static void playMovie(String filePath, boolean showPlayControl, EventListener el) {
    NAPI.playMovie(NAPI.getNActivity(), filePath, showPlayControl, el);
  }

  public static void playMovie(Activity ac, String filePath, boolean showPlayControl, EventListener el) {
    VideoPlayer.Play(ac, filePath, showPlayControl, el, true);
  }

  public static boolean isMoviePlaying() {
    return VideoPlayer.isMoviePlaying();
  }

  /**
   * For a default locale of en_US this returns "US", and getLanguage returns "en". Either gives ""
   * if the lookup throws.
   */
  public static String getCountry() {
    String ret = "";
    try {
      ret = Locale.getDefault().getCountry();
    } catch (Exception e) {
    }
    return ret;
  }

  public static String getLanguage() {
    String ret = "";
    try {
      ret = Locale.getDefault().getLanguage();
    } catch (Exception e) {
    }
    return ret;
  }

  /**
   * Reads manifest meta-data through GameApplication.instance, so it works before any activity
   * exists. It returns null, not "", when the key, the meta-data bundle or the package is missing.
   * Values of any type go through toString, so an integer 42 becomes "42".
   */
  public static String getMetaDataValue(String key) {
    String metaValue = null;

    try {
      ApplicationInfo applicationInfo = GameApplication.instance.getPackageManager().getApplicationInfo(
          GameApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
      if (applicationInfo.metaData != null) {
        Object value = applicationInfo.metaData.get(key);

        if (value != null) {
          String converted = value.toString();
          // Only one leading char is dropped: "~12345" gives "12345", and "@@x" gives "@x".
          if (converted.startsWith("@") || converted.startsWith("~")) {
            converted = converted.substring(1);
          }
          metaValue = converted;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return metaValue;
  }

  public static void install(String apkPath) {
    Utils.install(NAPI.getNActivity(), apkPath);
  }

  public static boolean hasNotch() {
    return Utils.hasNotch(NAPI.getNActivity());
  }

  public static int getNotchHeight() {
    return Utils.getNotchHeight(NAPI.getNActivity());
  }

  public static void reportGEvent(String type, String name) {
    EventBus.getInstance().notifyObservers(type, name);
  }

  /**
   * May return null before NPlayerActivity sets its instance. The wrappers with try/catch turn the
   * resulting NullPointerException into "".
   */
  private static Activity getNActivity() {
    return NPlayerActivity.instance;
  }

  /**
   * key is appended as is after an already percent-encoded url parameter. The result is true once
   * startActivity returns, and false when it throws, for example when nothing handles the scheme
   * or the activity is null.
   */
  public static boolean joinQQGroup(String key) {
    Intent intent = new Intent();
    intent.setData(Uri
        .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
            + key));
    try {
      safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(NAPI.getNActivity(), intent);
      return true;
    } catch (Exception e) {
      // 未安装手Q或安装的版本不支持
      return false;
    }
  }

  /**
   * true only when both the InstallUtil constructor and install return without throwing. Any
   * failure is logged under "ANE" and gives false.
   */
  public static boolean installApp(String filePath) {
    try {
      InstallUtil installer = new InstallUtil(NAPI.getNActivity(), filePath);
      installer.install();
      return true;
    } catch (Exception e) {
      Log.e("ANE", e.toString());
    }
    return false;
  }

  /**
   * Ends the process at once, without running activity lifecycle callbacks.
   */
  public static void forceQuit() {
    System.exit(0);
  }

  public static void shareImageWithSystem(String imgPath, String title) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    Uri contentUri = null;
    if (NPlayerActivity.instance.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N ||
        Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      contentUri = Uri.fromFile(new File(imgPath));
    } else {
      try {
        contentUri = Uri.parse(MediaStore.Images.Media.insertImage(NPlayerActivity.instance.getContentResolver(),
            imgPath,
            title, title));
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        // On the MediaStore path, a missing file ends the share before any chooser is shown.
        return;
      }
    }

    // The MIME type is always image/png, whatever the file holds.
    shareIntent.setType("image/png");
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
    // Runs on both paths. Its own missing-file failure is only printed, so the chooser still
    // opens.
    insertImageToSystem(NPlayerActivity.instance, imgPath);
    safedk_NPlayerActivity_startActivity_a8505e94cbb61454db8b56b54e57a2ce(NPlayerActivity.instance,
        Intent.createChooser(shareIntent, title));
  }

  /**
   * Returns "" when the file is missing, otherwise the string that insertImage returns. Title and
   * description are fixed.
   */
  private static String insertImageToSystem(Context context, String imgPath) {
    String url = "";
    try {
      url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imgPath, "邀请分享", "邀请分享");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return url;
  }

  public static String getCachePath() {
    return NAPI.getNActivity().getCacheDir().getAbsolutePath();
  }

  public static int dip2px(int dp) {
    float density = NPlayerActivity.instance.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. 10dp at
    // density 2.75 gives 27.5 + 0.5 = 28, and px2dip(100) at 2.75 gives 36.36 + 0.5, which becomes
    // 36.
    return (int) (dp * density + 0.5f);
  }

  public static int px2dip(int px) {
    float density = NPlayerActivity.instance.getResources().getDisplayMetrics().density;
    return (int) (px / density + 0.5f);
  }

  public static void FullScreenRequest() {
    // Work on the window has to run on the UI thread, so the call is posted there instead of
    // running on the caller's thread.
    NPlayerActivity.instance.runOnUiThread(new Runnable() {
      public void run() {
        NotchTools.getFullScreenTools().fullScreenUseStatusForOnWindowFocusChanged(NPlayerActivity.instance);
      }
    });
  }

  public static void StartIntent(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    // No try/catch here, so a url with no handling app throws ActivityNotFoundException to the
    // caller.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    safedk_NPlayerActivity_startActivity_a8505e94cbb61454db8b56b54e57a2ce(NPlayerActivity.instance, intent);
  }

  /**
   * Returns 32 lowercase hex chars, or "" if MD5 is unavailable.
   */
  public static String encryptionMD5(byte[] byteStr) {
    StringBuffer md5StrBuff = new StringBuffer();
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.reset();
      messageDigest.update(byteStr);
      byte[] byteArray = messageDigest.digest();
      for (int i = 0; i < byteArray.length; i++) {
        // Masking with 0xFF makes the byte unsigned, so -1 becomes "ff" rather than "ffffffff". A
        // single digit such as "a" is padded to "0a".
        if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
          md5StrBuff.append("0").append(
              Integer.toHexString(0xFF & byteArray[i]));
        } else {
          md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return md5StrBuff.toString();
  }

  public static String getSignMd5Str() {
    try {
      PackageInfo packageInfo = NPlayerActivity.instance.getPackageManager()
          .getPackageInfo(NPlayerActivity.instance.getPackageName(), PackageManager.GET_SIGNATURES);
      // Only the first signing certificate is hashed. NameNotFoundException gives "", while other
      // exceptions, such as a null instance, propagate.
      byte[] cert = packageInfo.signatures[0].toByteArray();
      return encryptionMD5(cert);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Opens this package's app-details settings page. A failure to start it is only printed.
   */
  public static void ShowSettings() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", NPlayerActivity.instance.getPackageName(), null));
    try {
      safedk_NPlayerActivity_startActivity_a8505e94cbb61454db8b56b54e57a2ce(NPlayerActivity.instance, intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Logs a fixed call descriptor and then starts the activity, returning silently on a null
   * intent. The NPlayerActivity variant below differs only in receiver type and logged text.
   */
  public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  public static void safedk_NPlayerActivity_startActivity_a8505e94cbb61454db8b56b54e57a2ce(NPlayerActivity activity,
      Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Lcom/priradex/ane/NPlayerActivity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
