// Stand-in for the virtual-app engine's GMS check: only what the module calls and hooks.
package com.zygote.raybox.client;

public class RxGmsSupport {
    public boolean isGoogleAppOrService(String packageName) {
        return packageName.startsWith("com.google.") || packageName.equals("com.android.vending");
    }

    /** The engine's own answer, which the module's hook replaces. */
    public boolean checkGmsSupport(String packageName) {
        return true;
    }
}
