/*
 * Drives the market-visit flows under Robolectric: check-in and check-out at a customer from a
 * simulated GPS location, the daily and date-range visit summaries, the visit-plan details, and
 * the Excel sheets each screen mails. The Places shadow replaces Geocoder so every location
 * resolves to Dubai unless none is set; setUp signs in, clears that flag and grants fine location
 * before each test. A visit runs through visitDialog, pick and press: each opening of the market
 * screen feeds a location and waits for the check-in/out dialog, and press waits for that dialog
 * to close, so a check-in must finish before the next dialog offers the check-out. Stored rows are
 * read back through SplashScreenActivity.dbHelper, and mailed sheets are parsed with POI from the
 * file the mail intent points at.
 */
package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.nextIntent;
import static com.tordalin.AppRun.text;
import static com.tordalin.AppRun.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallania.VisitPlanAddActivity;
import com.dallania.VisitPlanReportActivityManager;
import com.rennolor.DataBase.MarketVisit;
import com.rennolor.DataBase.VisitPlan;
import com.rennolor.DataBase.WeeklyVisit;
import com.westerngroupmanager.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Market visits: check-in and check-out at a customer, the daily and range summaries, the visit plan details, their sheets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MarketVisitTest.Places.class)
public class MarketVisitTest {

    /** The phone's geocoder: every fix lies in Dubai, or (none) it finds no address. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so it carries over between tests in one run; setUp sets it back to false.
         */
        static boolean none;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Dubai");
            // Only the locality is filled, and it is what a stored visit keeps as its marked area
            // ("Dubai"); with none set, the empty list means no address.
            return none ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    // 0.009 degrees north of ABC STORES' position on the server (25.2697, 55.3095): 1.001 km
    static final double LAT = 25.2787;
    /**
     * The same longitude as the server's position, so the offset is purely northward.
     */
    static final double LNG = 55.3095;

    /**
     * The signed-in dashboard from setUp; the market, mail and plan buttons are all clicked on it.
     */
    DashboardActivity dashboard;

    @Before
    public void setUp() {
        dashboard = AppRun.signIn();
        Places.none = false;
        // The market screen works from the GPS location, so fine location is granted before any
        // test opens it.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The market button's screen with the GPS fix given: its check-in/out dialog. */
    Dialog visitDialog() {
        click(dashboard, R.id.fa_market);
        MapsActivity maps = next(MapsActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // Each call opens a new MapsActivity and simulates the location on its LocationManager;
        // the dialog is then waited for rather than read at once.
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil("the visit dialog", () -> dialog() != null);
        return dialog();
    }

    static Dialog dialog() {
        // Scans every dialog shown so far and keeps one that is still showing and has the checkIn
        // view, so closed and unrelated dialogs are passed over; null until it appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.checkIn) != null) {
                return d;
            }
        }
        return null;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void press(Dialog dialog, int button, String what) {
        dialog.findViewById(button).performClick();
        // Waits for the dialog to close, so press suits only clicks expected to succeed; a refused
        // check-in or check-out keeps the dialog open, and those tests click directly instead.
        waitUntil(what, () -> !dialog.isShowing());
    }

    /** Types into the customer search and picks the first customer the list keeps. */
    static void pick(Dialog dialog, String search) {
        type(dialog, R.id.Customercode, search);
        ListView list = dialog.findViewById(R.id.listview);
        // Typing filters the dialog's list. The view at position 0 is built from the adapter and
        // clicked, which fills Customercode as "name , area , code".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** A whole visit: check-in at the customer found, then its check-out with the results. */
    void visit(String search, String order, String collection, String remarks) {
        // Each half opens its own dialog, since the check-in closes the first one;
        // edit_action_taken is filled because check-out refuses without it.
        Dialog in = visitDialog();
        pick(in, search);
        press(in, R.id.checkIn, "the check-in");
        Dialog out = visitDialog();
        type(out, R.id.ordervalue, order);
        type(out, R.id.collectionvalue, collection);
        type(out, R.id.remarks, remarks);
        type(out, R.id.edit_action_taken, "Order booked");
        press(out, R.id.checkOut, "the check-out");
    }

    /** The mail intent the screen's mail icon sends. */
    static Intent mailed(Activity screen) {
        click(screen, R.id.mail);
        // The mail intent is started after the click, so it is waited for; every screen here mails
        // with ACTION_SEND.
        waitUntil("the mail", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    /** The cells of the sheet a mail carries, read back with POI. */
    static List<List<String>> sheet(Intent mail) throws Exception {
        // The attachment uri is opened by its path as a plain file, and getStringCellValue then
        // needs every cell to be text.
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        List<List<String>> rows = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(file.getPath())) {
            Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            // Row and cell iteration visits only created rows and cells, so gaps are not listed.
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    cells.add(cell.getStringCellValue());
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    static String field(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The texts of the views a list shows for one of its rows. */
    static List<String> row(ListView list, int position, int... ids) {
        // Builds the view for that position straight from the adapter, apart from what is on
        // screen, so it works before layout and for rows scrolled away.
        View view = list.getAdapter().getView(position, null, list);
        List<String> cells = new ArrayList<>();
        for (int id : ids) {
            cells.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return cells;
    }

    @Test
    public void checkInAtAPickedCustomerStoresTheVisitAndItsDistanceThenTheScreenOffersTheCheckOut() {
        Dialog dialog = visitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.checkOut).getVisibility());
        // Without a customer, checkIn toasts and the dialog stays open, hence a direct click
        // instead of press.
        dialog.findViewById(R.id.checkIn).performClick();
        assertEquals("Please select Customer", ShadowToast.getTextOfLatestToast());

        pick(dialog, "abc");
        assertEquals("ABC STORES , DEIRA , 10234", field(dialog, R.id.Customercode));
        press(dialog, R.id.checkIn, "the check-in");
        // The first stored visit is the check-in: code, employee 502, the location typed into the
        // shadow, the geocoded locality and the distance from the customer's server position.
        MarketVisit visit = SplashScreenActivity.dbHelper.selectAllVisits().get(0);
        assertEquals(asList("10234", "502", "25.2787", "55.3095", "Dubai", "1.001 KM "), asList(visit.getCustomerCode(),
                visit.getEmployeeName(), visit.getLatitude(), visit.getLongitude(), visit.getAreaMarked(), visit.getDifference()));

        // the server keeps the visit open: the screen offers only its check-out, for that customer
        Dialog open = visitDialog();
        assertEquals(View.GONE, open.findViewById(R.id.checkIn).getVisibility());
        assertEquals("ABC STORES , DEIRA , 10234", field(open, R.id.Customercode));
        type(open, R.id.edit_action_taken, "Visited");
        press(open, R.id.checkOut, "the check-out");

        // one server: the manager's visit-plan report of today lists the visit, made without a plan
        click(dashboard, R.id.fa_visitplan);
        ListView day = next(VisitPlanReportActivityManager.class).findViewById(R.id.my_list2);
        // The report loads after the screen opens, so the test waits for rows; the visit shows
        // distance 1.00, no reason, the action typed, planned NO and visited YES.
        waitUntil("the day's report", () -> day.getAdapter().getCount() > 0);
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < day.getAdapter().getCount(); i++) {
            shown.add(row(day, i, R.id.txt_distancein, R.id.txt_reason, R.id.txt_actiontaken, R.id.planned, R.id.visited));
        }
        assertTrue(shown.toString(), shown.contains(asList("1.00", "", "Visited", "NO", "YES")));
    }

    @Test
    public void aFixTheGeocoderFindsNoAddressForStillChecksIn() {
        // With none set the geocoder returns no address, yet the check-in is still stored.
        Places.none = true;
        Dialog dialog = visitDialog();
        pick(dialog, "abc");
        press(dialog, R.id.checkIn, "the check-in");
        assertEquals("10234", SplashScreenActivity.dbHelper.selectAllVisits().get(0).getCustomerCode());
    }

    @Test
    public void checkOutNeedsTheActionsTakenThenAddsTheResultsToTheVisit() {
        Dialog in = visitDialog();
        pick(in, "al noor");    // a customer the server has no position for
        press(in, R.id.checkIn, "the check-in");

        Dialog out = visitDialog();
        type(out, R.id.ordervalue, "3000");
        type(out, R.id.collectionvalue, "1000");
        out.findViewById(R.id.checkOut).performClick();
        // Without actions taken, the check-out toasts and the dialog stays showing.
        assertEquals("Actions Taken is required", ShadowToast.getTextOfLatestToast());
        assertTrue(out.isShowing());
        type(out, R.id.edit_action_taken, "Order booked");
        press(out, R.id.checkOut, "the check-out");

        List<MarketVisit> visits = SplashScreenActivity.dbHelper.selectAllVisits();
        // Two rows are stored, the check-in with an empty order value and then the check-out with
        // 3000; "Not Found KM " stands where a distance would be.
        assertEquals(asList("", "3000"), asList(visits.get(0).getOrderValue(), visits.get(1).getOrderValue()));
        assertEquals("Not Found KM ", visits.get(1).getDifference());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        WeeklyVisit week = SplashScreenActivity.dbHelper.selectAllWeeklyVisits(today, today).get(0);
        // Today's weekly row merges the visit: customer 10236 with 2 visits, matching the two
        // stored rows, 1 order and the values typed.
        assertEquals(asList("10236", "2", "1", "3000", "1000"),
                asList(week.getCustomerCode(), week.getNoofVisit(), week.getNoofOrder(), week.getOrderValue(), week.getCollectionValue()));
        // closed on the server: the next visit starts with a check-in
        assertEquals(View.VISIBLE, visitDialog().findViewById(R.id.checkIn).getVisibility());
    }

    @Test
    public void theDailySummaryListsTheDaysVisitsAndMailsThemAsASheetThenClearsThem() throws Exception {
        visit("abc", "5000", "2000", "Stock low");
        click(dashboard, R.id.fa_mails);
        MarketVisitReportActivity report = next(MarketVisitReportActivity.class);
        ListView left = report.findViewById(R.id.my_list1);
        ListView right = report.findViewById(R.id.my_list3);
        // The right list's adapter is set only once the day's data is loaded, so the wait is on
        // it.
        waitUntil("the day's visits", () -> right.getAdapter() != null);
        assertEquals("Daily Visit Summary", text(report, R.id.title));
        assertEquals(asList("DEIRA", "ABC STORES"), row(left, 1, R.id.area, R.id.customer));
        // The two halves line up by position, and position 1 holds the visit.
        assertEquals(asList("5000", "2000", "Stock low"), row(right, 1, R.id.orderval, R.id.colctnval, R.id.remarks));

        Intent mail = mailed(report);
        assertEquals("Market Visit Daily Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        List<List<String>> rows = sheet(mail);
        assertEquals(asList("Area", "Customer Code", "Name", "Order Value", "Collection Value", "Employee Name", "Remarks",
                "Entry Time", "Latitude", "Longitude", "Marked Locality", "Difference with Server Location"), rows.get(0));
        // Three rows with the header first; the visit is on the third.
        assertEquals(3, rows.size());
        assertEquals(asList("DEIRA", "10234", "ABC STORES", "5000", "2000", "502", "Stock low"), rows.get(2).subList(0, 7));
        assertEquals(asList("25.2787", "55.3095", "Dubai", "1.001 KM "), rows.get(2).subList(8, 12));
        long entered = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(rows.get(2).get(7)).getTime();
        // The entry time parses with HH, the 24-hour clock, and must lie within 600000 ms (ten
        // minutes) of now; an afternoon time written on a 12-hour clock would be twelve hours off
        // and fail.
        assertTrue("the entry time on the 24-hour clock", Math.abs(System.currentTimeMillis() - entered) < 600000);
        assertTrue(report.isFinishing());

        // the day's visits went with the mail
        click(dashboard, R.id.fa_mails);
        assertEquals("No data available to mail", ShadowToast.getTextOfLatestToast());
        // The toast comes without any screen being started.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    /** The summary screen of the dashboard's range dialog (the first start and end dates it offers), once built. */
    MarketVisitReportActivity rangeSummary() {
        click(dashboard, R.id.fa_weeklymails);
        Dialog range = ShadowDialog.getLatestDialog();
        for (int field : new int[]{R.id.startdate, R.id.stopdate}) {
            range.findViewById(field).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // Each date field opens a chooser whose first item is taken; save then starts the summary.
        range.findViewById(R.id.save).performClick();
        MarketVisitReportActivity report = next(MarketVisitReportActivity.class);
        waitUntil("the summary", () -> count(report) > 0);
        return report;
    }

    static int count(Activity report) {
        ListAdapter rows = ((ListView) report.findViewById(R.id.my_list2)).getAdapter();
        // Zero while no adapter is set, so waits can poll before the screen fills the list.
        return rows == null ? 0 : rows.getCount();
    }

    /** The summary's rows as shown: area, customer, visits, order value, outstanding, Y1, total. */
    static List<String> shown(Activity report) {
        ListView left = report.findViewById(R.id.my_list1);
        ListView right = report.findViewById(R.id.my_list2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < right.getAdapter().getCount(); i++) {
            // Left row i is paired with right row i and the cells are joined by "|"; the right
            // list sets the count, so the left list needs at least as many rows.
            List<String> cells = row(left, i, R.id.area, R.id.customer);
            cells.addAll(row(right, i, R.id.noofvisit, R.id.orderval, R.id.outstdng, R.id.y1, R.id.total));
            rows.add(String.join("|", cells));
        }
        return rows;
    }

    @Test
    public void theRangeSummaryShowsEachAreasCustomersWithTotalsAndMailsThemAsASheet() throws Exception {
        visit("abc", "5000", "2000", "Stock low");
        MarketVisitReportActivity report = rangeSummary();
        assertEquals("Market Visit Summary", text(report, R.id.title));
        // Y1 and Y13 name months twelve apart: Dec-24 and Dec-23.
        assertEquals(asList("Dec-24", "Dec-23", "Total"), asList(text(report, R.id.y1), text(report, R.id.y13), text(report, R.id.total)));
        // the visited area with its total, then the areas nobody visited, then the grand total
        List<String> all = asList("DEIRA|ABC STORES|2|5000|12500|80000|157000", "DEIRA(3)|Total|1|5000|12500|80000|157000",
                "AL QUOZ|DESERT MART|0|0|20000|0|0", "KARAMA|CITY HYPERMARKET|0|0|45000|120000|249000", "SHARJAH|AL NOOR ELECTRONICS|0|0|0|0|0",
                "All|Grand Total( 5 )|1|5000|77500|200000|406000");
        // The grand total's outstanding adds up the customers: 12500 + 20000 + 45000 + 0 = 77500.
        assertEquals(all, shown(report));

        Intent mail = mailed(report);
        assertEquals("Market Visit Summary", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        List<List<String>> rows = sheet(mail);
        assertEquals(asList("Area", "Customer Code", "Name", "No of Visits", "No of Order", "Order Value", "Collection Value",
                "Outstanding", "Employee Name", "Dec-24", "Nov-24"), rows.get(0).subList(0, 11));
        // The sheet keeps columns the screen leaves out: No of Order 1, collection 2000, employee
        // 502 and Nov-24 7500.
        assertEquals(asList("DEIRA", "10234", "ABC STORES", "2", "1", "5000", "2000", "12500", "502", "80000", "7500"), rows.get(1).subList(0, 11));
        assertEquals(asList("All", "", "Grand Total( 5 )", "1", "1", "5000", "2000", "77500"), rows.get(6).subList(0, 8));
        // Mailing finishes the summary.
        assertTrue(report.isFinishing());

        // the area picked shows its rows only, "All Area" all of them again
        MarketVisitReportActivity again = rangeSummary();
        Spinner areas = again.findViewById(R.id.spinner);
        areas.setSelection(3);
        waitUntil("one area", () -> count(again) == 1);
        assertEquals(all.subList(2, 3), shown(again));
        areas.setSelection(0);
        // Each spinner change refills the list, so it is awaited: position 3 leaves only AL QUOZ's
        // single row, and position 0 brings back five.
        waitUntil("all areas", () -> count(again) == 5);
    }

    /** A visit of today, stored as its check-out stores it. */
    static void visited(String area, String code, String name, String outstanding) {
        WeeklyVisit visit = new WeeklyVisit();
        visit.setArea(area);
        visit.setCustomerCode(code);
        visit.setName(name);
        visit.setOrderValue("");
        // Order and collection are empty and the date is today's yyyy-MM-dd, so summaryOf(today,
        // today) picks these rows up.
        visit.setCollectionValue("");
        visit.setOutstanding(outstanding);
        visit.setEmployeeName("502");
        visit.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        SplashScreenActivity.dbHelper.insertMailTransactions(visit);
    }

    /** The summary screen as the dashboard's range dialog opens it, once built. */
    static MarketVisitReportActivity summaryOf(String start, String end) {
        // Started directly with the extras the range dialog passes; Daily NO selects the range
        // summary.
        MarketVisitReportActivity report = AppRun.launch(MarketVisitReportActivity.class, new Intent(AppRun.app(), MarketVisitReportActivity.class)
                .putExtra("start", start).putExtra("end", end).putExtra("Daily", "NO"));
        waitUntil("the summary", () -> count(report) > 0);
        return report;
    }

    @Test
    public void theRangeSummaryListsEachUnvisitedCustomerOnceWithItsArea() {
        // SHARJAH's one customer visited today, then two of DEIRA's three
        SplashScreenActivity.dbHelper.getWritableDatabase().execSQL("INSERT INTO Customer (execid, id, name, totalOutstanding, area, company)"
                + " VALUES (502, 10238, 'GOLD SOUK', 100, 'DEIRA', 1000), (502, 10239, 'SPICE SOUK', 200, 'DEIRA', 1000)");
        visited("SHARJAH", "10236", "AL NOOR ELECTRONICS", "0");
        visited("DEIRA", "10234", "ABC STORES", "12500");
        visited("DEIRA", "10238", "GOLD SOUK", "100");
        // The two new DEIRA customers raise the totals: DEIRA's outstanding is 12500 + 100 + 200 =
        // 12800, the grand total is 77500 + 100 + 200 = 77800, and the customer count goes from 5
        // to 7.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // DEIRA's customer nobody visited follows its visited ones, once
        assertEquals(asList("SHARJAH|AL NOOR ELECTRONICS|1|0|0|0|0", "SHARJAH(3)|Total|1|0|0|0|0", "DEIRA|ABC STORES|1|0|12500|80000|157000",
                "DEIRA|GOLD SOUK|1|0|100|0|0", "DEIRA|SPICE SOUK|0|0|200|0|0", "DEIRA(3)|Total|2|0|12800|80000|157000",
                "AL QUOZ|DESERT MART|0|0|20000|0|0", "KARAMA|CITY HYPERMARKET|0|0|45000|120000|249000", "All|Grand Total( 7 )|3|0|77800|200000|406000"),
                shown(summaryOf(today, today)));

        // a range without visits: every customer is one nobody visited
        List<String> none = shown(summaryOf("2000-01-01", "2000-01-31"));
        // With no visits in that range every visit count is 0: there are nine rows, with AL QUOZ
        // first and the grand total last.
        assertEquals(asList(9, "AL QUOZ|DESERT MART|0|0|20000|0|0", "All|Grand Total( 7 )|0|0|77800|200000|406000"),
                asList(none.size(), none.get(0), none.get(8)));
    }

    /** Scrolls the right half of a two-list table: its left half follows. */
    static void scrollsTogether(Activity screen) {
        ListView left = screen.findViewById(R.id.my_list1);
        ListView right = screen.findViewById(R.id.my_list3);
        waitUntil("the rows", () -> right.getAdapter() != null);
        right.setSelection(20);
        // Selecting position 20 on the right must bring the left list to the same first visible
        // position; the wait also requires that the right list really moved.
        waitUntil("the left half to follow", () -> right.getFirstVisiblePosition() > 0 && left.getFirstVisiblePosition() == right.getFirstVisiblePosition());
    }

    @Test
    public void theDaysVisitsAndThePlansScrollBothHalvesOfTheirTableTogether() {
        for (int i = 0; i < 30; i++) {
            visited("DEIRA", "" + (20000 + i), "SHOP " + i, "0");
            // Thirty visits and thirty plans make sure position 20 exists to scroll to.
            SplashScreenActivity.dbHelper.insertVisitPlan(new VisitPlan(0, "" + (20000 + i), "SHOP " + i, "DEIRA", "2025-1-15", "10:30 AM", "0", "Visit"));
        }
        // The daily summary (Daily YES) and the plan details both show two-list tables.
        scrollsTogether(AppRun.launch(MarketVisitReportActivity.class, new Intent(AppRun.app(), MarketVisitReportActivity.class).putExtra("Daily", "YES")));
        scrollsTogether(AppRun.launch(VisitPlanDetails.class));
    }

    @Test
    public void theVisitPlanDetailsListThePlansAndMailThemAsASheetThenClearThem() throws Exception {
        SplashScreenActivity.dbHelper.insertVisitPlan(new VisitPlan(0, "10234", "ABC STORES", "DEIRA", "2025-1-15", "10:30 AM", "12500.00", "Payment follow-up"));
        click(dashboard, R.id.fa_visitplan);
        click(next(VisitPlanReportActivityManager.class), R.id.addplan);
        VisitPlanAddActivity add = next(VisitPlanAddActivity.class);
        click(add, R.id.mail);
        Intent open = nextIntent();
        // The intent that the add screen's mail button started is launched as VisitPlanDetails, so
        // the details screen gets whatever it carries.
        VisitPlanDetails details = AppRun.launch(VisitPlanDetails.class, open);
        ListView left = details.findViewById(R.id.my_list1);
        ListView right = details.findViewById(R.id.my_list3);
        waitUntil("the plans", () -> right.getAdapter() != null);
        assertEquals(asList("DEIRA", "ABC STORES"), row(left, 0, R.id.area, R.id.customer));
        assertEquals(asList("10234", "2025-1-15", "10:30 AM"), row(right, 0, R.id.code, R.id.date, R.id.time));

        Intent mail = mailed(details);
        assertEquals("Market Visit Plan", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(asList(asList("Area", "Name", "Customer Code", "Date", "Time"),
                asList("DEIRA", "ABC STORES", "10234", "2025-1-15", "10:30 AM")), sheet(mail));
        // Mailing empties the stored plans and finishes the details screen; the canceled result
        // then finishes the add screen too.
        assertEquals(0, SplashScreenActivity.dbHelper.selectAllVisitPlan().size());
        assertTrue(details.isFinishing());
        shadowOf(add).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertTrue(add.isFinishing());
    }
}
