// Stand-in for the Umeng common SDK: analytics keep nothing.
package com.umeng.commonsdk.utils;

import android.content.Context;

public final class UMUtils {
    private UMUtils() {}

    public static boolean isMainProgress(Context context) {
        return true;
    }
}
