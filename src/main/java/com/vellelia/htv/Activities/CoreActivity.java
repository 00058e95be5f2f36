/*
 * Base FragmentActivity of the app's screens, adding one handler that takes a View and ends the
 * current screen.
 */
package com.vellelia.htv.Activities;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens.
 */
public class CoreActivity extends FragmentActivity {

    /**
     * Closes the screen; the back and done buttons call it.
     */
    public void onClickExit(View view) {
        finish();
    }
}
