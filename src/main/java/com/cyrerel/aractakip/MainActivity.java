/*
 * Declares an activity that adds nothing to what Activity provides.
 */
package com.cyrerel.aractakip;

import android.app.Activity;

public class MainActivity extends Activity {
}
