package com.vellelia.htv.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.vellelia.htv.org.OpenUDID.OpenUDID_manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushConfigTest {

    @Test
    public void urlsCarryTheAppNameVersionAndDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        String udid = OpenUDID_manager.getOpenUDID();
        assertNotNull(udid);

        assertEquals("http://push.example/mobilePush/rest/?method=register&device=android&format=json"
                + "&token=tok1&udid=" + udid + "&appname=H TV&appversion=1.0&user_id=",
                PushConfig.getURLRegister(app, "tok1"));
        assertEquals("http://push.example/mobilePush/rest/?method=resetUserID&device=android&format=json"
                + "&appname=H TV&udid=" + udid + "&user_id=", PushConfig.getUrlResetUserID(app));
        assertEquals("http://push.example/mobilePush/rest/?method=updateUserID&device=android&format=json"
                + "&appname=H TV&udid=" + udid + "&user_id=", PushConfig.getUrlUpdateUserID(app));
    }
}
