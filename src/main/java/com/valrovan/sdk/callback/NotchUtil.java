/*
 * Reports whether the device screen has a notch by asking vendor-specific sources in turn: two
 * hidden classes loaded through the context's class loader, a PackageManager system feature, and a
 * system property read through reflection. Each reflective check falls back to false when its
 * class or method is absent.
 */
package com.valrovan.sdk.callback;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Notch screen detection utility.
 */
public class NotchUtil {
    /**
     * Checks the MIUI notch system property.
     */
    private static boolean hasMiuiNotch() {
        boolean hasNotch = false;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("getInt", new Class<?>[] { String.class, int.class });
            // The property is read with a default of 0, so only a value of exactly 1 counts; the
            // four caught reflection exceptions are printed and leave false.
            hasNotch = (Integer) getMethod.invoke(null, new Object[] { "ro.miui.notch", 0 }) == 1;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return hasNotch;
    }

    public static boolean hasNotch(Context context) {
        // Short-circuits in this order, so later checks run only while earlier ones return false;
        // any single true result is enough.
        return hasHuaweiNotch(context) || hasFtNotch(context) || hasOppoNotch(context) || hasMiuiNotch();
    }

    private static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasFtNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Any exception, including the class being absent on other devices, is swallowed and
            // leaves ret false.
            ret = (Boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {

        }
        return ret;
    }

    private static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class huaweiNotchUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = huaweiNotchUtil.getMethod("hasNotchInScreen");
            hasNotch = (Boolean) hasNotchInScreen.invoke(huaweiNotchUtil);
        } catch (Exception e) {}
        return hasNotch;
    }
}
