// Stand-in for the Xposed framework's API. Nothing here can redirect a
// call, so a hook is recorded, and callMethod calls a method as the hooked host would.
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class XposedHelpers {
    private static final Map<Method, XC_MethodHook> hooks = new HashMap<>();

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... typesAndCallback)
            throws NoSuchMethodException {
        int n = typesAndCallback.length - 1;
        Class<?>[] types = Arrays.copyOf(typesAndCallback, n, Class[].class);
        hooks.put(clazz.getDeclaredMethod(methodName, types), (XC_MethodHook) typesAndCallback[n]);
    }

    public static Object getStaticObjectField(Class<?> clazz, String fieldName) throws ReflectiveOperationException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    public static Object callMethod(Object obj, String methodName, Object... args) throws Throwable {
        // Unlike Xposed's callMethod, which also searches superclasses and matches argument types,
        // this matches only name and argument count on the object's own class, and handles only
        // XC_MethodReplacement hooks.
        for (Method method : obj.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                XC_MethodHook hook = hooks.get(method);
                if (hook == null) return method.invoke(obj, args);
                XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
                param.args = args;
                return ((XC_MethodReplacement) hook).replaceHookedMethod(param);
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
