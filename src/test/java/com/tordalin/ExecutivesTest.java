package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.nextIntent;
import static com.tordalin.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Executives, their customers, a customer's statement and an executive's dues, on the downloaded data. */
@RunWith(RobolectricTestRunner.class)
public class ExecutivesTest {

    /** The rows a list shows, laid out. */
    static List<View> rows(Activity screen, int list) {
        ListView view = screen.findViewById(list);
        shadowOf(view).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> column(Activity screen, int list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    static SalesExecutiveActivity executives() {
        click(AppRun.signIn(), R.id.executives);
        return next(SalesExecutiveActivity.class);
    }

    static View row(Activity screen, int list, int id, String text) {
        for (View row : rows(screen, list)) {
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void executivesShowTheirTargetsAchievementsAndATotal() {
        SalesExecutiveActivity screen = executives();
        assertEquals("December/2024", AppRun.text(screen, R.id.cur_date_));
        assertEquals(Arrays.asList("JOHN SMITH", "SAM PETERS", "ALI HASSAN", "Total"), column(screen, R.id.listView, R.id.name));
        View sam = row(screen, R.id.listView, R.id.name, "SAM PETERS");
        View total = row(screen, R.id.listView, R.id.name, "Total");
        int[] ids = {R.id.cur_target, R.id.cur_mtdsale, R.id.cur_percentage, R.id.pre_target, R.id.pre_mtdsale, R.id.prevtotal,
                R.id.pre_percentage, R.id.total_achv};
        String[] samShows = {"150,000", "60,000", "40 %", "150,000", "130,000", "87 %", "140,000", "93 %"};
        // week 2 is the latest week with sales; the total sums the executives against the manager's targets
        String[] totalShows = {"600,000", "330,000", " %", "500,000", "635,000", " %", "680,000", "136 %"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(samShows[i], text(sam, ids[i]));
            assertEquals(totalShows[i], text(total, ids[i]));
        }

        sam.findViewById(R.id.name).performClick();
        View popup = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        assertEquals("SAM PETERS", ((TextView) popup.findViewById(1)).getText().toString());

        ListView list = screen.findViewById(R.id.listView);
        shadowOf(list).performItemClick(1);
        Intent customers = nextIntent();
        assertEquals(CustomerItemActivity.class.getName(), customers.getComponent().getClassName());
        assertEquals("502", customers.getStringExtra("exid"));
    }

    @Test
    public void executivesAreOrderedFilteredAndTheDueIconOpensOnlyRealDues() {
        SalesExecutiveActivity screen = executives();
        Spinner order = screen.findViewById(R.id.spinner);
        order.setSelection(2); // the latest week's percentage, lowest first
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ALI HASSAN", "SAM PETERS", "JOHN SMITH"), column(screen, R.id.listView, R.id.name));
        order.setSelection(3); // the previous month's target
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ALI HASSAN", "SAM PETERS", "JOHN SMITH"), column(screen, R.id.listView, R.id.name));
        order.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows(screen, R.id.listView).size());

        click(screen, R.id.searchbutton);
        AppRun.type(screen, R.id.SearchEdit, "sam");
        assertEquals(Arrays.asList("SAM PETERS"), column(screen, R.id.listView, R.id.name));
        AppRun.type(screen, R.id.SearchEdit, "503");
        assertEquals(Arrays.asList("ALI HASSAN"), column(screen, R.id.listView, R.id.name));

        row(screen, R.id.listView, R.id.name, "ALI HASSAN").findViewById(R.id.due).performClick();
        assertEquals("No Dues", ShadowToast.getTextOfLatestToast());
        AppRun.type(screen, R.id.SearchEdit, "");
        row(screen, R.id.listView, R.id.name, "SAM PETERS").findViewById(R.id.due).performClick();
        Intent dues = nextIntent();
        assertEquals(StatementAlertActivity.class.getName(), dues.getComponent().getClassName());
        assertEquals("502", dues.getStringExtra("exec_id"));
        assertEquals("SAM PETERS", dues.getStringExtra("exec_name"));
    }

    static CustomerItemActivity customersOf(SalesExecutiveActivity screen, String executive) {
        ListView list = screen.findViewById(R.id.listView);
        shadowOf(list).performItemClick(column(screen, R.id.listView, R.id.name).indexOf(executive));
        return next(CustomerItemActivity.class);
    }

    static CustomCustomerOneYearSaleDialog oneYearSale() {
        waitUntil("the one-year sale", () -> ShadowDialog.getLatestDialog() instanceof CustomCustomerOneYearSaleDialog);
        return (CustomCustomerOneYearSaleDialog) ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anExecutivesCustomersOpenTheirStatementAndTheirOneYearSale() {
        CustomerItemActivity screen = customersOf(executives(), "SAM PETERS");
        assertEquals(Arrays.asList("ABC STORES", "CITY HYPERMARKET"), column(screen, R.id.customer_list, R.id.name));
        View abc = row(screen, R.id.customer_list, R.id.name, "ABC STORES");
        assertEquals("10234", text(abc, R.id.cid));
        assertEquals("50000 AED", text(abc, R.id.creditlimit));

        abc.findViewById(R.id.ivOneYearSale).performClick();
        CustomCustomerOneYearSaleDialog sale = oneYearSale();
        assertEquals("ABC STORES (10234)", text(sale, R.id.tvCustomer));
        // the stand-in's year runs to December 2024; the dialog shows the latest month first
        assertEquals("5000.00", text(sale, R.id.month1Data));
        assertEquals("12500.00", text(sale, R.id.month2Data));
        assertEquals("0", text(sale, R.id.month3Data));
        assertEquals("4500.00", text(sale, R.id.month7Data));
        assertEquals("4000.00", text(sale, R.id.month12Data));
        sale.findViewById(R.id.ivClose).performClick();

        abc.findViewById(R.id.linear_customerdeatails).performClick();
        Intent statement = nextIntent();
        assertEquals(CustomerInvoiceActivity.class.getName(), statement.getComponent().getClassName());
        assertEquals("10234", statement.getStringExtra("customer_id"));
        assertEquals(2, CustomerItemActivity.custinvoicelist.size());
    }

    @Test
    public void customersAreFilteredOrderedAndACustomerWithoutInvoicesOrSalesSaysSo() {
        SalesExecutiveActivity executives = executives();
        CustomerItemActivity screen = customersOf(executives, "SAM PETERS");
        AppRun.type(screen, R.id.customer_search, "city");
        assertEquals(Arrays.asList("CITY HYPERMARKET"), column(screen, R.id.customer_list, R.id.name));
        AppRun.type(screen, R.id.customer_search, "");
        Spinner order = screen.findViewById(R.id.customer_orderby);
        for (int i = 1; i <= 5; i++) {
            order.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("ABC STORES", "CITY HYPERMARKET"), column(screen, R.id.customer_list, R.id.name));
        }

        CustomerItemActivity ali = customersOf(executives, "ALI HASSAN");
        View noor = row(ali, R.id.customer_list, R.id.name, "AL NOOR ELECTRONICS");
        noor.findViewById(R.id.linear_customerdeatails).performClick();
        assertEquals("No Invoive", ShadowToast.getTextOfLatestToast());
        noor.findViewById(R.id.ivOneYearSale).performClick();
        waitUntil("the server's answer", () -> "No sales found for this customer".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
    }

    static CustomerInvoiceActivity statementOfAbcStores() {
        CustomerItemActivity customers = customersOf(executives(), "SAM PETERS");
        row(customers, R.id.customer_list, R.id.name, "ABC STORES").findViewById(R.id.linear_customerdeatails).performClick();
        return next(CustomerInvoiceActivity.class);
    }

    @Test
    public void aStatementShowsTheInvoicesTheChequesAndTheOneYearSale() {
        CustomerInvoiceActivity screen = statementOfAbcStores();
        assertEquals("ABC STORES ( 10234 ) ", AppRun.text(screen, R.id.txt_cust_name));
        assertEquals(Arrays.asList("05-11-2024", "20-11-2024"), column(screen, R.id.my_list, R.id.invoice_date));
        assertEquals(Arrays.asList("90001234", "90001240"), column(screen, R.id.my_list, R.id.invoice_no));
        assertEquals(Arrays.asList("5000", "12500"), column(screen, R.id.my_list2, R.id.invoice_cumbal));
        assertEquals(Arrays.asList("42", "27"), column(screen, R.id.my_list2, R.id.invoice_aged));

        click(screen, R.id.pdc);
        assertEquals("INV", AppRun.text(screen, R.id.pdc));
        assertEquals(View.GONE, screen.findViewById(R.id.main_linear).getVisibility());
        View cheque = rows(screen, R.id.my_list_pdc).get(0);
        assertEquals("15-01-2025 EXAMPLE BANK 000123 10000", text(cheque, R.id.cheque_date) + " " + text(cheque, R.id.bank_name)
                + " " + text(cheque, R.id.cheque_num) + " " + text(cheque, R.id.cheque_amount));
        click(screen, R.id.pdc);
        assertEquals("PDC", AppRun.text(screen, R.id.pdc));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_linear).getVisibility());

        click(screen, R.id.ivOneYearSale);
        CustomCustomerOneYearSaleDialog sale = oneYearSale();
        assertEquals("ABC STORES (10234)", text(sale, R.id.tvCustomer));
        assertEquals("12500.00", text(sale, R.id.month2Data));
    }

    /** Exports the statement in the format at that position of the chooser; the file the mail app is handed. */
    static InputStream export(CustomerInvoiceActivity screen, int format, String text) throws Exception {
        click(screen, R.id.mail);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        waitUntil("the mail app", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Customer Statement", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri file = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("com.westerngroupmanager.fileprovider", file.getAuthority());
        // read as the mail app would; not closed: closing a provider's stream needs java.io opened to Robolectric
        return new ByteArrayInputStream(AppRun.app().getContentResolver().openInputStream(file).readAllBytes());
    }

    static List<String> cells(HSSFSheet sheet, int row) {
        List<String> cells = new ArrayList<>();
        sheet.getRow(row).forEach(cell -> cells.add(cell.getStringCellValue()));
        return cells;
    }

    @Test
    public void theStatementIsExportedAsExcelAndPdfWithTheLetterheadAndCheques() throws Exception {
        CustomerInvoiceActivity screen = statementOfAbcStores();
        HSSFSheet sheet = new HSSFWorkbook(export(screen, 0, "Please find below the statement.")).getSheet("Test");
        assertEquals("GEEPAS TRADING LLC", cells(sheet, 1).get(0));
        assertEquals("PO. BOX-12345, Warehouse 5, Street 12 , Jebel Ali TEL;+971-4-0000000, FAX;+971-4-0000001", cells(sheet, 2).get(0));
        assertEquals(Arrays.asList("Cut Name : ", "ABC STORES", "Cust Code : 10234"), cells(sheet, 3));
        assertEquals(Arrays.asList("Inv.Date", "Type", "Inv.No", "LPO.No", "Amount", "Adjusted", "Balance", "Cum.Bal", "Aged Days"), cells(sheet, 5));
        assertEquals(Arrays.asList("20-11-2024", "INV", "90001240", "LPO-80", "7500", "0", "7500", "12500", "27"), cells(sheet, 7));
        assertEquals("PDC DETAILS", cells(sheet, 9).get(0));
        assertEquals(Arrays.asList("7001", "01-12-2024", "15-01-2025", "EXAMPLE BANK", "000123", "10000"), cells(sheet, 11));

        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(export(screen, 1, "Please find below the attached statement")), 1);
        for (String shown : new String[]{"GEEPAS TRADING LLC", "Cust Name : ABC STORES (DEIRA)", "Credit days: 30 DAYS",
                "05-11-2024 INV 90001234 LPO-77 5000 0 5000 5000 42", "PDC DETAILS", "7001 01-12-2024 15-01-2025 EXAMPLE BANK 000123 10000"}) {
            assertTrue(pdf, pdf.contains(shown));
        }
    }

    @Test
    public void theDueIconListsAnExecutivesInvoicesByHowLongTheyAreDue() {
        SalesExecutiveActivity executives = executives();
        row(executives, R.id.listView, R.id.name, "SAM PETERS").findViewById(R.id.due).performClick();
        StatementAlertActivity screen = next(StatementAlertActivity.class);
        assertEquals("SAM PETERS (502)", AppRun.text(screen, R.id.exec_name));
        // ABC STORES has 30 credit days: one invoice is 27 days old, one 42
        assertEquals(Arrays.asList("ABC STORES", "Total"), column(screen, R.id.due_list, R.id.name));
        assertEquals(Arrays.asList("90001240", "0"), column(screen, R.id.due_list, R.id.invoice_no));
        assertEquals(Arrays.asList("3", ""), column(screen, R.id.due_list, R.id.invoice_aged));
        assertEquals(Arrays.asList("7500", "7,500"), column(screen, R.id.due_list, R.id.invoice_balance));
        click(screen, R.id.overdue_more);
        assertEquals(Arrays.asList("90001234", "0"), column(screen, R.id.due_list, R.id.invoice_no));
        assertEquals(Arrays.asList("-12", ""), column(screen, R.id.due_list, R.id.invoice_aged));
        click(screen, R.id.overdue_10);
        assertEquals("No Dues", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(screen, R.id.due_list).size());
    }
}
