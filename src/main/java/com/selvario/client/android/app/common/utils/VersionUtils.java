/*
 * Static API-level checks, each comparing the device's SDK_INT with one SDK version code.
 */
package com.selvario.client.android.app.common.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isAndroid4_3() {
        // Uses >=, so API 18 and every later level pass; a device on API 21, for example, returns
        // true here and in isAndroid5.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroid7() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * WebP images decode from Android 4.3 on (lossless and transparent ones included).
     */
    public static boolean isWEBPSupported() {
        return isAndroid4_3();
    }
}
