/*
 * Shows a splash layout, then checks runtime permissions before moving on to MainActivity. When
 * everything is already granted, a background thread waits five seconds and starts MainActivity.
 * Otherwise the missing permissions are requested, and MainActivity is started from the permission
 * callback instead.
 */
package com.cyrerel.aractakip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so the callback only
     * reacts to this activity's own request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 407;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        // A false result means the permission dialog has just been launched, so the timer is
        // skipped and the flow resumes in onRequestPermissionsResult.
        if (checkAndRequestPermissions()) {
            // Shows the splash screen for five seconds, then opens the main screen
            Thread sthread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The wait runs off the UI thread, and onStop finishes this activity, so this
                    // check avoids launching the main screen after the user has already left.
                    if (!isFinishing()) {
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    }
                }
            };
            sthread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps Back from the main screen from returning here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the main screen immediately, without the splash delay, and does not inspect
        // grantResults.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Returns true only when the five permissions in the list are already granted. A value of 0 is
     * PackageManager.PERMISSION_GRANTED, so any other value marks a permission as missing.
     * Example: if only location is denied, the list becomes [ACCESS_FINE_LOCATION], the dialog is
     * requested and the method returns false.
     */
    private boolean checkAndRequestPermissions() {
        int internetPermission = ContextCompat.checkSelfPermission(this, "android.permission.INTERNET");
        int networkAccesPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE");
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        int vibratePermission = ContextCompat.checkSelfPermission(this, "android.permission.VIBRATE");
        int wstoragePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (internetPermission != 0) {
            listPermissionsNeeded.add("android.permission.INTERNET");
        }
        if (networkAccesPermission != 0) {
            listPermissionsNeeded.add("android.permission.ACCESS_NETWORK_STATE");
        }
        if (fineLocationPermission != 0) {
            listPermissionsNeeded.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (vibratePermission != 0) {
            listPermissionsNeeded.add("android.permission.VIBRATE");
        }
        if (internetPermission != 0) {
            listPermissionsNeeded.add("android.permission.INTERNET");
        }
        if (wstoragePermission != 0) {
            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The sized toArray keeps insertion order, so the dialog asks for permissions in the
            // order they were added.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }
}
