/*
 * Checks that DataBaseHelper stores one full download and reads it back correctly. setUp puts a
 * company list from companies.json into shared preferences, selects company 1000, and builds a new
 * helper for each test. download() gathers eleven row lists from the text files under FILES in a
 * fixed order, and each test passes them to insertTransaction and then queries the tables. The
 * credit test changes one row by its list position before inserting, so that position order
 * matters. The repeat test shows that a second insert leaves the same counts as the first.
 */
package com.rennolor.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tordalin.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data layer: the schema, and a download's lists stored by insertTransaction and read back. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * This is a relative path, so it resolves against the working directory of the test run.
     */
    static final File FILES = new File("stubs/data/files");

    DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the company list is stored before
        // setCompanyDetails(1000) runs on the next line.
        app.getSharedPreferences("com.westernsale", Context.MODE_PRIVATE).edit()
                .putString("COMPANY_LIST_DETAILS", new String(Files.readAllBytes(new File("stubs/data/companies.json").toPath()), StandardCharsets.UTF_8))
                .commit();
        app.setCompanyDetails(1000);
        db = new DataBaseHelper(app);
    }

    /** The lines of one download file split as HTTPConnection splits them, the company appended where it appends it. */
    static List<String[]> lines(String path, String appendCompany) throws Exception {
        List<String[]> rows = new ArrayList<>();
        // Each file line becomes one row. For example, "a;b;c" with appendCompany "1000" gives [a,
        // b, c, 1000]. String.split drops trailing empty fields, so "a;b;;" gives only [a, b]
        // before the company is added.
        for (String line : Files.readAllLines(new File(FILES, path).toPath())) {
            String[] row = line.split(";");
            if (appendCompany != null) {
                // copyOf grows the array by one slot and fills it with null, and the next line
                // overwrites that null with the company.
                row = Arrays.copyOf(row, row.length + 1);
                row[row.length - 1] = appendCompany;
            }
            rows.add(row);
        }
        return rows;
    }

    static List<List<String[]>> download() throws Exception {
        // The salesman files of three executives are merged into one list, which is why
        // selectAllSalesExecutive("1000") is expected to return 3.
        List<String[]> salesMen = lines("501/1000_SMAN.txt", "1000");
        salesMen.addAll(lines("502/1000_SMAN.txt", "1000"));
        salesMen.addAll(lines("503/1000_SMAN.txt", "1000"));
        // Position 3 in this list holds the 501/1000_CUST.txt rows, which the credit test edits by
        // index, so reordering these arguments would break that test.
        return Arrays.asList(lines("ARTMAS/CompanyAddress.txt", null), lines("MERCHANDISERS/10/ARTMS.txt", "1000"), salesMen,
                lines("501/1000_CUST.txt", null), lines("501/1000_CDUE.txt", null), lines("501/1000_ATAR.txt", null),
                lines("501/1000_CPDC.txt", null), lines("501/SALESRPT.txt", null), lines("501/SALESDET.txt", null),
                lines("PURCHASE/1000_POSTAT.txt", null), lines("501/1000_SALES.txt", "1000"));
    }

    @Test
    public void storesADownloadAndReadsItBack() throws Exception {
        assertEquals("no", db.insertTransaction(download(), null, Arrays.asList("1000"), "0"));

        assertEquals("JOHN SMITH", db.selectManager("501", "1000").getName());
        assertEquals(3, db.selectAllSalesExecutive("1000").size());
        assertEquals("GEEPAS TRADING LLC", db.SelectCompnayAddress().getName());
        assertEquals("Dec-24", db.selectAllMonthlySales().get(0).getThirteenth_month());
        assertEquals(3, db.selectAllProductsArticle().size());

        List<Customer> customers = db.selectAllCustomer("502");
        assertEquals(3, customers.size());
        assertEquals(2, db.selectAllCustomerOutstanding("10234").size());
        assertEquals(1, db.selectAllCustomerPDC("10234").size());

        List<SaleOrderReport> report = db.selectSaleOrderReport("501", "1000");
        assertTrue(report.size() >= 2);
        // Summing the four detail codes keeps the assertion at 4 however the detail rows for
        // executive 502 split across CSL, OOD, ODL and TSC.
        assertEquals(4, db.selectSaleOrderReportDetail("CSL", "502", "1000").size() + db.selectSaleOrderReportDetail("OOD", "502", "1000").size()
                + db.selectSaleOrderReportDetail("ODL", "502", "1000").size() + db.selectSaleOrderReportDetail("TSC", "502", "1000").size());
    }

    @Test
    public void anExecutivesCreditTotalsCustomersInCreditWithDecimals() throws Exception {
        List<List<String[]>> download = download();
        // 503's only customer holds a credit balance
        download.get(3).get(3)[6] = "-1500.50";
        db.insertTransaction(download, null, Arrays.asList("1000"), "0");
        assertEquals("1500.5", db.Sumallcredit("503"));
    }

    @Test
    public void aSecondDownloadReplacesTheFirst() throws Exception {
        db.insertTransaction(download(), null, Arrays.asList("1000"), "0");
        // The same download is inserted twice and the counts still match a single insert, so each
        // insert replaces the stored lists rather than appending to them.
        db.insertTransaction(download(), null, Arrays.asList("1000"), "0");
        assertEquals(3, db.selectAllSalesExecutive("1000").size());
        assertEquals(3, db.selectAllCustomer("502").size());
        assertEquals(3, db.selectAllMonthlySales().size());
    }
}
