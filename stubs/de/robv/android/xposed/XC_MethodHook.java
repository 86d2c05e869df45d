// Stand-in for the Xposed framework's API.
package de.robv.android.xposed;

public abstract class XC_MethodHook {
    public static class MethodHookParam {
        public Object[] args;
    }
}
