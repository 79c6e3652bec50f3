/*
 * Static helpers that read device, OS and app details, some of them through reflection on classes
 * that may not be present. Each reflective lookup catches any Throwable and returns a default, so
 * callers get a value instead of an exception. HarmonyOS detection decides whether the Harmony
 * version property is read at all.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public abstract class DeviceInfo {

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        // A missing class or method, a failed call or a null brand all land in the catch, so the
        // result is false.
        try {
            final Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            final Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取应用版本
     */
    public static String getAppVersionName(Context context) {
        // These defaults are what callers get when the package lookup throws.
        String versionName = "1";
        int versionCode = 1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode is used from API 28; older releases read the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = (int) pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getHarmonyVersion(){
        // Non-Harmony devices get the same default that a failed property read returns.
        if (!isHarmonyOs()){
            return "1.0.0";
        }

        return getSystemProperty("hw_sc.build.platform.version","1.0.0");
    }

    public static boolean hasSimCard(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Any other state, such as ready, locked or not ready, counts as having a card.
        return simState != TelephonyManager.SIM_STATE_ABSENT
                && simState != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static String getSystemProperty(String key, String defValue) {
        try {
            final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // Reflection reaches the hidden SystemProperties.get(String). A thrown error or an
            // empty value falls back to defValue.
            final Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            final String value = (String) getMethod.invoke(systemPropertiesClass, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static String getBrand() {
        try {
            final String brand = Build.BRAND;
            // A null or empty brand gives "unknown". Otherwise the brand is lowercased using the
            // default locale.
            if (!TextUtils.isEmpty(brand)) {
                return brand.toLowerCase();
            }
        } catch (Throwable ignored) {
        }
        return "unknown";
    }

}
