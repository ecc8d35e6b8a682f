/*
 * Robolectric tests that launch the app through its manifest and check the splash screen's flow.
 * Each test resolves an intent to an activity, builds it, then reads what its shadow recorded,
 * such as requested permissions and started intents. Pre-granting different subsets of ALL decides
 * whether the splash asks for permissions or waits and then opens the main activity.
 */
package com.cyrerel.aractakip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Permissions the splash is expected to check, in the order it requests the missing ones.
     */
    private static final String[] ALL = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.VIBRATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the target through the manifest rather than by class name, so a null intent
     * exercises the real launcher entry; setup runs the lifecycle up to a resumed, visible
     * activity.
     */
    private ActivityController<Activity> open(Intent intent) throws Exception {
        PackageManager pm = app.getPackageManager();
        if (intent == null) intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> type = (Class<Activity>) Class.forName(pm.resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void launcherOpensSplashWithItsLayout() throws Exception {
        Activity splash = open(null).get();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(shadowOf(splash).getContentView() instanceof FrameLayout);
        assertNotNull(app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
    }

    @Test
    public void missingPermissionsAreAskedAndAnswerOpensMain() throws Exception {
        // With INTERNET and VIBRATE granted, only the other three should be requested, in the
        // order ALL lists them.
        shadowOf(app).grantPermissions(ALL[0], ALL[3]);
        ActivityController<Activity> controller = open(null);
        ShadowActivity splash = shadowOf(controller.get());
        ShadowActivity.PermissionsRequest request = splash.getLastRequestedPermission();
        assertEquals(SplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        assertEquals(Arrays.asList(ALL[1], ALL[2], ALL[4]), Arrays.asList(request.requestedPermissions));
        // Waiting past the five-second delay shows that main is not opened while the request is
        // pending; the only started intent is the permission dialog.
        Thread.sleep(6000);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, splash.getNextStartedActivity().getAction());
        assertNull(splash.getNextStartedActivity());
        assertFalse(controller.pause().get().isFinishing());
        // A zero-filled array reports all three as PERMISSION_GRANTED, which is 0.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertTrue(open(splash.getNextStartedActivity()).get() instanceof MainActivity);
    }

    @Test
    public void allGrantedOpensMainAfterFiveSeconds() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        ShadowActivity splash = shadowOf(open(null).get());
        assertNull(splash.getLastRequestedPermission());
        long start = System.currentTimeMillis();
        Intent next;
        // Polls for up to 30 seconds; the check below allows 100 ms of slack on the five-second
        // delay.
        while ((next = splash.getNextStartedActivity()) == null && System.currentTimeMillis() - start < 30000) {
            Thread.sleep(100);
        }
        assertTrue(System.currentTimeMillis() - start >= 4900);
        assertTrue(open(next).get() instanceof MainActivity);
    }

    @Test
    public void leavingSplashFinishesIt() throws Exception {
        // Pausing alone left the splash running in the permission test; stopping it here must
        // finish it.
        assertTrue(open(null).pause().stop().get().isFinishing());
    }
}
