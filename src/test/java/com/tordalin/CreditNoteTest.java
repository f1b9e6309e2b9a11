/*
 * Drives the credit-note screens through Robolectric and checks both what they render and what the
 * services hold afterwards: CreditNoteServer's notes and limits, CreditNoteRfc's created credit
 * notes and the mail server's inbox. Static helpers share the navigation. tabs signs in and opens
 * the tab screen, list finds a tab's ListView once its adapter is set, row finds a position by a
 * JSON field, and open chains these down to one note's lines. Each step launches the screen from
 * the intent the previous one started, so clicks and launches must run in that order. setUp runs
 * before every test and also in the middle of one to restore the limit month.
 */
package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.westerngroupmanager.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import standin.CreditNoteRfc;
import standin.CreditNoteServer;
import standin.StandIns;

/** Credit notes from the dashboard: executives, their notes, a note's lines, approving or rejecting them, processing into SAP. */
@RunWith(RobolectricTestRunner.class)
public class CreditNoteTest {

    @Before
    public void setUp() {
        // The month is passed one-based because Calendar.MONTH counts from 0, so March is 2 + 1 =
        // 3. A test calls this again after setting an older month, to put the current one back.
        AppRun.standIns();
        // the office has entered this month's credit limit
        CreditNoteServer.setLimitMonth("501", Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.YEAR));
    }

    /** The tabs screen as the dashboard's credit-note button opens it, with the executives loaded. */
    static CreditNoteTabsActivity tabs() {
        click(AppRun.signIn(), R.id.creditnotes);
        CreditNoteTabsActivity tabs = next(CreditNoteTabsActivity.class);
        // list stays null until the fragment has a view and an adapter, so this wait covers the
        // download that fills the executives. The pending tab is read afterwards without its own
        // wait.
        waitUntil("the executives", () -> list(tabs, ApprovedRequestFragment.class) != null);
        return tabs;
    }

    static ListView list(CreditNoteTabsActivity tabs, Class<? extends Fragment> tab) {
        // The first fragment of the given class wins, but only once its view exists and listView1
        // has an adapter. Otherwise the method returns null, which waitUntil polls on.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listView1)).getAdapter() != null) {
                return f.getView().findViewById(R.id.listView1);
            }
        }
        return null;
    }

    /** The position of the row whose key holds that value. */
    static int row(ListView list, String key, Object value) throws Exception {
        // Both sides are compared as strings, so the int 504 matches a field stored either as the
        // number 504 or the text "504". A field missing from a row makes JSONObject.get throw
        // instead of skipping that row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((JSONObject) list.getAdapter().getItem(i)).get(key).toString().equals(value.toString())) {
                return i;
            }
        }
        throw new AssertionError("no row with " + key + " " + value);
    }

    /** The row as the list shows it. */
    static View view(ListView list, int position) {
        // With a null convertView the adapter inflates a fresh row, so rows can be checked without
        // the list being laid out or scrolled.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A pending note as the manager opens it: the executive tapped on the tab, then the note on the customers screen. */
    static CreditNoteViewActivity open(int employee, int note) throws Exception {
        // Each call goes through tabs(), so each opened note starts with a fresh sign-in.
        ListView executives = list(tabs(), NewRequestFragment.class);
        // The item click carries only the position (view null, id 0), so the screen's listener
        // must pick the executive by position in its adapter.
        executives.performItemClick(null, row(executives, "emp_id", employee), 0);
        CreditNoteCustomerActivity customers = next(CreditNoteCustomerActivity.class);
        ListView notes = customers.findViewById(R.id.listView);
        waitUntil("the credit notes", () -> notes.getAdapter() != null);
        notes.performItemClick(null, row(notes, "id", note), 0);
        CreditNoteViewActivity view = next(CreditNoteViewActivity.class);
        // The note screen loads its lines after start, so the returned screen has its lines
        // adapter set.
        waitUntil("the lines", () -> lines(view).getAdapter() != null);
        return view;
    }

    static ListView lines(CreditNoteViewActivity view) {
        return view.findViewById(R.id.my_list);
    }

    /** Taps a line; its edit dialog. */
    static AlertDialog edit(CreditNoteViewActivity view, int line) {
        lines(view).performItemClick(null, line, 0);
        // The dialog shown last is returned even when the tap opened none, so tests that expect no
        // dialog reset ShadowDialog before tapping.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A line of the note as the credit-note service now holds it. */
    static JsonObject line(int note, int line) {
        // Reads the server's copy of the note, so saved edits can be checked without going through
        // the screen.
        return CreditNoteServer.note(note).getAsJsonArray("lines").get(line).getAsJsonObject();
    }

    static void save(AlertDialog dialog, int button) {
        // The toast is reset first so that the "Successfully Saved" of an earlier save cannot end
        // this wait at once.
        ShadowToast.reset();
        dialog.findViewById(button).performClick();
        waitUntil("the line saved", () -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void process(CreditNoteViewActivity view) {
        // Dialogs are reset first so that alert and the MaterialDialog waits see only what this
        // click shows.
        ShadowDialog.reset();
        click(view, R.id.process);
    }

    /** The result dialog (androidx AlertDialog) whose message starts so. */
    static AlertDialog alert(String message) {
        // A match needs an androidx AlertDialog that is still showing and whose message starts
        // with the text. A prefix is enough, because a message can run on past its first line.
        waitUntil(message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.dialogMessage().startsWith(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTabsListTheExecutivesWithPendingAndApprovedCreditNotes() throws Exception {
        CreditNoteTabsActivity tabs = tabs();
        ListView pending = list(tabs, NewRequestFragment.class);
        View omar = view(pending, row(pending, "emp_id", 504));
        assertEquals("OMAR FARUQ( 504 )", text(omar, R.id.name));
        assertEquals("7.50", text(omar, R.id.amount));
        assertEquals("2", text(omar, R.id.items));
        assertEquals("1", text(omar, R.id.tot_order));
        // a row without its line count, bound into Omar's recycled row, shows none of his
        DashboardActivity.requested_executive_count_list.add(new JSONObject("{\"emp_id\":505,\"emp_name\":\"NEW\",\"tot\":\"0.00\",\"cou\":1}"));
        // The new entry is bound into the pending row built just before. Empty name and item count
        // show that the adapter clears those fields rather than leaving the previous row's text in
        // place.
        View recycled = pending.getAdapter().getView(pending.getAdapter().getCount() - 1, omar, pending);
        assertEquals("", text(recycled, R.id.name) + text(recycled, R.id.items));
        ListView approved = list(tabs, ApprovedRequestFragment.class);
        View approvedOmar = view(approved, row(approved, "emp_id", 504));
        assertEquals("OMAR FARUQ( 504 )", text(approvedOmar, R.id.name));
        assertEquals("10.00", text(approvedOmar, R.id.amount));
        // the photo of an executive of the company shown
        ImageView photo = pending.getChildAt(row(pending, "emp_id", 502)).findViewById(R.id.roundedImageView1);
        waitUntil("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anExecutivesCreditNotesOpenTheTappedNote() throws Exception {
        CreditNoteTabsActivity tabs = tabs();
        ListView executives = list(tabs, NewRequestFragment.class);
        executives.performItemClick(null, row(executives, "emp_id", 504), 0);
        CreditNoteCustomerActivity customers = next(CreditNoteCustomerActivity.class);
        ListView notes = customers.findViewById(R.id.listView);
        waitUntil("the credit notes", () -> notes.getAdapter() != null);
        assertEquals(1, notes.getAdapter().getCount());
        View row = view(notes, 0);
        assertEquals("KUWAIT HOME CENTER(0020301)", text(row, R.id.txt_name));
        assertEquals("Created Date: 2024-12-07", text(row, R.id.date));
        assertEquals("2", text(row, R.id.ids));
        notes.performItemClick(null, 0, 0);
        // The tapped note is kept in a static field before the next screen is launched; here its
        // id is 26.
        assertEquals(26, CreditNoteCustomerActivity.creditnote_object.getInt("id"));
        CreditNoteViewActivity view = next(CreditNoteViewActivity.class);
        assertEquals("KUWAIT HOME CENTER", AppRun.text(view, R.id.title));
        assertEquals("Display damage", AppRun.text(view, R.id.cust_remarks));
        // A pending note shows the process button; the approved note below hides it.
        assertEquals(View.VISIBLE, view.findViewById(R.id.process).getVisibility());

        // an approved note opens read-only
        ListView approved = list(tabs, ApprovedRequestFragment.class);
        approved.performItemClick(null, row(approved, "emp_id", 504), 0);
        CreditNoteCustomerActivity done = next(CreditNoteCustomerActivity.class);
        ListView doneNotes = done.findViewById(R.id.listView);
        waitUntil("the approved notes", () -> doneNotes.getAdapter() != null);
        assertEquals("Approved Date: 2024-11-22", text(view(doneNotes, 0), R.id.approved_date));
        doneNotes.performItemClick(null, 0, 0);
        CreditNoteViewActivity readOnly = next(CreditNoteViewActivity.class);
        waitUntil("the lines", () -> lines(readOnly).getAdapter() != null);
        assertEquals(View.INVISIBLE, readOnly.findViewById(R.id.process).getVisibility());
        // The reset makes the null check below prove that tapping a line of the read-only note
        // opened no dialog.
        ShadowDialog.reset();
        lines(readOnly).performItemClick(null, 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCreditNoteShowsItsLinesAndTheirSum() throws Exception {
        CreditNoteViewActivity view = open(504, 26);
        ListView lines = lines(view);
        // Three rows: the note's two lines plus the sum row, which has no article.
        assertEquals(3, lines.getAdapter().getCount());
        View first = view(lines, 0);
        assertEquals("200001", text(first, R.id.article));
        assertEquals("Price difference", text(first, R.id.reason));
        assertEquals("3", text(first, R.id.qty));
        assertEquals("12.5", text(first, R.id.oldprice));
        assertEquals("10", text(first, R.id.newprice));
        // First line: 3 × (12.5 − 10) = 7.5.
        assertEquals("7.5", text(first, R.id.total));
        // a rejected line shows its article in red
        assertEquals(0xffe74545, ((TextView) view(lines, 1).findViewById(R.id.article)).getCurrentTextColor());
        View sum = view(lines, 2);
        assertEquals("", text(sum, R.id.article));
        assertEquals("5", text(sum, R.id.qty));
        assertEquals("11.5", text(sum, R.id.total));
    }

    @Test
    public void aLineIsEditedApprovedOrRejected() throws Exception {
        CreditNoteViewActivity view = open(503, 25);
        AlertDialog dialog = edit(view, 0);
        assertEquals("ELECTRIC KETTLE 1.7L", text(dialog, R.id.txt_desc));
        EditText total = dialog.findViewById(R.id.edit_total);
        // a priced line: the total follows the price and the quantity
        assertFalse(total.isEnabled());
        // one field cleared while the other is typed
        ((EditText) dialog.findViewById(R.id.edt_new_price)).setText("");
        ((EditText) dialog.findViewById(R.id.edit_qty)).setText("2");
        ((EditText) dialog.findViewById(R.id.edit_qty)).setText("");
        ((EditText) dialog.findViewById(R.id.edt_new_price)).setText("15");
        ((EditText) dialog.findViewById(R.id.edit_qty)).setText("3");
        // The total is the new price times the quantity: 15 × 3 = 30.0, shown as a double. The
        // clearing steps before it feed an empty field on each side while the other one is typed.
        assertEquals("30.0", total.getText().toString());
        save(dialog, R.id.save);
        assertEquals("15", line(25, 0).get("approved_price").getAsString());
        assertEquals(3, line(25, 0).get("qty").getAsInt());
        assertEquals(30, line(25, 0).get("total").getAsDouble(), 0);
        // The screen reloads its lines after a save, so the new price shows up only after a wait.
        waitUntil("the lines reloaded", () -> text(view(lines(view), 0), R.id.newprice).equals("15"));

        // a new price above the old one is refused
        dialog = edit(view, 0);
        ((EditText) dialog.findViewById(R.id.edt_new_price)).setText("26");
        // The refusal happens as soon as the button is clicked, without a wait, and the server
        // keeps the earlier 15.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("New price cannot be greater than old price.", ShadowToast.getTextOfLatestToast());
        assertEquals("15", line(25, 0).get("approved_price").getAsString());

        // an amount-only line keeps its price; rejected, it shows red
        dialog = edit(view, 1);
        // On an amount-only line the price field is disabled, the reverse of the priced line,
        // where the total was disabled.
        assertFalse(dialog.findViewById(R.id.edt_new_price).isEnabled());
        save(dialog, R.id.reject);
        assertEquals(0, line(25, 1).get("approved").getAsInt());
        waitUntil("the lines reloaded", () -> ((TextView) view(lines(view), 1).findViewById(R.id.article)).getCurrentTextColor() == 0xffe74545);

        // a priced line rejected with its price cleared is still listed
        dialog = edit(view, 0);
        ((EditText) dialog.findViewById(R.id.edt_new_price)).setText("");
        // The line is rejected with an empty price field and still comes back in the list, shown
        // in red.
        save(dialog, R.id.reject);
        waitUntil("the lines reloaded", () -> ((TextView) view(lines(view), 0).findViewById(R.id.article)).getCurrentTextColor() == 0xffe74545);

        // the sum row opens nothing
        ShadowDialog.reset();
        // Position 2 is the sum row after the two lines; the reset makes the null check prove that
        // no dialog opened.
        lines(view).performItemClick(null, 2, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void processingANoteCreatesItInSapSetsItProcessedAndMailsTheNotice() throws Exception {
        CreditNoteViewActivity view = open(502, 21);
        long before = System.currentTimeMillis();
        process(view);
        // The count in the message matches the two reasons, params_0 and params_1, each of which
        // becomes its own credit note.
        AlertDialog done = alert("2 credit note succesfully created.");
        long after = System.currentTimeMillis();
        // SAP got the reference: manager, day of the month, hour, minute, second
        Set<String> references = new HashSet<>();
        Calendar c = Calendar.getInstance();
        // The reference is built from whole seconds, so every second between before (rounded down
        // to the second) and after is a candidate. The numbers are joined unpadded, for example
        // day 7 at 9:05:03 gives "501" + "7" + "9" + "5" + "3" = "5017953".
        for (long t = before / 1000 * 1000; t <= after; t += 1000) {
            c.setTimeInMillis(t);
            references.add("501" + c.get(Calendar.DAY_OF_MONTH) + c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND));
        }
        references.retainAll(CreditNoteRfc.CREATED.keySet());
        // Exactly one candidate may be among CreditNoteRfc's created keys. That key is used again
        // below to look up the numbers.
        assertEquals(1, references.size());

        // Confirming the result dialog is what sends the mail, finishes the screen and raises the
        // customer screen's data_changed flag.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the notice mail", () -> mail("Credit Note : Employee (502), Customer (ABC STORES)") != null);
        assertTrue(view.isFinishing());
        assertTrue(CreditNoteCustomerActivity.data_changed);
        JsonObject note = CreditNoteServer.note(21);
        assertEquals(1, note.get("approved").getAsInt());
        // one SAP credit note per reason
        String numbers = "";
        for (String reason : new String[]{"params_0", "params_1"}) {
            // Each reason is stored as "reason ; number". The reason is the key in that
            // reference's created map and must give back the stored number.
            String[] sap = note.getAsJsonObject("params").get(reason).getAsString().split(" ; ");
            assertEquals(CreditNoteRfc.CREATED.get(references.iterator().next()).get(sap[0]), sap[1]);
            // Each number is followed by a comma, trailing one included, so the joined string
            // matches the confirmation line of the mail.
            numbers += sap[1] + ",";
        }
        assertEquals(12170, CreditNoteServer.limit("501").get("creditused").getAsDouble(), 0);

        jakarta.mail.internet.MimeMessage mail = mail("Credit Note : Employee (502), Customer (ABC STORES)");
        assertEquals("user1@company.example, user2@company.example, user3@company.example",
                jakarta.mail.internet.InternetAddress.toString(mail.getRecipients(jakarta.mail.Message.RecipientType.TO)));
        // Carriage returns are dropped so that each expected line can be matched as a whole line,
        // either between two newlines or at the very end of the body.
        String body = com.icegreen.greenmail.util.GreenMailUtil.getBody(mail).replace("\r", "");
        for (String line : new String[]{"Employee Name: SAM PETERS", "Employee ID: 502", "Customer Name: ABC STORES", "Customer ID: 0010234",
                "Company Code: 1000", "Company Name: GEEPAS TRADING LLC", "Manager ID: 501", "SAP Credit Note Confirmation No: " + numbers}) {
            assertTrue(body, body.contains("\n" + line + "\n") || body.endsWith("\n" + line));
        }
    }

    /**
     * Finds the first received message whose subject matches exactly. It returns null while none
     * has arrived, so it serves as a wait condition.
     */
    static jakarta.mail.internet.MimeMessage mail(String subject) {
        try {
            for (jakarta.mail.internet.MimeMessage m : StandIns.mail.getReceivedMessages()) {
                if (subject.equals(m.getSubject())) {
                    return m;
                }
            }
            return null;
        } catch (jakarta.mail.MessagingException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNoteIsNotProcessedWithoutThisMonthsCreditLimitOrOverIt() throws Exception {
        CreditNoteViewActivity view = open(502, 22);
        // Setting an older month makes the limit look out of date, so processing stops at the
        // credit check.
        CreditNoteServer.setLimitMonth("501", 12, 2024);
        process(view);
        waitUntil("the credit check", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Credit Limit Not Updated", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // After either refusal the process button is enabled again, so the manager can retry.
        assertTrue(view.findViewById(R.id.process).isEnabled());

        setUp(); // the office enters this month's limit
        process(view);
        waitUntil("the credit check", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Insufficient credit!", dialog.getTitleView().getText().toString());
        // The second refusal comes from the note going over the limit of 20000; the note stays
        // pending with approved 0.
        assertTrue(dialog.getContentView().getText().toString().contains("CreditLimit = 20000"));
        assertTrue(view.findViewById(R.id.process).isEnabled());
        assertEquals(0, CreditNoteServer.note(22).get("approved").getAsInt());
    }

    @Test
    public void aNoteSapRefusesCanBeSentAgainOrRejectedWhole() throws Exception {
        CreditNoteViewActivity view = open(503, 23);
        process(view);
        // A refusal from the credit-note system comes back as an error dialog; the note stays
        // pending and the button is enabled again.
        alert("Some errors found, Please fix it and try again!\nCustomer 0010236 is blocked for billing")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(view.findViewById(R.id.process).isEnabled());
        assertEquals(0, CreditNoteServer.note(23).get("approved").getAsInt());

        // every line rejected: the note is sent rejected, without SAP
        save(edit(view, 0), R.id.reject);
        // With the note's lines rejected, processing below skips the credit-note system, so no
        // params are stored and approved becomes 2.
        waitUntil("the lines reloaded", () -> ((TextView) view(lines(view), 0).findViewById(R.id.article)).getCurrentTextColor() == 0xffe74545);
        // the note is open on a second screen too
        CreditNoteViewActivity other = AppRun.launch(CreditNoteViewActivity.class, new Intent(AppRun.app(), CreditNoteViewActivity.class).putExtra("new", true));
        waitUntil("the note on a second screen", () -> lines(other).getAdapter() != null);
        process(view);
        waitUntil("the note sent", view::isFinishing);
        JsonObject note = CreditNoteServer.note(23);
        assertEquals(2, note.get("approved").getAsInt());
        assertFalse(note.has("params"));

        // the service refuses the sent note, and its line, from the second screen: the screen comes back
        process(other);
        // Processing the already-sent note from the second screen is refused: the button comes
        // back enabled and no dialog stays showing.
        waitUntil("the note refused", () -> other.findViewById(R.id.process).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        edit(other, 0).findViewById(R.id.reject).performClick();
        // The line's reject is refused too, and its edit dialog closes.
        waitUntil("the line refused", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
