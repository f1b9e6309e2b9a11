/*
 * Drives the signed-in app through the sales-executive screens under Robolectric and checks what
 * they show: the executives' targets and achievements, one executive's customers with their
 * ordering and one-year sale dialog, a customer's statement with its cheques and its Excel and PDF
 * export, and an executive's dues. Every test reaches its first screen from AppRun.signIn through
 * executives(), then moves on by clicking views and taking the next started activity, in the order
 * a user would go. The static helpers rows, line, lines and row turn a ListView's laid-out rows
 * into space-joined strings of chosen text views, and the assertions compare those whole lines.
 * ManagerTest imports the same helpers.
 */
package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.nextIntent;
import static com.tordalin.AppRun.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.tordalin.custom.CustomCustomerOneYearSaleDialog;
import com.westerngroupmanager.R;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/** Executives, their customers, a customer's statement and an executive's dues, on the downloaded data. */
@RunWith(RobolectricTestRunner.class)
public class ExecutivesTest {

    /** The rows a list shows, laid out. */
    static List<View> rows(Activity screen, int list) {
        ListView view = screen.findViewById(list);
        // populateItems has the shadow build the child views from the adapter, so getChildAt below
        // sees every row rather than none.
        shadowOf(view).populateItems();
        List<View> rows = new ArrayList<>();
        // Children come in adapter order, so index i is the i-th row shown, including a Total row
        // when the adapter gives one.
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    /** The texts of these views of a row (or screen), joined by blanks. */
    static String line(View row, int... ids) {
        // Each id must name a TextView in the view; a missing id gives null and the cast or
        // getText throws. An empty text still takes its place between blanks, which is why "Total
        // 0 7,500 " ends in a blank.
        StringJoiner line = new StringJoiner(" ");
        for (int id : ids) {
            line.add(((TextView) row.findViewById(id)).getText());
        }
        return line.toString();
    }

    /**
     * One string per laid-out row, in list order, built from the same ids in each row.
     */
    static List<String> lines(Activity screen, int list, int... ids) {
        List<String> lines = new ArrayList<>();
        rows(screen, list).forEach(row -> lines.add(line(row, ids)));
        return lines;
    }

    /**
     * Picks the first row whose single view reads exactly text; findFirst().get() throws
     * NoSuchElementException when no row matches, so a wrong name fails at once rather than
     * clicking nothing.
     */
    static View row(Activity screen, int list, int id, String text) {
        return rows(screen, list).stream().filter(row -> line(row, id).equals(text)).findFirst().get();
    }

    static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Spinner selection callbacks are run from the main looper, so idling it lets the screen
        // re-sort or refilter before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SalesExecutiveActivity executives() {
        click(AppRun.signIn(), R.id.executives);
        return next(SalesExecutiveActivity.class);
    }

    @Test
    public void executivesShowTheirTargetsAchievementsAndATotal() {
        SalesExecutiveActivity screen = executives();
        // In the list checked next, the Total row adds up the executives: 250,000 + 60,000 +
        // 20,000 = 330,000 and 450,000 + 140,000 + 90,000 = 680,000, and 680,000 over the 500,000
        // target reads 136 %.
        assertEquals("January/2025", AppRun.text(screen, R.id.cur_date_));
        // week 2 is the latest week with sales; the total sums the executives against the manager's targets
        assertEquals(asList("JOHN SMITH 600,000 250,000 41 % 500,000 420,000 84 % 450,000 90 %",
                "SAM PETERS 150,000 60,000 40 % 150,000 130,000 87 % 140,000 93 %",
                "ALI HASSAN 120,000 20,000 17 % 120,000 85,000 70.8 % 90,000 75 %",
                "Total 600,000 330,000  % 500,000 635,000  % 680,000 136 %"), lines(screen, R.id.listView, R.id.name, R.id.cur_target,
                R.id.cur_mtdsale, R.id.cur_percentage, R.id.pre_target, R.id.pre_mtdsale, R.id.prevtotal, R.id.pre_percentage, R.id.total_achv));

        // Clicking the name view rather than the row opens a popup whose view of id 1 carries the
        // executive's name; a row item click opens his customers instead.
        row(screen, R.id.listView, R.id.name, "SAM PETERS").findViewById(R.id.name).performClick();
        assertEquals("SAM PETERS", line(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView(), 1));
        // Position 1 is SAM PETERS, the second row in the default order; the 502 in the title is
        // the figure the dues screen shows beside his name.
        shadowOf((ListView) screen.findViewById(R.id.listView)).performItemClick(1);
        assertEquals("Customers (502)", AppRun.text(next(CustomerItemActivity.class), R.id.customer_title));
    }

    @Test
    public void executivesAreOrderedFilteredAndOnesWithoutInvoicesOrSalesSaySo() {
        SalesExecutiveActivity screen = executives();
        select(screen, R.id.spinner, 2); // the latest week's percentage
        // Position 2 puts the lowest first: ALI HASSAN, SAM PETERS and JOHN SMITH read 17, 40 and
        // 41 % in the first percentage column.
        assertEquals(asList("ALI HASSAN", "SAM PETERS", "JOHN SMITH"), lines(screen, R.id.listView, R.id.name));
        select(screen, R.id.spinner, 0);
        // Back at position 0, all four rows return: the three executives and the Total row.
        assertEquals(4, rows(screen, R.id.listView).size());

        click(screen, R.id.searchbutton);
        // The search matches names regardless of case ("sam") and codes too ("503").
        AppRun.type(screen, R.id.SearchEdit, "sam");
        assertEquals(asList("SAM PETERS"), lines(screen, R.id.listView, R.id.name));
        AppRun.type(screen, R.id.SearchEdit, "503");
        assertEquals(asList("ALI HASSAN"), lines(screen, R.id.listView, R.id.name));
        // ALI HASSAN has nothing due, so his due icon only toasts, and the null from
        // getNextStartedActivity shows that no screen was started.
        rows(screen, R.id.listView).get(0).findViewById(R.id.due).performClick();
        assertEquals("No Dues", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        View noor = rows(customersOf(screen, "ALI HASSAN"), R.id.customer_list).get(0);
        // A customer without invoices toasts instead of opening a statement.
        noor.findViewById(R.id.linear_customerdeatails).performClick();
        assertEquals("No Invoive", ShadowToast.getTextOfLatestToast());
        noor.findViewById(R.id.ivOneYearSale).performClick();
        // The one-year sale comes from the server, so the toast is polled for rather than read at
        // once.
        waitUntil("the server's answer", () -> "No sales found for this customer".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    static CustomerItemActivity customersOf(SalesExecutiveActivity screen, String executive) {
        // indexOf finds the executive's position among the names shown, so the helper follows
        // whatever order the list currently has.
        shadowOf((ListView) screen.findViewById(R.id.listView)).performItemClick(lines(screen, R.id.listView, R.id.name).indexOf(executive));
        return next(CustomerItemActivity.class);
    }

    static View oneYearSale() {
        // The dialog appears only after its data arrives, so the helper waits for the latest
        // dialog to be a CustomCustomerOneYearSaleDialog; the decor view lets line find the month
        // views by id.
        waitUntil("the one-year sale", () -> ShadowDialog.getLatestDialog() instanceof CustomCustomerOneYearSaleDialog);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void anExecutivesCustomersAreFilteredOrderedAndShowTheirOneYearSale() {
        CustomerItemActivity screen = customersOf(executives(), "SAM PETERS");
        assertEquals(asList("ABC STORES 10234 50000 AED", "CITY HYPERMARKET 10235 150000 AED", "DESERT MART 10237 100000 AED"),
                lines(screen, R.id.customer_list, R.id.name, R.id.cid, R.id.creditlimit));
        AppRun.type(screen, R.id.customer_search, "city");
        assertEquals(asList("CITY HYPERMARKET"), lines(screen, R.id.customer_list, R.id.name));
        // Clearing the search restores all three customers before the order checks.
        AppRun.type(screen, R.id.customer_search, "");
        // DESERT MART lies between the others by credit limit, outstanding and sale, first by credit days and PDC
        List<String> between = asList("ABC STORES", "DESERT MART", "CITY HYPERMARKET"), first = asList("DESERT MART", "ABC STORES", "CITY HYPERMARKET");
        List<List<String>> orders = asList(between, first, between, between, first); // credit limit, credit days, outstanding, sale, PDC
        // Positions 1 to 5 of the order spinner map to orders.get(order - 1); the "order n"
        // message names the position that failed.
        for (int order = 1; order <= 5; order++) {
            select(screen, R.id.customer_orderby, order);
            assertEquals("order " + order, orders.get(order - 1), lines(screen, R.id.customer_list, R.id.name));
        }
        // The icon on a customer row opens the same dialog as the statement's own icon below, and
        // month2Data reads 12500.00 in both.
        row(screen, R.id.customer_list, R.id.name, "ABC STORES").findViewById(R.id.ivOneYearSale).performClick();
        // the stand-in's year runs to December 2024; the dialog shows the latest month first
        assertEquals("ABC STORES (10234) 5000.00 12500.00 0 4500.00 6500.00 0 4000.00", line(oneYearSale(), R.id.tvCustomer,
                R.id.month1Data, R.id.month2Data, R.id.month3Data, R.id.month7Data, R.id.month10Data, R.id.month11Data, R.id.month12Data));
    }

    static CustomerInvoiceActivity statementOfAbcStores() {
        CustomerItemActivity customers = customersOf(executives(), "SAM PETERS");
        // linear_customerdeatails on a customer row opens the statement; for a customer without
        // invoices the same view only toasts.
        row(customers, R.id.customer_list, R.id.name, "ABC STORES").findViewById(R.id.linear_customerdeatails).performClick();
        return next(CustomerInvoiceActivity.class);
    }

    @Test
    public void aStatementShowsTheInvoicesTheChequesAndTheOneYearSale() {
        CustomerInvoiceActivity screen = statementOfAbcStores();
        assertEquals("ABC STORES ( 10234 ) ", AppRun.text(screen, R.id.txt_cust_name));
        // The invoices are split over two lists that share row positions: my_list shows date, type
        // and number, and my_list2 shows LPO, balance, cumulative balance and age. The cumulative
        // column adds up: 5000, then 5000 + 7500 = 12500.
        assertEquals(asList("05-11-2024 INV 90001234", "20-11-2024 INV 90001240"),
                lines(screen, R.id.my_list, R.id.invoice_date, R.id.invoice_type, R.id.invoice_no));
        assertEquals(asList("LPO-77 5000 5000 42", "LPO-80 7500 12500 27"),
                lines(screen, R.id.my_list2, R.id.invoice_lpo, R.id.invoice_balance, R.id.invoice_cumbal, R.id.invoice_aged));

        // The pdc button toggles. The first click shows the cheques, relabels itself INV and hides
        // main_linear; the second click restores PDC and the invoices.
        click(screen, R.id.pdc);
        assertEquals("INV", AppRun.text(screen, R.id.pdc));
        assertEquals(View.GONE, screen.findViewById(R.id.main_linear).getVisibility());
        assertEquals(asList("7001 01-12-2024 15-01-2025 EXAMPLE BANK 000123 10000"), lines(screen, R.id.my_list_pdc, R.id.doc_num,
                R.id.recp_date, R.id.cheque_date, R.id.bank_name, R.id.cheque_num, R.id.cheque_amount));
        click(screen, R.id.pdc);
        assertEquals("PDC", AppRun.text(screen, R.id.pdc));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_linear).getVisibility());

        // The statement's own icon opens the same one-year sale dialog.
        click(screen, R.id.ivOneYearSale);
        assertEquals("ABC STORES (10234) 12500.00", line(oneYearSale(), R.id.tvCustomer, R.id.month2Data));
    }

    /** Exports the statement in the format at that position of the chooser: the file the mail app is handed. */
    static ByteArrayInputStream export(CustomerInvoiceActivity screen, int format, String text) throws Exception {
        click(screen, R.id.mail);
        // Position 0 of the chooser gives the Excel sheet and position 1 the PDF, as the two calls
        // in the export test read them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        // The export runs after the click, so the helper waits until a start is queued; peek
        // leaves it in place for nextIntent to take.
        waitUntil("the mail app", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Intent mail = nextIntent();
        // Only the first stream is read; the extra is a list because the action is
        // ACTION_SEND_MULTIPLE.
        Uri file = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // Action, type, subject, body and provider authority are joined into one string, so a
        // single assertion shows every mismatch together.
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " message/rfc822 Customer Statement " + text + " com.westerngroupmanager.fileprovider",
                mail.getAction() + " " + mail.getType() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                        + mail.getStringExtra(Intent.EXTRA_TEXT) + " " + file.getAuthority());
        // read as the mail app would; not closed: closing a provider's stream needs java.io opened to Robolectric
        return new ByteArrayInputStream(AppRun.app().getContentResolver().openInputStream(file).readAllBytes());
    }

    static String cells(HSSFSheet sheet, int row) {
        StringJoiner cells = new StringJoiner("|");
        // getStringCellValue throws on numeric cells, so every compared cell must be stored as
        // text; the row iterator visits only created cells, joined by "|".
        sheet.getRow(row).forEach(cell -> cells.add(cell.getStringCellValue()));
        return cells.toString();
    }

    @Test
    public void theStatementIsExportedAsExcelAndPdfWithTheLetterheadAndCheques() throws Exception {
        CustomerInvoiceActivity screen = statementOfAbcStores();
        // The sheet named "Test" holds the statement; only rows 1, 2, 3, 5, 7, 9 and 11 are
        // compared, and the rows between them are not checked.
        HSSFSheet sheet = new HSSFWorkbook(export(screen, 0, "Please find below the statement.")).getSheet("Test");
        assertEquals(asList("GEEPAS TRADING LLC", "PO. BOX-12345, Warehouse 5, Street 12 , Jebel Ali TEL;+971-4-0000000, FAX;+971-4-0000001",
                "Cut Name : |ABC STORES|Cust Code : 10234", "Inv.Date|Type|Inv.No|LPO.No|Amount|Adjusted|Balance|Cum.Bal|Aged Days",
                "20-11-2024|INV|90001240|LPO-80|7500|0|7500|12500|27", "PDC DETAILS", "7001|01-12-2024|15-01-2025|EXAMPLE BANK|000123|10000"),
                asList(cells(sheet, 1), cells(sheet, 2), cells(sheet, 3), cells(sheet, 5), cells(sheet, 7), cells(sheet, 9), cells(sheet, 11)));

        // Page 1's extracted text is searched for fragments rather than matched whole, so spacing
        // between them does not matter; on failure the assertion message prints the full text.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(export(screen, 1, "Please find below the attached statement")), 1);
        for (String shown : new String[]{"GEEPAS TRADING LLC", "Cust Name : ABC STORES (DEIRA)", "05-11-2024 INV 90001234 LPO-77 5000 0 5000 5000 42",
                "PDC DETAILS", "7001 01-12-2024 15-01-2025 EXAMPLE BANK 000123 10000"}) {
            assertTrue(pdf, pdf.contains(shown));
        }
    }

    @Test
    public void theDueIconListsAnExecutivesInvoicesByHowLongTheyAreDue() {
        SalesExecutiveActivity executives = executives();
        row(executives, R.id.listView, R.id.name, "SAM PETERS").findViewById(R.id.due).performClick();
        StatementAlertActivity screen = next(StatementAlertActivity.class);
        assertEquals("SAM PETERS (502)", AppRun.text(screen, R.id.exec_name));
        // ABC STORES has 30 credit days: one invoice is 27 days old (due in 3), one 42 (12 days overdue)
        int[] shown = {R.id.name, R.id.invoice_no, R.id.invoice_balance, R.id.invoice_aged};
        assertEquals(asList("ABC STORES 90001240 7500 3", "Total 0 7,500 "), lines(screen, R.id.due_list, shown));
        // overdue_more switches to invoices already past due; overdue_10 picks a range this data
        // leaves empty, which toasts "No Dues" and empties the list.
        click(screen, R.id.overdue_more);
        assertEquals(asList("ABC STORES 90001234 5000 -12", "Total 0 5,000 "), lines(screen, R.id.due_list, shown));
        click(screen, R.id.overdue_10);
        assertEquals("No Dues", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(screen, R.id.due_list).size());
    }
}
