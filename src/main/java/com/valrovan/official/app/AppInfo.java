/*
 * Holds process-wide app settings in static fields. init sets all five fields at once. The getters
 * for resources, package name and code path fill a null field lazily from the given Context and
 * keep it, so later calls ignore their Context. Values passed to init win over anything derived,
 * and a null passed to init lets the lazy fallback run again.
 */
package com.valrovan.official.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * SDK信息收集类.
 */
public class AppInfo {
    /**
     * Empty string rather than null, so getAppId returns "" until init supplies a value.
     */
    protected static String appId = "";
    protected static String packageName = null;
    protected static boolean debug = false;
    protected static Resources resources = null;
    protected static String codePath = null;

    /**
     * 获取资源对象，未设置时按当前Context的资源创建一份.
     * 
     * @param context
     *            Context
     * @return Resources
     */
    public static Resources getResources(Context context) {
        if (resources == null) {
            Resources res = context.getResources();
            // Copies the metrics and configuration so the new Resources does not share these
            // mutable objects with the Context's own Resources.
            DisplayMetrics dm = new DisplayMetrics();
            dm.setTo(res.getDisplayMetrics());
            Configuration cfg = new Configuration(res.getConfiguration());
            resources = new Resources(res.getAssets(), dm, cfg);

        }
        return resources;
    }

    /**
     * 初始化SDK需要的信息.
     * 
     * @param packageName 应用包名
     * @param appId APP ID
     * @param resources 资源对象
     * @param debug 是否是调试包
     * @param codePath 安装包路径
     */
    public static void init(String packageName, String appId,
            Resources resources, boolean debug, String codePath) {
        AppInfo.packageName = packageName;
        AppInfo.appId = appId;
        AppInfo.resources = resources;
        AppInfo.debug = debug;
        AppInfo.codePath = codePath;
    }

    /**
     * 判断App是否是调试包.
     * 
     * @return 当前App是否是调试包, true-是，false-否
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 获取应用的APP ID.
     * 
     * @return APP ID
     */
    public static String getAppId() {
        return AppInfo.appId;
    }

    /**
     * 获取应用的包名.
     * 
     * @param context
     *            Context
     * @return 应用包名
     */
    public static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    /**
     * Same lazy pattern as getPackageName: the first non-null result is cached and reused on every
     * later call.
     */
    public static String getPackageCodePath(Context context) {
        if (codePath == null) {
            codePath = context.getPackageCodePath();
        }
        return codePath;
    }

}
