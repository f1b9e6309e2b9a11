/*
 * Launches the app as a phone does, from the package manager's launcher intent, and checks that
 * the splash screen runs inside MyApp, finishes after its delay and hands over to
 * AuthenticationActivity.
 */
package com.tordalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rennolor.authentication.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: the manifest's launcher inside MyApp, as a phone opens the app (README: the start command). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFreshInstallShowsTheSplashThenTheDeviceActivation() {
        AppRun.standIns();
        Intent launcher = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = AppRun.launch(SplashScreenActivity.class, launcher);
        assertTrue(splash.getApplication() instanceof MyApp);

        // Advancing the main looper's clock by three seconds runs the work the splash posted with
        // a delay, so the hand-over happens inside the test without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(splash.isFinishing());
        AppRun.next(AuthenticationActivity.class);
    }
}
