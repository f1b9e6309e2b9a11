package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.nextIntent;
import static com.tordalin.ExecutivesTest.column;
import static com.tordalin.ExecutivesTest.row;
import static com.tordalin.ExecutivesTest.rows;
import static com.tordalin.ExecutivesTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The manager's own screens from the dashboard: sale order report, alerts, profile and settings. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    static void choose(int report) {
        ShadowDialog.getLatestDialog().findViewById(report).performClick();
    }

    @Test
    public void theSaleOrderReportShowsEachExecutiveAndDrillsDownToTheOrders() {
        click(AppRun.signIn(), R.id.saleorder);
        SaleOrder_ReportActivity screen = next(SaleOrder_ReportActivity.class);
        assertEquals(Arrays.asList("SAM PETERS", "ALI HASSAN", "Total"), column(screen, R.id.listView1, R.id.empid));
        View total = row(screen, R.id.listView1, R.id.empid, "Total");
        List<String> totals = new ArrayList<>();
        for (int id : new int[]{R.id.target, R.id.confirmedsales, R.id.opendel, R.id.totals, R.id.achieved, R.id.openorder, R.id.todayssale}) {
            totals.add(text(total, id));
        }
        // the manager's current target; the achievement is total sales over it
        assertEquals(Arrays.asList("600,000", "90,000", "15,000", "105,000", "17", "20,000", "3,000"), totals);
        Dialog shown = ShadowDialog.getLatestDialog();
        total.performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        row(screen, R.id.listView1, R.id.empid, "SAM PETERS").performClick();
        choose(R.id.rd_1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lView2).getVisibility());
        assertEquals(Arrays.asList("01.12.2024 ABC STORES 90001234 5000"), details(screen));
        click(screen, R.id.imglistbyy);
        choose(R.id.rd_2);
        assertEquals(Arrays.asList("02.12.2024 CITY HYPERMARKET 80001111 10000"), details(screen));

        click(screen, R.id.backbutton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lView1).getVisibility());
        row(screen, R.id.listView1, R.id.empid, "ALI HASSAN").performClick();
        choose(R.id.rd_4);
        assertEquals("Today's Order Not Available", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static List<String> details(Activity screen) {
        List<String> lines = new ArrayList<>();
        for (View row : rows(screen, R.id.listView2)) {
            lines.add(text(row, R.id.txtdate) + " " + text(row, R.id.txtcustname) + " " + text(row, R.id.txtdocno) + " " + text(row, R.id.txttotamt));
        }
        return lines;
    }

    @Test
    public void alertsListTheExecutivesBelowTheDaysExpectationWithTheirDate() {
        DashboardActivity dashboard = AppRun.signIn();
        // the threshold of the day of the month (HTTPConnection.GenerateAlert); days 01-09 have none
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int threshold = day < 10 ? 0 : day < 15 ? 30 : day < 20 ? 50 : day < 25 ? 90 : 100;
        List<String> expected = new ArrayList<>();
        List<String> achieved = new ArrayList<>();
        for (String[] e : new String[][]{{"JOHN SMITH(501)", "41"}, {"SAM PETERS(502)", "40"}, {"ALI HASSAN(503)", "17"}}) {
            if (Integer.parseInt(e[1]) < threshold) {
                expected.add("Mr." + e[0] + " achievement is less than that of the expected");
                achieved.add(e[1] + "%");
            }
        }
        // the sales-drop notification of the download opens the same screen
        NotificationManager notifications = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getAllNotifications().forEach(n -> assertEquals(AlertsActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName()));

        click(dashboard, R.id.alerts);
        AlertsActivity screen = next(AlertsActivity.class);
        assertEquals(expected, column(screen, R.id.listView, R.id.txtexecname));
        assertEquals(achieved, column(screen, R.id.listView, R.id.txtpercent));
        if (expected.isEmpty()) {
            assertEquals("No Alerts", ShadowToast.getTextOfLatestToast());
        } else {
            assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), AppRun.text(screen, R.id.alertdate));
        }
    }

    static ProfileActivity profile(DashboardActivity dashboard) {
        click(dashboard, R.id.account);
        return next(ProfileActivity.class);
    }

    /** The gallery: the picked image's row in MediaStore gives its file. */
    public static class Gallery extends ContentProvider {
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theProfileShowsTheManagersProgressAndKeepsAPickedPhoto() throws Exception {
        DashboardActivity dashboard = AppRun.signIn();
        ProfileActivity screen = profile(dashboard);
        assertEquals("JOHN SMITH", AppRun.text(screen, R.id.txtprofilename));
        assertEquals("Sales Manager (501)", AppRun.text(screen, R.id.txtdesig));
        assertEquals("Current progress (December/2024)", AppRun.text(screen, R.id.txtname2));
        // the weeks sum all executives of the company against the manager's target of 600000
        String[] shown = {"28%", "170000", "55%", "330000", "600000", "330000", "55%", "500000", "635000", "127 %", "680000", "136 %"};
        int[] ids = {R.id.percentage1, R.id.target1, R.id.percentage2, R.id.target2, R.id.current_target, R.id.current_sales,
                R.id.current_perct, R.id.previousmtd_target, R.id.previousmtd_sales, R.id.previousmtd_perct, R.id.previous_totalsales,
                R.id.previous_totalperct};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], AppRun.text(screen, ids[i]));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.lin3).getVisibility());
        ProgressBar week2 = screen.findViewById(R.id.circle_progress_bar2);
        assertEquals(55, week2.getProgress()); // animated up while the screen came up

        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Gallery.picked = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        click(screen, R.id.roundedImageView1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        screen.finish();

        Bitmap shown2 = ((BitmapDrawable) ((ImageView) profile(dashboard).findViewById(R.id.roundedImageView1)).getDrawable()).getBitmap();
        assertEquals(300, shown2.getWidth());
        assertEquals(Color.BLUE, shown2.getPixel(150, 100));
    }

    @Test
    public void settingsShowTheVersionsAndTheLastUpdateAndMailASuggestion() {
        click(AppRun.signIn(), R.id.imageView2);
        SettingsActivity screen = next(SettingsActivity.class);
        assertEquals("Last updated on : " + AppRun.defaults().getString("LASTUPDATED", "?"), AppRun.text(screen, R.id.updatedon));
        assertEquals("Username : JOHN SMITH ( 501 ) , GEEPAS TRADING LLC", AppRun.text(screen, R.id.username));
        assertEquals("Database Version : 28.0", AppRun.text(screen, R.id.dbversion));
        assertEquals("Application Version : 6.3", AppRun.text(screen, R.id.version));
        click(screen, R.id.suggestions);
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support1@mail.example", "support2@mail.example", "support3@mail.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Customer Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
