/*
 * Keeps the sales app's local SQLite store: company data downloaded from the server (salesmen,
 * customers, invoices, post-dated cheques, products, order reports, transit shipments, monthly
 * sales) and visit data recorded on the device. Each public method runs one query or write and
 * maps cursor rows into model objects by column position, so the column order in each CREATE
 * statement is part of the contract. insertTransaction loads all synced tables from server rows in
 * one transaction, clearing the previous copy when one exists. Visits go through
 * insertMailTransactions into Mail and WeeklyMail, and plans into VisitPlan. Market summary
 * reports are built from those: removeAllVisitSummary clears MarketSummary, inserMarketSummary
 * writes rows plus per-area totals from sumAllMarketReport(area), and sumAllMarketReport() gives
 * the grand total. Most queries filter on the company code read from the MyApp application object
 * at call time, so changing that code changes which rows every later call sees.
 */
package com.rennolor.DataBase;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dallania.VisitPlanAddActivity;
import com.tordalin.MyApp;
import com.tordalin.SplashScreenActivity;
import com.tordalin.model.transit_details.TransitDetails;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Creating an instance is cheap: the constructor only stores the context and looks up preferences
 * and the application object, and SQLiteOpenHelper opens or creates the database file lazily on
 * the first getWritableDatabase call. Because several methods are reached through
 * SplashScreenActivity.dbHelper as well as through this instance, code here can run against two
 * helpers that share one database file.
 */
@SuppressLint("SimpleDateFormat")
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * When this number is higher than the version stored in the file, SQLiteOpenHelper calls
     * onUpgrade, which reruns onCreate; every CREATE uses IF NOT EXISTS, so a raise adds tables
     * that are absent on the device while existing tables keep their columns and rows.
     */
    public static final int DATABASE_VERSION = 28;

    public static final String DATABASE_FILE_PATH = "/Rennolor";

    /**
     * File name handed to SQLiteOpenHelper; the framework resolves it inside the app's own
     * databases directory.
     */
    public static final String DATABASE_NAME = "RennolorDB";
    SharedPreferences register;

    // SalesMan table
    private static final String TABLE_SalesMan = "SalesMan";
    /**
     * Column names of the SalesMan table. The select methods read this table by position, so the
     * CREATE order must hold: id 0, name 1, currency 2, previous-month fields 3 to 9,
     * current-month fields 10 to 20, image 21, then leader 22 and company 23.
     */
    private static final String KEY_SalesMan_id = "id" ;
    private static final String KEY_SalesMan_name= "name" ;
    private static final String KEY_SalesMan_currency = "currency";
    private static final String KEY_SalesMan_preavious_month_year = "preavious_month_year" ;
    private static final String KEY_SalesMan_preavious_month= "preavious_month" ;
    private static final String KEY_SalesMan_preavious_totalRequired = "preavious_totalRequired";
    private static final String KEY_SalesMan_preavious_totalAchived = "preavious_totalAchived";
    private static final String KEY_SalesMan_preavious_percentage = "preavious_percentage" ;
    private static final String KEY_SalesMan_preavious_mtd= "preavious_mtd" ;
    private static final String KEY_SalesMan_preavious_mtd_per = "preavious_mtd_per" ;
    private static final String KEY_SalesMan_current_month_year= "current_month_year" ;
    private static final String KEY_SalesMan_current_month= "current_month" ;
    private static final String KEY_SalesMan_current_totalRequired = "current_totalRequired";
    private static final String KEY_SalesMan_current_firstWeek_achived= "current_firstWeek_achived" ;
    private static final String KEY_SalesMan_current_firstWeek_percentage= "current_firstWeek_percentage" ;
    private static final String KEY_SalesMan_current_secondWeek_achived= "current_secondWeek_achived" ;
    private static final String KEY_SalesMan_current_secondWeek_percentage= "current_secondWeek_percentage" ;
    private static final String KEY_SalesMan_current_thirdWeek_achived= "current_thirdWeek_achived" ;
    private static final String KEY_SalesMan_current_thirdWeek_percentage= "current_thirdWeek_percentage" ;
    private static final String KEY_SalesMan_current_forthWeek_achived= "current_forthWeek_achived" ;
    private static final String KEY_SalesMan_current_forthWeek_percentage= "current_forthWeek_percentage" ;
    private static final String KEY_SalesMan_image= "image" ;

    //Customer table
    private static final String TABLE_Customer = "Customer";
    private static final String KEY_Customer_creditDays = "creditDays";

    //PDC table
    private static final String TABLE_PDC = "PDC";

    //CompanyAddress table
    private static final String TABLE_CompanyAddress = "CompanyAddress";

    // CustomerOutstanding table
    private static final String TABLE_CustomerOutstanding = "CustomerOutstanding";

    //FastMovingProduct table
    private static final String TABLE_FastMovingProduct = "FastMovingProduct";

    //Products table
    private static final String TABLE_Products= "Products";
    /**
     * The article column name is shared by Products and FastMovingProduct, and
     * selectPromotionImages also uses it as the lookup key into Products.
     */
    private static final String KEY_article = "article";
    private static final String KEY_Products_image = "image";

    //Sales_Monthly table
    private static final String TABLE_Sales_Monthly="SALES";

    // SaleOrderFaild table
    private static final String  TABLE_SaleOrderFaild = "SaleOrderFaild";
    /**
     * SaleOrderFaild columns, all declared TEXT, so customer ids, dates and flags are matched as
     * strings; selectSaleOrderFaild reads them back by position in this order, with company last.
     */
    private static final  String KEY_SaleOrderFaild_customer_id = "customer_id";
    private static final String KEY_SaleOrderFaild_reference_num = "reference_num";
    private static final String KEY_SaleOrderFaild_sale_type = "sale_type";
    private static final String KEY_SaleOrderFaild_date = "date";
    private static final String KEY_SaleOrderFaild_blocked = "blocked";

    //SaleOrderReport table
    private static final  String TABLE_SaleOrderReport= "SaleOrderReport";

    // SaleOrderDetailReport table
    private static final  String TABLE_SaleOrderDetailReport= "SaleOrderDetailReport";

    //  Alerts table
    private static final  String TABLE_SalesAlerts = "Alerts";
    /**
     * Alerts columns. KEY_Dates is "Date" while the table declares "date"; SQLite matches column
     * names without regard to case, so inserts land in that column.
     */
    private static final  String KEY_ExecName= "exectname";
    private static final String KEY_ExecId= "execid";
    private static final  String KEY_ExecTarget= "exectarget";
    private static final String KEY_ExecAchieved = "execachev";
    private static final String KEY_ExecPerExpect= "execperexpec";
    private static final String KEY_ExecPerAchev = "execperachev";
    private static final String KEY_Dates= "Date";

    // Visit plan table
    private static final String TABLE_Visit_Plan="VisitPlan";

    // MarketSummary table
    private static final String TABLE_MarketSummary="MARKETSUMMARY";
    /**
     * MarketSummary column names. KEY_MCustomerCode is "CustomerCode" while the CREATE statement
     * writes "Customercode"; SQLite treats them as one column. The table also has an EmpName
     * column that no insert in this class fills.
     */
    private static final String KEY_MArea = "Area";
    private static final String KEY_MCustomerCode = "CustomerCode";
    private static final String KEY_MCustomerName= "CustomerName";
    private static final String KEY_MNoofVisit = "NoofVisit";
    private static final String KEY_MNoofOrder = "NoofOrder";
    private static final String KEY_MOutstanding = "Outstanding";
    private static final String KEY_MOrderValuet = "OrderValue";
    private static final String KEY_MCollectionValue = "CollectionValue";
    private static final String KEY_MEmployeeName = "EmployeeName";
    /**
     * Thirteen numeric period columns plus total; sumAllMarketReport adds them column by column,
     * so they must hold plain numbers without thousands separators.
     */
    private static final String KEY_MY1 = "Y1";
    private static final String KEY_MY2 = "Y2";
    private static final String KEY_MY3 = "Y3";
    private static final String KEY_MY4 = "Y4";
    private static final String KEY_MY5 = "Y5";
    private static final String KEY_MY6 = "Y6";
    private static final String KEY_MY7 = "Y7";
    private static final String KEY_MY8 = "Y8";
    private static final String KEY_MY9 = "Y9";
    private static final String KEY_MY10 = "Y10";
    private static final String KEY_MY11 = "Y11";
    private static final String KEY_MY12 = "Y12";
    private static final String KEY_MY13 = "Y13";
    private static final String KEY_MTotal = "total";

    // Customer Mail Transactions table
    private static final String TABLE_Mail = "Mail";

    // Customer Weekly Mail Transactions table
    private static final String TABLE_WeeklyMail = "WeeklyMail";
    /**
     * Keys for the Mail and WeeklyMail tables; several constants hold the same column text
     * (KEY_Area, KEY_WeeklyArea and KEY_MArea are all "Area"), so they are interchangeable when
     * filling ContentValues.
     */
    private static final String KEY_Area = "Area";
    private static final String KEY_Date = "Date";
    private static final String KEY_NoofVisit = "NoofVisit";
    private static final String KEY_NoofOrder = "NoofOrder";
    private static final String  KEY_Outstanding= "Outstanding";
    private static final String KEY_WeeklyArea = "Area";
    private static final String KEY_WeeklyCustomerCode = "CustomerCode";
    private static final String KEY_WeeklyName = "Name";
    private static final String KEY_WeeklyOrderValue = "OrderValue";
    private static final String KEY_WeeklyCollectionValue = "CollectionValue";
    private static final String KEY_WeeklyEmployeeName = "EmployeeName";
    private static final String KEY_WeeklyRemarks = "Remarks";

    // Transit Details table
    private static final String TABLE_TransitDetails="TransitDetails";

    String Sale_executive;
    String cust_id;
    /**
     * Name of the table being loaded inside insertTransaction; it is set before each table's
     * insert loop so the error toast reports which table the failing row belonged to.
     */
    String error_table;
    String product_id;
    /**
     * Area of the row currently handled by inserMarketSummary; it is compared with the next row's
     * area and cleared after a total row is written.
     */
    String tempname;
    String cust_ = "";

    /**
     * Kept for the preferences lookup, for reaching the application object and for showing the
     * sync error toast in insertTransaction.
     */
    Context mycontext;
    MarketVisitSummary marketVisitSummary;

    /**
     * Application object whose getCompany_code supplies the company filter concatenated into most
     * queries and the company value stored by most inserts; it must hold the active company before
     * any of those methods run.
     */
    MyApp globalVariable;

    /**
     * The application context must be a MyApp instance, otherwise the cast below throws
     * ClassCastException while the helper is being built.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mycontext = context;

        // Default shared preferences of the app, loaded once per helper instance.
        register = PreferenceManager.getDefaultSharedPreferences(mycontext);
        this.globalVariable = (MyApp) mycontext.getApplicationContext();
    }

    /**
     * Called by SQLiteOpenHelper when the database file is first created and again from onUpgrade;
     * every statement uses IF NOT EXISTS so running it over an existing database leaves present
     * tables untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SalesMan has no primary key, so the same id may appear once per company; leader and
        // company are the last two columns and are read at positions 22 and 23.
        String CREATE_TABLE_SalesManA = "CREATE TABLE IF NOT EXISTS  " + TABLE_SalesMan + "("
                + KEY_SalesMan_id + " INTEGER ," +KEY_SalesMan_name + " TEXT," + KEY_SalesMan_currency  + " TEXT,"
                + KEY_SalesMan_preavious_month_year+ " INTEGER," + KEY_SalesMan_preavious_month+ " TEXT," +KEY_SalesMan_preavious_totalRequired + " INTEGER,"
                + KEY_SalesMan_preavious_totalAchived + " INTEGER," + KEY_SalesMan_preavious_percentage + " REAL,"
                + KEY_SalesMan_preavious_mtd + " INTEGER, "  + KEY_SalesMan_preavious_mtd_per + " REAL,"
                + KEY_SalesMan_current_month_year + " INTEGER," + KEY_SalesMan_current_month+ " TEXT," +KEY_SalesMan_current_totalRequired + " INTEGER,"
                + KEY_SalesMan_current_firstWeek_achived + " INTEGER,"+ KEY_SalesMan_current_firstWeek_percentage + " REAL," + KEY_SalesMan_current_secondWeek_achived + " INTEGER,"+ KEY_SalesMan_current_secondWeek_percentage + " REAL,"
                + KEY_SalesMan_current_thirdWeek_achived + " INTEGER,"+ KEY_SalesMan_current_thirdWeek_percentage + " REAL," + KEY_SalesMan_current_forthWeek_achived + " INTEGER,"+ KEY_SalesMan_current_forthWeek_percentage + " REAL,"
                + KEY_SalesMan_image + " BLOB,leader INTEGER,company INTEGER)";
        db.execSQL(CREATE_TABLE_SalesManA);

        // Customer column positions used by the readers: execid 0, id 1, name 2, creditLimit 3,
        // currency 4, creditDays 5, totalOutstanding 6, group_ 7, pdc 8, customersale 9, saleDst
        // 10, pricelist 11, exposure 12, country 13, email 14, area 15, remOrderValue 16,
        // duecreditdays 17, group_name 18, salesOrderlimit 19, pmSale 20, type_code 21, type 22,
        // teamleader 23, manager 24, company 25. INTEGER columns get text through bindString;
        // SQLite converts well-formed numbers and keeps text such as "12,500" as text, which is
        // why the sort queries strip commas before casting.
        String CREATE_TABLE_CustomerA = "CREATE TABLE  IF NOT EXISTS " + TABLE_Customer + "( execid INTEGER,id INTEGER,name TEXT,creditLimit INTEGER,currency TEXT,creditDays TEXT,totalOutstanding INTEGER,group_ TEXT,pdc INTEGER,customersale INTEGER,saleDst TEXT,pricelist TEXT,exposure INTEGER,country TEXT,email TEXT,area TEXT,remOrderValue TEXT,duecreditdays INTEGER,group_name TEXT,salesOrderlimit INTEGER,pmSale INTEGER,type_code TEXT,type TEXT,teamleader INTEGER,manager INTEGER,company INTEGER)";
        db.execSQL(CREATE_TABLE_CustomerA);

        String CREATE_TABLE_Customer = "CREATE TABLE  IF NOT EXISTS " + TABLE_Customer + "( execid INTEGER,id INTEGER,name TEXT,creditLimit INTEGER,currency TEXT,creditDays TEXT,totalOutstanding INTEGER,group_ TEXT,pdc INTEGER,customersale INTEGER,saleDst TEXT,pricelist TEXT,exposure INTEGER,country TEXT,email TEXT,area TEXT,remOrderValue TEXT,duecreditdays INTEGER,group_name TEXT,salesOrderlimit INTEGER,pmSale INTEGER,type_code TEXT,type TEXT,teamleader INTEGER,manager INTEGER,company INTEGER)";
        db.execSQL(CREATE_TABLE_Customer);

        // CustomerOutstanding positions: execid 0, customer_id 1, invoiceDate 2, invoicetype 3,
        // invoiceNo 4, LpoNo 5, Amount 6, Adjust 7, Balance 8, CumBalance 9, agedDays 10,
        // trade_disc 11, amount_before_vat 12, vat_amount 13, company 14.
        String CREATE_TABLE_CusomterOutstanding = "CREATE TABLE  IF NOT EXISTS " + TABLE_CustomerOutstanding + "( execid INTEGER,customer_id INTEGER,invoiceDate TEXT,invoicetype TEXT,invoiceNo INTEGER,LpoNo TEXT,Amount REAL,Adjust REAL,Balance REAL,CumBalance REAL,agedDays INTEGER,trade_disc REAL,amount_before_vat REAL,vat_amount REAL,company INTEGER)";
        db.execSQL(CREATE_TABLE_CusomterOutstanding);

        // PDC dates are stored as yyyy-MM-dd text by insertTransaction and converted back to
        // dd-MM-yyyy by selectAllCustomerPDC.
        String CREATE_TABLE_PDC = "CREATE TABLE  IF NOT EXISTS " + TABLE_PDC + "( execid INTEGER,customer_id INTEGER,doc_num INTEGER,receipt_date TEXT,cheque_date TEXT,bank_name TEXT,cheque_number TEXT,cheque_amount REAL,company INTEGER)";
        db.execSQL(CREATE_TABLE_PDC);

        // FastMovingProduct values are stored as text whole numbers: insertTransaction cuts off
        // everything from the first dot.
        String CREATE_TABLE_FastMovingProduct = "CREATE TABLE  IF NOT EXISTS " + TABLE_FastMovingProduct + "( "
                + KEY_article + " TEXT,target TEXT,totalsale TEXT,percentage TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_FastMovingProduct);

        // Products holds article, description, category, subcategory and company; an article can
        // appear once per company.
        String CREATE_TABLE_Products = "CREATE TABLE IF NOT EXISTS  " + TABLE_Products + "( "
                + KEY_article + " TEXT,articleDiscription TEXT,category TEXT,subCategory TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_Products);

        // One row per failed sale order, matched by customer id, sale type and date in the update,
        // delete and select methods for this table.
        String CREATE_TABLE_SaleOrderFaild = "CREATE TABLE IF NOT EXISTS " + TABLE_SaleOrderFaild + "( "
                + KEY_SaleOrderFaild_customer_id + " TEXT,"
                + KEY_SaleOrderFaild_reference_num + " TEXT,"
                + KEY_SaleOrderFaild_sale_type + " TEXT,"
                + KEY_SaleOrderFaild_date + " TEXT,"
                + KEY_SaleOrderFaild_blocked + " TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_SaleOrderFaild);

        // Report amounts are stored as TEXT with commas removed and any minus sign moved to the
        // front; selectSaleOrderReport parses them with Integer.valueOf, so they must be whole
        // numbers.
        String CREATE_TABLE_SaleOrderReport = "CREATE TABLE IF NOT EXISTS " + TABLE_SaleOrderReport + "( "
                + "so_emp_id" + " TEXT,"
                + "so_emp_name" + " TEXT,"
                + "so_emp_target" + " TEXT,"
                + "so_confirmed_sales" + " TEXT,"
                + "so_opendelivery" + " TEXT,"
                + "so_totalsales" + " TEXT,"
                + "so_achieved" + " TEXT,so_openorder TEXT,so_todaysorder TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_SaleOrderReport);

        // Detail rows are matched on sod_code, sod_emp_id and company by
        // selectSaleOrderDetailReport.
        String CREATE_TABLE_SaleOrderDetailReport = "CREATE TABLE IF NOT EXISTS " + TABLE_SaleOrderDetailReport + "( "
                + "sod_code" + " TEXT,"
                + "sod_emp_id" + " TEXT,"
                + "sod_documentdate" + " TEXT,"
                + "sod_cusname" + " TEXT,"
                + "sod_docno" + " TEXT,"
                + "sod_amount" + " TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_SaleOrderDetailReport);

        // Alert rows carry their own company value from the Alerts object, not from the
        // application's current company.
        String CREATE_TABLE_Alerts = "CREATE TABLE IF NOT EXISTS " + TABLE_SalesAlerts + "(" + KEY_ExecName + " TEXT ," + KEY_ExecId + " TEXT," + KEY_ExecTarget + " TEXT," + KEY_ExecAchieved + " TEXT,"
                + KEY_ExecPerExpect + " TEXT," + KEY_ExecPerAchev + " TEXT,date TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_Alerts);

        // The id column holds a company code: SelectCompnayAddress picks the row whose id equals
        // the current company.
        String CREATE_TABLE_CompanyAddress = "CREATE TABLE IF NOT EXISTS  " + TABLE_CompanyAddress + "(id INTEGER,name TEXT,address TEXT,po_box INTEGER,tel TEXT,fax TEXT)";
        db.execSQL(CREATE_TABLE_CompanyAddress);

        /*
        ** Market Summary Table
        * */
        String CREATE_TABLE_MARKETSUMMARY = "CREATE TABLE  IF NOT EXISTS " + TABLE_MarketSummary + "( "
                +KEY_MArea + " TEXT,"
                +"Customercode" + " TEXT,"
                +KEY_MCustomerName + " TEXT,"
                +"EmpName" + " TEXT,"
                +KEY_MNoofVisit+ " INTEGER,"
                +KEY_MNoofOrder+ " INTEGER,"
                +KEY_MOrderValuet + " INTEGER,"
                +KEY_MCollectionValue + " INTEGER,"
                +KEY_MEmployeeName + " TEXT,"
                +KEY_MOutstanding + " INTEGER,"
                +KEY_MY1 + " INTEGER,"
                +KEY_MY2 + " INTEGER,"
                +KEY_MY3 + " INTEGER,"
                +KEY_MY4 + " INTEGER,"
                +KEY_MY5 + " INTEGER,"
                +KEY_MY6 + " INTEGER,"
                +KEY_MY7 + " INTEGER,"
                +KEY_MY8 + " INTEGER,"
                +KEY_MY9 + " INTEGER,"
                +KEY_MY10 + " INTEGER,"
                +KEY_MY11 + " INTEGER,"
                +KEY_MY12 + " INTEGER,"
                +KEY_MY13 + " INTEGER,"
                +KEY_MTotal + " INTEGER,company INTEGER)";
        // MarketSummary positions: Area 0, Customercode 1, CustomerName 2, EmpName 3, NoofVisit 4,
        // NoofOrder 5, OrderValue 6, CollectionValue 7, EmployeeName 8, Outstanding 9, Y1 to Y13
        // at 10 to 22, total 23, company 24. Total rows written by inserMarketSummary reuse these
        // columns with CustomerName set to "Total".
        db.execSQL(CREATE_TABLE_MARKETSUMMARY);

        //create Mail table

        String CREATE_TABLE_Mails = "CREATE TABLE  IF NOT EXISTS " + TABLE_Mail
                + "( "
                + KEY_MArea
                + " TEXT,"
                + KEY_MCustomerCode
                + " TEXT,"
                + KEY_WeeklyName
                + " TEXT,"
                + KEY_MOrderValuet
                + " TEXT,"
                + KEY_MCollectionValue
                + " TEXT,"
                + KEY_Date
                + " TEXT,"
                + "Time"
                + " TEXT,"
                + KEY_MEmployeeName
                + " TEXT,"
                + KEY_WeeklyRemarks
                + " TEXT,"
                + "Systemtime"
                + " TEXT,"
                + "Latitude"
                + " TEXT,"
                + "Longitude"
                + " TEXT,"
                + "AreaMarked"
                + " TEXT,"
                + "Difference"
                + " TEXT)";
        // Mail has no company column, so selectAllVisits and removeAllMails act on the visits of
        // every company; it gets one row per call of insertMailTransactions, read back in this
        // column order.
        db.execSQL(CREATE_TABLE_Mails);

        //create weekly mail

        String CREATE_TABLE_Weekly_Mails = "CREATE TABLE  IF NOT EXISTS " + TABLE_WeeklyMail+ "( "+ KEY_WeeklyArea + " TEXT,"+ KEY_WeeklyCustomerCode + " TEXT,"+ KEY_WeeklyName + " TEXT,"
                + KEY_NoofVisit + " TEXT,"+ KEY_NoofOrder + " TEXT,"+ KEY_WeeklyOrderValue + " TEXT,"+ KEY_WeeklyCollectionValue
                + " TEXT,"+ KEY_Outstanding + " TEXT,"+ KEY_WeeklyEmployeeName + " TEXT,"+ KEY_WeeklyRemarks + " TEXT,"
                + KEY_Date + " TEXT,Latitude TEXT,Longitude TEXT,AreaMarked TEXT,Difference TEXT,company INTEGER)";
        // WeeklyMail keeps one row per customer code, maintained by insertMailTransactions. Date
        // is compared with BETWEEN as text and parsed as yyyy-MM-dd by selectAllDates, so stored
        // dates must use that sortable form.
        db.execSQL(CREATE_TABLE_Weekly_Mails);

        // The AUTOINCREMENT id at position 0 is the handle UpdateVisitPlan and DeleteVisitPlan use
        // for a single plan.
        String CREATE_TABLE_Visit_Plan = "CREATE TABLE  IF NOT EXISTS " + TABLE_Visit_Plan+ "(id  INTEGER PRIMARY KEY AUTOINCREMENT,"+ KEY_MArea + " TEXT,"+KEY_MCustomerCode + " TEXT,"+ KEY_WeeklyName + " TEXT,"
                + KEY_Date + " TEXT,Time TEXT,overdue REAL,reason TEXT,company INTEGER)";
        db.execSQL(CREATE_TABLE_Visit_Plan);

        // TransitDetails has no company column; eta holds yyyy-MM-dd text or "0000-00-00", and
        // selectAllTransitDetails filters it with BETWEEN.
        String CREATE_TABLE_Transit_Details = "CREATE TABLE IF NOT EXISTS " + TABLE_TransitDetails + "( "
                + "company_name" + " TEXT,"
                + "category" + " TEXT,"
                + "sub_category" + " TEXT,"
                + "po_number" + " INTEGER,"
                + "article" + " TEXT,"
                + "article_description" + " TEXT,"
                + "stock" + " TEXT,"
                + "po_qty" + " TEXT,"
                + "pending_po_qty" + " TEXT,"
                + "uom" + " TEXT,"
                + "batch" + " TEXT,"
                + "po_date" + " TEXT,"
                + "etd_date" + " TEXT,"
                + "inbound_qty" + " TEXT,"
                + "eta" + " TEXT,"
                + "external_mc_name" + " TEXT,"
                + "document_type" + " TEXT,"
                + "your_reference" + " TEXT,"
                + "new_product_indicator" + " TEXT,"
                + "article_type" + " TEXT,"
                + "container_no" + " TEXT,"
                + "do_no" + " TEXT,"
                + "do_created_date" + " TEXT,"
                + "country_origin" + " TEXT)";
        db.execSQL(CREATE_TABLE_Transit_Details);

        // monthly sales per customer; the first row of a company holds the month labels
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_Sales_Monthly + "(CustomerCode TEXT,Name TEXT,First TEXT,Second TEXT,Third TEXT,Fourth TEXT,Fifth TEXT,Sixth TEXT,Seventh TEXT,"
                + "Eighth TEXT,Nineth TEXT,Tenth TEXT,Eleventh TEXT,Twelth TEXT,Thirteenth TEXT,Overall TEXT,company INTEGER)");
    }

    /**
     * Reruns onCreate for any version change reported by the framework, which only adds missing
     * tables; existing tables keep their columns and data across upgrades.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion){
            onCreate(db);
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails; the id
     * column is filled by AUTOINCREMENT and the company comes from the current application
     * company.
     */
    public long insertVisitPlan(VisitPlan visitplans) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_MArea, visitplans.getArea());
        values.put(KEY_MCustomerCode, visitplans.getCustomerCode());
        values.put(KEY_WeeklyName, visitplans.getName());
        values.put(KEY_Date, visitplans.getDate());
        values.put("Time", visitplans.getTime());
        values.put("overdue", visitplans.getOverdue());
        values.put("reason", visitplans.getReason());
        values.put("company" , globalVariable.getCompany_code());

        long a =db.insert(TABLE_Visit_Plan, null, values);

        db.close();
        return a;
    }

    /**
     * DISTINCT applies to the article and description pair, so an article stored with two
     * different descriptions appears twice; rows are sorted by article as text and an empty table
     * gives an empty list.
     */
    public List<Products> selectAllProductsArticle() {

        String table = "SELECT DISTINCT article, articleDiscription FROM " + TABLE_Products + " WHERE company="+ globalVariable.getCompany_code() + " ORDER BY article";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(table, null);

        List<Products> list = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                Products products = new Products();
                products.setArticle(cursor.getString(0));
                products.setArticleDiscription(cursor.getString(1));
                list.add(products);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return list;
    }
    
    /**
     * COUNT of a column skips NULL values, so only WeeklyMail rows of this area with a visit count
     * are counted; the area match is not limited to the current company.
     */
    public boolean checkvisitexist(String area) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        int count;
        boolean val= false;

        try {
            String countQuery = "SELECT COUNT("+KEY_NoofVisit+") FROM "+TABLE_WeeklyMail+" WHERE "+KEY_Area+" = ?";
            cursor = db.rawQuery(countQuery, new String[] {area});
            // COUNT always returns one row, so the -1 fallback applies only if the cursor is
            // empty; both cases make the method return false.
            count = cursor.moveToFirst() ? cursor.getInt(0) : -1;

        } finally {
            // The cursor is closed in finally so it is released even if the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        if(count>0)
            val=true;

        return val;
    }
    
    /**
     * Ids below 2000 get every company present in Customer; other ids get the companies that
     * customer belongs to. The result is comma-joined, e.g. companies 1 and 3 give "1,3". The id
     * must be numeric text or parseInt throws NumberFormatException, and at least one row must
     * match: with none the builder is empty and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public String selectCompanyofCustomer( String id) {
        String selectQuery;
        if(Integer.parseInt(id)<2000)
            selectQuery = "SELECT   company FROM " + TABLE_Customer + " GROUP BY company";
        else
            selectQuery = "SELECT  DISTINCT company FROM " + TABLE_Customer + " WHERE id="+id;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        StringBuilder companies= new StringBuilder();

        if (cursor.moveToFirst()) {

            do {
                companies.append(cursor.getString(0)).append(",");
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // Drops the trailing comma left by the loop, so "1,3," becomes "1,3".
        return companies.substring(0,companies.length()-1);
    }
    
    /**
     * Counts the distinct SalesMan ids of the current company; the area argument does not enter
     * the query. inserMarketSummary uses the count to label a total row's area, e.g. "East(4)".
     */
    public int selectnoofCustomers( String area) {
        String selectQuery = "SELECT COUNT(DISTINCT id) FROM " + TABLE_SalesMan + " WHERE  company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int val = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();

        return val ;
    }
    
    /**
     * Returns the current company's distinct salesman ids joined by commas, e.g. "12,15"; with no
     * salesman rows the substring below throws StringIndexOutOfBoundsException.
     */
    public String selectAllExecutive()
    {
        String selectQuery = "SELECT DISTINCT id FROM " + TABLE_SalesMan + " WHERE  company="+globalVariable.getCompany_code();


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);



        StringBuilder admin= new StringBuilder();


        if (cursor.moveToFirst()) {

            do {

                admin.append(cursor.getString(0)).append(",");

            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // Removes the trailing comma added after the last id.
        admin = new StringBuilder(admin.substring(0, admin.length() - 1));

        return admin.toString();
    }

    /**
     * Reads every SALES row for the customer code in every company; positions 0 to 15 map to code,
     * name, the thirteen monthly values and the overall value, and position 16 (company) is not
     * read.
     */
    public List<Sales_Monthly> selectAllMonthlySales(String customercode) {
        List<Sales_Monthly> list = new LinkedList<Sales_Monthly>();

        String selectQuery = "SELECT  * FROM " + TABLE_Sales_Monthly+ " Where CustomerCode=? ";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{customercode});



        if (cursor.moveToFirst()) {
            do {
                Sales_Monthly sales_monthly = new Sales_Monthly();

                sales_monthly.setCustomerCode(cursor.getString(0));
                sales_monthly.setName(cursor.getString(1));
                sales_monthly.setFirst_month(cursor.getString(2));
                sales_monthly.setSecond_month(cursor.getString(3));
                sales_monthly.setThird_month(cursor.getString(4));
                sales_monthly.setFourth_month(cursor.getString(5));
                sales_monthly.setFifth_month(cursor.getString(6));
                sales_monthly.setSixth_month(cursor.getString(7));
                sales_monthly.setSeventh_month(cursor.getString(8));
                sales_monthly.setEighth_month(cursor.getString(9));
                sales_monthly.setNineth_month(cursor.getString(10));
                sales_monthly.setTenth_month(cursor.getString(11));
                sales_monthly.setEleventh_month(cursor.getString(12));
                sales_monthly.setTwelth_month(cursor.getString(13));
                sales_monthly.setThirteenth_month(cursor.getString(14));
                sales_monthly.setOverall(cursor.getString(15));

                System.out.print( customercode);

                list.add(sales_monthly);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * Writes market summary rows in list order. The list must be grouped by area: when the next
     * row starts a new area and the area has weekly visits, the row is followed by a "Total" row
     * for that area; so is the last row when its area has visits.
     */
    public void inserMarketSummary(List<MarketVisitSummary> list)
    {
        // Stays null until a row is inserted; each iteration assigns it in one of the two branches
        // before the close at the end of the loop body.
        SQLiteDatabase db = null;
        int i=0;
        while(i<list.size())
        {
            // Remembered so the check below can tell whether the next row belongs to a different
            // area.
            tempname = list.get(i).getArea();
            // Comparing with the next row marks the last row of an area, so the per-area total is
            // written right after it.
                // last row of an area that has visits: insert it followed by the area total
                if((i==list.size()-1 || !list.get(i+1).getArea().equals(tempname))
                        && SplashScreenActivity.dbHelper.checkvisitexist(list.get(i).getArea()))
                {
                    //Insert the values
                    marketVisitSummary=new MarketVisitSummary();
                    // Amounts are stored with thousands separators removed so the INTEGER columns
                    // hold numbers that sumAllMarketReport can add, e.g. "12,500" is stored as
                    // 12500; every getter used here must return a non-null string or replaceAll
                    // throws NullPointerException.
                    ContentValues values = new ContentValues();
                    values.put(KEY_MArea, list.get(i).getArea());
                    values.put(KEY_MCustomerName, list.get(i).getCustomerName());
                    values.put(KEY_MCustomerCode, list.get(i).getCustomerCode());
                    values.put(KEY_MEmployeeName, list.get(i).getEmployeeName());
                    values.put(KEY_MNoofVisit, list.get(i).getNoofVisit());
                    values.put(KEY_MNoofOrder, list.get(i).getNoofOrder());
                    values.put(KEY_MOrderValuet, list.get(i).getOrderValue().replaceAll("[,]", ""));
                    values.put(KEY_MCollectionValue, list.get(i).getCollectionValue().replaceAll("[,]", ""));
                    values.put(KEY_MOutstanding, list.get(i).getOutstanding().replaceAll("[,]", ""));
                    values.put(KEY_MY1, list.get(i).getY1().replaceAll("[,]", ""));
                    values.put(KEY_MY2, list.get(i).getY2().replaceAll("[,]", ""));
                    values.put(KEY_MY3, list.get(i).getY3().replaceAll("[,]", ""));
                    values.put(KEY_MY4, list.get(i).getY4().replaceAll("[,]", ""));
                    values.put(KEY_MY5, list.get(i).getY5().replaceAll("[,]", ""));
                    values.put(KEY_MY6, list.get(i).getY6().replaceAll("[,]", ""));
                    values.put(KEY_MY7, list.get(i).getY7().replaceAll("[,]", ""));
                    values.put(KEY_MY8, list.get(i).getY8().replaceAll("[,]", ""));
                    values.put(KEY_MY9, list.get(i).getY9().replaceAll("[,]", ""));
                    values.put(KEY_MY10, list.get(i).getY10().replaceAll("[,]", ""));
                    values.put(KEY_MY11, list.get(i).getY11().replaceAll("[,]", ""));
                    values.put(KEY_MY12, list.get(i).getY12().replaceAll("[,]", ""));
                    values.put(KEY_MY13, list.get(i).getY13().replaceAll("[,]", ""));
                    values.put(KEY_MTotal, list.get(i).getTotal().replaceAll("[,]", ""));
                    values.put("company", globalVariable.getCompany_code());

                    // The data row is inserted before the area sum is computed, so
                    // sumAllMarketReport(area) already includes it in the total.
                    SQLiteDatabase db2 = this.getWritableDatabase();
                    db2.insert(TABLE_MarketSummary, null, values);


                    //Insert the total values
                    MarketVisitSummary v = SplashScreenActivity.dbHelper.sumAllMarketReport(list.get(i).getArea());

                    // The total row's area gets the salesman count appended, e.g. "East(4)";
                    // because it no longer equals the plain area, later area sums and
                    // selectAllMarketSummarys(area) do not pick it up, and the "Total" customer
                    // name keeps it out of the grand total.
                    ContentValues values2 = new ContentValues();
                    values2.put(KEY_MArea, list.get(i).getArea()+"("+selectnoofCustomers(list.get(i).getArea())+")");
                    values2.put(KEY_MCustomerName, "Total");
                    values2.put(KEY_MCustomerCode, list.get(i).getCustomerCode());
                    values2.put(KEY_MEmployeeName, list.get(i).getEmployeeName());
                    // The visit value is the number of rows of the area whose visit count is not
                    // zero, not the sum of the visit counts.
                    values2.put(KEY_MNoofVisit, v.getNoofVisit());
                    values2.put(KEY_MNoofOrder, v.getNoofOrder());
                    values2.put(KEY_MOrderValuet, v.getOrderValue());
                    values2.put(KEY_MCollectionValue, v.getCollectionValue());
                    values2.put(KEY_MOutstanding, v.getOutstanding());
                    values2.put(KEY_MY1, v.getY1());
                    values2.put(KEY_MY2, v.getY2());
                    values2.put(KEY_MY3, v.getY3());
                    values2.put(KEY_MY4, v.getY4());
                    values2.put(KEY_MY5, v.getY5());
                    values2.put(KEY_MY6, v.getY6());
                    values2.put(KEY_MY7, v.getY7());
                    values2.put(KEY_MY8, v.getY8());
                    values2.put(KEY_MY9, v.getY9());
                    values2.put(KEY_MY10, v.getY10());
                    values2.put(KEY_MY11, v.getY11());
                    values2.put(KEY_MY12, v.getY12());
                    values2.put(KEY_MY13, v.getY13());
                    values2.put(KEY_MTotal, v.getTotal());
                    values2.put("company", globalVariable.getCompany_code());
                    // Cleared after the total is written so the next row starts a fresh area
                    // comparison.
                    tempname = "";
                    db = this.getWritableDatabase();
                    db.insert(TABLE_MarketSummary, null, values2);
                }
                else
                {
                    //Insert the values
                    ContentValues values = new ContentValues();
                    values.put(KEY_MArea, list.get(i).getArea());
                    values.put(KEY_MCustomerCode, list.get(i).getCustomerCode());
                    values.put(KEY_MCustomerName, list.get(i).getCustomerName());
                    values.put(KEY_MEmployeeName, list.get(i).getEmployeeName());
                    values.put(KEY_MNoofVisit, list.get(i).getNoofVisit());
                    values.put(KEY_MNoofOrder, list.get(i).getNoofOrder());
                    values.put(KEY_MOrderValuet, list.get(i).getOrderValue().replaceAll("[,]", ""));
                    values.put(KEY_MCollectionValue, list.get(i).getCollectionValue().replaceAll("[,]", ""));
                    values.put(KEY_MOutstanding, list.get(i).getOutstanding().replaceAll("[,]", ""));
                    values.put(KEY_MY1, list.get(i).getY1().replaceAll("[,]", ""));
                    values.put(KEY_MY2, list.get(i).getY2().replaceAll("[,]", ""));
                    values.put(KEY_MY3, list.get(i).getY3().replaceAll("[,]", ""));
                    values.put(KEY_MY4, list.get(i).getY4().replaceAll("[,]", ""));
                    values.put(KEY_MY5, list.get(i).getY5().replaceAll("[,]", ""));
                    values.put(KEY_MY6, list.get(i).getY6().replaceAll("[,]", ""));
                    values.put(KEY_MY7, list.get(i).getY7().replaceAll("[,]", ""));
                    values.put(KEY_MY8, list.get(i).getY8().replaceAll("[,]", ""));
                    values.put(KEY_MY9, list.get(i).getY9().replaceAll("[,]", ""));
                    values.put(KEY_MY10, list.get(i).getY10().replaceAll("[,]", ""));
                    values.put(KEY_MY11, list.get(i).getY11().replaceAll("[,]", ""));
                    values.put(KEY_MY12, list.get(i).getY12().replaceAll("[,]", ""));
                    values.put(KEY_MY13, list.get(i).getY13().replaceAll("[,]", ""));
                    values.put(KEY_MTotal, list.get(i).getTotal().replaceAll("[,]", ""));
                    values.put("company", globalVariable.getCompany_code());

                    db = this.getWritableDatabase();
                    db.insert(TABLE_MarketSummary, null, values);
                }
            // Closes the handle used in this iteration; the next iteration opens it again through
            // getWritableDatabase.
            db.close();
            i++;
        }
    }
    
    /**
     * Counts every Customer row of every company, so a customer stored under several executives
     * counts once per row; used for the grand-total label.
     */
    public int selectnoofCustomers() {
        String selectQuery = "SELECT * FROM " + TABLE_Customer ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int val=cursor.getCount() ;
        cursor.close();
        db.close();

        return val ;
    }
    
    /**
     * Returns customers of the current company whose area has no WeeklyMail row in the date range,
     * as MarketVisit objects whose visit fields are filled with "0".
     */
    public List<MarketVisit> selectAllRemainingNonVisited(String fromDate, String toDate) {
        List<MarketVisit> list = new LinkedList<>();

        // Both dates are bound and compared as text by BETWEEN, inclusive at both ends, so they
        // must use the same sortable form as the stored dates, such as yyyy-MM-dd.
        String selectQuery = "SELECT * FROM " + TABLE_Customer + " WHERE company="+globalVariable.getCompany_code()+" and area NOT IN (SELECT "+KEY_WeeklyArea+" FROM " + TABLE_WeeklyMail + " WHERE "+KEY_Date+" BETWEEN ? AND ? and company="+globalVariable.getCompany_code()+"  ORDER BY "+KEY_WeeklyArea+" ASC)";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{fromDate, toDate});

        if (cursor.moveToFirst()) {

            do {
                MarketVisit sweeklyMai = new MarketVisit();

                // Reads by Customer position: area 15, id 1, name 2, execid 0, totalOutstanding 6.
                sweeklyMai.setArea(cursor.getString(15));
                sweeklyMai.setCustomerCode(cursor.getString(1));
                sweeklyMai.setName(cursor.getString(2));
                sweeklyMai.setOrderValue("0");
                sweeklyMai.setCollectionValue("0");
                sweeklyMai.setDate("0");
                sweeklyMai.setTime("0");
                // The executive id fills the employee name field, since the Customer table stores
                // no executive name.
                sweeklyMai.setEmployeeName(cursor.getString(0));
                sweeklyMai.setRemarks("0");
                sweeklyMai.setSystemtime("0");
                sweeklyMai.setOutstanding(cursor.getString(6));
                list.add(sweeklyMai);
            }
            while (cursor.moveToNext());
        }

        db.close();

        return list;
    }

    /**
     * Same mapping as the per-customer overload, limited to the current company instead of one
     * customer code.
     */
    public List<Sales_Monthly> selectAllMonthlySales() {
        List<Sales_Monthly> list = new LinkedList<Sales_Monthly>();
        String selectQuery = "SELECT  * FROM " + TABLE_Sales_Monthly+ " WHERE company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Sales_Monthly sales_monthly = new Sales_Monthly();

                sales_monthly.setCustomerCode(cursor.getString(0));
                sales_monthly.setName(cursor.getString(1));
                sales_monthly.setFirst_month(cursor.getString(2));
                sales_monthly.setSecond_month(cursor.getString(3));
                sales_monthly.setThird_month(cursor.getString(4));
                sales_monthly.setFourth_month(cursor.getString(5));
                sales_monthly.setFifth_month(cursor.getString(6));
                sales_monthly.setSixth_month(cursor.getString(7));
                sales_monthly.setSeventh_month(cursor.getString(8));
                sales_monthly.setEighth_month(cursor.getString(9));
                sales_monthly.setNineth_month(cursor.getString(10));
                sales_monthly.setTenth_month(cursor.getString(11));
                sales_monthly.setEleventh_month(cursor.getString(12));
                sales_monthly.setTwelth_month(cursor.getString(13));
                sales_monthly.setThirteenth_month(cursor.getString(14));
                sales_monthly.setOverall(cursor.getString(15));

                list.add(sales_monthly);
            } while (cursor.moveToNext());
        }

        db.close();

        return list;
    }

    /**
     * Returns customers of the current company whose id has no WeeklyMail row in the date range;
     * the explicit column list makes positions 0 to 4 map to id, name, totalOutstanding, area and
     * execid.
     */
    public List<MarketVisit> selectNotVisited(String fromDate, String toDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        List<MarketVisit> list = new LinkedList<MarketVisit>();

        String selectQuery = "SELECT id,name,totalOutstanding,area,execid FROM " + TABLE_Customer + " WHERE company="+globalVariable.getCompany_code()+" and id NOT IN (SELECT "+KEY_MCustomerCode+" FROM " + TABLE_WeeklyMail+ " WHERE "+KEY_Date+" BETWEEN ? AND ? and company="+globalVariable.getCompany_code()+" )";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{fromDate, toDate});

        if (cursor.moveToFirst()) {

            do {
                MarketVisit sweeklyMai = new MarketVisit();

                sweeklyMai.setCustomerCode(cursor.getString(0));
                sweeklyMai.setName(cursor.getString(1));
                sweeklyMai.setOutstanding(cursor.getString(2));
                sweeklyMai.setArea(cursor.getString(3));
                // The executive id is placed in the employee name field.
                sweeklyMai.setEmployeeName(cursor.getString(4));

                list.add(sweeklyMai);

            }
            while (cursor.moveToNext());
        }

        db.close();

        return list;
    }

    /**
     * Reads the customer's cheques for the current company and turns both stored dates from
     * yyyy-MM-dd into dd-MM-yyyy; a row whose date does not parse is skipped after the stack trace
     * is printed.
     */
    public List<PDC> selectAllCustomerPDC(String customerNumber) {
        List<PDC> list = new LinkedList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_PDC + " WHERE customer_id=?" +" and company="+globalVariable.getCompany_code();


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{customerNumber});
        Date date,date2;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy");
        if (cursor.moveToFirst()) {

            do {
                try {
                    PDC pdc = new PDC();

                    pdc.setCustomer_id(cursor.getString(1));
                    pdc.setDoc_num(cursor.getString(2));

                    // Receipt date is at position 3 and cheque date at position 4; both were
                    // stored by insertTransaction in yyyy-MM-dd form.
                    date = formatter.parse(cursor.getString(3));
                    date2 = formatter.parse(cursor.getString(4));

                    pdc.setReceipt_date(formatter2.format(date));
                    pdc.setCheque_date(formatter2.format(date2));
                    pdc.setBank_name(cursor.getString(5));
                    pdc.setCheque_number(cursor.getString(6));
                    pdc.setCheque_amount(cursor.getString(7));


                    list.add(pdc);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            while (cursor.moveToNext());
        }
        db.close();

        return list;
    }

    /**
     * Deletes every Mail row; the table has no company column, so visits of all companies go.
     */
    public void removeAllMails() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Mail, null, null);
        db.close();
    }

    /**
     * Deletes the plans of every company, unlike DeleteVisitPlan("0"), which deletes only the
     * current company's plans.
     */
    public void removeAllVisitPlans() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_Visit_Plan, null, null);
        db.close();
    }
    
    /**
     * Returns the current company's weekly rows with a date in the inclusive text range, ordered
     * by area descending.
     */
    public List<WeeklyVisit> selectAllWeeklyVisits(String fromDate, String toDate) {
        List<WeeklyVisit> list = new LinkedList<WeeklyVisit>();

        String selectQuery = "SELECT * FROM " + TABLE_WeeklyMail + " WHERE Date BETWEEN ? AND ? and company="+globalVariable.getCompany_code()+" ORDER BY Area DESC";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{fromDate, toDate});

        if (cursor.moveToFirst()) {

            do {
                WeeklyVisit e = new WeeklyVisit();
                e.setArea(cursor.getString(0));
                e.setCustomerCode(cursor.getString(1));
                e.setName(cursor.getString(2));
                e.setNoofVisit(cursor.getString(3));
                e.setNoofOrder(cursor.getString(4));
                e.setOrderValue(cursor.getString(5));
                e.setCollectionValue(cursor.getString(6));
                e.setOutstanding(cursor.getString(7));
                e.setEmployeeName(cursor.getString(8));
                // Position 9 (remarks) is skipped; position 10 is the date.
                e.setDate(cursor.getString(10));

                list.add(e);
            }
            while (cursor.moveToNext());
        }

        db.close();

        return list;
    }

    /**
     * Returns the current company's distinct weekly areas joined by commas in ascending order;
     * with no rows the builder is empty and substring(1) throws StringIndexOutOfBoundsException.
     */
    public String selectAllArea() {
        StringBuilder list = new StringBuilder();

        String selectQuery = "SELECT Area FROM " + TABLE_WeeklyMail + " WHERE company="+globalVariable.getCompany_code()+"  GROUP BY Area ORDER BY Area ASC";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // The comma goes before each area, and substring(1) removes the first one, so
                // ",East,North" becomes "East,North".
                list.append(",");
                list.append(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }

        db.close();

        return list.substring(1);
    }


    /**
     * Clears MarketSummary for all companies; it must run before inserMarketSummary rebuilds the
     * report, because the area sums add every stored row of an area and old rows would be counted
     * again.
     */
    public void removeAllVisitSummary() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MarketSummary, null, null);
        db.close();
    }

    /**
     * Matches the area exactly, so total rows, whose area carries a count suffix such as
     * "East(4)", are not returned for "East"; position 3 (EmpName) is skipped.
     */
    public List<MarketVisitSummary> selectAllMarketSummarys(String areacode) {
        List<MarketVisitSummary> list = new LinkedList<MarketVisitSummary>();

        String selectQuery = "SELECT * FROM " + TABLE_MarketSummary + " Where "+KEY_MArea+"=?  and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{areacode});

        if (cursor.moveToFirst()) {

            do {
                MarketVisitSummary e = new MarketVisitSummary();

                e.setArea(cursor.getString(0));
                e.setCustomerCode(cursor.getString(1));
                e.setCustomerName(cursor.getString(2));
                // Positions follow the MarketSummary layout from 4 (NoofVisit) to 23 (total).
                e.setNoofVisit(cursor.getString(4));
                e.setNoofOrder(cursor.getString(5));
                e.setOrderValue(cursor.getString(6));
                e.setCollectionValue(cursor.getString(7));
                e.setEmployeeName(cursor.getString(8));
                e.setOutstanding(cursor.getString(9));
                e.setY1(cursor.getString(10));
                e.setY2(cursor.getString(11));
                e.setY3(cursor.getString(12));
                e.setY4(cursor.getString(13));
                e.setY5(cursor.getString(14));
                e.setY6(cursor.getString(15));
                e.setY7(cursor.getString(16));
                e.setY8(cursor.getString(17));
                e.setY9(cursor.getString(18));
                e.setY10(cursor.getString(19));
                e.setY11(cursor.getString(20));
                e.setY12(cursor.getString(21));
                e.setY13(cursor.getString(22));
                e.setTotal(cursor.getString(23));

                list.add(e);

            }
            while (cursor.moveToNext());
        }


        db.close();

        return list;
    }

    /**
     * Returns every MarketSummary row of the current company, data and total rows together.
     */
    public List<MarketVisitSummary> selectAllMarketSummary() {


        List<MarketVisitSummary> list = new LinkedList<MarketVisitSummary>();

        String selectQuery = "SELECT * FROM " + TABLE_MarketSummary+ " WHERE company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                MarketVisitSummary e = new MarketVisitSummary();

                e.setArea(cursor.getString(0));
                e.setCustomerCode(cursor.getString(1));
                e.setCustomerName(cursor.getString(2));
                e.setNoofVisit(cursor.getString(4));
                e.setNoofOrder(cursor.getString(5));
                e.setOrderValue(cursor.getString(6));
                e.setCollectionValue(cursor.getString(7));
                e.setEmployeeName(cursor.getString(8));
                e.setOutstanding(cursor.getString(9));
                e.setY1(cursor.getString(10));
                e.setY2(cursor.getString(11));
                e.setY3(cursor.getString(12));
                e.setY4(cursor.getString(13));
                e.setY5(cursor.getString(14));
                e.setY6(cursor.getString(15));
                e.setY7(cursor.getString(16));
                e.setY8(cursor.getString(17));
                e.setY9(cursor.getString(18));
                e.setY10(cursor.getString(19));
                e.setY11(cursor.getString(20));
                e.setY12(cursor.getString(21));
                e.setY13(cursor.getString(22));
                e.setTotal(cursor.getString(23));

                list.add(e);

            }
            while (cursor.moveToNext());
        }


        db.close();

        return list;
    }


    /**
     * Returns the current company's distinct weekly dates in ascending text order, each converted
     * to dd/MM/yyyy.
     */
    public List<WeeklyVisit> selectAllDates() {
        List<WeeklyVisit> list = new LinkedList<WeeklyVisit>();

        String selectQuery = "SELECT Date FROM " + TABLE_WeeklyMail + " WHERE company="+globalVariable.getCompany_code()+"  GROUP BY Date ORDER BY Date ASC";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                WeeklyVisit weeklyVisit = new WeeklyVisit();

                Date date = null;
                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // A stored date that is not yyyy-MM-dd leaves date null, and formatting null
                    // below throws, so every stored Date must be in that form.
                    date = fromUser.parse(cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                // The output form differs from selectAllVisitPlan, which uses dd-MM-yyyy.
                String dates = myFormat.format(date);
                weeklyVisit.setDate(dates);

                list.add(weeklyVisit);

            }
            while (cursor.moveToNext());
        }
        db.close();

        return list;
    }
    
    /**
     * Keeps one weekly row per customer code. The first call inserts it with one visit; later
     * calls add one visit, add the order and collection values and count an order when an order
     * value is given. The new outstanding and date replace the stored ones. Stored and new values
     * must be whole numbers or parsing throws. Every call also adds the visit to the day's Mail rows.
     */
    public void insertMailTransactions( WeeklyVisit mailtrs)
    {
        // Looks up the weekly row by customer code alone, without a company filter.
        String selectQuery = "SELECT  * FROM " + TABLE_WeeklyMail + " WHERE CustomerCode=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The Mail row is written on every call, before the weekly row is looked up; it has no
        // company column.
        ContentValues mail = new ContentValues();
        mail.put(KEY_MArea, mailtrs.getArea());
        mail.put(KEY_MCustomerCode, mailtrs.getCustomerCode());
        mail.put(KEY_WeeklyName, mailtrs.getName());
        mail.put(KEY_MOrderValuet, mailtrs.getOrderValue());
        mail.put(KEY_MCollectionValue, mailtrs.getCollectionValue());
        mail.put(KEY_Date, mailtrs.getDate());
        mail.put("Time", mailtrs.getTime());
        mail.put(KEY_MEmployeeName, mailtrs.getEmployeeName());
        mail.put(KEY_WeeklyRemarks, mailtrs.getRemarks());
        mail.put("Latitude", mailtrs.getLatitude());
        mail.put("Longitude", mailtrs.getLongitude());
        mail.put("AreaMarked", mailtrs.getAreaMarked());
        mail.put("Difference", mailtrs.getDifference());
        db.insert(TABLE_Mail, null, mail);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{mailtrs.getCustomerCode()});

        // No weekly row yet for this customer: this is the first recorded visit.
        if (cursor.getCount() < 1) {

            ContentValues values = new ContentValues();

            values.put(KEY_WeeklyArea, mailtrs.getArea());
            values.put(KEY_WeeklyCustomerCode, mailtrs.getCustomerCode());
            values.put(KEY_WeeklyName, mailtrs.getName());
            values.put(KEY_NoofVisit, "1");
            // An empty order value counts as no order, so the order count starts at 0 and the
            // stored value at "0".
            if (!mailtrs.getOrderValue().equals(""))
            {
                values.put(KEY_NoofOrder, "1");

            }
            else
            {
                values.put(KEY_NoofOrder, "0");

            }
            if (!mailtrs.getOrderValue().equals(""))
            {
                values.put(KEY_WeeklyOrderValue, mailtrs.getOrderValue());

            }
            else
            {
                values.put(KEY_WeeklyOrderValue, "0");

            }
            if (!mailtrs.getCollectionValue().equals(""))
            {
                values.put(KEY_WeeklyCollectionValue, mailtrs.getCollectionValue());

            }
            else
            {
                values.put(KEY_WeeklyCollectionValue, "0");

            }

            values.put(KEY_WeeklyEmployeeName, mailtrs.getEmployeeName());
            values.put(KEY_WeeklyRemarks, mailtrs.getRemarks());
            values.put(KEY_Outstanding, mailtrs.getOutstanding());
            values.put(KEY_Date, mailtrs.getDate());
            values.put("company", globalVariable.getCompany_code());

            db.insert(TABLE_WeeklyMail, null, values);
            db.close();
        }
        else if (cursor.moveToFirst())
        {
            // The stored row is copied into a WeeklyVisit so its counts can be parsed and
            // increased.
            WeeklyVisit weekly_mails = new WeeklyVisit();

            weekly_mails.setArea(cursor.getString(0));
            weekly_mails.setCustomerCode( cursor.getString( 1));
            weekly_mails.setName( cursor.getString( 2));
            weekly_mails.setNoofVisit( cursor.getString( 3));
            weekly_mails.setNoofOrder( cursor.getString( 4));
            weekly_mails.setOrderValue( cursor.getString( 5));
            weekly_mails.setCollectionValue( cursor.getString( 6));
            weekly_mails.setOutstanding( cursor.getString( 7));
            weekly_mails. setEmployeeName( cursor.getString( 8));
            weekly_mails.setRemarks( cursor.getString( 9));


            ContentValues values = new ContentValues();

            values.put(KEY_WeeklyArea, weekly_mails.getArea());
            values.put(KEY_WeeklyCustomerCode, weekly_mails.getCustomerCode());
            values.put(KEY_WeeklyName, weekly_mails.getName());
            // Adds one visit, e.g. a stored "2" becomes "3".
            values.put(KEY_NoofVisit, ""+(Integer.parseInt(weekly_mails.getNoofVisit())+1));
            if (!mailtrs.getOrderValue().equals(""))
            {
                // An order value on this visit adds one order, e.g. stored 1 becomes 2; otherwise
                // the stored count is kept.
                values.put(KEY_NoofOrder, Integer.parseInt(weekly_mails.getNoofOrder())+1);

            }
            else
            {
                values.put(KEY_NoofOrder, weekly_mails.getNoofOrder());

            }
            if (!mailtrs.getOrderValue().equals(""))
            {
                // Adds the new order value to the stored total, e.g. "1500" plus "250" gives
                // "1750"; Long.parseLong throws on text such as "1,500" or "12.5".
                long ov = Long.parseLong(weekly_mails.getOrderValue())+Long.parseLong(mailtrs.getOrderValue());
                values.put(KEY_WeeklyOrderValue, ""+ov);

            }
            else
            {
                values.put(KEY_WeeklyOrderValue, weekly_mails.getOrderValue());

            }
            if (!mailtrs.getCollectionValue().equals(""))
            {
                // Same accumulation for the collection value; an empty new value keeps the stored
                // total.
                long cov = Long.parseLong(weekly_mails.getCollectionValue())+Long.parseLong(mailtrs.getCollectionValue());
                values.put(KEY_WeeklyCollectionValue, ""+cov);

            }
            else
            {
                values.put(KEY_WeeklyCollectionValue, weekly_mails.getCollectionValue());

            }

            // Employee name and remarks keep the values from the first visit, while outstanding
            // and date below take the newest ones.
            values.put(KEY_WeeklyEmployeeName, weekly_mails.getEmployeeName());
            values.put(KEY_WeeklyRemarks, weekly_mails.getRemarks());
            values.put(KEY_Outstanding, mailtrs.getOutstanding());
            values.put(KEY_Date, mailtrs.getDate());

            // updating row
            db.update(TABLE_WeeklyMail, values, KEY_WeeklyCustomerCode + "=?", new String[]{weekly_mails.getCustomerCode()});
            db.close();
        }
    }

    /**
     * Totals every non-total MarketSummary row of the current company into one "All" row; the
     * visit figure is the number of rows with a non-zero visit count.
     */
    public MarketVisitSummary sumAllMarketReport() {

        List<MarketVisitSummary> list = new LinkedList<MarketVisitSummary>();

        String selectQuery = "SELECT " +
                "SUM(NoofVisit),"+
                "SUM(NoofOrder),"+
                "SUM(OrderValue),"+
                "SUM(CollectionValue),"+
                "SUM(Outstanding),"+
                "SUM(Y1),"+
                "SUM(Y2),"+
                "SUM(Y3),"+
                "SUM(Y4),"+
                "SUM(Y5),"+
                "SUM(Y6),"+
                "SUM(Y7),"+
                "SUM(Y8),"+
                "SUM(Y9),"+
                "SUM(Y10),"+
                "SUM(Y11),"+
                "SUM(Y12),"+
                "SUM(Y13),"+
                "SUM(total) FROM " + TABLE_MarketSummary + " Where CustomerName!='Total' and company="+globalVariable.getCompany_code();

        // Comparing the INTEGER NoofVisit with '0' converts the literal to a number, so rows with
        // a visit count of 0 are left out, and NULL counts are left out as well.
        String selectQuery2 = "SELECT Count(NoofVisit) FROM " + TABLE_MarketSummary + " Where NoofVisit!='0' and CustomerName!='Total' and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        MarketVisitSummary e = null;

        Cursor cursor = db.rawQuery(selectQuery, null);
        Cursor cursor2 = db.rawQuery(selectQuery2, null);

        // An aggregate without GROUP BY returns exactly one row, so the loop body runs once.
        if (cursor.moveToFirst() && cursor2.moveToFirst()) {

            do {
                e = new MarketVisitSummary();

                e.setArea("All");
                // The label counts every Customer row, e.g. "Grand Total( 120 )".
                e.setCustomerName("Grand Total( "+ selectnoofCustomers() +" )");
                e.setNoofVisit(cursor2.getString(0));
                e.setNoofOrder( cursor.getString(1));
                e.setOrderValue( cursor.getString(2));
                e.setCollectionValue( cursor.getString(3));
                // With no matching rows SUM gives NULL and the BigDecimal constructor throws, so
                // at least one data row must exist. toPlainString writes any exponent out in full,
                // e.g. "1.5E+7" becomes "15000000".
                e.setOutstanding( new BigDecimal(cursor.getString(4)).toPlainString());
                e.setY1(  cursor.getString(5));
                e.setY2(  cursor.getString(6));
                e.setY3(  cursor.getString(7));
                e.setY4(  cursor.getString(8));
                e.setY5(  cursor.getString(9));
                e.setY6(  cursor.getString(10));
                e.setY7(  cursor.getString(11));
                e.setY8(  cursor.getString(12));
                e.setY9(  cursor.getString(13));
                e.setY10(  cursor.getString(14));
                e.setY11(  cursor.getString(15));
                e.setY12(  cursor.getString(16));
                e.setY13( cursor.getString(17));
                e.setTotal( cursor.getString(18));


            }
            while (cursor.moveToNext());
        }

        db.close();

        return e;
    }

    /**
     * Sums the MarketSummary rows whose area equals the location exactly, which leaves out total
     * rows because their area carries a count suffix; the visit figure is the number of that
     * area's non-total rows with a non-zero visit count.
     */
    public MarketVisitSummary sumAllMarketReport(String location) {

        List<MarketVisitSummary> list = new LinkedList<MarketVisitSummary>();

        // Customercode and EmpName are bare columns in an aggregate, so SQLite takes them from one
        // of the matched rows.
        String selectQuery = "SELECT Customercode, EmpName, SUM(NoofVisit),"+
                "SUM(NoofOrder),"+
                "SUM(OrderValue),"+
                "SUM(CollectionValue),"+
                "SUM(Outstanding),"+
                "SUM(Y1),"+
                "SUM(Y2),"+
                "SUM(Y3),"+
                "SUM(Y4),"+
                "SUM(Y5),"+
                "SUM(Y6),"+
                "SUM(Y7),"+
                "SUM(Y8),"+
                "SUM(Y9),"+
                "SUM(Y10),"+
                "SUM(Y11),"+
                "SUM(Y12),"+
                "SUM(Y13),"+
                "SUM(total) FROM " + TABLE_MarketSummary + " Where area=? and company="+globalVariable.getCompany_code();

        String selectQuery2 = "SELECT Count(NoofVisit) FROM " + TABLE_MarketSummary + " Where NoofVisit!='0' and CustomerName!='Total' and area=? and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        MarketVisitSummary e = null;

        Cursor cursor2 = db.rawQuery(selectQuery2, new String[]{location});
        Cursor cursor = db.rawQuery(selectQuery, new String[]{location});


        // SUM over no rows still returns one row of NULLs, so an unknown area gives a summary with
        // null figures, not null.
        if (cursor.moveToFirst() && cursor2.moveToFirst()) {

            do {
                e = new MarketVisitSummary();

                e.setArea("");
                e.setCustomerCode( cursor.getString(0));
                e.setEmployeeName(cursor.getString(1));
                // The aggregate returns a single row, so this label reads "Total( 1 )";
                // inserMarketSummary writes its own "Total" name instead of using it.
                e.setCustomerName("Total( "+ cursor.getCount() +" )");
                e.setNoofVisit( cursor2.getString(0));
                e.setNoofOrder( cursor.getString(3));
                e.setOrderValue( cursor.getString(4));
                e.setCollectionValue( cursor.getString(5));
                e.setOutstanding( cursor.getString(6));
                e.setY1( cursor.getString(7));
                e.setY2( cursor.getString(8));
                e.setY3( cursor.getString(9));
                e.setY4( cursor.getString(10));
                e.setY5( cursor.getString(11));
                e.setY6( cursor.getString(12));
                e.setY7( cursor.getString(13));
                e.setY8( cursor.getString(14));
                e.setY9( cursor.getString(15));
                e.setY10( cursor.getString(16));
                e.setY11( cursor.getString(17));
                e.setY12( cursor.getString(18));
                e.setY13(cursor.getString(19));
                e.setTotal(cursor.getString(20));
            }
            while (cursor.moveToNext());
        }

        db.close();

        return e;
    }

    /**
     * Returns every Mail row of every company in table order, mapping positions 0 to 13 from area
     * to difference.
     */
    public List<MarketVisit> selectAllVisits() {
        List<MarketVisit> list = new LinkedList<MarketVisit>();

        String selectQuery = "SELECT  * FROM " + TABLE_Mail;

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                MarketVisit mailtrs = new MarketVisit();

                mailtrs.setArea(cursor.getString(0));
                mailtrs.setCustomerCode( cursor.getString( 1));
                mailtrs.setName( cursor.getString( 2));
                mailtrs.setOrderValue( cursor.getString( 3));
                mailtrs.setCollectionValue( cursor.getString( 4));
                mailtrs.setDate( cursor.getString( 5));
                mailtrs.setTime( cursor.getString( 6));
                mailtrs. setEmployeeName( cursor.getString( 7));
                mailtrs.setRemarks( cursor.getString( 8));
                mailtrs.setSystemtime( cursor.getString( 9));
                mailtrs.setLatitude( cursor.getString( 10));
                mailtrs.setLongitude( cursor.getString( 11));
                mailtrs.setAreaMarked( cursor.getString( 12));
                mailtrs.setDifference( cursor.getString( 13));

                list.add(mailtrs);
            }
            while (cursor.moveToNext());

        }

        cursor.close();
        db.close();

        return list;
    }



    /**
     * Reads the current company's plans without the id, overdue and reason fields and with the
     * date as stored; selectAllVisitPlan returns the fuller form.
     */
    public List<VisitPlan> selectAllVisitsPlan() {
        List<VisitPlan> list = new LinkedList<VisitPlan>();

        String selectQuery = "SELECT  * FROM " + TABLE_Visit_Plan+ " WHERE company="+globalVariable.getCompany_code() ;

        SQLiteDatabase db = this.getWritableDatabase();

        @SuppressLint("Recycle") Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                VisitPlan visitplan = new VisitPlan();
                visitplan.setArea(cursor.getString(1));
                visitplan.setCustomerCode( cursor.getString( 2));
                visitplan.setName( cursor.getString( 3));
                visitplan.setDate( cursor.getString( 4));
                visitplan.setTime( cursor.getString( 5));

                list.add(visitplan);
            }
            while (cursor.moveToNext());

        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * The company stored with the alert is the one carried by the Alerts object.
     */
    public void insertExecutiveAlertdetails(Alerts alerts) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values= new ContentValues();


        values.put(KEY_ExecName, alerts.getExecName());
        values.put(KEY_ExecId, alerts.getExecID());
        values.put(KEY_ExecTarget, alerts.getExecTarget());
        values.put(KEY_ExecAchieved, alerts.getExecAcieved());
        values.put(KEY_ExecPerExpect, alerts.getExecPerExpect());
        values.put(KEY_ExecPerAchev, alerts.getExecPerAchev());
        values.put(KEY_Dates, alerts.getDate());
        values.put("company" , alerts.getCompany());

        db.insert(TABLE_SalesAlerts, null, values);
        db.close();

    }

    /**
     * Stores one failed order under the current company; no uniqueness check is made, so repeated
     * calls add repeated rows.
     */
    public void insertSaleorderFaild(SaleOrderFaild saleOrderFaild) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SaleOrderFaild_customer_id, saleOrderFaild.getCustomer_id());
        values.put(KEY_SaleOrderFaild_reference_num, saleOrderFaild.getReference_num());
        values.put(KEY_SaleOrderFaild_sale_type, saleOrderFaild.getSale_type());
        values.put(KEY_SaleOrderFaild_date, saleOrderFaild.getDate());
        values.put(KEY_SaleOrderFaild_blocked, saleOrderFaild.getBlocked());
        values.put("company" , globalVariable.getCompany_code());

        db.insert(TABLE_SaleOrderFaild, null, values);
        db.close();
    }

    /**
     * With no where clause the image is written into every SalesMan row of every company.
     */
    public void insertImage(byte[] image) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SalesMan_image, image);

        db.update(TABLE_SalesMan, values, null, null);
    }
    
    /**
     * Sets the blocked flag on the current company's rows for the customer and sale type; a null
     * date updates all of them, otherwise only the row with that date.
     */
    public void UpdateSaleOrderFaildItemWithType(String customer_id, String blocked, String sale_type, String date) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SaleOrderFaild_blocked, blocked);
        
        if(date==null)
            db.update(TABLE_SaleOrderFaild, values, KEY_SaleOrderFaild_customer_id + " = ? and "+ KEY_SaleOrderFaild_sale_type + "=? and company="+ globalVariable.getCompany_code(), new String[]{customer_id,sale_type});
        else
            db.update(TABLE_SaleOrderFaild, values, KEY_SaleOrderFaild_customer_id + " = ? and "+ KEY_SaleOrderFaild_sale_type + "=? and "+ KEY_SaleOrderFaild_date + "=? and company="+ globalVariable.getCompany_code() , new String[]{customer_id,sale_type,date});

        db.close();

    }

    /**
     * Deletes the matching row of the current company; all three arguments must be non-null
     * because Android rejects null bind arguments.
     */
    public void DeleteSaleOdrerFailditem(String customer_id, String sale_type, String date) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SaleOrderFaild, KEY_SaleOrderFaild_customer_id + " = ? and "+ KEY_SaleOrderFaild_sale_type + "= ? and "+ KEY_SaleOrderFaild_date + "=? and company="+ globalVariable.getCompany_code(), new String[]{customer_id,sale_type,date});

    }

    /**
     * Returns the country of one Customer row of the current company, or "" when the company has
     * no customers; LIMIT 1 without ORDER BY does not fix which row.
     */
    public String getCustomerCountry() {
        String selectQuery = "SELECT  country FROM " + TABLE_Customer + " WHERE company="+ globalVariable.getCompany_code() + " LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst())
            return cursor.getString(0);

        db.close();

        return "";
    }

    /**
     * Returns the current company's plans with id, overdue and reason; the stored date is kept
     * through setDate_db and turned into dd-MM-yyyy for display.
     */
    public List<VisitPlan> selectAllVisitPlan() {
        List<VisitPlan> list = new LinkedList<VisitPlan>();

        String selectQuery = "SELECT  *  FROM " + TABLE_Visit_Plan+ " WHERE company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        String dates = "";
        if (cursor.moveToFirst()) {

            do {
                VisitPlan visitplan = new VisitPlan();

                visitplan.setId( cursor.getInt( 0));
                visitplan.setArea(cursor.getString(1));
                visitplan.setCustomerCode( cursor.getString( 2));
                visitplan.setName( cursor.getString( 3));

                Date date = null;
                try {
                    dates = cursor.getString(4);
                    // The raw yyyy-MM-dd value is kept before conversion so callers can still use
                    // the stored form.
                    visitplan.setDate_db(dates);

                    // An empty date stays empty; a non-empty one that fails to parse becomes ""
                    // after the stack trace.
                    if (!dates.equals("")) {
                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
                        date = fromUser.parse(dates);
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        dates = myFormat.format(date);
                    } else
                        dates = "";
                } catch (ParseException e) {
                    e.printStackTrace();
                    dates = "";
                }
                visitplan.setDate(dates);
                visitplan.setTime( cursor.getString( 5));
                visitplan.setOverdue( cursor.getString( 6));
                visitplan.setReason( cursor.getString( 7));

                list.add(visitplan);
            }
            while (cursor.moveToNext());

        }

        db.close();

        return list;
    }

    /**
     * Returns the number of deleted rows. The id "0" deletes every plan of the current company;
     * any other id deletes that plan by id alone.
     */
    public int DeleteVisitPlan(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        if(id.equals("0"))return  db.delete(TABLE_Visit_Plan," company="+ globalVariable.getCompany_code() , new String[]{} );

        return  db.delete(TABLE_Visit_Plan,"id = ? ", new String[] {id} );
    }

    /**
     * Sums the Balance of the customer's INV rows in the current company and formats it with two
     * decimals, e.g. 1234.5 gives "1234.50"; String.format uses the default locale, so a
     * comma-decimal locale gives "1234,50".
     */
    public String selectCustomerOutstandingDue(String customerNumber) {
        String val = "0";

        String selectQuery = "SELECT SUM(Balance) FROM " + TABLE_CustomerOutstanding +
                "    WHERE invoicetype = 'INV' AND  customer_id=?" +"  and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{customerNumber});


        if (cursor.moveToFirst()) {
            val = String.format("%.2f", cursor.getDouble(0));
        }

        db.close();

        return val;
    }

    /**
     * True when the current company has at least one Customer row with this id and area.
     */
    public boolean CustomerExistonThisArea(String customerNumber, String area) {

        String selectQuery = "SELECT  id FROM " + TABLE_Customer + " Where id=?" + " and area=?" +"  and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{customerNumber, area});


        if (cursor.moveToFirst()) {

            db.close();
            return true;

        }


        db.close();

        return false;
    }

    /**
     * Rewrites the plan's fields by id, limited to the current company so a plan of another
     * company is not touched; returns the number of updated rows, 0 when none match, and leaves
     * the company column as it was.
     */
    public int UpdateVisitPlan(VisitPlan visitplans) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MArea, visitplans.getArea());
        values.put(KEY_MCustomerCode, visitplans.getCustomerCode());
        values.put(KEY_WeeklyName, visitplans.getName());
        values.put(KEY_Date, visitplans.getDate());
        values.put("Time", visitplans.getTime());
        values.put("overdue", visitplans.getOverdue());
        values.put("reason", visitplans.getReason());

        int a =db.update(TABLE_Visit_Plan, values,  "id = ? and company="+globalVariable.getCompany_code(),new String[] {visitplans.getId()+""});
        db.close();
        return a;
    }

    /**
     * Maps positions 1 to 13 of the customer's invoice rows in the current company; execid at 0
     * and company at 14 are not read.
     */
    public List<CustomerOutstanding> selectAllCustomerOutstanding(String customerNumber) {
        List<CustomerOutstanding> list = new LinkedList<CustomerOutstanding>();

        String selectQuery = "SELECT  * FROM " + TABLE_CustomerOutstanding + " WHERE customer_id=?"+" and company="+globalVariable.getCompany_code();


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{customerNumber});

        if (cursor.moveToFirst()) {

            do {
                CustomerOutstanding customerOutstanding = new CustomerOutstanding();

                customerOutstanding.setCustomer_id(cursor.getString(1));
                customerOutstanding.setInvoiceDate(cursor.getString(2));
                customerOutstanding.setInvoicetype(cursor.getString(3));
                customerOutstanding.setInvoiceNo(cursor.getString(4));
                customerOutstanding.setLpoNo(cursor.getString(5));
                customerOutstanding.setAmount(cursor.getString(6));
                customerOutstanding.setAdjust(cursor.getString(7));
                customerOutstanding.setBalance(cursor.getString(8));
                customerOutstanding.setCumBalance(cursor.getString(9));
                customerOutstanding.setAgedDays(cursor.getString(10));
                customerOutstanding.setTrade_disc(cursor.getString(11));
                customerOutstanding.setAmount_before_vat(cursor.getString(12));
                customerOutstanding.setVat_amount(cursor.getString(13));

                list.add(customerOutstanding);


            }
            while (cursor.moveToNext());

        }

        db.close();

        return list;
    }

    /**
     * Same table filtered by executive id; only positions 1 to 10 are mapped, leaving the discount
     * and VAT fields unset.
     */
    public List<CustomerOutstanding> selectAllCustomerOutstandings(String execId) {
        List<CustomerOutstanding> list = new LinkedList<CustomerOutstanding>();

        String selectQuery = "SELECT  * FROM " + TABLE_CustomerOutstanding +  " WHERE execid=?"+" and company="+globalVariable.getCompany_code();


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{execId});

        if (cursor.moveToFirst()) {

            do {
                CustomerOutstanding customerOutstanding = new CustomerOutstanding();

                customerOutstanding.setCustomer_id(cursor.getString(1));
                customerOutstanding.setInvoiceDate(cursor.getString(2));
                customerOutstanding.setInvoicetype(cursor.getString(3));
                customerOutstanding.setInvoiceNo(cursor.getString(4));
                customerOutstanding.setLpoNo(cursor.getString(5));
                customerOutstanding.setAmount(cursor.getString(6));
                customerOutstanding.setAdjust(cursor.getString(7));
                customerOutstanding.setBalance(cursor.getString(8));
                customerOutstanding.setCumBalance(cursor.getString(9));
                customerOutstanding.setAgedDays(cursor.getString(10));


                list.add(customerOutstanding);


            }
            while (cursor.moveToNext());

        }

        db.close();

        return list;
    }

    /**
     * Maps the executive's customers in the current company, skipping country, email and
     * duecreditdays at positions 13, 14 and 17.
     */
    public List<Customer> selectAllCustomer( String salesmanNumber) {
        List<Customer> list = new LinkedList<Customer>();

        String selectQuery = "SELECT * FROM " + TABLE_Customer + " WHERE execid=?" +" and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{salesmanNumber});

        if (cursor.moveToFirst()) {

            do {
                Customer customer = new Customer();

                customer.setExecid(cursor.getString(0));
                customer.setId(cursor.getString(1));
                customer.setName( cursor.getString( 2));
                customer.setCreditLimit( cursor.getString( 3));
                customer.setCurrency( cursor.getString( 4));
                customer.setCreditDays( cursor.getString( 5));
                customer.setTotalOutstanding( cursor.getString( 6));
                customer.setGroup( cursor.getString( 7));
                customer.setPdc( cursor.getString( 8));
                customer.setCustomer_sale( cursor.getString( 9));
                customer.setSaleDst( cursor.getString( 10));
                customer.setPricelist( cursor.getString( 11));
                customer.setExposure( cursor.getString( 12));
                customer.setArea( cursor.getString( 15));
                customer.setRemainingOrderValue(cursor.getString( 16));
                customer.setGroup_name(cursor.getString( 18));
                customer.setSalesOrderlimit(cursor.getString( 19));
                customer.setPmSale(cursor.getString( 20));
                customer.setType_code(cursor.getString( 21));
                customer.setType(cursor.getString( 22));
                customer.setTeamleader(cursor.getInt( 23));
                customer.setManager(cursor.getInt( 24));

                list.add(customer);

            }
            while (cursor.moveToNext());

        }

        db.close();

        return list;
    }

    /**
     * Maps a reduced set of customer fields, up to area at position 15, for the current company
     * and one area.
     */
    public List<Customer> selectAllCustomeronThisArea( String location) {
        List<Customer> list = new LinkedList<Customer>();

        String selectQuery = "SELECT  * FROM " + TABLE_Customer + " Where area=?"+"  and company="+globalVariable.getCompany_code()+" ORDER BY area desc";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{location});

        if (cursor.moveToFirst()) {

            do {
                Customer customer = new Customer();

                customer.setExecid(cursor.getString(0));
                customer.setId(cursor.getString(1));
                customer.setName( cursor.getString( 2));
                customer.setCreditLimit( cursor.getString( 3));
                customer.setCurrency( cursor.getString( 4));
                customer.setCreditDays( cursor.getString( 5));
                customer.setTotalOutstanding( cursor.getString( 6));
                customer.setGroup( cursor.getString( 7));
                customer.setPdc( cursor.getString( 8));
                customer.setCustomer_sale( cursor.getString( 9));
                customer.setSaleDst( cursor.getString( 10));
                customer.setPricelist( cursor.getString( 11));
                customer.setExposure( cursor.getString( 12));
                customer.setArea( cursor.getString( 15));

                list.add(customer);

            }
            while (cursor.moveToNext());

        }

        db.close();

        return list;
    }

    /**
     * GROUP BY id gives one row per customer id even when several executives carry it; SQLite
     * takes the other columns from one of those rows.
     */
    public List<Customer> selectAllCustomer(boolean showAll) {

        List<Customer> list = new LinkedList<Customer>();

        String selectQuery = "SELECT * FROM " + TABLE_Customer + " WHERE company="+globalVariable.getCompany_code()+" GROUP BY id";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                Customer customer = new Customer();

                customer.setExecid(cursor.getString(0));
                customer.setId(cursor.getString(1));
                customer.setName( cursor.getString( 2));
                customer.setCreditLimit( cursor.getString( 3));
                customer.setCurrency( cursor.getString( 4));
                customer.setCreditDays( cursor.getString( 5));
                customer.setTotalOutstanding( cursor.getString( 6));
                customer.setGroup( cursor.getString( 7));
                customer.setPdc( cursor.getString( 8));
                customer.setCustomer_sale( cursor.getString( 9));
                customer.setSaleDst( cursor.getString( 10));
                customer.setPricelist( cursor.getString( 11));
                customer.setExposure( cursor.getString( 12));
                customer.setArea( cursor.getString( 15));
                customer.setGroup_name( cursor.getString( 18));

                list.add(customer);

            }
            while (cursor.moveToNext());

        }

        db.close();

        // Both entries are inserted at index 0 in turn, so when both exist the office customer
        // comes first and the warehouse customer second, ahead of the database rows.
        if(showAll){
            Customer c=globalVariable.getCustomerWarehouse();
            if(c!=null)
                list.add(0,c);

            c=globalVariable.getCustomerOffice();
            if(c!=null)
                list.add(0,c);
        }

        return list;
    }

    /**
     * Returns up to 30 distinct areas of the current company containing the key; LIKE matches
     * ASCII letters without regard to case, and % or _ inside the key act as wildcards.
     */
    public List<String> getCustomerAreas(String key) {
        List<String> list = new LinkedList<String>();

        String selectQuery = "SELECT DISTINCT area FROM " + TABLE_Customer + " WHERE  company="+ globalVariable.getCompany_code() +" and area  LIKE ?" + "  LIMIT 30";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + key + "%"});

        if (cursor.moveToFirst()) {

            do {
   
                list.add(cursor.getString(0));


            }
            while (cursor.moveToNext());

        }

        db.close();

        return list;
    }

    //Get Customers On this Area
    public List<String> selectAllCustomeronThisArea(String key, String area) {
        List<String> list = new LinkedList<String>();
        // The static list is cleared first so that its entries stay parallel to the returned
        // names, index for index.
        VisitPlanAddActivity.visit_cust.clear();

        String selectQuery;
        String[] args;
        // An empty area searches customers of every area in the current company; both forms return
        // at most 30 names containing the key.
        if(!area.equals("")) {
            selectQuery  = "SELECT  name,id,area FROM " + TABLE_Customer + " Where name LIKE ?" + " and area=?" + " and company="+globalVariable.getCompany_code()+" LIMIT 30";
            args = new String[]{"%" + key + "%", area};
        } else {
            selectQuery  = "SELECT  name,id,area FROM " + TABLE_Customer + " Where name LIKE ?" + " and company="+globalVariable.getCompany_code()+" LIMIT 30";
            args = new String[]{"%" + key + "%"};
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, args);

        if (cursor.moveToFirst()) {

            do {


                // Each entry holds name, id and area joined by semicolons, e.g. "Shop
                // A;2051;East".
                VisitPlanAddActivity.visit_cust.add(cursor.getString(0)+";"+cursor.getString(1)+";"+cursor.getString(2));
                list.add(cursor.getString(0));


            }
            while (cursor.moveToNext());

        }
        db.close();

        return list;
    }

    /**
     * Returns the executive's customers in the current company; order 1 to 5 sorts ascending by
     * credit limit, credit days, outstanding, customer sale or PDC, and any other value leaves the
     * rows unsorted.
     */
    public List<Customer> selectAllCustomerOrderedBy(String id, int order)
    {

        List<Customer> list = new LinkedList<Customer>();

        String selectQuery = "SELECT  * FROM " + TABLE_Customer + " WHERE  execid=?"+" and company="+globalVariable.getCompany_code();

        switch (order) {
            case 1: {
                // REPLACE strips thousands separators before the cast so text amounts sort as
                // numbers, e.g. "12,500" sorts as 12500; SQLite reads the double-quoted "," and ""
                // as string literals because no column has those names.
                selectQuery = "SELECT  * FROM " + TABLE_Customer
                        + " WHERE  execid=?"+" and company="+globalVariable.getCompany_code()+" ORDER BY CAST(REPLACE(creditLimit,\",\",\"\") AS INTEGER)";
                break;
            }
            case 2: {
                // creditDays is sorted as stored text, without a numeric cast.
                selectQuery = "SELECT  * FROM " + TABLE_Customer
                        + " WHERE  execid=?"+" and company="+globalVariable.getCompany_code()+" ORDER BY creditDays";
                break;
            }
            case 3: {
                selectQuery = "SELECT  * FROM " + TABLE_Customer
                        + " WHERE  execid=?"+" and company="+globalVariable.getCompany_code()+" ORDER BY CAST(REPLACE(totalOutstanding,\",\",\"\")AS INTEGER)";
                break;
            }
            case 4: {
                selectQuery = "SELECT  * FROM " + TABLE_Customer
                        + " WHERE  execid=?"+" and company="+globalVariable.getCompany_code()+" ORDER BY CAST(REPLACE(customersale,\",\",\"\")AS INTEGER)";
                break;
            }
            case 5: {
                selectQuery = "SELECT  * FROM " + TABLE_Customer
                        + " WHERE  execid=?"+" and company="+globalVariable.getCompany_code()+" ORDER BY CAST(REPLACE(pdc,\",\",\"\")AS INTEGER)";
                break;
            }
            default:
                break;

        }



        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});



        if (cursor.moveToFirst()) {

            do {
                Customer customer = new Customer();

                customer.setExecid(cursor.getString(0));
                customer.setId(cursor.getString(1));
                customer.setName( cursor.getString( 2));
                customer.setCreditLimit( cursor.getString( 3));
                customer.setCurrency( cursor.getString( 4));
                customer.setCreditDays( cursor.getString( 5));
                customer.setTotalOutstanding( cursor.getString( 6));
                customer.setGroup( cursor.getString( 7));
                customer.setPdc( cursor.getString( 8));
                customer.setCustomer_sale( cursor.getString( 9));
                customer.setSaleDst( cursor.getString( 10));
                customer.setPricelist( cursor.getString( 11));
                customer.setExposure( cursor.getString( 12));
                customer.setArea( cursor.getString( 15));
                customer.setRemainingOrderValue(cursor.getString( 16));
                customer.setGroup_name(cursor.getString( 18));
                customer.setSalesOrderlimit(cursor.getString( 19));
                customer.setPmSale(cursor.getString( 20));
                customer.setType_code(cursor.getString( 21));
                customer.setType(cursor.getString( 22));
                customer.setTeamleader(cursor.getInt(23));
                customer.setManager(cursor.getInt(24));

                list.add(customer);

            } while (cursor.moveToNext());
        }


        db.close();

        return list;
    }

    /**
     * Returns the company's salesmen; order 1 sorts by current target, 2 by one week's percentage,
     * 3 by previous target, 4 by previous percentage, and 0 or any other value leaves them
     * unsorted; all sorts are ascending.
     */
    public List<SalesMan> selectAllSalesExecutiveOrderedBy(int order, int week, String comp_code)
    {

        List<SalesMan> list = new LinkedList<SalesMan>();

        String selectQuery = "SELECT  * FROM " + TABLE_SalesMan + " WHERE company=?";

        switch (order) {
            case 0: {
                selectQuery = "SELECT  * FROM " + TABLE_SalesMan + " WHERE company=?" ;
                break;
            }
            case 1: {
                selectQuery = "SELECT  * FROM " + TABLE_SalesMan
                        + " WHERE company=?"+" ORDER BY CAST(REPLACE(current_totalRequired,\",\",\"\") AS INTEGER)";
                break;
            }
            case 2: {
                // Week 1 to 3 pick that week's percentage and any other week number falls to the
                // fourth; CAST AS INTEGER truncates, so 45.7 and 45.2 both sort as 45.
                if(week==1)
                    selectQuery = "SELECT  * FROM " + TABLE_SalesMan +
                            " WHERE company=?"+" ORDER BY CAST ( "+KEY_SalesMan_current_firstWeek_percentage+" AS INTEGER)";

                else if(week==2)
                    selectQuery = "SELECT  * FROM " + TABLE_SalesMan +
                            " WHERE company=?"+" ORDER BY CAST ( " + KEY_SalesMan_current_secondWeek_percentage + " AS INTEGER)";

                else if(week==3)
                    selectQuery = "SELECT  * FROM " + TABLE_SalesMan +
                            " WHERE company=?"+" ORDER BY CAST ( " + KEY_SalesMan_current_thirdWeek_percentage + " AS INTEGER)";

                else
                    selectQuery = "SELECT  * FROM " + TABLE_SalesMan +
                            " WHERE company=?"+" ORDER BY CAST ( " + KEY_SalesMan_current_forthWeek_percentage + " AS INTEGER)";


                break;
            }
            case 3:
                selectQuery = "SELECT  * FROM " + TABLE_SalesMan+ " WHERE company=?"+
                        " ORDER BY CAST(REPLACE(preavious_totalRequired,\",\",\"\") AS INTEGER)";
                break;

            case 4:
                selectQuery = "SELECT  * FROM " + TABLE_SalesMan+ " WHERE company=?"+
                        " ORDER BY CAST ( preavious_percentage AS INTEGER)";
                break;

            default:
                break;

        }

        SQLiteDatabase db = this.getWritableDatabase();

        // The company code is bound as the only argument, which every query form above expects.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{comp_code});



        if (cursor.moveToFirst()) {

            do {
                SalesMan sales_man = new SalesMan();

                sales_man.setId(cursor.getString(0));
                sales_man.setName(cursor.getString(1));
                sales_man.setCurrency(cursor.getString(2));
                sales_man.setPreavious_month_year(cursor.getString(3));
                sales_man.setPreavious_month(cursor.getString(4));
                sales_man.setPreavious_totalRequired(cursor.getString(5));
                sales_man.setPreavious_totalAchived(cursor.getString(6));
                sales_man.setPreavious_percentage(cursor.getString(7));
                sales_man.setPreavious_mtd(cursor.getString(8));
                sales_man.setPreavious_mtd_per(cursor.getString(9));
                sales_man.setCurrent_month_year(cursor.getString(10));
                sales_man.setCurrent_month(cursor.getString(11));
                sales_man.setCurrent_totalRequired(cursor.getString(12));
                sales_man.setCurrent_firstWeek_achived(cursor.getString(13));
                sales_man.setCurrent_firstWeek_percentage(cursor.getString(14));
                sales_man.setCurrent_secondWeek_achived(cursor.getString(15));
                sales_man.setCurrent_secondWeek_percentage(cursor.getString(16));
                sales_man.setCurrent_thirdWeek_achived(cursor.getString(17));
                sales_man.setCurrent_thirdWeek_percentage(cursor.getString(18));
                sales_man.setCurrent_forthWeek_achived(cursor.getString(19));
                sales_man.setCurrent_forthWeek_percentage(cursor.getString(20));
                sales_man.setImage(cursor.getBlob(21));
                sales_man.setLeader(cursor.getInt(22));
                sales_man.setCompany(cursor.getInt(23));

                list.add(sales_man);

            } while (cursor.moveToNext());
        }


        db.close();

        return list;
    }

    /**
     * The company "0" returns salesmen of every company; any other value only that company's.
     */
    public List<SalesMan> selectAllSalesExecutive(String company) {
        List<SalesMan> list = new LinkedList<SalesMan>();

        String selectQuery;
        String[] selectionArgs;
        if(company.equals("0")) {
            selectQuery = "SELECT  * FROM " + TABLE_SalesMan ;
            selectionArgs = null;
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_SalesMan + " WHERE company = ?" ;
            selectionArgs = new String[]{company};
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {

            do {
                SalesMan sales_man = new SalesMan();

                sales_man.setId(cursor.getString(0));
                sales_man.setName(cursor.getString(1));
                sales_man.setCurrency(cursor.getString(2));
                sales_man.setPreavious_month_year(cursor.getString(3));
                sales_man.setPreavious_month(cursor.getString(4));
                sales_man.setPreavious_totalRequired(cursor.getString(5));
                sales_man.setPreavious_totalAchived(cursor.getString(6));
                sales_man.setPreavious_percentage(cursor.getString(7));
                sales_man.setPreavious_mtd(cursor.getString(8));
                sales_man.setPreavious_mtd_per(cursor.getString(9));
                sales_man.setCurrent_month_year(cursor.getString(10));
                sales_man.setCurrent_month(cursor.getString(11));
                sales_man.setCurrent_totalRequired(cursor.getString(12));
                sales_man.setCurrent_firstWeek_achived(cursor.getString(13));
                sales_man.setCurrent_firstWeek_percentage(cursor.getString(14));
                sales_man.setCurrent_secondWeek_achived(cursor.getString(15));
                sales_man.setCurrent_secondWeek_percentage(cursor.getString(16));
                sales_man.setCurrent_thirdWeek_achived(cursor.getString(17));
                sales_man.setCurrent_thirdWeek_percentage(cursor.getString(18));
                sales_man.setCurrent_forthWeek_achived(cursor.getString(19));
                sales_man.setCurrent_forthWeek_percentage(cursor.getString(20));
                sales_man.setImage(cursor.getBlob(21));
                sales_man.setLeader(cursor.getInt(22));
                sales_man.setCompany(cursor.getInt(23));

                list.add(sales_man);

            } while (cursor.moveToNext());
        }


        db.close();

        return list;
    }

    /**
     * Returns the first salesman row with this id and company, or null when there is none.
     */
    public SalesMan selectManager(String id, String company) {
        SalesMan sales_man=null;
        String selectQuery = "SELECT  * FROM " + TABLE_SalesMan + " WHERE id=? and company = ?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id, company});

        if (cursor.moveToFirst()) {


            sales_man = new SalesMan();

            sales_man.setId(cursor.getString(0));
            sales_man.setName(cursor.getString(1));
            sales_man.setCurrency(cursor.getString(2));
            sales_man.setPreavious_month_year(cursor.getString(3));
            sales_man.setPreavious_month(cursor.getString(4));
            sales_man.setPreavious_totalRequired(cursor.getString(5));
            sales_man.setPreavious_totalAchived(cursor.getString(6));
            sales_man.setPreavious_percentage(cursor.getString(7));
            sales_man.setPreavious_mtd(cursor.getString(8));
            sales_man.setPreavious_mtd_per(cursor.getString(9));
            sales_man.setCurrent_month_year(cursor.getString(10));
            sales_man.setCurrent_month(cursor.getString(11));
            sales_man.setCurrent_totalRequired(cursor.getString(12));
            sales_man.setCurrent_firstWeek_achived(cursor.getString(13));
            sales_man.setCurrent_firstWeek_percentage(cursor.getString(14));
            sales_man.setCurrent_secondWeek_achived(cursor.getString(15));
            sales_man.setCurrent_secondWeek_percentage(cursor.getString(16));
            sales_man.setCurrent_thirdWeek_achived(cursor.getString(17));
            sales_man.setCurrent_thirdWeek_percentage(cursor.getString(18));
            sales_man.setCurrent_forthWeek_achived(cursor.getString(19));
            sales_man.setCurrent_forthWeek_percentage(cursor.getString(20));
            sales_man.setImage(cursor.getBlob(21));
            sales_man.setLeader(cursor.getInt(22));
            sales_man.setCompany(cursor.getInt(23));


        }


        db.close();

        return sales_man;
    }

    /**
     * Totals the week, previous MTD and previous month figures over all salesmen of a company. The
     * id parameter is not used. The percentage totals are divided by 10 with integer division, for
     * example a sum of 456 gives 45. The REAL percentage columns come back as "25.0" and are
     * truncated to whole numbers before adding.
     */
    public WeekelySaleTotal AddAllWeekelySales(String id, String company) {
        List<WeekelySaleTotal> weekelysale = new LinkedList<WeekelySaleTotal>();

        String weekAchiv1 = "SELECT " + KEY_SalesMan_current_firstWeek_achived + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String weekAchiv2 = "SELECT " + KEY_SalesMan_current_secondWeek_achived + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String weekAchiv3 = "SELECT " + KEY_SalesMan_current_thirdWeek_achived + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String weekAchiv4 = "SELECT " + KEY_SalesMan_current_forthWeek_achived + " FROM " + TABLE_SalesMan + " WHERE company = ?";


        String weekper1 = "SELECT " + KEY_SalesMan_current_firstWeek_percentage + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String weekper2 = "SELECT " + KEY_SalesMan_current_secondWeek_percentage + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String weekper3 = "SELECT " + KEY_SalesMan_current_thirdWeek_percentage + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String weekper4 = "SELECT " + KEY_SalesMan_current_forthWeek_percentage + " FROM " + TABLE_SalesMan + " WHERE company = ?";


        String mtd = "SELECT " + KEY_SalesMan_preavious_mtd + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String mtd_per = "SELECT " + KEY_SalesMan_preavious_mtd_per + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String totalAchiv = "SELECT " + KEY_SalesMan_preavious_totalAchived + " FROM " + TABLE_SalesMan + " WHERE company = ?";
        String per = "SELECT " + KEY_SalesMan_preavious_percentage + " FROM " + TABLE_SalesMan + " WHERE company = ?";

        // Every query above takes the company as its only bound argument.
        String[] companyArgs = new String[]{company};

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor1 = db.rawQuery(weekAchiv1, companyArgs);

        Cursor cursor2 = db.rawQuery(weekAchiv2, companyArgs);

        Cursor cursor3 = db.rawQuery(weekAchiv3, companyArgs);

        Cursor cursor4 = db.rawQuery(weekAchiv4, companyArgs);

        Cursor cursorw1 = db.rawQuery(weekper1, companyArgs);

        Cursor cursorw2 = db.rawQuery(weekper2, companyArgs);

        Cursor cursorw3 = db.rawQuery(weekper3, companyArgs);

        Cursor cursorw4 = db.rawQuery(weekper4, companyArgs);

        Cursor cursormtd = db.rawQuery(mtd, companyArgs);

        Cursor cursormtd_per = db.rawQuery(mtd_per, companyArgs);

        Cursor cursortotalAchiv = db.rawQuery(totalAchiv, companyArgs);
        Cursor cursorper = db.rawQuery(per, companyArgs);


        WeekelySaleTotal weekelySale = new WeekelySaleTotal();
        // Totals start at zero and each setter runs only when its query returns rows, so with no
        // salesmen the result keeps the WeekelySaleTotal defaults.
        double weektotal1 = 0,weektotal2=0,weektotal3=0,weektotal4=0,mtdtotal=0,totalachivtotal=0;
        int weekpertotal1 = 0,weekpertotal2=0,weekpertotal3=0,weekpertotal4=0,mtdpertotal=0,perachivtotal=0;



        //Add Week Achived
        if (cursor1.moveToFirst()) {
            do {
                // The setter runs on every row and the last call wins; e.g. 1200 and 800 give
                // "2000.0", since String.valueOf of a double keeps the decimal part.
                weektotal1 = weektotal1 + Double.valueOf(cursor1.getString(0));
                weekelySale.setFirstweek(String.valueOf(weektotal1));

            }
            while (cursor1.moveToNext());
        }

        if (cursor2.moveToFirst()) {
            do {
                weektotal2 = weektotal2 + Double.parseDouble(cursor2.getString(0));
                weekelySale.setSecondweek(String.valueOf(weektotal2));

            }
            while (cursor2.moveToNext());
        }

        if (cursor3.moveToFirst()) {
            do {
                weektotal3 = weektotal3 + Double.parseDouble(cursor3.getString(0));
                weekelySale.setThirdweek(String.valueOf(weektotal3));
            }
            while (cursor3.moveToNext());
        }

        if (cursor4.moveToFirst()) {
            do {
                weektotal4 = weektotal4 + Double.parseDouble(cursor4.getString(0));
                weekelySale.setFourthweek(String.valueOf(weektotal4));
            }
            while (cursor4.moveToNext());
        }

        //Add Percentges
        if (cursorw1.moveToFirst()) {
            do {
                // Each percentage is truncated before adding, e.g. "45.7" adds 45.
                weekpertotal1 = weekpertotal1 + (int) Double.parseDouble(cursorw1.getString(0));
            }
            while (cursorw1.moveToNext());
            weekelySale.setFirstweekperc(weekpertotal1 / 10);
        }

        if (cursorw2.moveToFirst()) {
            do {

                weekpertotal2 = weekpertotal2 + (int) Double.parseDouble(cursorw2.getString(0));
            }
            while (cursorw2.moveToNext());
            weekelySale.setSecondweekperc(weekpertotal2 / 10);
        }

        if (cursorw3.moveToFirst()) {
            do {
                weekpertotal3 = weekpertotal3 + (int) Double.parseDouble(cursorw3.getString(0));
            }
            while (cursorw3.moveToNext());
            weekelySale.setThirdweekperc(weekpertotal3 / 10);
        }

        if (cursorw4.moveToFirst()) {
            do {
                weekpertotal4 = weekpertotal4 + (int) Double.parseDouble(cursorw4.getString(0));
            }
            while (cursorw4.moveToNext());
            weekelySale.setFourthweekperc(weekpertotal4 / 10);
        }

        //PREV MTD
        if (cursormtd.moveToFirst()) {
            do {
                double val;
                try {
                    // A value with a trailing minus such as "150-" is not a valid double, so the
                    // catch rebuilds it as "-150".
                    val = Double.parseDouble(cursormtd.getString(0));
                } catch (NumberFormatException e) {
                    val = Double.parseDouble("-" + cursormtd.getString(0).replace("-", ""));

                }
                mtdtotal = mtdtotal + val;

            }
            while (cursormtd.moveToNext());

            weekelySale.setPrevmtdachiev(String.valueOf(mtdtotal));
        }

        if (cursormtd_per.moveToFirst()) {
            do {
                mtdpertotal = mtdpertotal + (int) Double.parseDouble(cursormtd_per.getString(0));
            }
            while (cursormtd_per.moveToNext());
            weekelySale.setPrevmtdperc(mtdpertotal / 10);
        }

        if (cursortotalAchiv.moveToFirst()) {
            do {
                // Thousands separators are removed before parsing, e.g. "1,250.5" adds 1250.5.
                totalachivtotal = totalachivtotal + Double.parseDouble(cursortotalAchiv.getString(0).replace(",", ""));

            }
            while (cursortotalAchiv.moveToNext());
            weekelySale.setPrevtotalachiev(String.valueOf(totalachivtotal));
        }

        if (cursorper.moveToFirst()) {
            do {
                perachivtotal = perachivtotal + (int) Double.parseDouble(cursorper.getString(0));
            }
            while (cursorper.moveToNext());
            weekelySale.setPrevmnthperc(perachivtotal / 10);
        }




        weekelysale.add(weekelySale);

        db.close();

        return weekelySale;
    }

    /**
     * Returns the current company's salesmen whose chosen week percentage, truncated to a whole
     * number, is below the value; week must be "1" to "4", and any other string leaves the column
     * name null, so the SQL compares NULL and returns no rows.
     */
    public List<SalesMan> selectSalesPercentage(String value, String week) {

        String KEY_SalesMan_Perc=null;

        switch (week){
            case "1":
                KEY_SalesMan_Perc=KEY_SalesMan_current_firstWeek_percentage;
                break;
            case "2":
                KEY_SalesMan_Perc=KEY_SalesMan_current_secondWeek_percentage;
                break;
            case "3":
                KEY_SalesMan_Perc=KEY_SalesMan_current_thirdWeek_percentage;
                break;
            case "4":
                KEY_SalesMan_Perc=KEY_SalesMan_current_forthWeek_percentage;
                break;
        }

        List<SalesMan> list = new LinkedList<SalesMan>();

        // CAST gives the left side INTEGER affinity, so SQLite converts the bound text such as
        // "50" to a number before comparing.
        String selectQuery = "SELECT * FROM " + TABLE_SalesMan + " WHERE   company="+globalVariable.getCompany_code()+" and  cast( " + KEY_SalesMan_Perc + " as INTEGER)  < ?";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{value});

        if (cursor.moveToFirst()) {

            do {
                SalesMan sales_man = new SalesMan();

                sales_man.setId(cursor.getString(0));
                sales_man.setName(cursor.getString(1));
                sales_man.setCurrency(cursor.getString(2));
                sales_man.setPreavious_month_year(cursor.getString(3));
                sales_man.setPreavious_month(cursor.getString(4));
                sales_man.setPreavious_totalRequired(cursor.getString(5));
                sales_man.setPreavious_totalAchived(cursor.getString(6));
                sales_man.setPreavious_percentage(cursor.getString(7));
                sales_man.setPreavious_mtd(cursor.getString(8));
                sales_man.setPreavious_mtd_per(cursor.getString(9));
                sales_man.setCurrent_month_year(cursor.getString(10));
                sales_man.setCurrent_month(cursor.getString(11));
                sales_man.setCurrent_totalRequired(cursor.getString(12));
                sales_man.setCurrent_firstWeek_achived(cursor.getString(13));
                sales_man.setCurrent_firstWeek_percentage(cursor.getString(14));
                sales_man.setCurrent_secondWeek_achived(cursor.getString(15));
                sales_man.setCurrent_secondWeek_percentage(cursor.getString(16));
                sales_man.setCurrent_thirdWeek_achived(cursor.getString(17));
                sales_man.setCurrent_thirdWeek_percentage(cursor.getString(18));
                sales_man.setCurrent_forthWeek_achived(cursor.getString(19));
                sales_man.setCurrent_forthWeek_percentage(cursor.getString(20));
                sales_man.setImage(cursor.getBlob(21));
                sales_man.setLeader(cursor.getInt(22));
                sales_man.setCompany(cursor.getInt(23));

                list.add(sales_man);

            }
            while (cursor.moveToNext());
        }


        db.close();

        return list;
    }

    /**
     * Returns the current company's alert rows in table order.
     */
    public List<Alerts> selectAllSalesAlerts() {

        List<Alerts> list = new LinkedList<Alerts>();

        String selectQuery = "SELECT * FROM " + TABLE_SalesAlerts + " WHERE  company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                Alerts alerts = new Alerts();

                alerts.setExecName(cursor.getString(0));
                alerts.setExecID(cursor.getString(1));
                alerts.setExecTarget(cursor.getString(2));
                alerts.setExecAcieved(cursor.getString(3));
                alerts.setExecPerExpect(cursor.getString(4));
                alerts.setExecPerAchev(cursor.getString(5));
                alerts.setDate(cursor.getString(6));

                list.add(alerts);

            }
            while (cursor.moveToNext());
        }

        db.close();

        return list;
    }

    /**
     * Returns the name of the first salesman with this id in any company, or "" when none matches.
     */
    public String selectSalesManName(String id) {

        String name="";
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  " + KEY_SalesMan_name + " FROM " + TABLE_SalesMan + " WHERE " + KEY_SalesMan_id+" =?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }

        db.close();

        return name;
    }

    /**
     * Returns the first SalesMan row of any company, or null when the table is empty; leader and
     * company are not read here.
     */
    public SalesMan selectSalesMan( ) {
        SalesMan sales_man = null;
        String selectQuery = "SELECT  * FROM " + TABLE_SalesMan ;


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            sales_man = new SalesMan();

            sales_man.setId(cursor.getString(0));
            sales_man.setName(cursor.getString(1));
            sales_man.setCurrency(cursor.getString(2));
            sales_man.setPreavious_month_year(cursor.getString(3));
            sales_man.setPreavious_month(cursor.getString(4));
            sales_man.setPreavious_totalRequired(cursor.getString(5));
            sales_man.setPreavious_totalAchived(cursor.getString(6));
            sales_man.setPreavious_percentage(cursor.getString(7));
            sales_man.setPreavious_mtd(cursor.getString(8));
            sales_man.setPreavious_mtd_per(cursor.getString(9));
            sales_man.setCurrent_month_year(cursor.getString(10));
            sales_man.setCurrent_month(cursor.getString(11));
            sales_man.setCurrent_totalRequired(cursor.getString(12));
            sales_man.setCurrent_firstWeek_achived(cursor.getString(13));
            sales_man.setCurrent_firstWeek_percentage(cursor.getString(14));
            sales_man.setCurrent_secondWeek_achived(cursor.getString(15));
            sales_man.setCurrent_secondWeek_percentage(cursor.getString(16));
            sales_man.setCurrent_thirdWeek_achived(cursor.getString(17));
            sales_man.setCurrent_thirdWeek_percentage(cursor.getString(18));
            sales_man.setCurrent_forthWeek_achived(cursor.getString(19));
            sales_man.setCurrent_forthWeek_percentage(cursor.getString(20));
            sales_man.setImage(cursor.getBlob(21));

        }

        db.close();

        return sales_man;
    }

    /**
     * Builds the company's order report sorted by so_achieved descending, formats every amount
     * with US grouping (1250000 becomes "1,250,000") and appends a "Total" row; the target for
     * that row is the salesman's current required total, not the sum of report targets.
     */
    public List<SaleOrderReport> selectSaleOrderReport( String id, String company) {

        String KEY_SaleOrderReport_achieved = "so_achieved";

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  "+KEY_SalesMan_current_totalRequired+" FROM " + TABLE_SalesMan + " WHERE id=?"+" and company =?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id, company});
        int weektotal1=0;
        if (cursor.moveToFirst()) {
            // Stays 0 when the salesman is not found; the value must be whole-number text or
            // parseInt throws.
            weektotal1 = Integer.parseInt(cursor.getString(0));
        }

        selectQuery = "SELECT  * FROM " + TABLE_SaleOrderReport + " WHERE company=?"+" order by "+KEY_SaleOrderReport_achieved+" desc";

        cursor = db.rawQuery(selectQuery, new String[]{company});

        List<SaleOrderReport> list = new LinkedList<SaleOrderReport>();

        if (cursor.moveToFirst()) {
            int weektotal2=0;
            int weektotal3=0;
            int weektotal4=0;
            int weektotal5=0;
            int weektotal6=0;
            do {
                SaleOrderReport sales_man = new SaleOrderReport();

                sales_man.setSo_emp_id(cursor.getString(0));
                sales_man.setSo_emp_name(cursor.getString(1));
                // Integer.valueOf needs whole-number text; a value with a decimal point throws
                // NumberFormatException.
                sales_man.setSo_emp_target(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(cursor.getString(2))));
                sales_man.setSo_confirmed_sales(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(cursor.getString(3))));
                weektotal2=weektotal2+Integer.parseInt(cursor.getString(3));
                sales_man.setSo_opendelivery(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(cursor.getString(4))));
                weektotal3=weektotal3+Integer.parseInt(cursor.getString(4));
                sales_man.setSo_totalsales(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(cursor.getString(5))));
                weektotal4=weektotal4+Integer.parseInt(cursor.getString(5));
                sales_man.setSo_achieved(cursor.getString(6));
                sales_man.setSo_openorder(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(cursor.getString(7))));
                weektotal5=weektotal5+Integer.parseInt(cursor.getString(7));
                sales_man.setSo_todaysorder(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(cursor.getString(8))));
                weektotal6=weektotal6+Integer.parseInt(cursor.getString(8));
                list.add(sales_man);

            }
            while (cursor.moveToNext());

            SaleOrderReport sales_man = new SaleOrderReport();
            sales_man.setSo_emp_id("");
            sales_man.setSo_emp_name("Total");
            sales_man.setSo_emp_target(NumberFormat.getNumberInstance(Locale.US).format(weektotal1));
            sales_man.setSo_confirmed_sales(NumberFormat.getNumberInstance(Locale.US).format(weektotal2));
            sales_man.setSo_opendelivery(NumberFormat.getNumberInstance(Locale.US).format(weektotal3));
            sales_man.setSo_totalsales(NumberFormat.getNumberInstance(Locale.US).format(weektotal4));
            // A zero target gives "0" instead of dividing by zero; otherwise achieved is sales
            // over target times 100, truncated, e.g. 45000 of 60000 gives "75".
            if(weektotal1!=0)
                sales_man.setSo_achieved(""+(int)((float)weektotal4/weektotal1*100));
            else
                sales_man.setSo_achieved("0");
            sales_man.setSo_openorder(NumberFormat.getNumberInstance(Locale.US).format(weektotal5));
            sales_man.setSo_todaysorder(NumberFormat.getNumberInstance(Locale.US).format(weektotal6));

            list.add(sales_man);
        }


        db.close();

        return list;
    }
    
    /**
     * Returns the detail rows for one report code, employee and company, with the amount at
     * position 5.
     */
    public List<SaleOrderReportDetailed> selectSaleOrderReportDetail( String code, String employee_id, String company) {

        String KEY_SaleOrderDetailReport_code = "sod_code";
        String KEY_SaleOrderDetailReport_empid = "sod_emp_id";

        String selectQuery = "SELECT * FROM " + TABLE_SaleOrderDetailReport + " WHERE " + KEY_SaleOrderDetailReport_code + "=?" + " and "+KEY_SaleOrderDetailReport_empid+"=?" + " and company=?";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{code, employee_id, company});


        List<SaleOrderReportDetailed> list = new LinkedList<SaleOrderReportDetailed>();
        int num_o_val= cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                SaleOrderReportDetailed sales_man = new SaleOrderReportDetailed();

                sales_man.setSod_code(cursor.getString(0));
                sales_man.setSod_emp_id(cursor.getString(1));
                sales_man.setSod_documentdate(cursor.getString(2));
                sales_man.setSod_cusname(cursor.getString(3));
                sales_man.setSod_docno(cursor.getString(4));
                sales_man.setsod_toatalamount(cursor.getString(5));



                list.add(sales_man);

            }
            while (cursor.moveToNext());
        }


        db.close();

        return list;
    }

    /**
     * GROUP BY id collapses a customer listed under several executives into one row; unlike the
     * list readers, this one also maps country and email.
     */
    public Customer selectCustomer( String id) {
        Customer customer = null;

        String selectQuery = "SELECT  * FROM " + TABLE_Customer + " WHERE id=?" +" and company="+globalVariable.getCompany_code()+" GROUP BY id";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        if (cursor.moveToFirst()) {
            customer = new Customer();

            customer.setExecid(cursor.getString(0));
            customer.setId(cursor.getString(1));
            customer.setName( cursor.getString( 2));
            customer.setCreditLimit( cursor.getString( 3));
            customer.setCurrency( cursor.getString( 4));
            customer.setCreditDays( cursor.getString( 5));
            customer.setTotalOutstanding( cursor.getString( 6));
            customer.setGroup( cursor.getString( 7));
            customer.setPdc( cursor.getString( 8));
            customer.setCustomer_sale( cursor.getString( 9));
            customer.setSaleDst( cursor.getString( 10));
            customer.setPricelist( cursor.getString( 11));
            customer.setExposure( cursor.getString( 12));
            customer.setCountry(cursor.getString( 13));
            customer.setEmail(cursor.getString( 14));
            customer.setArea(cursor.getString( 15));

        }
        db.close();
        return customer;
    }

    /**
     * Picks the filter by which arguments are null: customer, type and date; customer and type; or
     * customer only. A date given without a sale type is ignored. Returns the first matching row
     * of the current company, or null.
     */
    public SaleOrderFaild selectSaleOrderFaild(String customer_id,String sale_type,String date) {
        SaleOrderFaild saleOrderFaild = null;
        String selectQuery;
        String[] selectionArgs;
        if(date!=null && sale_type!=null) {
            selectQuery = "SELECT  * FROM " + TABLE_SaleOrderFaild + " WHERE "+ KEY_SaleOrderFaild_customer_id+ "=? and " + KEY_SaleOrderFaild_sale_type+ "=? and "+KEY_SaleOrderFaild_date+"=? and company="+globalVariable.getCompany_code() ;
            selectionArgs = new String[]{customer_id, sale_type, date};
        } else if(sale_type!=null) {
            selectQuery = "SELECT  * FROM " + TABLE_SaleOrderFaild + " WHERE "+ KEY_SaleOrderFaild_customer_id+ "=? and " + KEY_SaleOrderFaild_sale_type+ "=? and company="+globalVariable.getCompany_code() ;
            selectionArgs = new String[]{customer_id, sale_type};
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_SaleOrderFaild + " WHERE "+ KEY_SaleOrderFaild_customer_id+ "=? and company="+globalVariable.getCompany_code() ;
            selectionArgs = new String[]{customer_id};
        }


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            saleOrderFaild = new SaleOrderFaild();

            saleOrderFaild.setCustomer_id(cursor.getString(0));
            saleOrderFaild.setReference_num( cursor.getString( 1));
            saleOrderFaild.setSale_type( cursor.getString( 2));
            saleOrderFaild.setDate( cursor.getString( 3));
            saleOrderFaild.setBlocked( cursor.getString( 4));

        }
        db.close();
        return saleOrderFaild;
    }

    /**
     * Returns the image blob of the first product row with this article, or null when there is
     * none.
     */
    public byte[] selectPromotionImages(String id) {

        String selectQuery = "SELECT "+ KEY_Products_image +" FROM " + TABLE_Products + " WHERE "+ KEY_article + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        if (cursor.moveToFirst()) {
            return cursor.getBlob(0);
        }
        db.close();
        return null;

    }

    /**
     * Deletes the alerts of every company.
     */
    public void removeAlerts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SalesAlerts, null, null);
        db.close();
    }

    /**
     * Returns the address row whose id equals the current company code, or null when there is
     * none.
     */
    public CompanyAddress SelectCompnayAddress( ) {
        CompanyAddress companyAddress = null;
        String selectQuery = "SELECT  * FROM " + TABLE_CompanyAddress + " Where id="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            companyAddress = new CompanyAddress();

            companyAddress.setId(cursor.getInt(0));
            companyAddress.setName( cursor.getString( 1));
            companyAddress.setAddress( cursor.getString( 2));
            companyAddress.setPo_box( cursor.getInt( 3));
            companyAddress.setTel( cursor.getString( 4));
            companyAddress.setFax( cursor.getString( 5));


        }

        cursor.close();
        db.close();
        return companyAddress;
    }

    /**
     * Lists the executive's INV rows whose customer's due credit days minus the invoice's aged
     * days fall in one band, then appends a "Total" row; agingpro "1" keeps differences from 1 to
     * 5, "2" from -10 to -1, "3" of -12 or less.
     */
    public List<CustomerOutstanding> selectAllCustomerOutstandingDue(String agingpro,String exec_id) {

        List<CustomerOutstanding> list = new LinkedList<CustomerOutstanding>();
        String selectQuery;

        // Example for band 1: due credit days 30 and aged days 27 give a difference of 3, which is
        // inside 1 to 5.
        if(agingpro.equals("1")){
            selectQuery ="SELECT * FROM " + TABLE_CustomerOutstanding + " as o WHERE invoicetype"
                +" = 'INV' and company="+globalVariable.getCompany_code()+ " AND execid=?" +" AND EXISTS (SELECT *  FROM "+ TABLE_Customer +" as i WHERE o.customer_id = i.id AND (i.duecreditdays - CAST(o.agedDays AS INT)) <6 AND (i.duecreditdays - CAST(o.agedDays AS INT)) >0 and company="+globalVariable.getCompany_code()+" )";
        }
        else if(agingpro.equals("2")){
        	selectQuery ="SELECT * FROM " + TABLE_CustomerOutstanding + " as o WHERE invoicetype"
            	+" = 'INV' and company="+globalVariable.getCompany_code()+ " AND execid=?" +" AND EXISTS (SELECT *  FROM "+ TABLE_Customer +" as i WHERE o.customer_id = i.id AND (i.duecreditdays - CAST(o.agedDays AS INT)) <0 AND (i.duecreditdays - CAST(o.agedDays AS INT)) >-11 and company="+globalVariable.getCompany_code()+" ) ";
        }
        else if(agingpro.equals("3")){
            selectQuery ="SELECT * FROM " + TABLE_CustomerOutstanding + " as o WHERE invoicetype"
                +" = 'INV' and company="+globalVariable.getCompany_code()+ " AND execid=?" +" AND EXISTS (SELECT *  FROM "+ TABLE_Customer +" as i WHERE o.customer_id = i.id AND (i.duecreditdays - CAST(o.agedDays AS INT)) <-11 and company="+globalVariable.getCompany_code()+" )";
        }
        else
            selectQuery = "";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, selectQuery.isEmpty() ? null : new String[]{exec_id});
        

        if (cursor.moveToFirst()) {
            double inv_adjust=0,adjust=0,balance=0,cumbalance=0;
            do {
                CustomerOutstanding customerOutstanding = new CustomerOutstanding();

                // The EXISTS condition guarantees a Customer row of the current company for this
                // id, so the lookup finds a customer here.
                Customer customer = SplashScreenActivity.dbHelper.Customername(cursor.getString(1));

                customerOutstanding.setCusname(customer.getName());
                customerOutstanding.setCustomer_id(cursor.getString(1));
                customerOutstanding.setInvoiceDate(cursor.getString(2));
                customerOutstanding.setInvoicetype(cursor.getString(3));
                customerOutstanding.setInvoiceNo(cursor.getString(4));
                // The LPO field is filled with the customer's credit days text, not the invoice's
                // LPO number.
                customerOutstanding.setLpoNo(customer.getCreditDays());
                customerOutstanding.setAmount(cursor.getString(6));
                // A trailing minus is dropped before parsing, so "250.00-" adds 250.00, while a
                // leading minus as stored by insertTransaction, "-250.00", adds -250.00.
                inv_adjust=inv_adjust + (cursor.getString(6).endsWith("-") ? Double.parseDouble(cursor.getString(6).substring(0, cursor.getString(6).length()-1)): Double.parseDouble(cursor.getString(6)));
                customerOutstanding.setAdjust(cursor.getString(7));
                adjust=adjust + (cursor.getString(7).endsWith("-") ? Double.parseDouble(cursor.getString(7).substring(0, cursor.getString(7).length()-1)): Double.parseDouble(cursor.getString(7)));
                customerOutstanding.setBalance(cursor.getString(8));
                balance=balance + (cursor.getString(8).endsWith("-") ? Double.parseDouble(cursor.getString(8).substring(0, cursor.getString(8).length()-1)): Double.parseDouble(cursor.getString(8)));
                customerOutstanding.setCumBalance(cursor.getString(9));
                cumbalance=cumbalance + (cursor.getString(9).endsWith("-") ? Double.parseDouble(cursor.getString(9).substring(0, cursor.getString(9).length()-1)): Double.parseDouble(cursor.getString(9)));

                // Customername stores due credit days in the credit limit field, so this shows due
                // credit days minus aged days, e.g. 30 - 35 gives "-5"; both must be integer text.
                customerOutstanding.setAgedDays(""+(Integer.parseInt(customer.getCreditLimit())-Integer.parseInt(cursor.getString(10))));
                int totaldue = Integer.parseInt(customer.getCreditLimit())-Integer.parseInt(cursor.getString(10));

                list.add(customerOutstanding);


            }
            while (cursor.moveToNext());

            // The totals row uses placeholder ids and US number grouping, e.g. a balance of 1234.5
            // shows as "1,234.5".
            CustomerOutstanding customerOutstanding = new CustomerOutstanding();
            customerOutstanding.setCusname("Total");
            customerOutstanding.setCustomer_id("0");
            customerOutstanding.setInvoiceDate("1");
            customerOutstanding.setInvoicetype("0");
            customerOutstanding.setInvoiceNo("0");
            customerOutstanding.setLpoNo("0");
            customerOutstanding.setAmount(NumberFormat.getNumberInstance(Locale.US).format(inv_adjust));
            customerOutstanding.setAdjust(NumberFormat.getNumberInstance(Locale.US).format(adjust));
            customerOutstanding.setBalance(NumberFormat.getNumberInstance(Locale.US).format(balance));
            customerOutstanding.setCumBalance(NumberFormat.getNumberInstance(Locale.US).format(cumbalance));
            customerOutstanding.setAgedDays("");
            list.add(customerOutstanding);

        }

        db.close();

        return list;

    }

    /**
     * Returns only name, credit days and due credit days of the current company's customer, with
     * due credit days placed in the credit limit field as text; null when the id is not found.
     */
    public Customer Customername(String id) {
        Customer customer = null;
        String selectQuery = "SELECT name, creditDays, duecreditdays FROM " + TABLE_Customer + " WHERE id=?" +" and company="+globalVariable.getCompany_code();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        if (cursor.moveToFirst()) {
            customer = new Customer();

            customer.setName( cursor.getString( 0));
            customer.setCreditDays(cursor.getString( 1));
            // getInt turns the stored due credit days into a number, e.g. 45, which is written as
            // "45".
            customer.setCreditLimit(String.valueOf(cursor.getInt( 2)));

        }
        cursor.close();
        return customer;
    }

    /**
     * Returns the non-negative total minus the negative total for an executive; no non-negative
     * rows count as 0. When there are no negative rows only the positive total is returned, which
     * may be null.
     */
    public String Sumallcredit( String execId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String amo = "", k = "";
        // LIKE '%-%' splits rows by whether the text contains a minus anywhere; SUM adds the
        // negatives, e.g. -200 and -300 give -500.
        String selectQuery = "SELECT SUM(totalOutstanding) FROM "+TABLE_Customer+" WHERE totalOutstanding LIKE '%-%' AND execid=?"+"  and company="+globalVariable.getCompany_code();
        String selectQueryp = "SELECT SUM(totalOutstanding) FROM "+TABLE_Customer+" WHERE totalOutstanding NOT LIKE '%-%' AND execid=?"+" and company="+globalVariable.getCompany_code();

        Cursor c_1 = db.rawQuery(selectQuery, new String[]{execId});
        Cursor c = db.rawQuery(selectQueryp, new String[]{execId});

        // SUM returns a single row, so each loop keeps that one value, which is null when no row
        // matched.
        if (c.moveToFirst()){
            do {
                k = c.getString(0);
            } while (c.moveToNext());
        }

        if (c_1.moveToFirst()) {
            do {
                amo = c_1.getString(0);
            } while (c_1.moveToNext());
        }
        db.close();
        if (amo != null) {
            // Example: a positive total of 1000 and a negative total of -500 give 1000 - (-500) =
            // "1500".
            return new BigDecimal(k == null ? "0" : k).subtract(new BigDecimal(amo)).toPlainString();
        }
        return k;
    }

    // Replaces the synced tables with the downloaded data in one transaction.
    // tables: 0 CompanyAddress, 1 Products, 2 SalesMan (three rows per salesman), 3 Customer,
    // 4 CustomerOutstanding, 5 FastMovingProduct, 6 PDC, 7 SaleOrderReport, 8 SaleOrderDetailReport, 9 TransitDetails,
    // 10 SALES
    public String insertTransaction(List<List<String[]>> tables, byte[] image, List<String> companies, String externalMcs) {
        // Input dates arrive as dd.MM.yyyy; the dots are swapped for dashes before parsing with
        // the first format, and the second writes the stored yyyy-MM-dd form.
        DateFormat fromFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar.getInstance().add(Calendar.MONTH, -1);

        SQLiteDatabase db = this.getWritableDatabase();
        // All deletes and inserts share this transaction: they commit together at
        // setTransactionSuccessful, and any exception rolls all of them back, leaving the previous
        // data.
        db.beginTransaction();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT  * FROM " + TABLE_SalesMan, null);

            // Tables are cleared only when a SalesMan row exists. Mail, WeeklyMail, VisitPlan,
            // MarketSummary and SaleOrderFaild are never cleared here, so data recorded on the
            // device survives a sync.
            if (cursor.moveToFirst()) {
                db.delete(TABLE_SalesMan, null, null);
                db.delete(TABLE_Customer, null, null);
                db.delete(TABLE_CustomerOutstanding, null, null);
                db.delete(TABLE_PDC, null, null);
                db.delete(TABLE_FastMovingProduct, null, null);
                db.delete(TABLE_Products, null, null);
                db.delete(TABLE_SaleOrderReport, null, null);
                db.delete(TABLE_SaleOrderDetailReport, null, null);
                db.delete(TABLE_SalesAlerts, null, null);
                db.delete(TABLE_CompanyAddress, null, null);
                db.delete(TABLE_TransitDetails, null, null);
                db.delete(TABLE_Sales_Monthly, null, null);
            }

            // each salesman is sent as three rows: info, previous month, current month
            List<String[]> salesMen = tables.get(2);
            int i = 0;
            // The list size must be a multiple of three; a short group makes get throw, which
            // rolls the whole sync back.
            while (i < salesMen.size()) {
                String[] info = salesMen.get(i++);
                String[] previous = salesMen.get(i++);
                String[] current = salesMen.get(i++);
                error_table = TABLE_SalesMan;

                ContentValues values = new ContentValues();
                values.put(KEY_SalesMan_id, info[0]);
                values.put(KEY_SalesMan_name, info[1]);
                values.put(KEY_SalesMan_currency, info[2]);
                values.put(KEY_SalesMan_preavious_month_year, previous[0]);
                values.put(KEY_SalesMan_preavious_month, previous[1]);
                values.put(KEY_SalesMan_preavious_totalRequired, previous[2]);
                // The previous-month row supplies fields 0 to 2 and 9 to 13; fields 3 to 8 are not
                // stored.
                values.put(KEY_SalesMan_preavious_totalAchived, previous[9]);
                values.put(KEY_SalesMan_preavious_percentage, previous[10]);
                values.put(KEY_SalesMan_preavious_mtd, previous[11]);
                values.put(KEY_SalesMan_preavious_mtd_per, previous[12]);
                values.put(KEY_SalesMan_current_month_year, current[0]);
                values.put(KEY_SalesMan_current_month, current[1]);
                values.put(KEY_SalesMan_current_totalRequired, current[2]);
                values.put(KEY_SalesMan_current_firstWeek_achived, current[3]);
                values.put(KEY_SalesMan_current_firstWeek_percentage, current[4]);
                values.put(KEY_SalesMan_current_secondWeek_achived, current[5]);
                values.put(KEY_SalesMan_current_secondWeek_percentage, current[6]);
                values.put(KEY_SalesMan_current_thirdWeek_achived, current[7]);
                values.put(KEY_SalesMan_current_thirdWeek_percentage, current[8]);
                values.put(KEY_SalesMan_current_forthWeek_achived, current[9]);
                values.put(KEY_SalesMan_current_forthWeek_percentage, current[10]);
                values.put(KEY_SalesMan_image, image);
                // The leader flag is optional: an info row with only three fields stores "0".
                if (info.length > 3)
                    values.put("leader", info[3]);
                else
                    values.put("leader", "0");
                // The company code comes from field 13 of the previous-month row.
                values.put("company", previous[13]);

                db.insert(TABLE_SalesMan, null, values);
            }

            error_table = TABLE_CompanyAddress;
            // One compiled statement is reused for every row; clearBindings resets it between
            // rows.
            SQLiteStatement addressStatement = db.compileStatement("INSERT INTO CompanyAddress ( id ,name,address,po_box,tel,fax ) VALUES ( ?,?,?,?,?,? )");
            for (String[] row : tables.get(0)) {
                addressStatement.bindString(1, row[0]);
                addressStatement.bindString(2, row[1]);
                addressStatement.bindString(3, row[2] + " , " + row[3]);
                // An empty PO box is stored as "0".
                if (row[4].equals(""))
                    addressStatement.bindString(4, "0");
                else
                    addressStatement.bindString(4, row[4]);
                addressStatement.bindString(5, row[5]);
                addressStatement.bindString(6, row[6]);
                addressStatement.execute();
                addressStatement.clearBindings();
            }

            error_table = TABLE_Customer;
            SQLiteStatement customerStatement = db.compileStatement("INSERT INTO Customer (execid, id, name, creditLimit, currency, creditDays, totalOutstanding, group_, pdc, customersale, saleDst, pricelist, exposure, country, email, area, remOrderValue, duecreditdays, group_name, salesOrderlimit, pmSale, type_code, type, teamleader, manager, company) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");
            // Each customer row drops the first two characters of its id field ("AB1234" becomes
            // "1234") and stores its last field as company. Due credit days come from the credit
            // days text: "0" gives 0, text under nine characters gives its first number ("30 days"
            // gives 30), and longer text gives that number plus 30 ("45 days net" gives 75); text
            // without a space makes indexOf return -1 and substring throw.
            for (String[] row : tables.get(3)) {
                cust_ = row[0].substring(2);
                customerStatement.bindString(1, row[0]);
                customerStatement.bindString(2, row[1].substring(2));
                customerStatement.bindString(3, row[2]);
                customerStatement.bindString(4, row[3]);
                customerStatement.bindString(5, row[4]);
                customerStatement.bindString(6, row[5]);
                customerStatement.bindString(7, row[6]);
                customerStatement.bindString(8, row[7]);
                customerStatement.bindString(9, row[8]);
                // A trailing minus is moved to the front, e.g. "500-" is stored as "-500".
                if (row[9].endsWith("-"))
                    customerStatement.bindString(10, "-" + row[9].replace("-", ""));
                else
                    customerStatement.bindString(10, row[9]);
                customerStatement.bindString(11, row[10]);
                customerStatement.bindString(12, row[11]);
                customerStatement.bindString(13, row[12]);
                customerStatement.bindString(14, row[13]);
                customerStatement.bindString(15, row[14]);
                customerStatement.bindString(16, row[15]);
                customerStatement.bindString(17, row[16]);
                // due credit days come from the leading number of the credit days text
                if (row[5].equals("0"))
                    customerStatement.bindString(18, "0");
                else if (row[5].length() < 9)
                    customerStatement.bindString(18, row[5].substring(0, row[5].indexOf(" ")));
                else
                    customerStatement.bindString(18, "" + (Integer.parseInt(row[5].substring(0, row[5].indexOf(" "))) + 30));
                customerStatement.bindString(19, row[17]);
                customerStatement.bindString(20, row[18]);
                // Every minus in the value is removed and one is put in front, e.g. "1200-"
                // becomes "-1200".
                if (row[19].contains("-"))
                    customerStatement.bindString(21, "-" + row[19].replaceAll("[-]", ""));
                else
                    customerStatement.bindString(21, row[19]);
                customerStatement.bindString(22, row[20]);
                customerStatement.bindString(23, row[21]);
                // Leading zeros are stripped, e.g. "000123" becomes "123", and an all-zero value
                // such as "0000" becomes "0".
                String teamleader = row[22].replaceFirst("^0*", "");
                if (teamleader.isEmpty())
                    teamleader = "0";
                customerStatement.bindString(24, teamleader);
                String manager = row[23].replaceFirst("^0*", "");
                if (manager.isEmpty())
                    manager = "0";
                customerStatement.bindString(25, manager);
                // The company code is always the last field of the row, whatever the row length.
                customerStatement.bindString(26, row[row.length - 1]);
                customerStatement.execute();
                customerStatement.clearBindings();
            }

            error_table = TABLE_CustomerOutstanding;
            SQLiteStatement outstandingStatement = db.compileStatement("INSERT INTO CustomerOutstanding (execid, customer_id, invoiceDate, invoicetype, invoiceNo, LpoNo, Amount, Adjust, Balance, CumBalance, agedDays,trade_disc,amount_before_vat,vat_amount,company ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            for (String[] row : tables.get(4)) {
                // The try is per row, so a row that fails to parse or bind is left out while the
                // rest of the table and the transaction continue.
                try {
                    outstandingStatement.bindString(1, row[0]);
                    outstandingStatement.bindString(2, row[1].substring(2));
                    // The id loses its first two characters as in the Customer table, so the two
                    // tables match on customer_id.
                    outstandingStatement.bindString(3, toFormat.format(fromFormat.parse(row[2].replace(".", "-"))));
                    outstandingStatement.bindString(4, row[3]);
                    outstandingStatement.bindString(5, row[4]);
                    outstandingStatement.bindString(6, row[5]);
                    // Amount columns move any minus sign to the front and keep other characters,
                    // e.g. "1,250.00-" becomes "-1,250.00".
                    if (!row[6].contains("-"))
                        outstandingStatement.bindString(7, row[6]);
                    else
                        outstandingStatement.bindString(7, "-" + row[6].replace("-", ""));
                    if (!row[7].contains("-"))
                        outstandingStatement.bindString(8, row[7]);
                    else
                        outstandingStatement.bindString(8, "-" + row[7].replace("-", ""));
                    if (!row[8].contains("-"))
                        outstandingStatement.bindString(9, row[8]);
                    else
                        outstandingStatement.bindString(9, "-" + row[8].replace("-", ""));
                    if (!row[9].contains("-"))
                        outstandingStatement.bindString(10, row[9]);
                    else
                        outstandingStatement.bindString(10, "-" + row[9].replace("-", ""));
                    outstandingStatement.bindString(11, row[10]);
                    outstandingStatement.bindString(12, row[11]);
                    if (!row[12].contains("-"))
                        outstandingStatement.bindString(13, row[12]);
                    else
                        outstandingStatement.bindString(13, "-" + row[12].replace("-", ""));
                    if (!row[13].contains("-"))
                        outstandingStatement.bindString(14, row[13]);
                    else
                        outstandingStatement.bindString(14, "-" + row[13].replace("-", ""));
                    // Company is the last field, written to the fifteenth column.
                    outstandingStatement.bindString(15, row[row.length - 1]);
                    outstandingStatement.execute();
                    outstandingStatement.clearBindings();
                } catch (Exception e) {
                    // a malformed outstanding row is skipped
                    System.out.println();
                }
            }

            error_table = TABLE_FastMovingProduct;
            SQLiteStatement fastMovingStatement = db.compileStatement("INSERT INTO FastMovingProduct ( article, target, totalsale, percentage,company ) VALUES ( ?,?,?,?,?)");
            for (String[] row : tables.get(5)) {
                fastMovingStatement.bindString(1, row[3]);
                // Only the part before the first dot is kept, e.g. "1500.75" becomes "1500", and
                // negatives get their minus moved to the front before cutting.
                fastMovingStatement.bindString(2, row[4].split("\\.", 2)[0]);
                if (!row[5].contains("-"))
                    fastMovingStatement.bindString(3, row[5].split("\\.", 2)[0]);
                else
                    fastMovingStatement.bindString(3, "-" + row[5].replace("-", "").split("\\.", 2)[0]);
                if (!row[6].contains("-"))
                    fastMovingStatement.bindString(4, row[6].split("\\.", 2)[0]);
                else
                    fastMovingStatement.bindString(4, "-" + row[6].replace("-", "").split("\\.", 2)[0]);
                // Company again comes from the last field of the row.
                fastMovingStatement.bindString(5, row[row.length - 1]);
                fastMovingStatement.execute();
                fastMovingStatement.clearBindings();
            }

            error_table = TABLE_Products;
            SQLiteStatement productStatement = db.compileStatement("INSERT INTO Products ( article, articleDiscription,category,subCategory,company) VALUES ( ?,?,?,?,? )");
            // The comma-separated category list is split once before the loop so each product row
            // is checked against the same list.
            List<String> externalMcList = new ArrayList<>(Arrays.asList(externalMcs.split(",")));
            // An externalMcs value of "0" loads every product; otherwise a product row is loaded
            // only if its external merchandise category (field 8) is in the comma-separated list.
            if (externalMcs.equals("0")) {
                for (String[] row : tables.get(1)) {
                    productStatement.bindString(1, row[0]);
                    productStatement.bindString(2, row[1]);
                    productStatement.bindString(3, row[5]);
                    productStatement.bindString(4, row[7]);
                    productStatement.bindString(5, row[row.length - 1]);
                    productStatement.execute();
                    productStatement.clearBindings();
                }
            } else {
                for (String[] row : tables.get(1)) {
                    // Field 8 must equal one list entry exactly; no trimming or case folding is
                    // done.
                    if (externalMcList.contains(row[8])) {
                        productStatement.bindString(1, row[0]);
                        productStatement.bindString(2, row[1]);
                        productStatement.bindString(3, row[5]);
                        productStatement.bindString(4, row[7]);
                        productStatement.bindString(5, row[row.length - 1]);
                        productStatement.execute();
                        productStatement.clearBindings();
                    }
                }
            }

            // Unlike outstanding rows, a PDC row with a date that fails to parse throws out of the
            // loop and rolls back the whole sync.
            error_table = TABLE_PDC;
            SQLiteStatement pdcStatement = db.compileStatement("INSERT INTO PDC ( execid,customer_id, doc_num, receipt_date, cheque_date, bank_name, cheque_number,cheque_amount,company ) VALUES ( ?,?,?,?,?,?,?,?,? )");
            for (String[] row : tables.get(6)) {
                pdcStatement.bindString(1, row[0]);
                pdcStatement.bindString(2, row[1].substring(2));
                pdcStatement.bindString(3, row[2]);
                pdcStatement.bindString(4, toFormat.format(fromFormat.parse(row[3].replace(".", "-"))));
                pdcStatement.bindString(5, toFormat.format(fromFormat.parse(row[4].replace(".", "-"))));
                pdcStatement.bindString(6, row[5]);
                pdcStatement.bindString(7, row[6]);
                // Thousands separators are removed from the cheque amount, e.g. "12,500.00"
                // becomes "12500.00".
                pdcStatement.bindString(8, row[7].replace(",", ""));
                pdcStatement.bindString(9, row[row.length - 1]);
                pdcStatement.execute();
                pdcStatement.clearBindings();
            }

            error_table = TABLE_SaleOrderReport;
            SQLiteStatement reportStatement = db.compileStatement("INSERT INTO SaleOrderReport ( so_emp_id, so_emp_name, so_emp_target, so_confirmed_sales, so_opendelivery, so_totalsales, so_achieved, so_openorder, so_todaysorder,company) VALUES (?,?,?,?,?,?,?,?,?,?)");
            for (String[] row : tables.get(7)) {
                reportStatement.bindString(1, row[0]);
                reportStatement.bindString(2, row[1]);
                // amounts: drop thousands separators and move a trailing minus to the front
                for (int column = 2; column <= 8; column++) {
                    // Fields 2 to 8 go to parameters 3 to 9 with commas removed and any minus
                    // moved to the front, e.g. "12,500-" becomes "-12500".
                    reportStatement.bindString(column + 1, row[column].contains("-")
                            ? "-" + row[column].replace("-", "").replace(",", "")
                            : row[column].replace(",", ""));
                }
                // Company is the last field of the row.
                reportStatement.bindString(10, row[row.length - 1]);
                reportStatement.execute();
                reportStatement.clearBindings();
            }

            error_table = TABLE_SaleOrderDetailReport;
            SQLiteStatement detailStatement = db.compileStatement("INSERT INTO SaleOrderDetailReport ( sod_code, sod_emp_id, sod_documentdate, sod_cusname, sod_docno, sod_amount,company) VALUES (?,?,?,?,?,?,?)");
            for (String[] row : tables.get(8)) {
                detailStatement.bindString(1, row[0]);
                detailStatement.bindString(2, row[1]);
                detailStatement.bindString(3, row[2]);
                detailStatement.bindString(4, row[3]);
                detailStatement.bindString(5, row[4]);
                detailStatement.bindString(6, row[5]);
                detailStatement.bindString(7, row[row.length - 1]);
                detailStatement.execute();
                detailStatement.clearBindings();
            }

            error_table = TABLE_TransitDetails;
            // Transit rows need at least 33 fields: fields 0 to 10 map in order, then 13, 14, 15,
            // 16 (ETA), 18, 19, 22, 23, 25 to 28 and 32; the other fields are not stored.
            SQLiteStatement transitStatement = db.compileStatement("INSERT INTO TransitDetails ( company_name,category,sub_category,po_number,article,article_description,stock,po_qty,pending_po_qty,uom,batch,po_date,etd_date,inbound_qty,eta,external_mc_name,document_type,your_reference,new_product_indicator,article_type,container_no,do_no,do_created_date,country_origin ) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");
            for (String[] row : tables.get(9)) {
                transitStatement.bindString(1, row[0]);
                transitStatement.bindString(2, row[1]);
                transitStatement.bindString(3, row[2]);
                transitStatement.bindString(4, row[3]);
                transitStatement.bindString(5, row[4]);
                transitStatement.bindString(6, row[5]);
                transitStatement.bindString(7, row[6]);
                transitStatement.bindString(8, row[7]);
                transitStatement.bindString(9, row[8]);
                transitStatement.bindString(10, row[9]);
                transitStatement.bindString(11, row[10]);
                transitStatement.bindString(12, row[13]);
                transitStatement.bindString(13, row[14]);
                transitStatement.bindString(14, row[15]);
                // An ETA of "0" is stored as "0000-00-00", which sorts before any real yyyy-MM-dd
                // date and so falls outside the usual date ranges.
                if (row[16].equals("0")) {
                    transitStatement.bindString(15, "0000-00-00");
                } else {
                    // Real ETAs arrive as dd.MM.yyyy and are stored as yyyy-MM-dd; one that fails
                    // to parse throws and rolls back the sync.
                    SimpleDateFormat etaFormat = new SimpleDateFormat("dd.MM.yyyy");
                    transitStatement.bindString(15, new SimpleDateFormat("yyyy-MM-dd").format(etaFormat.parse(row[16])));
                }
                transitStatement.bindString(16, row[18]);
                transitStatement.bindString(17, row[19]);
                transitStatement.bindString(18, row[22]);
                transitStatement.bindString(19, row[23]);
                transitStatement.bindString(20, row[25]);
                transitStatement.bindString(21, row[26]);
                transitStatement.bindString(22, row[27]);
                transitStatement.bindString(23, row[28]);
                transitStatement.bindString(24, row[32]);
                transitStatement.execute();
                transitStatement.clearBindings();
            }

            error_table = TABLE_Sales_Monthly;
            // The statement fills SALES by column position, so each row must carry 17 fields
            // ending with the company code.
            SQLiteStatement salesStatement = db.compileStatement("INSERT INTO " + TABLE_Sales_Monthly + " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");
            for (String[] row : tables.get(10)) {
                for (int k = 0; k < 17; k++) {
                    salesStatement.bindString(k + 1, row[k]);
                }
                salesStatement.execute();
                salesStatement.clearBindings();
            }

            // Reached only after every table loaded; without this call endTransaction discards all
            // changes.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The toast reports the exception and the table that failed; returning "error" here
            // still runs the finally block, which rolls the transaction back.
            Toast.makeText(mycontext, e.toString() + "Table=> " + error_table + " => " + cust_id + " => " + product_id + "  =>" + Sale_executive, Toast.LENGTH_LONG).show();
            return "error";
        } finally {
            // The finally block always closes the check cursor, ends the transaction (commit or
            // rollback) and closes the database, on success and on error alike.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
            db.close();
        }

        // "no" is the success value, meaning no error occurred.
        return "no";
    }

    /**
     * Returns transit rows with an ETA inside the inclusive text range, ordered by category; rows
     * whose document type contains the third-party text or whose article type contains HALB are
     * always left out.
     */
    public List<TransitDetails> selectAllTransitDetails(String codes, String companies, String sdate, String fdate ) {
        List<TransitDetails> list = new LinkedList<>();
        String selectQuery;

        String[] selectionArgs;

        // "All" for both filters skips the sub-category and company matches; any other value is
        // matched as a substring with LIKE.
        if(codes.equals("All")  && companies.equals("All") ) {
            selectQuery = "SELECT  * FROM " + TABLE_TransitDetails + " WHERE document_type NOT LIKE '%WI Third Party PR%' AND article_type NOT LIKE '%HALB%' AND eta BETWEEN ? AND ? ORDER BY category";
            selectionArgs = new String[]{sdate, fdate};
        }
        else if(companies.equals("All")){
            // Only the sub-category filter applies here, e.g. codes "PAINT" keeps rows whose
            // sub_category contains PAINT in any letter case.
            selectQuery = "SELECT  * FROM " + TABLE_TransitDetails + " WHERE document_type NOT LIKE '%WI Third Party PR%' AND article_type NOT LIKE '%HALB%' AND sub_category LIKE ? AND eta BETWEEN ? AND ? ORDER BY category";
            selectionArgs = new String[]{"%" + codes + "%", sdate, fdate};}
        else if(codes.equals("All")) {
            selectQuery = "SELECT  * FROM " + TABLE_TransitDetails + " WHERE document_type NOT LIKE '%WI Third Party PR%' AND article_type NOT LIKE '%HALB%' AND company_name LIKE ? AND eta BETWEEN ? AND ? ORDER BY category";
            selectionArgs = new String[]{"%" + companies + "%", sdate, fdate};
         } else {
            selectQuery = "SELECT  * FROM " + TABLE_TransitDetails + " WHERE document_type NOT LIKE '%WI Third Party PR%' AND article_type NOT LIKE '%HALB%' AND sub_category LIKE ? AND company_name LIKE ? AND eta BETWEEN ? AND ? ORDER BY category";
            selectionArgs = new String[]{"%" + codes + "%", "%" + companies + "%", sdate, fdate};
         }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

         // Positions 0 to 23 follow the TransitDetails CREATE order from company_name to
         // country_origin.
         if (cursor.moveToFirst()) {
            do {
                TransitDetails etd = new TransitDetails();
                etd.setCompanyName(cursor.getString(0));
                etd.setCategory(cursor.getString(1));
                etd.setSubCategory(cursor.getString(2));
                etd.setPo_number(cursor.getString(3));
                etd.setArticle(cursor.getString(4));
                etd.setArticleDescription(cursor.getString(5));
                etd.setStock(cursor.getString(6));
                etd.setPo_qty(cursor.getString(7));
                etd.setPending_po_qty(cursor.getString(8));
                etd.setUom(cursor.getString(9));
                etd.setBatch(cursor.getString(10));
                etd.setPo_date(cursor.getString(11));
                etd.setEtd_date(cursor.getString(12));
                etd.setInbound_qty(cursor.getString(13));
                etd.setEta(cursor.getString(14));
                etd.setExternal_mc_name(cursor.getString(15));
                etd.setDocument_type(cursor.getString(16));
                etd.setYour_reference(cursor.getString(17));
                etd.setNew_product_indicator(cursor.getString(18));
                etd.setArticle_type(cursor.getString(19));
                etd.setContainer_no(cursor.getString(20));
                etd.setDo_no(cursor.getString(21));
                etd.setDo_created_date(cursor.getString(22));
                etd.setCountry_origin(cursor.getString(23));
                list.add(etd);

            }
            while (cursor.moveToNext());
        }

        db.close();

        return list;
    }

}
