/*
 * Streams the expansion file through MD5 in 8 KB reads and compares the hex digest; read errors
 * give false.
 */
package com.priradex.ane.fun;

import android.app.Activity;

import com.braletor.horseev.android.ovs.BuildConfig;
import com.priradex.ane.NAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ObbCheck {
  /**
   * True when the main expansion file exists and its MD5 equals the obb_md5 meta-data.
   */
  public static boolean checkMd5(Activity ac) {
    String expected = NAPI.getMetaDataValue("obb_md5");
    // The file is looked for as main.<version code>.<package>.obb in the app's OBB directory.
    File obb = new File(ac.getObbDir(), "main." + BuildConfig.VERSION_CODE + "." + ac.getPackageName() + ".obb");
    if (expected == null || !obb.isFile()) {
      return false;
    }
    try (InputStream in = new FileInputStream(obb)) {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1;) {
        md5.update(buffer, 0, n);
      }
      // BigInteger(1, …) reads the digest as positive and %032x pads it to 32 lowercase hex
      // digits, keeping leading zeros; an uppercase expected value never matches.
      return String.format("%032x", new BigInteger(1, md5.digest())).equals(expected);
    } catch (Exception e) {
      return false;
    }
  }
}
