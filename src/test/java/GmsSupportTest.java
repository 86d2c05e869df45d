/*
 * Loads the module under several settings strings and user ids and asserts what the hooked GMS
 * check then answers. loadAs stores the config and user id, loads the module for package "a", and
 * returns the hooked answer for the GMS package.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.swift.sandhook.xposedcompat.XposedCompat;
import com.telrenix.module.gms_support.GmsSupportCtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmsSupportTest {
    private static final String GMS = "com.google.android.gms";

    private static Object loadAs(String config, int userId) throws Throwable {
        HostExample.host(config, userId);
        HostExample.load("a");
        return HostExample.check(GMS);
    }

    @Test
    public void moduleLoadHooksCheckWithPerAppFlag() throws Throwable {
        // With app "a" set to false for user 2, the GMS and Play Store packages are expected to
        // get false, while an unrelated package still gets true.
        assertEquals(false, loadAs("{\"appGoogleInfo\":{\"a\":{\"2\":false}}}", 2));
        assertEquals(false, HostExample.check("com.android.vending"));
        assertEquals(true, HostExample.check("org.example.other"));
    }

    @Test
    public void configRules() throws Throwable {
        assertEquals(false, loadAs("{\"normalGoogleInfo\":{\"isOpen\":false},\"appGoogleInfo\":{\"a\":{\"0\":true}}}", 0));
        assertEquals(true, loadAs("{\"normalGoogleInfo\":{\"isOpen\":true},\"appGoogleInfo\":{\"a\":{\"1\":false}}}", 0));
        // A missing config or one that is not JSON is expected to leave the check answering true.
        assertEquals(true, loadAs(null, 0));
        assertEquals(true, loadAs("not json", 0));
        HostExample.host("{\"normalGoogleInfo\":{\"isOpen\":false}}", 0);
        // With the context cleared before loading, the check is expected to answer true even
        // though isOpen is false.
        XposedCompat.context = null;
        HostExample.load("a");
        assertEquals(true, HostExample.check(GMS));
    }

    @Test
    public void invokeRxApiGivesNullOnFailure() {
        // invokeRxApi is expected to return null for a null loader or an unknown method, not
        // throw.
        assertNull(GmsSupportCtl.invokeRxApi(null, "getMyUserId"));
        assertNull(GmsSupportCtl.invokeRxApi(getClass().getClassLoader(), "noSuchMethod"));
    }
}
