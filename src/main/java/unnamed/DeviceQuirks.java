/*
 * Boolean predicates that combine flags, timing values and device strings into yes or no answers
 * about codec use, stalls, forced fallback and devices flagged by maker and SDK level. Each method
 * reads only its arguments and keeps no state.
 */
package unnamed;

import java.util.Locale;
import kotlin.text.StringsKt;

public abstract class DeviceQuirks {
    public static final boolean canUseHardwareCodec(
            boolean allowed,
            boolean suppressed,
            boolean prepared,
            boolean zDeviceHasHardwareCodec,
            int mode,
            boolean zNetworkMeteredOrRestricted,
            boolean available,
            int pendingCount
    ) {
        // Every condition must hold: allowed, prepared, zDeviceHasHardwareCodec and available
        // true; suppressed and zNetworkMeteredOrRestricted false; pendingCount zero; and mode
        // neither 1 nor 4. Example: mode 2 with all else passing returns true, while mode 4
        // returns false.
        return allowed
                && !suppressed
                && prepared
                && zDeviceHasHardwareCodec
                && available
                && !zNetworkMeteredOrRestricted
                && pendingCount == 0
                && mode != 1
                && mode != 4;
    }

    public static final boolean isStalled(boolean hasStartedPlayback, boolean blocked, long elapsed, long sinceLastUpdate, boolean zCheckStreamReadyToPlay, boolean retryAttemptsToClearRetryDelays, boolean zCheckMediaPlayer) {
        // True only when playback has started, is not blocked, elapsed is above zero,
        // sinceLastUpdate is below 500 and the three remaining flags are all false. Example:
        // sinceLastUpdate 499 passes that test, 500 fails it.
        return hasStartedPlayback
                && !blocked
                && elapsed > 0
                && sinceLastUpdate < 500
                && !zCheckStreamReadyToPlay
                && !retryAttemptsToClearRetryDelays
                && !zCheckMediaPlayer;

    }

    public static final boolean shouldForceFallback(boolean zHasActiveSession, boolean zIsTemporary, boolean zHasActualException, boolean secondary, boolean zUseNativeBarChart) {
        // && binds tighter than ||, so either of the first two flags alone returns true, while
        // zHasActualException counts only together with secondary or zUseNativeBarChart.
        return zHasActiveSession
                || zIsTemporary
                || zHasActualException && (secondary || zUseNativeBarChart);

    }

    public static final boolean isProblematicDevice(String manufacturer, String imagesEntitiesAndOnDeviceRecognition, String device, String hardware, int sdkInt) {
        // Each string is trimmed and lower-cased with Locale.ROOT before an exact comparison, so "
        // Huawei " matches "huawei"; both the manufacturer and the second string are checked.
        boolean isHuaweiOrHonor = KotlinIntrinsics.areEqual(StringUtils.trim(manufacturer).toString().toLowerCase(Locale.ROOT), "huawei") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "huawei") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(manufacturer).toString().toLowerCase(Locale.ROOT), "honor") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "honor");
        // redmi and poco are matched only against the second string, never against manufacturer.
        boolean isXiaomi = KotlinIntrinsics.areEqual(StringUtils.trim(manufacturer).toString().toLowerCase(Locale.ROOT), "xiaomi") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "xiaomi") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "redmi") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "poco");
        boolean isGoogle = KotlinIntrinsics.areEqual(StringUtils.trim(manufacturer).toString().toLowerCase(Locale.ROOT), "google") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "google");
        boolean isLava = KotlinIntrinsics.areEqual(StringUtils.trim(manufacturer).toString().toLowerCase(Locale.ROOT), "lava") ||
                KotlinIntrinsics.areEqual(StringUtils.trim(imagesEntitiesAndOnDeviceRecognition).toString().toLowerCase(Locale.ROOT), "lava");
        // Hardware matches when, after trimming and lower-casing, it starts with mt or contains
        // mediatek or mtk anywhere.
        boolean isMediatek = StringsKt.startsWith(StringUtils.trim(hardware).toString().toLowerCase(Locale.ROOT), "mt", false) ||
                StringUtils.contains(StringUtils.trim(hardware).toString().toLowerCase(Locale.ROOT), "mediatek", false, 2, null) ||
                StringUtils.contains(StringUtils.trim(hardware).toString().toLowerCase(Locale.ROOT), "mtk", false, 2, null);
        // Needs both a device name starting with lxx and a lava maker match.
        boolean isLavaLxx = StringsKt.startsWith(StringUtils.trim(device).toString().toLowerCase(Locale.ROOT), "lxx", false) && isLava;
        // Rules are checked in order and the first match returns true. Example: a huawei device at
        // sdkInt 29 is flagged but not at 30; xiaomi is flagged from 36 and google from 37.
        if (isHuaweiOrHonor && sdkInt <= 29) {
            return true;
        }
        if (isXiaomi && sdkInt >= 36) {
            return true;
        }
        if (isGoogle && sdkInt >= 37) {
            return true;
        }
        // Lava devices are flagged from 35 only as lxx devices or with matching hardware. Example:
        // lava, hardware mt1234, sdkInt 35 returns true.
        return sdkInt >= 35 && (isLavaLxx || (isLava && isMediatek));

    }
}
