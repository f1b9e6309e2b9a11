/*
 * Drives the visit-plan screens through Robolectric. It signs in with AppRun, opens each screen
 * from the dashboard or by launching it, and acts on views the way a user would. Results are read
 * from list rows, toasts, popups and the local VisitPlan table in dbHelper. Many steps start a
 * server request behind a progress dialog, so after each one the tests call answered() before
 * reading any list. The helpers at the bottom share two rules: work runs only when the main looper
 * is idled, and rows are read from laid-out children, scrolling them into view when needed.
 */
package com.dallania;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.text;
import static com.tordalin.AppRun.type;
import static com.tordalin.AppRun.waitUntil;
import static com.tordalin.SplashScreenActivity.dbHelper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rennolor.DataBase.VisitPlan;
import com.tordalin.AppRun;
import com.westerngroupmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The visit plans from the dashboard: the manager's own, adding and sending them, the executives', against the visit-plan stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanTest {

    /** The stand-in's seed day (stubs/data/visitplans.json). */
    static final int[] SEED_DAY = {2024, Calendar.DECEMBER, 2};

    /**
     * Reads the manager's own report for the seed day. It checks the plan list, the paired
     * customer and visit lists, the blank cells of an unplanned visit, and the popups that show
     * full reason and action texts.
     */
    @Test
    public void theManagersPlansAndHisVisitsOfADayAreListedWithTheFullTextInPopups() {
        click(AppRun.signIn(), R.id.fa_visitplan);
        // next() picks up the screen the dashboard tap started; the first answered() waits for its
        // initial load before a date is picked.
        VisitPlanReportActivityManager report = next(VisitPlanReportActivityManager.class);
        answered();
        pickDate(report, SEED_DAY);
        answered();
        // The date field shows the picked day as yyyy-MM-dd, with the 0-based Calendar month
        // turned back into a 1-based, zero-padded month.
        assertEquals("2024-12-02", text(report, R.id.txt_date));
        // his plans from that day on: the seed day's and a later one (plans added by other tests come after)
        ListView plans = report.findViewById(R.id.plan_list);
        assertEquals("CITY HYPERMARKET", cell(plans, 0, R.id.text_customer));
        assertEquals("2024-12-02 15:00", cell(plans, 0, R.id.txt_date));
        assertEquals("AL NOOR ELECTRONICS", cell(plans, 1, R.id.text_customer));
        row(plans, 0).findViewById(R.id.text_reason).performClick();
        assertEquals("meet the owner about the overdue PDC cheques of October", popup());
        // the day: the planned customer he visited, then the one he visited without a plan
        ListView ids = report.findViewById(R.id.my_list1), day = report.findViewById(R.id.my_list2);
        assertEquals(2, day.getAdapter().getCount());
        assertEquals("10235", cell(ids, 0, R.id.cust_id));
        assertEquals("ABC STORES", cell(ids, 1, R.id.cust_name));
        assertEquals("2024-12-02 15:10", cell(day, 0, R.id.txt_datein));
        assertEquals("0.12", cell(day, 0, R.id.txt_distancein));
        // The time spent is shown as hours:minutes without padding the hour, here 0 hours 45
        // minutes.
        assertEquals("0:45", cell(day, 0, R.id.txt_tim_diff));
        assertEquals("YES YES", cell(day, 0, R.id.planned) + " " + cell(day, 0, R.id.visited));
        assertEquals("NO YES", cell(day, 1, R.id.planned) + " " + cell(day, 1, R.id.visited));
        assertEquals("", cell(day, 1, R.id.txt_palnned_date));
        // its check-out distance came as the text null: shown blank, the rest of the row filled
        assertEquals("", cell(day, 1, R.id.txt_distanceout));
        assertEquals("0:20 courtesy call", cell(day, 1, R.id.txt_tim_diff) + " " + cell(day, 1, R.id.txt_remarks));
        row(day, 0).findViewById(R.id.txt_actiontaken).performClick();
        assertEquals("PDC of 20000 collected, rest due 15th", popup());

        // another day, whose visit's check-in distance is no number: the reused row keeps nothing of the day before
        pickDate(report, new int[]{2024, Calendar.DECEMBER, 4});
        answered();
        assertEquals("AL NOOR ELECTRONICS 2024-12-04 10:40", cell(ids, 0, R.id.cust_name) + " " + cell(day, 0, R.id.txt_datein));
        assertEquals("", cell(day, 0, R.id.txt_remarks) + cell(day, 0, R.id.txt_actiontaken));
    }

    /**
     * Adds a plan from the report and sends it to the server. It then checks that the report,
     * reloaded on resume, lists the plan with its date and 24-hour time.
     */
    @Test
    public void aPlanAddedFromTheReportIsSentAndThenListedThere() {
        click(AppRun.signIn(), R.id.fa_visitplan);
        // Built through a controller instead of next() so the test can pause and later resume the
        // report. The resume is what triggers its reload.
        ActivityController<VisitPlanReportActivityManager> reportScreen =
                Robolectric.buildActivity(VisitPlanReportActivityManager.class, AppRun.nextIntent()).setup();
        VisitPlanReportActivityManager report = reportScreen.get();
        answered();
        click(report, R.id.addplan);
        // Pausing now matches leaving the report for the add screen, so the later resume() runs
        // the report's resume path just once.
        reportScreen.pause();
        VisitPlanAddActivity add = next(VisitPlanAddActivity.class);

        // the customer search lists names; a pick (here not the first one) fills the customer, its area and overdue
        type(add, R.id.auto_customer, "C");
        AutoCompleteTextView customer = add.findViewById(R.id.auto_customer);
        // Keeps the last index whose item equals the wanted customer name, or -1 if none matches.
        // Checking city > 0 proves both that it was found and that it is not the first item, so
        // the pick must use the clicked position rather than item 0.
        int city = -1;
        for (int i = 0; i < customer.getAdapter().getCount(); i++) {
            city = "CITY HYPERMARKET".equals(customer.getAdapter().getItem(i)) ? i : city;
        }
        assertTrue(city > 0);
        // Lets the filter post its results and show the dropdown before the item click, which acts
        // on the latest list popup.
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(city);
        idle();
        // txt_cust holds name, id and area joined by semicolons. The customer, area and overdue
        // fields are filled separately from the picked entry.
        assertEquals("CITY HYPERMARKET;10235;KARAMA CITY HYPERMARKET KARAMA 45000.00", text(add, R.id.txt_cust) + " "
                + text(add, R.id.auto_customer) + " " + text(add, R.id.auto_area) + " " + text(add, R.id.txt_overdue));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A date one day ahead is used so the plan is in the future whenever the test runs.
        pickDate(add, new int[]{tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)});
        click(add, R.id.txt_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes 24-hour values; 15:30 is shown in 12-hour form as 03:30 PM.
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("03:30 PM", text(add, R.id.txt_time));
        type(add, R.id.edit_reason, "order for the new branch");
        // Submit only stores the plan in the local VisitPlan table and lists it on the add screen;
        // nothing is sent yet.
        click(add, R.id.txt_submit);
        assertEquals(1, dbHelper.selectAllVisitPlan().size());
        assertEquals("CITY HYPERMARKET", cell(add.findViewById(R.id.my_list), 0, R.id.customer));

        // Save asks for confirmation in a MaterialDialog. Its positive action sends the local
        // plans, then empties the table and finishes the screen, which the size 0 below confirms.
        click(add, R.id.txt_save);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the plan sent and the screen closed", add::isFinishing);
        assertEquals(0, dbHelper.selectAllVisitPlan().size());

        // back on the report, which reloads once
        reportScreen.resume();
        answered();
        // The report shows the visit as yyyy-MM-dd with the 24-hour time, so 03:30 PM comes back
        // as 15:30.
        String sent = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()) + " 15:30";
        assertEquals(sent + " order for the new branch", planOf(report, "order for the new branch"));
    }

    @Test
    public void theVisitTimeIsSentInTwentyFourHours() {
        AppRun.signIn();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String[][] times = {{"12:30 AM", "00:30"}, {"12:15 PM", "12:15"}, {"09:05 AM", "09:05"}, {"11:45 PM", "23:45"}};
        for (String[] t : times) {
            // The date is stored as yyyy-M-d without padding, and the report shows it zero-padded
            // as yyyy-MM-dd. Each reason names its time so planOf can find every row.
            dbHelper.insertVisitPlan(new VisitPlan(0, "10234", "ABC STORES", "DEIRA",
                    new SimpleDateFormat("yyyy-M-d", Locale.US).format(tomorrow.getTime()), t[0], "12500.00", "time " + t[0]));
        }
        VisitPlanAddActivity add = AppRun.launch(VisitPlanAddActivity.class);
        // on a phone in Arabic a picked afternoon time keeps the PM the sending reads
        Locale phone = Locale.getDefault();
        // The picker runs under an Arabic default locale. The shown text must still read 03:30 PM
        // with Latin digits and a PM marker, because the sending code converts that text.
        Locale.setDefault(new Locale("ar"));
        click(add, R.id.txt_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved locale is restored before any assertion, so a failure cannot leave Arabic as
        // the default for later tests.
        Locale.setDefault(phone);
        assertEquals("03:30 PM", text(add, R.id.txt_time));
        click(add, R.id.txt_save);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the plans sent", add::isFinishing);
        VisitPlanReportActivityManager report = AppRun.launch(VisitPlanReportActivityManager.class);
        answered();
        for (String[] t : times) {
            assertEquals(new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(tomorrow.getTime()) + t[1] + " time " + t[0],
                    planOf(report, "time " + t[0]));
        }
    }

    @Test
    public void aLocalPlanIsUpdatedOrDeletedAndAllAreCleared() {
        AppRun.signIn();
        dbHelper.insertVisitPlan(new VisitPlan(0, "10235", "CITY HYPERMARKET", "KARAMA", "2031-1-5", "10:00 AM", "45000.00", "collect"));
        dbHelper.insertVisitPlan(new VisitPlan(0, "10234", "ABC STORES", "DEIRA", "2031-1-6", "11:00 AM", "12500.00", "order"));
        VisitPlanAddActivity add = AppRun.launch(VisitPlanAddActivity.class);
        ListView list = add.findViewById(R.id.my_list);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping a saved plan fills the form and switches the submit button to UPDATE.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("UPDATE", text(add, R.id.txt_submit));
        assertEquals("CITY HYPERMARKET;10235;KARAMA", text(add, R.id.txt_cust));
        // The stored y-M-d date is shown in the form as dd-MM-yyyy with zero padding.
        assertEquals("05-01-2031", text(add, R.id.txt_date));
        type(add, R.id.edit_reason, "collect the PDC");
        click(add, R.id.txt_submit);
        VisitPlan updated = dbHelper.selectAllVisitPlan().get(0);
        // Only the reason changes; the stored date and time keep their original unpadded and
        // 12-hour forms.
        assertEquals("collect the PDC 2031-1-5 10:00 AM", updated.getReason() + " " + updated.getDate_db() + " " + updated.getTime());
        // The count stays at 2, so the update rewrote the row instead of adding one. The form then
        // resets to ADD with an empty customer.
        assertEquals(2, dbHelper.selectAllVisitPlan().size());
        assertEquals("ADD", text(add, R.id.txt_submit));
        assertEquals("", text(add, R.id.txt_cust));

        // The long-click listener is called directly with the second row. yes() confirms the
        // dialog it opens, leaving the first plan alone.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        yes();
        assertEquals(1, dbHelper.selectAllVisitPlan().size());
        assertEquals("CITY HYPERMARKET", cell(list, 0, R.id.customer));

        click(add, R.id.delete);
        yes();
        assertEquals(0, dbHelper.selectAllVisitPlan().size());
        // Once the table is empty, the list section is hidden with GONE, not just left empty.
        assertEquals(View.GONE, add.findViewById(R.id.tab1_list1).getVisibility());
    }

    @Test
    public void anEmptyFieldOrAnEmptyListIsRefusedWithTheCodesMessage() {
        AppRun.signIn();
        VisitPlanAddActivity add = AppRun.launch(VisitPlanAddActivity.class);
        click(add, R.id.txt_save);
        assertEquals("No item selected..", ShadowToast.getTextOfLatestToast());
        click(add, R.id.txt_submit);
        assertEquals("Please Fill all the field.", ShadowToast.getTextOfLatestToast());

        dbHelper.insertVisitPlan(new VisitPlan(0, "10235", "CITY HYPERMARKET", "KARAMA", "2031-1-5", "10:00 AM", "45000.00", "collect"));
        add = AppRun.launch(VisitPlanAddActivity.class);
        ListView list = add.findViewById(R.id.my_list);
        list.performItemClick(row(list, 0), 0, 0);
        type(add, R.id.edit_reason, "");
        click(add, R.id.txt_submit);
        assertEquals("Please Fill the reason.", ShadowToast.getTextOfLatestToast());
        // the customer is not of the area typed
        type(add, R.id.edit_reason, "collect the PDC");
        ((TextView) add.findViewById(R.id.auto_area)).setText("DEIRA");
        click(add, R.id.txt_submit);
        assertEquals("Customer Not Found..\n Please check the field is currect.", ShadowToast.getTextOfLatestToast());
        // The refused update leaves the stored reason as it was, so the check runs before anything
        // is written.
        assertEquals("collect", dbHelper.selectAllVisitPlan().get(0).getReason());
    }

    @Test
    public void theExecutivesPlansOfADayAndOneExecutivesCustomersAreShown() {
        click(AppRun.signIn(), R.id.fa_visitplan_exe);
        VisitPlanReportActivity report = next(VisitPlanReportActivity.class);
        answered();
        pickDate(report, SEED_DAY);
        answered();
        ListView exe = report.findViewById(R.id.exe_list1), figures = report.findViewById(R.id.exe_list2);
        // company 1000: his executives 502 and 503 (504 is of company 1002)
        assertEquals(2, exe.getAdapter().getCount());
        // The percentage is covered over planned customers: 1 of 2 gives 50.
        assertEquals("SAM PETERS 2 1 50", cell(exe, 0, R.id.emp_name) + " " + cell(exe, 0, R.id.planed_cust) + " "
                + cell(exe, 0, R.id.coverd_cust) + " " + cell(exe, 0, R.id.percentage));
        assertEquals("1 50.00 25000.00 0:51 09:40 14:06 1", cell(figures, 0, R.id.txt_visted_without_plan) + " "
                + cell(figures, 0, R.id.txt_total_visted_per) + " " + cell(figures, 0, R.id.txt_exp_collection) + " "
                + cell(figures, 0, R.id.txt_total_time_spend) + " " + cell(figures, 0, R.id.txt_firstcustcheckin) + " "
                + cell(figures, 0, R.id.txt_lastcustcheckout) + " " + cell(figures, 0, R.id.txt_num_of_visit_below_ten));
        assertEquals("ALI HASSAN 1 0 0", cell(exe, 1, R.id.emp_name) + " " + cell(exe, 1, R.id.planed_cust) + " "
                + cell(exe, 1, R.id.coverd_cust) + " " + cell(exe, 1, R.id.percentage));

        // Tapping an executive loads his customers with a new request, swaps to the customer
        // layout and puts his name in the title.
        exe.performItemClick(row(exe, 0), 0, 0);
        answered();
        assertEquals("SAM PETERS", text(report, R.id.title));
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_customer).getVisibility());
        ListView names = report.findViewById(R.id.cust_list1), customers = report.findViewById(R.id.cust_list2);
        assertEquals(3, customers.getAdapter().getCount());
        assertEquals("ABC STORES", cell(names, 0, R.id.cust_name));
        assertEquals("DEIRA 3500 2024-12-02 09:40 0.05 0.07 0:45 YES YES", cell(customers, 0, R.id.txt_area) + " "
                + cell(customers, 0, R.id.txt_order_value) + " " + cell(customers, 0, R.id.txt_datein) + " "
                + cell(customers, 0, R.id.txt_distancein) + " " + cell(customers, 0, R.id.txt_distanceout) + " "
                + cell(customers, 0, R.id.txt_tim_diff) + " " + cell(customers, 0, R.id.planned) + " " + cell(customers, 0, R.id.visited));
        // A customer planned but not visited has a blank check-in cell, and one visited without a
        // plan has a blank planned-date cell.
        assertEquals("CITY HYPERMARKET  YES NO", cell(names, 1, R.id.cust_name) + " " + cell(customers, 1, R.id.txt_datein) + " "
                + cell(customers, 1, R.id.planned) + " " + cell(customers, 1, R.id.visited));
        assertEquals("AL NOOR ELECTRONICS  NO YES", cell(names, 2, R.id.cust_name) + " " + cell(customers, 2, R.id.txt_palnned_date) + " "
                + cell(customers, 2, R.id.planned) + " " + cell(customers, 2, R.id.visited));
        row(customers, 0).findViewById(R.id.txt_remarks).performClick();
        assertEquals("cheque collected, next order after the sale", popup());

        // Back from the customer layout shows the executive layout again and restores the report
        // title, instead of closing the screen.
        report.onBackPressed();
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_executive).getVisibility());
        assertEquals("Visit Plan Report", text(report, R.id.title));
    }

    /**
     * Robolectric queues main-looper work until it is idled, so posted UI updates such as filter
     * results, layout and dialog clicks need this before they show.
     */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's request to be answered (its progress dialog closed). */
    static void answered() {
        // Relies on the request's progress dialog being the latest dialog. If another dialog opens
        // later, this waits on that one instead.
        waitUntil("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Months use Calendar's 0-based constants, so the day array is { year, Calendar month, day }.
     * The positive button runs the screen's date listener, which may start a reload.
     */
    static void pickDate(Activity screen, int[] day) {
        click(screen, R.id.txt_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day[0], day[1], day[2]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Confirms the latest AppCompat AlertDialog and idles so the work its yes button posts runs
     * before the next check. The cast fails if the latest dialog is of another kind.
     */
    static void yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row view the list shows for a position. */
    static View row(ListView list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            // scrolled to, as the user would
            list.setSelection(position);
            idle();
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        if (row == null) {
            // Fails with the adapter's count so a missing row can be told apart from a short list.
            throw new AssertionError("row " + position + " not shown of " + list.getAdapter().getCount());
        }
        return row;
    }

    /**
     * Reads a cell from the laid-out row, so it sees what the adapter bound on screen, including
     * reused rows.
     */
    static String cell(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The text of the popup shown last. */
    static String popup() {
        // Takes the app's latest popup window, asserts it is still showing, and reads the first
        // child of its tracks container as the full text.
        PopupWindow window = shadowOf(AppRun.app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return ((TextView) ((ViewGroup) window.getContentView().findViewById(R.id.tracks)).getChildAt(0)).getText().toString();
    }

    /** "visit date reason" of the plan in the manager's plan list whose reason is given. */
    static String planOf(VisitPlanReportActivityManager report, String reason) {
        ListView plans = report.findViewById(R.id.plan_list);
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            if (reason.equals(((org.json.JSONObject) plans.getAdapter().getItem(i)).optString("reason"))) {
                plans.setSelection(i);
                return cell(plans, i, R.id.txt_date) + " " + cell(plans, i, R.id.text_reason);
            }
        }
        // Returns a readable marker instead of failing, so assertEquals shows which reason was not
        // listed.
        return "no plan " + reason;
    }
}
