/*
 * Lists the stored visit plans in two side-by-side lists and mails them as a spreadsheet. On
 * create it loads every plan from the local database. A background task builds two adapters over
 * that same list, and touch and scroll listeners keep the two lists aligned. The mail button runs
 * a second task that reloads the plans and writes them to an .xls file in a cache directory
 * through exportToExcel. When that succeeds it opens a send intent with the file attached, deletes
 * all stored plans and closes the screen. The static results field carries the export's "true" or
 * "false" outcome back to the task.
 */
package com.tordalin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.DataBase.SalesMan;
import com.rennolor.DataBase.VisitPlan;
import com.rennolor.adapter.VisitPlanAdapter1;
import com.rennolor.adapter.VisitPlanAdapter2;
import com.westerngroupmanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

public class VisitPlanDetails extends AppCompatActivity {
    private ListView listView1,listView2,listView3;
    /**
     * Plans shown in both lists; the mail task reloads it before exporting.
     */
    static  List<VisitPlan> maList1;
    ProgressDialog pd;
    VisitPlanAdapter2 dailyAdapter2;
    VisitPlanAdapter1 dailyAdapter1;
    TextView title;
    ImageView img_back;
    boolean bothfilesrequired;
    LinearLayout daily;
    ImageView mail,clear1;
    /**
     * Workbook from the latest export, replaced on each exportToExcel call.
     */
    static HSSFWorkbook wb;
    /**
     * External cache directory when external storage is mounted, otherwise internal cache; the
     * spreadsheet is written here.
     */
    public static String cachePath;
    static Context context;
    SharedPreferences set;
    /**
     * file is the spreadsheet from the latest export; the mail intent attaches it.
     */
    static File myDir,file;
    String company,manager;
    /**
     * Outcome string shared by both tasks and exportToExcel; onPostExecute in each task compares
     * it with "true".
     */
    static String results="false";
    /**
     * Manager record found by the saved manager and company codes; its name goes into the mail
     * text.
     */
    SalesMan salesDeatails;
    HorizontalScrollView  weekly;
    String start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visitplan);
        weekly=findViewById(R.id.my_scrollview);
        daily=findViewById(R.id.tabledaily);

        Bundle extras=getIntent().getExtras();
        set= PreferenceManager.getDefaultSharedPreferences(VisitPlanDetails.this);

        SharedPreferences share = VisitPlanDetails.this
                .getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
        // Both default to "0" when the preferences hold no value.
        company = share.getString("COMPANY", "0");
        manager = share.getString("MANAGER", "0");
        salesDeatails  = SplashScreenActivity.dbHelper.selectManager(manager,company);

        clear1 = (ImageView)findViewById(R.id.clear1);
        title = (TextView) findViewById(R.id.title);
        mail=(ImageView)findViewById(R.id.mail);
        listView1=(ListView)findViewById(R.id.my_list1);
        listView2=(ListView)findViewById(R.id.my_list2);
        listView3=(ListView)findViewById(R.id.my_list3);
        img_back=findViewById(R.id.backbutton);

        bothfilesrequired=false;
        title.setText("Visit Plan Details");
            // Only the daily table is shown; the weekly scroll view is hidden.
            weekly.setVisibility(View.GONE);
            daily.setVisibility(View.VISIBLE);

            maList1=SplashScreenActivity.dbHelper.selectAllVisitsPlan();
            // With no stored plans no adapters are set and a toast reports it; the mail button
            // below is still wired.
            if(maList1.size()>0){

                DailyTransaction daily = new DailyTransaction();
                // On API 11 and later the pool executor runs the task without queueing behind
                // other AsyncTasks; older versions use execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    daily.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    daily.execute();
            }else {
                Toast.makeText(VisitPlanDetails.this, "No data available to mail", Toast.LENGTH_LONG).show();

            }

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each click, since an AsyncTask can run only once.
                DailyMailTransaction daily = new DailyMailTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    daily.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    daily.execute();

            }
        });
        // Touches on the first list are also sent to the list beside it, listView3. Returning
        // false lets the first list handle the touch as well.
        listView1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                listView3.dispatchTouchEvent(event);
                return false;
            }
        });

        listView3.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // keep the first list scrolled in step with the one beside it
                View v = view.getChildAt(0);
                // getChildAt(0) is null when no rows are laid out, for example before the adapter
                // is attached.
                if (v != null) {
                    // The first list copies both the top position and the pixel offset of the
                    // other list's first visible child, so the rows stay aligned.
                    listView1.setSelectionFromTop(firstVisibleItem, v.getTop());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
    private class DailyTransaction extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(VisitPlanDetails.this);
            pd.setMessage("loading, it may take some minutes");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        protected void onPostExecute(String result) {
            pd.dismiss();
            // Adapters are attached on the UI thread only after both were built.
            if(result.equals("true")){
                listView1.setAdapter(dailyAdapter1);
                listView3.setAdapter(dailyAdapter2);

            }else {
                Toast.makeText(VisitPlanDetails.this,"Failed,please try again...",Toast.LENGTH_LONG).show();
            }


        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        @Override
        protected String doInBackground(final String... args) {

            // Both adapters wrap the same list with different row layouts, so row i in each list
            // is the same plan.
            dailyAdapter1=new VisitPlanAdapter1(VisitPlanDetails.this,R.layout.marketlistitem1,maList1);
            dailyAdapter2=new VisitPlanAdapter2(VisitPlanDetails.this,R.layout.visiplanitem2,maList1);


                // Nothing here can fail, so onPostExecute attaches the adapters.
                results="true";


            return results;
        }
    }
    /**
     * Returns true if the Wi-Fi network, the mobile network or, failing both, the active network
     * reports connected; it uses the older NetworkInfo API.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    /**
     * Shows a dialog that touch and back can't dismiss. An icon is set only for a non-null status:
     * success for true, fail for false.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
                // Ends the whole process, not just this screen.
                System.exit(0);



            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Same dialog as showAlertDialog, also ending the process on OK.
     */
    public void showAlertDialogToExit(Context context, String title, String message,
                                      Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                System.exit(0);


            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Writes headerList as row 0 and each bodyList entry, itself a list of strings, as one of the
     * following rows of a single sheet, then saves the workbook to f. On success it sets results
     * and returns "true". On an IOException it sets results to "false" and rethrows as
     * HPSFException with the same message.
     */
    public static String exportToExcel(String title ,ArrayList headerList,ArrayList bodyList, File f) throws HPSFException {
        wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet(title);
        HSSFFont orderFont = wb.createFont();
        orderFont.setColor(IndexedColors.DARK_BLUE.getIndex());
        HSSFCellStyle orderStyle = wb.createCellStyle();
        orderStyle.setFont(orderFont);

        HSSFFont allocFont = wb.createFont();
        allocFont.setColor(IndexedColors.RED.getIndex());
        HSSFCellStyle allocStyle = wb.createCellStyle();
        allocStyle.setFont(allocFont);

        HSSFFont totalFont = wb.createFont();
        totalFont.setColor(IndexedColors.BLACK.getIndex());
        HSSFCellStyle totalStyle = wb.createCellStyle();
        totalStyle.setFont(totalFont);

        HSSFRow row = sheet.createRow(0);
        HSSFCellStyle cStyle = wb.createCellStyle();
        cStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        HSSFCell cell;
        int i=0;
        // Header cells first get the red style; makeRowBold replaces it later.
        for(Object st: headerList)
        {
            cell = row.createCell(i++);
            cell.setCellValue((String)st);
            cell.setCellStyle(allocStyle);
        }
        // Body rows start at index 1, under the header.
        i=1;
        for(Object obj:bodyList)
        {
            // Each entry is cast to ArrayList and each value to String, so entries of any other
            // type throw ClassCastException.
            ArrayList a=(ArrayList)obj;
            row = sheet.createRow(i++);
            int j=0;
            for(Object o:a)
            {
                cell = row.createCell(j++);
                cell.setCellValue((String)o);

                // Every row needs at least four values. Black is used when the third is "Total",
                // dark blue when the fourth is not "0", red otherwise. Example: a visit-plan row
                // [area, name, customer code, date, time] whose code isn't "Total" and whose date
                // isn't "0" turns dark blue.
                if(a.get(2).equals("Total")){
                  cell.setCellStyle(totalStyle);
                }else if(!a.get(3).equals("0")){
                    cell.setCellStyle(orderStyle);
                }else{
                    cell.setCellStyle(allocStyle);
                }


            }
        }

        // Widths are in 1/256 of a character: columns 0 and 1 get 3600, column 2 gets 9000 and
        // columns 3 to 27 get 3000; each of the first three loops runs once.
        for(int y=0; y < 1; y++)
            sheet.setColumnWidth((short) y, (short) (100*36));

        for(int y=1; y<2; y++)
            sheet.setColumnWidth((short) y, (short) (100*36));
        for(int y=2; y==2; y++)
            sheet.setColumnWidth((short) y, (short) (100*90));
        for(int y=3; y<28; y++)
            sheet.setColumnWidth((short) y, (short) (100*30));

        // Row 0 gets a new bold style, so headers end bold in the default font colour instead of
        // red.
        HSSFRow row1 = sheet.getRow((short)0);
        makeRowBold(wb, row1);

        // Sets the sheet name to title again, the same name passed to createSheet.
        wb.setSheetName(0, title);
        // try-with-resources closes the stream whether writing succeeds or throws.
        try (FileOutputStream os = new FileOutputStream(f)) {
            wb.write(os);
            results="true";
            return "true";

        }catch(IOException e) {
            results="false";
            throw new HPSFException(e.getMessage());
        }

    }
    /**
     * Gives every cell from index 0 up to getLastCellNum one shared bold style; each of those
     * cells must exist, since a gap would make getCell return null.
     */
    public static void makeRowBold(Workbook wb, Row row) {
        CellStyle style = wb.createCellStyle();
        Font font = wb.createFont();
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style.setFont(font);
        for (int i = 0; i < row.getLastCellNum(); i++) { //For each cell in the row
            row.getCell(i).setCellStyle(style);
        }
    }
    private class DailyMailTransaction extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(VisitPlanDetails.this);
            pd.setMessage("loading, it may take some minutes");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        protected void onPostExecute(String result) {
            pd.dismiss();
            // Only a successful export is mailed; otherwise just the progress dialog closes.
            if(result.equals("true")){

                String name  = salesDeatails.getName();
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("vnd.android.cursor.dir/email");
                String subject="Please find below the attached."+System.getProperty("line.separator")+
                        " User ID : "+name;
                email.putExtra(Intent.EXTRA_SUBJECT, "Market Visit Plan");
                email.putExtra(Intent.EXTRA_TEXT, subject);
                // The attachment is passed as a file URI to the exported spreadsheet.
                email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                // startActivity returns at once, so the plans are deleted and the screen closed
                // without waiting for the mail to be sent.
                startActivity(email);
                        SplashScreenActivity.dbHelper.removeAllVisitPlans();
                        System.out.print("CLEAN MAIL");
                        VisitPlanDetails.this.finish();

            }

        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        @Override
        protected String doInBackground(final String... args) {
            ArrayList bodyList,headerList;
            bodyList = new ArrayList();
            headerList = new ArrayList();
            String myFilePath;

            // myFilePath is the external storage root, created if missing; the spreadsheet itself
            // goes into cachePath.
            myFilePath = Environment.getExternalStorageDirectory().toString();
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                cachePath = VisitPlanDetails. this.getExternalCacheDir().getPath();
            } else cachePath = VisitPlanDetails.this.getCacheDir().getPath();

            myDir = new File(myFilePath);
            myDir.mkdirs();



            String userName = set.getString("NAME_", "");
            // Only letters are kept, so "Ab 12-c" becomes "Abc".
            String newusername = userName.replaceAll("[^a-zA-Z]+", "");

                    // Example: a user named "Abc" gets "AbcDailyVisitPlan.xls".
                    String fileName = "" + newusername + "DailyVisitPlan" + ".xls";
                    file = new File(cachePath, fileName);

                    // An old export with the same name is deleted first, so the file holds only
                    // this run's rows.
                    if (file.exists()) {
                        file.delete();
                    }

                    headerList.add("Area");
                    headerList.add("Name");
                    headerList.add("Customer Code");
                    headerList.add("Date");
                    headerList.add("Time");

                    // Reloaded so the export reflects the database at click time, not when the
                    // screen opened.
                    maList1 = SplashScreenActivity.dbHelper.selectAllVisitsPlan();
                    for (int i = 0; i <= maList1.size() - 1; i++) {
                        ArrayList rowValues = new ArrayList();
                        rowValues.add(maList1.get(i).getArea());
                        rowValues.add(maList1.get(i).getName());
                        rowValues.add(maList1.get(i).getCustomerCode());
                        rowValues.add(maList1.get(i).getDate());
                        rowValues.add(maList1.get(i).getTime());
                        bodyList.add(rowValues);
                    }
                    try {
                        // The return value is ignored; success is read from results, which
                        // exportToExcel sets.
                        exportToExcel("Tests", headerList, bodyList, file);

                    } catch (HPSFException e) {
                        results="false";
                        e.printStackTrace();
                    }

            // "true" only if the export set it and no exception followed.
            return results;
        }
    }
}
