package com.tordalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.StandIns;

/** Runs the app as a user would in its host: screens started as the app starts them, the looper and background work let run. */
public final class AppRun {

    public static final String MANAGER = "501";
    public static final String PASSWORD = "west501";

    private AppRun() {
    }

    public static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    public static void standIns() {
        // on a phone Retrofit delivers its callbacks on the main thread; it picks that by the VM's name
        System.setProperty("java.vm.name", "Dalvik");
        try {
            StandIns.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app(), screen));
    }

    /** The screen the app started last, launched as Android would; it must be of the given class. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    public static Intent nextIntent() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Runs the main looper (and waits for the app's background threads) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * A manager on an activated device signs in: the login screen, the download from the stand-ins, then the
     * dashboard it opens (returned, launched). The activation wrote FILE_NAME, the manager's id.
     */
    public static DashboardActivity signIn() {
        logIn();
        return next(DashboardActivity.class);
    }

    /** As signIn, up to the dashboard's start (not launched yet). */
    public static void logIn() {
        standIns();
        defaults().edit().putString("INITIALY", "AUTHENTICATED").putString("FILE_NAME", MANAGER).commit();
        LoginActivity login = launch(LoginActivity.class);
        type(login, com.westerngroupmanager.R.id.edtusername, MANAGER);
        type(login, com.westerngroupmanager.R.id.edtpassword, PASSWORD);
        click(login, com.westerngroupmanager.R.id.login);
        waitUntil("the download to open the dashboard", () -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last (android or androidx AlertDialog). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static android.content.SharedPreferences westernsale() {
        return app().getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
    }

    public static android.content.SharedPreferences defaults() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app());
    }
}
