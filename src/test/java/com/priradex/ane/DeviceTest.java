/*
 * Robolectric tests for NAPI's device queries, id storage, meta-data reading, expansion-file check
 * and MD5 helpers, each setting a value through a shadow or the package info and checking what
 * NAPI returns.
 */
package com.priradex.ane;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

public class DeviceTest extends AppTestBase {
  @Test
  public void deviceFacts() {
    ShadowBuild.setBrand("Brand");
    ShadowBuild.setModel("Model");
    ShadowBuild.setProduct("Product");
    // Brand, model and product are expected joined with underscores in that order.
    assertEquals("Brand_Model_Product", NAPI.getDeviceVersion());
    assertTrue(NAPI.getTotalMemory() > 0);
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
    assertEquals("a1b2", NAPI.getAndroidId());
    activity.getResources().getDisplayMetrics().density = 2.75f;
    // 10 dip at density 2.75 is 27.5 px, expected as 28, so the result is rounded; back again, 28
    // / 2.75 ≈ 10.18 gives 10.
    assertEquals(28, NAPI.dip2px(10));
    assertEquals(10, NAPI.px2dip(28));
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 300000, 200000, 131072);
    // The shadow's blocks hold 4096 bytes: 131072 available blocks make 512 MiB, while the 200000
    // free blocks would give 781, so only available space counts.
    assertEquals(512, NAPI.getDiskFreeSizeMB());
    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setSimOperatorName("Carrier");
    assertEquals("Carrier", NAPI.getSimOperatorName());
  }

  @Test
  public void deviceIdsKeepOneIdPerKey() {
    String first = NAPI.getDeviceId("game");
    assertFalse(first.isEmpty());
    assertEquals(first, NAPI.getDeviceId("game"));
    assertNotEquals(first, NAPI.getDeviceId("ads"));
    assertFalse(NAPI.getSerial().isEmpty());

    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setImei("356938035643809");
    assertEquals("356938035643809", NAPI.getImei());
    shadowOf(tm).setReadPhoneStatePermission(false);
    // With READ_PHONE_STATE withdrawn from the shadow, NAPI is expected to answer with an empty
    // string.
    assertEquals("", NAPI.getImei());

    WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wm.getConnectionInfo();
    shadowOf(info).setMacAddress("02:11:22:33:44:55");
    // Stores the edited info back into the manager's shadow so getConnectionInfo returns this
    // address.
    shadowOf(wm).setConnectionInfo(info);
    assertEquals("02:11:22:33:44:55", NAPI.getMacAddress());
  }

  @Test
  public void metaDataDropsOneLeadingTilde() {
    Bundle meta = new Bundle();
    meta.putString("channel", "~~abc");
    packageInfo().applicationInfo.metaData = meta;
    // Only one leading tilde is dropped, so ~~abc reads as ~abc; an absent key gives null.
    assertEquals("~abc", NAPI.getMetaDataValue("channel"));
    assertNull(NAPI.getMetaDataValue("missing"));
  }

  @Test
  public void obbNeedsFileWithMetaDataMd5() throws Exception {
    ShadowEnvironment.addExternalDir("sdcard");
    // Named in the main.<version code>.<package>.obb form that ObbCheck looks for, holding the
    // bytes abc.
    File obb = new File(activity.getObbDir(), "main.198626.com.braletor.horseev.android.ovs.obb");
    try (FileOutputStream out = new FileOutputStream(obb)) {
      out.write("abc".getBytes("UTF-8"));
    }
    assertFalse(NAPI.isExistObb());
    Bundle meta = new Bundle();
    packageInfo().applicationInfo.metaData = meta;
    meta.putString("obb_md5", "~00000000000000000000000000000000");
    assertFalse(NAPI.isExistObb());
    // Once the tilde is dropped, the wrong digest fails and the MD5 of abc passes; deleting the
    // file makes the check fail again.
    meta.putString("obb_md5", "~900150983cd24fb0d6963f7d28e17f72");
    assertTrue(NAPI.isExistObb());
    obb.delete();
    assertFalse(NAPI.isExistObb());
  }

  @Test
  public void signatureMd5IsLowercaseHex() {
    PackageInfo info = packageInfo();
    info.signatures = new Signature[] { new Signature("abc".getBytes()) };
    // Signature bytes abc hash to the same digest as in the expansion-file test; the MD5 of no
    // bytes must still show all 32 digits.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", NAPI.getSignMd5Str());
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", NAPI.encryptionMD5(new byte[0]));
  }
}
