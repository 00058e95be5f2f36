package com.vellelia.htv.Util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrueAppUtilityTest {

    @Test
    public void operatorCheckPassesACarrierNameHoldingTheCarrierWordAndRefusesAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(manager).setNetworkOperatorName("TrueMove H");
        assertTrue(TrueAppUtility.exitIfOperatorNotTrue(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(manager).setNetworkOperatorName("dtac");
        assertFalse(TrueAppUtility.exitIfOperatorNotTrue(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
