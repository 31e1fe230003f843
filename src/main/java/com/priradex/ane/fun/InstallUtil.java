/*
 * install turns the stored path into a URI the installer may read and starts it from the activity.
 */
package com.priradex.ane.fun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands an APK file to Android's package installer.
 */
public class InstallUtil {
  private final Activity activity;
  private final String filePath;

  public InstallUtil(Activity activity, String filePath) {
    this.activity = activity;
    this.filePath = filePath;
  }

  public void install() {
    File file = new File(filePath);
    // A missing path or a directory fails here with IllegalArgumentException, before anything is
    // started.
    if (!file.isFile()) {
      throw new IllegalArgumentException("No file at " + filePath);
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      uri = Uri.fromFile(file);
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    activity.startActivity(intent);
  }
}
