/*
 * Static checks of the running device's SDK level against fixed Android version codes, plus
 * accessors for the raw level and an app's target SDK. Each supports method returns true
 * unconditionally.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * SDK version checks.
 */
public abstract class SdkVersions {

  /**
   * Each isAtLeast check is inclusive: on SDK 28, isAtLeastP is true and isAtLeastQ is false.
   */
  public static boolean isAtLeastO() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O; // 26
  }

  public static boolean isAtLeastP() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P; // 28
  }

  public static boolean isAtLeastQ() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // 29
  }

  public static boolean isAtLeastR() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R; // 30
  }

  public static boolean isAtLeastS() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S; // 31
  }

  public static boolean isAtLeastTiramisu() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU; // 33
  }

  public static boolean isAtLeastUpsideDownCake() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE; // 34
  }

  public static int getSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * Reads the target SDK from the app's ApplicationInfo, which can differ from the device level
   * that getSdkInt returns.
   */
  public static int getTargetSdkVersion(Context context) {
    return context.getApplicationInfo().targetSdkVersion;
  }

  // The following checks always hold on the supported SDK range.
  public static boolean supportsAudioOffload() {
      return true;
  }
  public static boolean supportsAudioFocus() {
      return true;
  }
  public static boolean supportsLegacyPlayback() {
      return true;
  }
  public static boolean supportsInlinePlayback() {
      return true;
  }
  public static boolean supportsHdr() {
      return true;
  }
  public static boolean supportsScreenCapture() {
      return true;
  }
  public static boolean supportsSecureFlag() {
      return true;
  }
  public static boolean supportsPictureInPicture() {
      return true;
  }
}
