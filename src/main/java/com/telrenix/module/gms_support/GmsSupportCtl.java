/*
 * Runs as an Xposed load-package hook inside a host app: it fetches a JSON settings string from
 * the host's content provider, derives one boolean from it, and installs a ZalnoRixHook that
 * replaces the host's checkGmsSupport method. The boolean starts true. A normalGoogleInfo.isOpen
 * value can change it, and only while it is still true can a per-package, per-user entry under
 * appGoogleInfo override it. hostClassLoader is set first because invokeRxApi needs it to reach
 * the host's RxApi singleton.
 */
package com.telrenix.module.gms_support;

import app.zalnorix.ZalnoRixHook;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class GmsSupportCtl implements IXposedHookLoadPackage {
    public static ClassLoader hostClassLoader = null;

    /**
     * Calls a named method on the RxApi singleton returned by its static get(), and returns null
     * if the loader is null or any reflective step fails.
     */
    public static Object invokeRxApi(ClassLoader classLoader, String methodName, Object... args) {
        if (classLoader == null) {
            return null;
        } else {
            try {
                Class<?> classRxApi = classLoader.loadClass("com.zygote.raybox.utils.RxApi");
                Method methodGetRx = classRxApi.getDeclaredMethod("get");
                methodGetRx.setAccessible(true);
                Object objRxApi = methodGetRx.invoke(null);
                Class[] clsParams = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    Object obj = args[i];
                    // Parameter types come from the arguments' runtime classes, so a null argument
                    // looks up an Object parameter and a boxed argument does not match a primitive
                    // parameter.
                    clsParams[i] = (obj == null) ? Object.class : obj.getClass();
                }
                Method method = classRxApi.getDeclaredMethod(methodName, clsParams);
                method.setAccessible(true);
                return method.invoke(objRxApi, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam loadPackageParam) {
        // Kept in a static field so invokeRxApi and the hook setup below use the host's classes
        // rather than this module's.
        hostClassLoader = loadPackageParam.classLoader;
        String settings = null;
        try {
            Context context = null;
            try {
                // If the context cannot be read, settings stays null and the default of true is
                // used.
                Class<?> xposedCompat = hostClassLoader.loadClass("com.swift.sandhook.xposedcompat.XposedCompat");
                context = (Context) XposedHelpers.getStaticObjectField(xposedCompat, "context");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (context != null) {
                // A null provider result throws here, and the outer catch leaves settings null.
                Uri uri = Uri.parse(invokeRxApi(hostClassLoader, "getHostAppProvider").toString());
                ContentResolver contentResolver = context.getContentResolver();
                try (ContentProviderClient client = contentResolver.acquireContentProviderClient(uri)) {
                    if (client != null) {
                        Bundle extras = new Bundle();
                        extras.putString("_RX_|_Key_", "appGoogleInfo");
                        // The provider returns the stored preferences as a string under the data
                        // key, which is parsed as JSON below.
                        Bundle data = client.call("_RX_|_getSharedPreferences_", "", extras);
                        if (data != null) settings = data.getString("_RX_|_data_");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isSupported = true;
        try {
            if (settings != null) {
                JSONObject config = new JSONObject(settings);
                if (config.has("normalGoogleInfo")) {
                    JSONObject normalGoogleInfo = config.getJSONObject("normalGoogleInfo");
                    if (normalGoogleInfo.has("isOpen")) {
                        isSupported = normalGoogleInfo.getBoolean("isOpen");
                    }
                }
                // For example, isOpen false skips this block and the result is false. isOpen true
                // with {"pkg":{"0":false}} under appGoogleInfo yields false for user 0.
                if (isSupported && config.has("appGoogleInfo")) {
                    JSONObject appGoogleInfo = config.getJSONObject("appGoogleInfo");
                    if (appGoogleInfo.has(loadPackageParam.packageName)) {
                        appGoogleInfo = appGoogleInfo.getJSONObject(loadPackageParam.packageName);
                        // A null user id fails when unboxed, and the catch below keeps the value
                        // reached so far.
                        String myUserId = Integer.toString((Integer) invokeRxApi(hostClassLoader, "getMyUserId"));
                        if (appGoogleInfo.has(myUserId)) {
                            isSupported = appGoogleInfo.getBoolean(myUserId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The hook is installed even when no settings were read, in which case it gets true.
            Class<?> gmsSupportClass = hostClassLoader.loadClass("com.zygote.raybox.client.RxGmsSupport");
            XposedHelpers.findAndHookMethod(gmsSupportClass, "checkGmsSupport", String.class, new ZalnoRixHook(this, gmsSupportClass, isSupported));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
