// Small replacement for the NotchTools library, which no reachable registry serves: the members
// that this app calls, written here.
package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchTools {
  private static final NotchTools instance = new NotchTools();

  public static NotchTools getFullScreenTools() {
    return instance;
  }

  public void fullScreenUseStatusForOnWindowFocusChanged(Activity activity) {
    Window window = activity.getWindow();
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(params);
    }
  }

  public boolean isNotchScreen(Window window) {
    return cutout(window) != null;
  }

  public int getNotchHeight(Window window) {
    DisplayCutout cutout = cutout(window);
    return cutout == null ? 0 : cutout.getSafeInsetTop();
  }

  private DisplayCutout cutout(Window window) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return null;
    }
    WindowInsets insets = window.getDecorView().getRootWindowInsets();
    return insets == null ? null : insets.getDisplayCutout();
  }
}
