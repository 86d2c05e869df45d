// Stand-in for the virtual-app engine's host app provider: answers the module's settings call.
package com.zygote.raybox.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class HostAppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.zygote.raybox.host";
    public static final String PREFS = "rx_settings";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"_RX_|_getSharedPreferences_".equals(method)) return null;
        Bundle data = new Bundle();
        data.putString("_RX_|_data_", getContext().getSharedPreferences(PREFS, 0).getString(extras.getString("_RX_|_Key_"), null));
        return data;
    }

    // Nothing else of the provider is used.
    public boolean onCreate() { return true; }
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
