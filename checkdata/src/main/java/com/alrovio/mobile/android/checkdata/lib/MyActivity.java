package com.alrovio.mobile.android.checkdata.lib;

import android.app.Activity;

/**
 * Base of the library's screens; the registered lifecycle handler does the data-usage work.
 */
public class MyActivity extends Activity {
}
