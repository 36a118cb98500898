/*
 * Reports whether a package with the given name is installed, by asking the PackageManager for its
 * info.
 */
package com.dallanex.apppaysdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    public AppUtils(){

    }
    public static boolean checkAppInstalled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 requests no extra details; an unknown name throws and yields false.
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return packageInfo != null;
    }
}
