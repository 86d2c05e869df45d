/*
 * Plays the host in tests, and the tests call its helpers in this order. host stores a settings
 * string and user id where the stub provider and stub RxApi hand them out. load reads the module's
 * entry class name from assets/xposed_init and runs its handleLoadPackage. check calls
 * checkGmsSupport through XposedHelpers, so a recorded hook answers instead of the stub's fixed
 * true.
 */
import android.content.Context;

import com.swift.sandhook.xposedcompat.XposedCompat;
import com.zygote.raybox.client.RxGmsSupport;
import com.zygote.raybox.utils.HostAppProvider;
import com.zygote.raybox.utils.RxApi;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part: sets the engine up, loads the module through assets/xposed_init, asks the hooked check. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    static void host(String config, int userId) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the provider can read the value at once. A null config
        // removes the key, so the provider later returns null for it.
        context.getSharedPreferences(HostAppProvider.PREFS, 0).edit().putString("appGoogleInfo", config).commit();
        // Registers the provider under AUTHORITY so calls to the content URI from RxApi reach it.
        Robolectric.setupContentProvider(HostAppProvider.class, HostAppProvider.AUTHORITY);
        XposedCompat.context = context;
        RxApi.myUserId = userId;
    }

    static void load(String packageName) throws Throwable {
        ClassLoader loader = HostExample.class.getClassLoader();
        // trim drops a trailing newline. A missing asset makes getResourceAsStream return null and
        // this line throw.
        String entry = new String(loader.getResourceAsStream("assets/xposed_init").readAllBytes()).trim();
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        // The module gets this class loader so it resolves the same stub engine classes the test
        // uses.
        param.classLoader = loader;
        ((IXposedHookLoadPackage) loader.loadClass(entry).getConstructor().newInstance()).handleLoadPackage(param);
    }

    static Object check(String packageName) throws Throwable {
        // The hook is recorded per Method, not per instance, so a fresh RxGmsSupport still gets
        // the hooked answer.
        return XposedHelpers.callMethod(new RxGmsSupport(), "checkGmsSupport", packageName);
    }

    @Test
    public void run() throws Throwable {
        // gms.config has no default, so leaving it unset stores a null config.
        host(System.getProperty("gms.config"), Integer.parseInt(System.getProperty("gms.user", "0")));
        load(System.getProperty("gms.package", "com.example.app"));
        // The default empty gms.query splits into one empty string, which the check below skips.
        for (String packageName : System.getProperty("gms.query", "").split(",")) {
            if (!packageName.isEmpty()) System.out.println(packageName + ": " + check(packageName));
        }
    }
}
