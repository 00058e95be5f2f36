package com.vellelia.htv.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vellelia.htv.org.OpenUDID.OpenUDID_manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {

    @Test
    public void startSetsUpLoggingDeviceIdRaterAndCrashHandler() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UIApplication);
        assertTrue(LOG.isLoggable());
        String udid = OpenUDID_manager.getOpenUDID();
        assertNotNull(udid);
        OpenUDID_manager.sync(app);
        assertEquals(udid, OpenUDID_manager.getOpenUDID());
        assertEquals(1, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
    }

    @Test
    @SuppressWarnings("removal")
    public void crashHandlerLogsAndEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NullPointerException("boom"));
        } catch (SecurityException e) {
            assertEquals("exit 2", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("NullPointerException", ShadowLog.getLogsForTag(UncaughtExceptionHandler.class.getName()).get(0).msg);
    }
}
