// Stand-in for the virtual-app engine's RxApi: only what the module calls.
package com.zygote.raybox.utils;

public class RxApi {
    private static final RxApi instance = new RxApi();
    /** The user id that the app runs as, set by the host when it starts the app. */
    public static int myUserId;

    public static RxApi get() {
        return instance;
    }

    public String getHostAppProvider() {
        return "content://" + HostAppProvider.AUTHORITY;
    }

    public int getMyUserId() {
        return myUserId;
    }
}
