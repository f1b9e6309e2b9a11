package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.defaults;
import static com.tordalin.AppRun.launch;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.type;
import static com.tordalin.AppRun.waitUntil;
import static com.tordalin.AppRun.westernsale;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.rennolor.DataBase.Alerts;
import com.rennolor.authentication.AuthenticationActivity;
import com.westerngroupmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandIns;

/** Device activation, login and the data download, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The device id the telephony shadow reports, and so the first column expected in every
     * activation file written under it.
     */
    static final String DEVICE_ID = "358240051234567";

    @Before
    public void setUp() {
        AppRun.standIns();
        // Without this permission the app cannot read the telephony device id set just below.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    static File authFile(String name) {
        return new File(StandIns.FTP_HOME, "SALE_APP_AUTHENTICATION/null/" + name);
    }

    @Test
    public void aNewDeviceRegistersAndOpensLoginOnceTheOfficeApproves() throws Exception {
        AuthenticationActivity screen = launch(AuthenticationActivity.class);
        type(screen, R.id.edt_manager_id, "501");
        type(screen, R.id.edt_name, "JOHN SMITH");
        click(screen, R.id.btn_activate);
        File file = authFile("501");
        // The file alone is not enough: the test also waits for the screen to show its second
        // step, the waiting-for-approval view.
        waitUntil("the activation request on the server", () -> file.exists() && AuthenticationActivity.second.getVisibility() == View.VISIBLE);
        String[] columns = Files.readAllLines(file.toPath()).get(0).split(";");
        assertEquals(DEVICE_ID, columns[0]);
        // Column 4 is the approval status; a new request starts at NO.
        assertEquals("NO", columns[4]);

        ShadowToast.reset();
        click(screen, R.id.Refresh);
        waitUntil("the refused status", () -> "Authentication not found".equals(ShadowToast.getTextOfLatestToast()));
        // A refused status must not mark the device as initialised.
        assertEquals("", defaults().getString("INITIALY", ""));

        // the office approves the device: the server side's edit of its file
        Files.write(file.toPath(), (String.join(";", columns[0], columns[1], columns[2], columns[3], "YES") + "\n").getBytes(StandardCharsets.UTF_8));
        click(screen, R.id.Refresh);
        waitUntil("the login screen", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        assertEquals("AUTHENTICATED", defaults().getString("INITIALY", ""));
        assertEquals("501", defaults().getString("FILE_NAME", ""));
        next(LoginActivity.class);

        // closed before the first sign-in and opened again: login, not the activation
        launch(SplashScreenActivity.class);
        // Three seconds of looper time let the splash finish its delay and route on the stored
        // AUTHENTICATED state.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        next(LoginActivity.class);
    }

    @Test
    public void aManagerIdRegisteredByAnotherDeviceIsADuplicate() {
        // Manager 601 already has a request on the server from a different device id, so
        // activating it here is refused.
        assertEquals("Duplicate User Found in Server!!", activationAlert("601", "MARY JONES"));
    }

    @Test
    public void anEmptyRequestFileIsAnIncompleteActivation() throws Exception {
        // A zero-byte request file for 701 counts as a half-finished activation rather than a free
        // id.
        Files.write(authFile("701").toPath(), new byte[0]);
        assertEquals("Incomplete Activation found!!", activationAlert("701", "NEW MANAGER"));
    }

    /** Asks for the activation of the manager and returns the title of the alert that answers. */
    private static String activationAlert(String managerId, String name) {
        AuthenticationActivity screen = launch(AuthenticationActivity.class);
        type(screen, R.id.edt_manager_id, managerId);
        type(screen, R.id.edt_name, name);
        click(screen, R.id.btn_activate);
        // The alert comes from a background check of the server, so the test polls for it instead
        // of reading it right after the click.
        waitUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void aDeviceWithoutAPhoneIdIsKnownAgainByItsAndroidId() throws Exception {
        // phones since Android 10 give this app no IMEI
        shadowOf((TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        Settings.Secure.putString(AppRun.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a7b5d1e4c08");
        // Activating twice from the same device must reach the waiting step both times: the second
        // request finds its own earlier file and must not call it a duplicate.
        for (int tap = 0; tap < 2; tap++) {
            AuthenticationActivity screen = launch(AuthenticationActivity.class);
            type(screen, R.id.edt_manager_id, "505");
            type(screen, R.id.edt_name, "SAM PETERS");
            click(screen, R.id.btn_activate);
            waitUntil("the request on the server", () -> AuthenticationActivity.second.getVisibility() == View.VISIBLE);
        }
        assertEquals("9f3c2a7b5d1e4c08", Files.readAllLines(authFile("505").toPath()).get(0).split(";")[0]);
        // No alert at all means neither duplicate nor incomplete was raised across both taps.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginDownloadsTheDataAndOpensTheDashboard() {
        DashboardActivity dashboard = AppRun.signIn();

        assertEquals("501", westernsale().getString("MANAGER", ""));
        // Manager 501 sees companies 1000 and 1002, and 1000 is the one chosen at first.
        assertEquals("1000,1002", westernsale().getString("COMPANY_DB", ""));
        assertEquals("1000", westernsale().getString("COMPANY", ""));
        assertEquals("1000,1002", westernsale().getString("COMPANY_ALL", ""));
        assertEquals("501", defaults().getString("NAME", ""));
        assertEquals("done", defaults().getString("INITIALY", ""));
        assertEquals("no", defaults().getString("LOGOUT", ""));
        assertEquals("GEEPAS TRADING LLC", AppRun.app().getCompany_name());
        // Three sales executives of company 1000 were stored by the download.
        assertEquals(3, SplashScreenActivity.dbHelper.selectAllSalesExecutive("1000").size());
        // The dashboard shows the logo drawable that matches company 1000.
        assertEquals(R.drawable.geepas, shadowOf(dashboard.findViewById(R.id.imageView3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edtusername, "501");
        type(login, R.id.edtpassword, "wrong");
        click(login, R.id.login);
        waitUntil("the server's answer", () -> "Invalid user name or password".equals(AppRun.dialogMessage()));
        // A refused login starts no activity and leaves the button usable for another attempt.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertTrue(LoginActivity.login.isEnabled());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edtusername, "501");
        click(login, R.id.login);
        // Only the password is left empty, so the field error is set on it and the check stops
        // before any progress dialog opens.
        assertEquals("Enter the password", ((android.widget.EditText) login.findViewById(R.id.edtpassword)).getError().toString());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingFilesAreEmptyAndTheDownloadOpensTheDashboard() {
        // manager 502 has no sales report, customers, dues or sales files on the server
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edtusername, "502");
        type(login, R.id.edtpassword, "west502");
        click(login, R.id.login);
        // Files missing on the server must count as empty data, not as a failed download.
        waitUntil("the dashboard", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        assertEquals("Successfully loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void aServerErrorTakesTheErrorPathAndReenablesLogin() {
        StandIns.setFilesStatus(503);
        try {
            LoginActivity login = launch(LoginActivity.class);
            type(login, R.id.edtusername, "501");
            type(login, R.id.edtpassword, "west501");
            click(login, R.id.login);
            waitUntil("the download error", () -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("Error Occurred :Server busy"));
        } finally {
            // Resetting in finally clears the error status even when the wait above times out.
            StandIns.setFilesStatus(0);
        }
        // The error path has to re-enable both the login button and the password field.
        assertTrue(LoginActivity.login.isEnabled());
        assertTrue(LoginActivity.edtpassword.isEnabled());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void theDownloadRaisesAlertsForExecutivesBelowTheDaysThreshold() {
        AppRun.signIn();
        // the threshold of the day of the month (HTTPConnection.GenerateAlert), days 01-09 have none
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Example: on day 17 the threshold is 50, so all three executives (41, 40, 17 %) are below
        // it; on day 12 it is 30 and only 503 is; from day 1 to 9 it is 0 and none are.
        int threshold = day < 10 ? 0 : day < 15 ? 30 : day < 20 ? 50 : day < 25 ? 90 : 100;
        // week 2 is the latest week with sales; the executives of company 1000 achieved 41, 40 and 17 %
        List<String> expected = new ArrayList<>();
        for (String[] e : new String[][]{{"501", "41"}, {"502", "40"}, {"503", "17"}}) {
            // Strictly below, so an executive exactly at the threshold raises no alert.
            if (Integer.parseInt(e[1]) < threshold) {
                expected.add(e[0]);
            }
        }
        List<String> alerted = new ArrayList<>();
        for (Alerts a : SplashScreenActivity.dbHelper.selectAllSalesAlerts()) {
            alerted.add(a.getExecID());
        }
        // The list comparison also checks order, so alerts must be stored in executive order 501,
        // 502, 503.
        assertEquals(expected, alerted);
        // 504 is not among company 1000's three executives and never gets an alert.
        assertFalse(alerted.contains("504"));
    }
}
