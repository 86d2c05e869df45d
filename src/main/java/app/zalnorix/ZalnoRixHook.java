/*
 * Replaces a hooked method's result with a package-dependent boolean, asking the class in
 * hookClass whether the package named by the first argument is a Google app or service.
 */
package app.zalnorix;

import com.telrenix.module.gms_support.GmsSupportCtl;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;

import java.lang.reflect.Method;

public class ZalnoRixHook extends XC_MethodReplacement {

    public final Class hookClass;
    public final boolean supported;

    public ZalnoRixHook(GmsSupportCtl gmsSupport, Class hookClass, boolean supported) {
        this.hookClass = hookClass;
        this.supported = supported;
    }

    // Google apps and services get the configured flag, everything else is reported as supported.
    public Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
        // The first argument must be a String package name, or the cast throws ClassCastException.
        String packageName = (String) param.args[0];
        // A fresh instance is built on every call, so hookClass needs an accessible no-argument
        // constructor.
        Object instance = hookClass.newInstance();
        Method supportMethod = hookClass.getMethod("isGoogleAppOrService", String.class);
        return supportMethod != null ? ((Boolean) supportMethod.invoke(instance, packageName)) ? supported : true : false;
    }
}
