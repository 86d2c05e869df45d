// Stand-in for SandHook's XposedCompat in the virtual-app engine: only what the module calls.
package com.swift.sandhook.xposedcompat;

import android.content.Context;

public class XposedCompat {
    /** The app's context, set by the host. */
    public static Context context;
}
