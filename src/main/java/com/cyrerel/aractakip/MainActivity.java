package com.cyrerel.aractakip;

import android.app.Activity;

/**
 * The main screen, which SplashActivity opens.
 */
public class MainActivity extends Activity {
}
