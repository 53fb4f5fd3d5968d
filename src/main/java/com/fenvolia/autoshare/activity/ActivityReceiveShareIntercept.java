package com.fenvolia.autoshare.activity;

import android.app.Activity;

/**
 * The intercept share target: on while interception runs.
 */
public class ActivityReceiveShareIntercept extends Activity {
}
