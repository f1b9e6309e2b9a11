package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.defaults;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.nextIntent;
import static com.tordalin.AppRun.waitUntil;
import static com.tordalin.AppRun.westernsale;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dallania.VisitPlanReportActivity;
import com.dallania.VisitPlanReportActivityManager;
import com.evvorix.GRVTabsActivity;
import com.syvoVia.PriceRequestTabsActivity;
import com.tordalin.activity.MarketStudyActivity;
import com.tordalin.activity.TransitDetailsActivity;
import com.westerngroupmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandIns;

/** The dashboard's own jobs: banner and company switch, logout, refresh, the gate, navigation, clock check, location finder. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void theCompanySwitcherChangesCompanyAndBanner() {
        DashboardActivity dashboard = AppRun.signIn();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btn_change).getVisibility());
        click(dashboard, R.id.btn_change);
        // The company list is a RecyclerView inside a MaterialDialog. It has to be measured and
        // laid out by hand before a view holder exists at position 1, the second company.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 500, 1000);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();

        // The switch writes code 1002 into the "com.westernsale" preferences and changes the app's
        // company name and the banner resource.
        assertEquals("1002", westernsale().getString("COMPANY", ""));
        assertEquals("ROYALFORD KUWAIT", AppRun.app().getCompany_name());
        assertEquals(R.drawable.royalford, shadowOf(dashboard.findViewById(R.id.imageView3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void logoutReturnsToLogin() {
        DashboardActivity dashboard = AppRun.signIn();
        // The back button logs out: LOGOUT becomes "yes", the dashboard finishes and the login
        // screen is started.
        click(dashboard, R.id.backbutton);
        assertEquals("yes", defaults().getString("LOGOUT", ""));
        assertTrue(dashboard.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void refreshDownloadsTheDataAgain() {
        DashboardActivity dashboard = AppRun.signIn();
        // The alerts are removed first, so the refresh has to download its data again rather than
        // find it already stored; three executives for company 1000 come back.
        SplashScreenActivity.dbHelper.removeAlerts();
        click(dashboard, R.id.imageView1);
        waitUntil("the refresh", () -> "Successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, SplashScreenActivity.dbHelper.selectAllSalesExecutive("1000").size());
    }

    @Test
    public void everyButtonOpensItsScreen() {
        DashboardActivity dashboard = AppRun.signIn();
        // Fine location is granted before the loop so that every button in the table runs with
        // that permission in place.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Object[][] buttons = {
                {R.id.fa_grv, GRVTabsActivity.class}, {R.id.fa_price_request, PriceRequestTabsActivity.class},
                {R.id.creditnotes, CreditNoteTabsActivity.class}, {R.id.fa_market_study, MarketStudyActivity.class},
                {R.id.fa_market, MapsActivity.class}, {R.id.fa_stock_check, StockCheckActivity.class},
                {R.id.fa_visitplan, VisitPlanReportActivityManager.class}, {R.id.fa_visitplan_exe, VisitPlanReportActivity.class},
                {R.id.fa_transit_details, TransitDetailsActivity.class}, {R.id.account, ProfileActivity.class},
                {R.id.executives, SalesExecutiveActivity.class}, {R.id.saleorder, SaleOrder_ReportActivity.class},
                {R.id.alerts, AlertsActivity.class}, {R.id.imageView2, SettingsActivity.class}};
        for (Object[] button : buttons) {
            click(dashboard, (Integer) button[0]);
            // nextIntent takes each started intent out of the queue, so every button is checked
            // only against the intent its own click started. A button that starts nothing fails
            // inside nextIntent.
            Intent intent = nextIntent();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void theGateLetsOnlyTheActivatedManagerIntoRequests() {
        DashboardActivity dashboard = AppRun.signIn();
        // the device was activated for another manager's id
        defaults().edit().putString("FILE_NAME", "601").commit();
        for (int button : new int[]{R.id.fa_grv, R.id.fa_price_request, R.id.creditnotes}) {
            // The toast is reset for each button so that a toast from the previous button cannot
            // satisfy this check.
            ShadowToast.reset();
            click(dashboard, button);
            assertEquals("You have no permisson to use this", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        }
    }

    /** The clock check's dialog (update_app_dialog) shown last, or null. */
    private static Dialog clockDialog() {
        // The search runs backwards through every shown dialog, so a later dialog without a header
        // does not hide the clock dialog. The result is null when none has been shown.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.findViewById(R.id.txtheader) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String clockHeader() {
        return ((TextView) clockDialog().findViewById(R.id.txtheader)).getText().toString();
    }

    @Test
    public void theSameDayShowsNoClockDialog() {
        DashboardActivity dashboard = AppRun.signIn();
        waitUntil("the clock check", () -> dashboard.diffDays == 0L);
        assertNull(clockDialog());
    }

    @Test
    public void aClockOffByMoreThanFiveMinutesIsBlocked() {
        // 10 × 60 × 1000 = 600,000 ms, twice the five-minute tolerance. The offset is static and
        // goes back to 0 in the finally block, so later tests see the true clock.
        StandIns.setClockOffset(10 * 60 * 1000L);
        try {
            AppRun.signIn();
            waitUntil("the wrong date dialog", () -> clockDialog() != null);
            assertEquals("Wrong system date found!", clockHeader());
        } finally {
            StandIns.setClockOffset(0);
        }
    }

    /** The dashboard opened on the day after the last sign-in. */
    private static Dialog nextDayDialog() {
        // logIn stops before the dashboard starts, so the date written here is the one the
        // dashboard reads when it starts. 24 × 3600 × 1000 = 86,400,000 ms puts it on the previous
        // day in the same MM/dd/yyyy HH:mm:ss format.
        AppRun.logIn();
        defaults().edit().putString("LAST_OPENED_DATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L))).commit();
        next(DashboardActivity.class);
        waitUntil("the daily authentication", () -> clockDialog() != null);
        assertEquals("Daily Authentication Required?", clockHeader());
        return clockDialog();
    }

    @Test
    public void aNewDayAsksForAuthenticationAndSignsInAgain() {
        Dialog dialog = nextDayDialog();
        dialog.findViewById(R.id.dialogButton).performClick();
        waitUntil("the re-login", () -> ShadowToast.showedToast("You are Authenticated"));
        // The first 10 characters are the MM/dd/yyyy part, which must now be today.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), defaults().getString("LAST_OPENED_DATE", "").substring(0, 10));
        waitUntil("the download", () -> "Successfully updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedReLoginLogsOut() {
        Dialog dialog = nextDayDialog();
        // Changing the stored password makes the re-login the dialog starts fail.
        westernsale().edit().putString("PASSWORD", "changed").commit();
        dialog.findViewById(R.id.dialogButton).performClick();
        waitUntil("the refusal", () -> "Invalid user name or password".equals(AppRun.dialogMessage()));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is run so that the logout queued by the dialog's button finishes before the
        // checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("yes", defaults().getString("LOGOUT", ""));
        next(LoginActivity.class);
    }

    /** Opens the location finder and picks the customer whose label holds the text. */
    private static Dialog pickLocationOf(DashboardActivity dashboard, String text) {
        click(dashboard, R.id.locations);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Customercode)).setText(text);
        ListView list = dialog.findViewById(R.id.listview);
        // Typing filters the list down to exactly one customer. Picking it copies the row's text
        // in upper case into the field, and the list still holds that single row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertEquals(((TextView) row).getText().toString().toUpperCase(), ((EditText) dialog.findViewById(R.id.Customercode)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        dialog.findViewById(R.id.save).performClick();
        return dialog;
    }

    @Test
    public void theLocationFinderOpensTheMapsAtTheCustomersPlace() {
        DashboardActivity dashboard = AppRun.signIn();
        pickLocationOf(dashboard, "abc stores");
        waitUntil("the maps app", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Intent maps = nextIntent();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The destination is the customer's latitude and longitude, and the start address is left
        // empty.
        assertEquals("http://maps.google.com/maps?saddr=&daddr=25.2697,55.3095", maps.getDataString());
    }

    @Test
    public void aCustomerWithoutLocationIsReported() {
        DashboardActivity dashboard = AppRun.signIn();
        pickLocationOf(dashboard, "al noor");
        waitUntil("the answer", () -> "Sorry, Location is not saved yet".equals(ShadowToast.getTextOfLatestToast()));
        // No maps intent was started for a customer without a saved location.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
