/*
 * Drives the price-request screens from the dashboard under Robolectric. setUp prepares the app's
 * services and resets PriceRequestServer before each test. The helpers sign in, open the tabs, an
 * executive's customers and then a request's lines, building each activity from
 * AppRun.nextIntent() right after the click that leads to it. Each step waits until the next list
 * has an adapter. Tests tap rows, fill the review dialog, tick lines and send. They then check
 * toasts, dialogs, the fields stored on the server, the records kept by SapPrice, the local
 * failed-order table and the mail received with its workbook. Row helpers idle the main looper
 * first so list children are laid out.
 */
package com.syvoVia;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.defaults;
import static com.tordalin.AppRun.text;
import static com.tordalin.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.rennolor.DataBase.SaleOrderFaild;
import com.tordalin.AppRun;
import com.tordalin.SplashScreenActivity;
import com.westerngroupmanager.R;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import jakarta.mail.internet.MimeMessage;
import standin.PriceRequestServer;
import standin.SapPrice;
import standin.StandIns;

/** Price requests from the dashboard: executives, customers, lines, review, reject, renew, send to SAP, mail. */
@RunWith(RobolectricTestRunner.class)
public class PriceRequestTest {

    /**
     * These are the three text views of an executive row. The last one shows a number that drops
     * from 5 to 4 once the sending test sends one request.
     */
    static final int[] EXECUTIVE = {R.id.name, R.id.txt_id, R.id.circularTextView};

    @Before
    public void setUp() throws Exception {
        // Resetting the server before each test stops status changes made in one test, such as
        // request 102 becoming 2, from reaching the next.
        AppRun.standIns();
        PriceRequestServer.reset();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        return Robolectric.buildActivity(screen, AppRun.nextIntent()).setup();
    }

    /** Signs in and opens the price requests with the dashboard's button. */
    static ActivityController<PriceRequestTabsActivity> tabs() {
        // signIn returns the dashboard, and this click produces the intent that open then takes
        // with nextIntent().
        click(AppRun.signIn(), R.id.fa_price_request);
        ActivityController<PriceRequestTabsActivity> tabs = open(PriceRequestTabsActivity.class);
        // The fragments get their views only after setup, so the helper polls until the Approved
        // tab's list can be found.
        waitUntil("the executives", () -> tab(tabs, 1) != null);
        return tabs;
    }

    /** The executives of the Requested (0) or Approved (1) tab. */
    static ListView tab(ActivityController<PriceRequestTabsActivity> tabs, int index) {
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            // The tab is chosen by fragment class: index 1 wants a
            // PriceRequestApprovedDateFragment, and index 0 takes any other fragment that has a
            // view. The method returns null until such a view exists.
            if (f.getView() != null && (f instanceof PriceRequestApprovedDateFragment) == (index == 1)) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    static ActivityController<PriceRequestCustomerActivity> customers(ActivityController<PriceRequestTabsActivity> tabs, int tab, int row) {
        // The tap must come before open, because open builds the customers screen from the intent
        // the tap produced.
        tap(tab(tabs, tab), row);
        ActivityController<PriceRequestCustomerActivity> customers = open(PriceRequestCustomerActivity.class);
        waitUntil("the customers", () -> list(customers.get(), R.id.listView).getAdapter() != null);
        return customers;
    }

    static PriceRequestViewActivity lines(ActivityController<PriceRequestCustomerActivity> customers, int row) {
        tap(list(customers.get(), R.id.listView), row);
        PriceRequestViewActivity screen = open(PriceRequestViewActivity.class).get();
        waitUntil("the lines", () -> list(screen, R.id.my_list2).getAdapter() != null);
        return screen;
    }

    static ListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static View child(ListView list, int row) {
        // Idling runs the pending layout and posted work, so getChildAt finds the row. getChildAt
        // counts only visible children, not adapter positions.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row);
    }

    static void tap(ListView list, int row) {
        // The row number is passed as both the position and the id of the click.
        list.performItemClick(child(list, row), row, row);
    }

    /** a shown row's texts, each followed by "|" */
    static String row(ListView list, int row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) child(list, row).findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** runs the action and waits for the lines loaded again after it */
    static void reloading(PriceRequestViewActivity screen, Runnable action) {
        // The reload counts as done only when a different adapter object is set. The action must
        // therefore make the screen set a new adapter, or waitUntil never succeeds.
        Object before = list(screen, R.id.my_list2).getAdapter();
        action.run();
        waitUntil("the lines reloaded", () -> list(screen, R.id.my_list2).getAdapter() != before);
    }

    /** a stand-in's fields, each followed by "|" */
    static String fields(JsonObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String key : keys) {
            // A key missing from o makes o.get return null, so getAsString throws rather than
            // adding an empty field.
            s.append(o.get(key).getAsString()).append('|');
        }
        return s.toString();
    }

    static JsonObject line(int request, int index) {
        // Looks up the request by its id on the server, then takes the line at that index in its
        // "lines" array.
        return PriceRequestServer.request(request).getAsJsonArray("lines").get(index).getAsJsonObject();
    }

    static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over into later months and years, so a value such as 90 days can
        // cross month ends.
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    static String iso(int fromToday) {
        // Formats the date as yyyy-MM-dd, the form the server stores validity dates in, while the
        // lists show them as dd-MM-yyyy.
        return new SimpleDateFormat("yyyy-MM-dd").format(day(fromToday).getTime());
    }

    static void pick(AlertDialog dialog, int label, int fromToday) {
        Calendar date = day(fromToday);
        // Clicking the date label opens a DatePickerDialog. It is taken as the latest dialog, set,
        // and confirmed, and the looper is idled so the label shows the chosen date.
        dialog.findViewById(label).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Send, OK on the confirmation and on the liquidation warning if any */
    static void send(PriceRequestViewActivity screen) {
        click(screen, R.id.txt_send);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // Only an alert that is showing and titled "Approval" is treated as the warning. An older
        // alert still returned as the latest one is left alone.
        if (warning != null && warning.isShowing() && "Approval".equals(shadowOf(warning).getTitle().toString())) {
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog sapAnswer(String title, AlertDialog before) {
        // Waits for an alert that differs from before and carries the given title. Passing the
        // previous failure dialog lets a second identical answer be detected.
        waitUntil("SAP's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void executivesTheirCustomersAndARequestsLines() {
        ActivityController<PriceRequestTabsActivity> tabs = tabs();
        // The two rows of the Requested tab are joined into one string, so both are checked in a
        // single assertion.
        assertEquals("SAM PETERS|502|5|ALI HASSAN|503|2|", row(tab(tabs, 0), 0, EXECUTIVE) + row(tab(tabs, 0), 1, EXECUTIVE));
        assertEquals("OMAR FARUQ|504|1|", row(tab(tabs, 1), 0, EXECUTIVE));
        ImageView photo = child(tab(tabs, 0), 0).findViewById(R.id.roundedImageView1);
        // The photo loads asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable.
        waitUntil("the executive's photo", () -> photo.getDrawable() instanceof BitmapDrawable);

        ActivityController<PriceRequestCustomerActivity> customers = customers(tabs, 0, 0);
        ListView rows = list(customers.get(), R.id.listView);
        int[] customer = {R.id.txt_name, R.id.date, R.id.time, R.id.ids};
        assertEquals("ABC STORES(0010234)|04/11/2024|09:30 AM|2|RETAIL|05/11/2024|11:00 AM|2|", row(rows, 0, customer) + row(rows, 1, customer));
        // The second customer's badge must have been created from circletextviewgreen.
        assertEquals(R.drawable.circletextviewgreen, shadowOf(child(rows, 1).findViewById(R.id.ids).getBackground()).getCreatedFromResId());

        // the customer group's request
        PriceRequestViewActivity screen = lines(customers, 1);
        // The title, customer and date texts are joined with single spaces.
        assertEquals("Price Request RETAIL(G1) 05/11/2024 11:00 AM", text(screen, R.id.title) + " " + text(screen, R.id.cust_name) + " " + text(screen, R.id.txt_date));
        ListView left = list(screen, R.id.my_list1);
        assertEquals("100001|ELECTRIC KETTLE 1.7L|120.00|", row(left, 0, R.id.text_article, R.id.text_desc, R.id.txt_price));
        assertEquals("100.00|33.33%|20.00%|105.00|23.81%|Retail chains|31-12-2090|", row(list(screen, R.id.my_list2), 0, R.id.txt_proposed_price,
                R.id.txt_current_gp, R.id.txt_proposed_gp, R.id.txt_approved_price, R.id.txt_approved_gp, R.id.txt_remarks, R.id.txt_validity_end));
        // Tapping a line's description opens a popup window, and the view with id 1 in its content
        // holds the full description.
        child(left, 1).findViewById(R.id.text_desc).performClick();
        View popup = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        assertEquals("STEAM IRON 2200W", ((TextView) popup.findViewById(1)).getText().toString());

        // an approved request opens read-only
        PriceRequestViewActivity approved = lines(customers(tabs, 1, 0), 0);
        assertEquals("Price Request Approved KUWAIT HOME CENTER(0020301)", text(approved, R.id.title) + " " + text(approved, R.id.cust_name));
        // An approved request opens read-only, so its send button is invisible.
        assertEquals(View.INVISIBLE, approved.findViewById(R.id.txt_send).getVisibility());
    }

    @Test
    public void reviewingALineComputesPriceAndGpFromTheWacAndChecksTheEntries() {
        PriceRequestViewActivity screen = lines(customers(tabs(), 0, 0), 0);
        ListView right = list(screen, R.id.my_list2);
        tap(right, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText price = dialog.findViewById(R.id.edt_approved_price);
        EditText gp = dialog.findViewById(R.id.edit_approved_gp);
        // Price and GP update each other. The figures fit a cost of 80: (125−80)/125 gives 36.00,
        // 80/(1−0.20) gives 100.00, and (110−80)/110 gives 27.27.
        price.setText("125");
        assertEquals("36.00", gp.getText().toString());
        gp.setText("20");
        assertEquals("100.00", price.getText().toString());
        // Save checks the dates first, so with a valid price it still refuses until both dates are
        // picked.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Please Fill Start and End Date", toast());

        pick(dialog, R.id.txt_validity_start, 1);
        pick(dialog, R.id.txt_validity_end, 90);
        // 90 is below this line's proposed price of 100.00, which was shown earlier in the lines
        // list.
        price.setText("90");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Approved price is lesser than Proposed price", toast());
        price.setText("");
        // With the dates set and the price cleared, the check for empty approved details is the
        // one that fails.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Please enter Approved Details", toast());
        price.setText("110");
        assertEquals("27.27", gp.getText().toString());
        // Saving makes the screen reload the lines, so the save click runs inside reloading.
        reloading(screen, () -> dialog.findViewById(R.id.save).performClick());
        assertEquals("Successfully Saved", toast());
        // After saving, the server holds approved status 2 and both dates in ISO form.
        assertEquals("110|27.27|2|" + iso(1) + "|" + iso(90) + "|",
                fields(line(101, 0), "approved_price", "aproved_gp", "approved", "validity_start", "validity_end"));
        assertEquals("110|27.27%|", row(right, 0, R.id.txt_approved_price, R.id.txt_approved_gp));

        // the next line has no dates yet: the dates picked for the other line are not taken for it
        tap(right, 1);
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) next.findViewById(R.id.edt_approved_price)).setText("85");
        next.findViewById(R.id.save).performClick();
        assertEquals("Please Fill Start and End Date", toast());
        // Rejecting from the review dialog stores a zero price, status 0 and the end date
        // "0000-00-00".
        reloading(screen, () -> next.findViewById(R.id.reject).performClick());
        assertEquals("0|0|0000-00-00|", fields(line(101, 1), "approved_price", "approved", "validity_end"));
        // The rejected line's article number is then drawn in the exact ARGB color checked here.
        assertEquals(0xffe74545, ((TextView) child(list(screen, R.id.my_list1), 1).findViewById(R.id.text_article)).getCurrentTextColor());
    }

    @Test
    public void rejectingTheTickedLinesRejectsOnlyThose() {
        ActivityController<PriceRequestCustomerActivity> customers = customers(tabs(), 0, 1);
        // a line ticked on another request, which is then left without rejecting
        PriceRequestViewActivity other = lines(customers, 0);
        // Ticking a line's checkbox shows the reject button.
        child(list(other, R.id.my_list1), 0).findViewById(R.id.art_check).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.rejectbutton).getVisibility());
        // Finishing leaves this tick unsent, so the next screen must start without it.
        other.finish();

        PriceRequestViewActivity screen = lines(customers, 1);
        ListView left = list(screen, R.id.my_list1);
        ListView right = list(screen, R.id.my_list2);
        // a tick, then another line's review saved: the lines come back unticked, without the button
        child(left, 2).findViewById(R.id.art_check).performClick();
        tap(right, 1);
        // The reject button of the review dialog for row 1 saves that line and reloads the lines.
        reloading(screen, () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reject).performClick());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rejectbutton).getVisibility());

        child(left, 2).findViewById(R.id.art_check).performClick();
        // The reject button rejects only the ticked row 2, and the reload hides the button again.
        reloading(screen, () -> click(screen, R.id.rejectbutton));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rejectbutton).getVisibility());
        // Row 0 keeps 98.00, while row 1, rejected from the review dialog, and row 2, rejected by
        // its tick, both show 0.
        assertEquals("98.00|0|0|", row(right, 0, R.id.txt_approved_price) + row(right, 1, R.id.txt_approved_price) + row(right, 2, R.id.txt_approved_price));
    }

    @Test
    public void anExpiredValidityIsRenewedBeforeSending() {
        // Row 4's request has a validity that started on 01-01-2020, so send opens the renewal
        // dialog instead of the confirmation.
        PriceRequestViewActivity screen = lines(customers(tabs(), 0, 0), 4);
        click(screen, R.id.txt_send);
        AlertDialog renewal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("01-01-2020", ((TextView) renewal.findViewById(R.id.txt_validity_start)).getText().toString());
        pick(renewal, R.id.txt_validity_end, 60);
        reloading(screen, () -> renewal.findViewById(R.id.save).performClick());
        // Renewal keeps the start date, sets the new end date and leaves the approved price at
        // 100.00.
        assertEquals("2020-01-01|" + iso(60) + "|100.00|", fields(line(105, 0), "validity_start", "validity_end", "approved_price"));

        click(screen, R.id.txt_send);
        // Once the validity is renewed, send reaches the "Confirm!" dialog.
        assertEquals("Confirm!", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void sendingPushesTheApprovedPricesToSapOnceAMinuteAndMailsTheExport() throws Exception {
        ActivityController<PriceRequestTabsActivity> tabs = tabs();
        ActivityController<PriceRequestCustomerActivity> customers = customers(tabs, 0, 0);
        PriceRequestViewActivity screen = lines(customers, 1);
        SimpleDateFormat stamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // With LAST_PLACEORDER_DATE set to now, send refuses with a countdown toast and adds no
        // SapPrice record. The regex accepts any number of seconds.
        defaults().edit().putString("LAST_PLACEORDER_DATE", stamp.format(new Date())).commit();
        int records = SapPrice.records().size();
        send(screen);
        assertTrue(toast(), toast().matches("Please wait for 0:\\d+ minutes..Your Previous Price request on processing.."));
        assertEquals(records, SapPrice.records().size());

        // a minute later
        defaults().edit().putString("LAST_PLACEORDER_DATE", stamp.format(new Date(System.currentTimeMillis() - 61000))).commit();
        // The threads are recorded before sending, so the threads started by the send can be told
        // apart afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        send(screen);
        AlertDialog done = sapAnswer("Price Request", null);
        // the pushes' progress tickers end once the bar is full (after 90 s on a phone)
        List<Thread> tickers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // A ticker is any new thread whose stack includes the anonymous class
            // BackgroundTask$1.
            if (!before.contains(t) && Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("BackgroundTask$1"))) {
                tickers.add(t);
            }
        }
        ProgressDialog bar = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            bar = d instanceof ProgressDialog ? (ProgressDialog) d : bar;
        }
        // Filling the progress bar lets the tickers end now. The wait also needs at least one
        // ticker to have been found.
        bar.incrementProgressBy(bar.getMax());
        waitUntil("the tickers ended", () -> !tickers.isEmpty() && tickers.stream().noneMatch(Thread::isAlive));
        assertEquals("Normal  price  created  : Price updated successfully for all line item\n Liquidation  price  created  : "
                + "Price updated successfully for all line item", shadowOf(done).getMessage().toString());
        // The two records this send created, in order: the first without AUART and the second with
        // ZWLS.
        List<JsonObject> created = SapPrice.records().subList(records, records + 2);
        String[] keys = {"VKORG", "MATNR", "KDGRP", "AUART", "KUNNR", "VRKME", "KBETR", "DATAB", "DATBI", "TABLE"};
        assertEquals("1000|100001|G1|||PC|105.00|2090-01-01|2090-12-31|A953|", fields(created.get(0), keys));
        assertEquals("1000|100003|G1|ZWLS||PC|45.00|2090-01-01|2090-12-31|A953|", fields(created.get(1), keys));
        // A successful send clears the stamp, so the next send is not held back.
        assertEquals("", defaults().getString("LAST_PLACEORDER_DATE", null));

        // Pressing OK on the answer finishes the screen and sends the mail.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the mail and the screen closed", () -> screen.isFinishing() && mail("RETAIL(G1)") != null);
        assertEquals(2, PriceRequestServer.request(102).get("approved").getAsInt());
        // A successful push leaves no failed-order record for G1 under either order type.
        assertNull(SplashScreenActivity.dbHelper.selectSaleOrderFaild("G1", "ZWI", null));
        assertNull(SplashScreenActivity.dbHelper.selectSaleOrderFaild("G1", "ZWL", null));
        MimeMessage mail = mail("RETAIL(G1)");
        String body = GreenMailUtil.getBody(mail);
        assertEquals("PriceRequest", mail.getSubject());
        assertTrue(body, body.contains("Employee Name: SAM PETERS"));
        // the workbook as the mail carries it
        jakarta.mail.Multipart parts = new jakarta.mail.internet.MimeMultipart(new jakarta.mail.util.ByteArrayDataSource(mail.getRawInputStream(), mail.getContentType()));
        HSSFSheet sheet = null;
        for (int i = 0; i < parts.getCount(); i++) {
            if ("pricerequest.xls".equals(parts.getBodyPart(i).getFileName())) {
                sheet = new HSSFWorkbook(parts.getBodyPart(i).getInputStream()).getSheet("Price Request");
            }
        }
        assertNotNull("no pricerequest.xls attached", sheet);
        // Row 2 holds the first article. Cells 0, 1, 11 and 18 hold the group, the article, the
        // approved price and "Approved", and row 3 holds the second article.
        assertEquals("G1 100001 105.00 Approved 100003", sheet.getRow(2).getCell(0) + " " + sheet.getRow(2).getCell(1) + " "
                + sheet.getRow(2).getCell(11) + " " + sheet.getRow(2).getCell(18) + " " + sheet.getRow(3).getCell(1));

        // back on the customers and the executives: they load again
        customers.pause().resume();
        waitUntil("the customers reloaded", () -> list(customers.get(), R.id.listView).getAdapter().getCount() == 4);
        tabs.pause().resume();
        waitUntil("the executives reloaded", () -> tab(tabs, 1) != null && tab(tabs, 1).getAdapter().getCount() == 2);
        assertEquals("SAM PETERS|502|4|", row(tab(tabs, 0), 0, EXECUTIVE));
    }

    @Test
    public void aRequestWithoutLinesAndALineWithoutRemarksShowOnlyTheirOwnData() {
        ActivityController<PriceRequestCustomerActivity> customers = customers(tabs(), 0, 2);
        // no lines: the loading dialog closes, and there is nothing to send
        tap(list(customers.get(), R.id.listView), 0);
        PriceRequestViewActivity empty = open(PriceRequestViewActivity.class).get();
        // The test reads the screen's progressDialog field directly to see that loading ended with
        // no lines.
        waitUntil("the loading dialog closed", () -> !empty.progressDialog.isShowing());
        click(empty, R.id.txt_send);
        // Send on a request with no lines only shows a toast.
        assertEquals("Item not found", toast());

        // the last line has no remarks: scrolled into a recycled row, it shows neither another line's remarks nor its dates
        ListView right = list(lines(customers, 1), R.id.my_list2);
        // Scrolling by a full height makes the list reuse row views for later positions.
        right.scrollListBy(right.getHeight());
        // getChildAt counts visible rows, so adapter position 7 is turned into a child index. Its
        // remarks must be empty and its end date its own.
        assertEquals("|28-02-2090|", row(right, 7 - right.getFirstVisiblePosition(), R.id.txt_remarks, R.id.txt_validity_end));
    }

    static MimeMessage mail(String customer) {
        // Searches the messages GreenMail received for one whose body names the customer. It
        // returns null while no such mail has arrived yet.
        for (MimeMessage m : StandIns.mail.getReceivedMessages()) {
            if (GreenMailUtil.getBody(m).contains("Customer Name: " + customer)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void theStatusSentDependsOnTheLinesAndASapErrorKeepsTheRequestForARetry() {
        ActivityController<PriceRequestTabsActivity> tabs = tabs();
        ActivityController<PriceRequestCustomerActivity> customers = customers(tabs, 0, 0);
        int records = SapPrice.records().size();
        // a rejected line (the first, which has no validity): status 3, nothing goes to SAP
        PriceRequestViewActivity opened = lines(customers, 2);
        PriceRequestViewActivity rejected = lines(customers, 2);
        send(rejected);
        // A successful send finishes the screen, which is the signal the request went out.
        waitUntil("the request sent", rejected::isFinishing);
        assertEquals(3, PriceRequestServer.request(103).get("approved").getAsInt());
        // a review saved on a screen opened before the request was sent is refused, and says so
        tap(list(opened, R.id.my_list2), 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.save).performClick();
        // The refusal is detected by the loading dialog closing, before the toast is read.
        waitUntil("the refusal", () -> !opened.progressDialog.isShowing());
        assertEquals("Error,Please try again", toast());
        // an approved GP below the minimum: status 1, waiting for GP approval
        PriceRequestViewActivity lowGp = lines(customers, 3);
        send(lowGp);
        waitUntil("the request sent", lowGp::isFinishing);
        assertEquals(1, PriceRequestServer.request(104).get("approved").getAsInt());

        // an article SAP does not know: the push fails, the request stays new, its local record waits for a retry
        PriceRequestViewActivity unknown = lines(customers(tabs, 0, 1), 0);
        send(unknown);
        // Passing null accepts any alert with this title.
        AlertDialog failed = sapAnswer("Price Request Failed", null);
        assertEquals("Normal  Price creation Failed (ZWI) : Some errors found, Please fix it and try again!  \n"
                + "Material 999999 is not defined for sales org. 1000", shadowOf(failed).getMessage().toString());
        // The stamp is cleared after a failure too, so the retry below is not held back by the
        // one-minute wait.
        assertEquals("", defaults().getString("LAST_PLACEORDER_DATE", null));
        SaleOrderFaild record = SplashScreenActivity.dbHelper.selectSaleOrderFaild("0010236", "ZWI", "08/11/2024 12:20 PM");
        // The failed request's local record is stored with blocked "Y".
        assertEquals("Y", record.getBlocked());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        send(unknown);
        // Passing the first failure dialog makes the wait require a new answer from the retry.
        sapAnswer("Price Request Failed", failed);
        // The retry keeps the same reference number, so it reuses the stored record instead of
        // creating another.
        assertEquals(record.getReference_num(), SplashScreenActivity.dbHelper.selectSaleOrderFaild("0010236", "ZWI", "08/11/2024 12:20 PM").getReference_num());
        assertEquals(0, PriceRequestServer.request(106).get("approved").getAsInt());
        // Across the rejected, low-GP and failed sends, no SapPrice record was added.
        assertEquals(records, SapPrice.records().size());
    }
}
