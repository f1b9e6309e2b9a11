/*
 * Drives the manager's own screens from the signed-in dashboard under Robolectric: the sale order
 * report and its drill-down, the alerts, the profile with its photo, and the settings with the
 * suggestion mail. Rows are compared as space-joined texts through the list helpers of
 * ExecutivesTest. The alerts test works out its expected rows and notifications from today's day
 * of the month, so it holds on any date. For the photo, the nested Gallery provider answers the
 * query for the picked media uri with the file path held in its static picked field.
 */
package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.nextIntent;
import static com.tordalin.ExecutivesTest.line;
import static com.tordalin.ExecutivesTest.lines;
import static com.tordalin.ExecutivesTest.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.westerngroupmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The manager's own screens from the dashboard: sale order report, alerts, profile and settings. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    /**
     * Clicks the executive's row when one is given, or else uses the chooser dialog already
     * showing. It then clicks the kind view in the latest dialog and returns the orders in
     * listView2 as date, customer, document number and total.
     */
    static List<String> report(SaleOrder_ReportActivity screen, String executive, int kind) {
        if (executive != null) {
            row(screen, R.id.listView1, R.id.empid, executive).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        return lines(screen, R.id.listView2, R.id.txtdate, R.id.txtcustname, R.id.txtdocno, R.id.txttotamt);
    }

    @Test
    public void theSaleOrderReportShowsEachExecutiveAndDrillsDownToTheOrders() {
        click(AppRun.signIn(), R.id.saleorder);
        // In each row the total adds confirmed sales and open deliveries, 60,000 + 10,000 =
        // 70,000, and achieved is that total over the target, 70,000 / 150,000 = 46.7, shown as
        // 46. The Total row gives 105,000 / 600,000 = 17.5, shown as 17.
        SaleOrder_ReportActivity screen = next(SaleOrder_ReportActivity.class);
        // the total's target is the manager's; its achievement is the total sales over it
        assertEquals(asList("SAM PETERS 150,000 60,000 10,000 70,000 46 12,000 3,000", "ALI HASSAN 120,000 30,000 5,000 35,000 29 8,000 0",
                "Total 600,000 90,000 15,000 105,000 17 20,000 3,000"), lines(screen, R.id.listView1, R.id.empid, R.id.target,
                R.id.confirmedsales, R.id.opendel, R.id.totals, R.id.achieved, R.id.openorder, R.id.todayssale));

        assertEquals(asList("01.12.2024 ABC STORES 90001234 5000"), report(screen, "SAM PETERS", R.id.rd_1));
        // A drill-down hides the executive list lView1.
        assertEquals(View.GONE, screen.findViewById(R.id.lView1).getVisibility());
        // imglistbyy brings a chooser back, so report(null, ...) picks another kind without
        // choosing an executive again.
        click(screen, R.id.imglistbyy);
        assertEquals(asList("02.12.2024 CITY HYPERMARKET 80001111 10000"), report(screen, null, R.id.rd_2));

        click(screen, R.id.backbutton);
        // The back button shows the executive list again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lView1).getVisibility());
        report(screen, "ALI HASSAN", R.id.rd_4);
        // ALI HASSAN has no order of the rd_4 kind, so the screen toasts and the chooser stays
        // open.
        assertEquals("Today's Order Not Available", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alertsListTheExecutivesBelowTheDaysExpectationWithTheirDate() {
        DashboardActivity dashboard = AppRun.signIn();
        // the threshold of the day of the month (HTTPConnection.GenerateAlert); days 01-09 have none
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // For example, on day 12 the threshold is 30 and only ALI HASSAN's 17 falls below it; on
        // day 16 it is 50 and all three do.
        int threshold = day < 10 ? 0 : day < 15 ? 30 : day < 20 ? 50 : day < 25 ? 90 : 100;
        List<String> expected = new ArrayList<>();
        for (String[] e : new String[][]{{"JOHN SMITH(501)", "41"}, {"SAM PETERS(502)", "40"}, {"ALI HASSAN(503)", "17"}}) {
            if (Integer.parseInt(e[1]) < threshold) {
                expected.add("Mr." + e[0] + " achievement is less than that of the expected " + e[1] + "%");
            }
        }
        // the download's sales-drop notification, only on the 10th, 15th, 20th and 30th with an alert, opens the same screen
        NotificationManager notifications = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> opened = new ArrayList<>();
        // Each posted notification is reduced to the class name of the activity its content intent
        // starts.
        shadowOf(notifications).getAllNotifications().forEach(n -> opened.add(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()));
        // On the 15th with at least one alert, exactly one notification is expected and it opens
        // AlertsActivity; on any other day, or with no alert, there is none.
        assertEquals(!expected.isEmpty() && asList(10, 15, 20, 30).contains(day) ? asList(AlertsActivity.class.getName()) : asList(), opened);

        click(dashboard, R.id.alerts);
        AlertsActivity screen = next(AlertsActivity.class);
        assertEquals(expected, lines(screen, R.id.listView, R.id.txtexecname, R.id.txtpercent));
        // An empty list toasts "No Alerts"; otherwise the header carries today's date as
        // dd/MM/yyyy.
        if (expected.isEmpty()) {
            assertEquals("No Alerts", ShadowToast.getTextOfLatestToast());
        } else {
            assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), AppRun.text(screen, R.id.alertdate));
        }
    }

    /** The phone's gallery: the row of the picked image gives its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before each
         * pick, and null gives the row a null path.
         */
        static File picked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The columns are whatever projection the caller asks for and the row holds one value,
            // so a query must ask for exactly one column or MatrixCursor.addRow throws.
            cursor.addRow(new Object[]{picked == null ? null : picked.getPath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static ProfileActivity profile(DashboardActivity dashboard) {
        // The account button opens the profile; it is called twice so that the second screen shows
        // what the first one kept.
        click(dashboard, R.id.account);
        return next(ProfileActivity.class);
    }

    @Test
    public void theProfileShowsTheManagersProgressAndKeepsAPickedPhoto() throws Exception {
        DashboardActivity dashboard = AppRun.signIn();
        ProfileActivity screen = profile(dashboard);
        View page = screen.getWindow().getDecorView();
        // The percentages checked below are sales over target: 170000 of 600000 reads 28%, 330000
        // of 600000 reads 55%, 635000 of 500000 reads 127 % and 680000 of 500000 reads 136 %.
        assertEquals("JOHN SMITH Sales Manager (501) Current progress (January/2025)", line(page, R.id.txtprofilename, R.id.txtdesig, R.id.txtname2));
        // the previous month is December of the year before
        assertEquals("January/2025 December/2024 December/2024", line(page, R.id.current_date, R.id.previousmtd_date, R.id.previous_date));
        // the weeks sum all executives of the company against the manager's target of 600000
        assertEquals("28% 170000 55% 330000 600000 330000 55% 500000 635000 127 % 680000 136 %", line(page, R.id.percentage1, R.id.target1,
                R.id.percentage2, R.id.target2, R.id.current_target, R.id.current_sales, R.id.current_perct, R.id.previousmtd_target,
                R.id.previousmtd_sales, R.id.previousmtd_perct, R.id.previous_totalsales, R.id.previous_totalperct));
        assertEquals(View.GONE, screen.findViewById(R.id.lin3).getVisibility());
        assertEquals(55, ((ProgressBar) screen.findViewById(R.id.circle_progress_bar2)).getProgress()); // animated while the screen came up

        // A solid blue 300 by 200 PNG in the cache dir is the picked file; its width and centre
        // pixel identify it when it is read back.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Gallery.picked = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        click(screen, R.id.roundedImageView1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        // receiveResult pairs the result with the intent the screen started, taken by nextIntent,
        // and hands back a media uri that Gallery answers with the PNG's path.
        shadowOf(screen).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Finishing and reopening checks that the photo outlives this screen rather than only
        // being set on its view.
        screen.finish();

        ProfileActivity again = profile(dashboard);
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.roundedImageView1)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(150, 100));

        // a picture the provider gives no file path for leaves the photo as it was
        Gallery.picked = null;
        click(again, R.id.roundedImageView1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(again).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Bitmap kept = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.roundedImageView1)).getDrawable()).getBitmap();
        // The 300-wide blue bitmap from before is still shown.
        assertEquals(asList(300, Color.BLUE), asList(kept.getWidth(), kept.getPixel(150, 100)));
    }

    @Test
    public void settingsShowTheVersionsAndTheLastUpdateAndMailASuggestion() {
        click(AppRun.signIn(), R.id.imageView2);
        SettingsActivity screen = next(SettingsActivity.class);
        // LASTUPDATED is read from the preferences AppRun.defaults returns, so the check follows
        // whatever time the download stored.
        assertEquals("Last updated on : " + AppRun.defaults().getString("LASTUPDATED", "?") + " Username : JOHN SMITH ( 501 ) , GEEPAS TRADING LLC"
                        + " Database Version : 28.0 Application Version : 6.3",
                line(screen.getWindow().getDecorView(), R.id.updatedon, R.id.username, R.id.dbversion, R.id.version));
        click(screen, R.id.suggestions);
        Intent mail = nextIntent();
        // Suggestions go by ACTION_SEND to three support addresses with a fixed subject, the
        // addresses joined in the order the intent holds them.
        assertEquals(Intent.ACTION_SEND + " message/rfc822 support1@mail.example,support2@mail.example,support3@mail.example Customer Suggestions",
                mail.getAction() + " " + mail.getType() + " " + String.join(",", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " "
                        + mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
