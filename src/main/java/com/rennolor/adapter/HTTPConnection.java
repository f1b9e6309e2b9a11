/*
 * Downloads a set of semicolon-separated text files over HTTP with Basic authentication, parses
 * each line into a String array, and files the rows into numbered slots of finalList.
 * doInBackground sets the order of requests, and readContentFromFilePathHttp either fills a slot
 * or merges into one. onPostExecute then hands the slots to dbHelper.insertTransaction on the UI
 * thread, writes preference flags, updates the login or dashboard screen, and calls GenerateAlert
 * to rebuild sales alerts and maybe post a notification. The static dialog and context are shared
 * with the static increment method, which posts progress from the worker thread.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.rennolor.DataBase.Alerts;
import com.rennolor.DataBase.SalesMan;
import com.westerngroupmanager.R;
import com.tordalin.AlertsActivity;
import com.tordalin.DashboardActivity;
import com.tordalin.LoginActivity;
import com.tordalin.MyApp;
import com.tordalin.SplashScreenActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Takes no parameters and returns a String: "error" when any step fails, otherwise the value of
 * the error field, which is "no" when the last read succeeded.
 */
public class HTTPConnection extends AsyncTask<Void, Void, String> {
    /**
     * Static, so every instance and the static increment method point at the dialog and context of
     * the most recently constructed or started task.
     */
    private static ProgressDialog dialog;
    private static Context context;
    /**
     * Incremented after each notification, so successive alerts get distinct ids starting at 1337.
     */
    private static int NOTIFY_ME_ID = 1337;
    /**
     * Running total pushed to the dialog; each step adds a fixed or divided share, and
     * onPostExecute forces it to 100.
     */
    int progressValue=0;
    /**
     * Holds the result of the latest readContentFromFilePathHttp call; doInBackground returns it
     * when nothing throws.
     */
    String error="no";
    /**
     * Slot index equals the count argument of readContentFromFilePathHttp: 0 address, 1 ARTMS, 2
     * SMAN, 3 CUST, 4 CDUE, 5 ATAR, 6 CPDC, 7 SALESRPT, 8 SALESDET, 9 POSTAT, 10 SALES.
     */
    List<List<String[]>> finalList = new ArrayList<>();
    /**
     * Set by GenerateAlert to the last week from 1 to 4 with a nonzero achieved value; stays 0
     * when every week is zero.
     */
    private int orderbyper =0;
    byte[] SalesmanImage=null;
    String message="";
    /**
     * Minimum number of filled slots that finalList needs before onPostExecute stores anything.
     */
    int length=4;
    String login;
    SharedPreferences register;
    String filePath1="CompanyAddress.txt";
    String filePath2="ARTMS.txt";
    String filePath3="SMAN.txt";
    String filePath4="CUST.txt";
    String filePath5="CDUE.txt";
    String filePath6="ATAR.txt";
    String filePath7="SALESRPT.txt";
    String filePath8="SALESDET.txt";
    String filePath9="CPDC.txt";
    String filePath10="POSTAT.txt";
    String filePath11="SALES.txt";
    List<String> company;
    FTPClient ftpClient = new FTPClient();
    Date today;
    DateFormat dateFormat;
    DateFormat dateFormat1;
    DateFormat dateFormat2;
    DateFormat dateFormat3;
    String percentage;
    /**
     * Filled from SALESRPT rows as "field0_field9"; the executive loop splits it on the underscore
     * into a folder and a company code.
     */
    List<String> executive_list = new ArrayList<>();
    String company_db;
    String external_mc;
    String manager;
    String company_select;
    BufferedReader  reader;
    MyApp globalVariable ;
    String http_baseurl="https://ftp-server.example/";
    HttpClient httpClient;
    /**
     * URL of the request in progress, added to the error message so a failure shows which file was
     * being read.
     */
    String fullepath_="";


    /**
     * login equal to "login" selects the login-screen flow. company is a comma-separated list of
     * codes, or "" or "0" to discover the codes from the server listing. The manager folder,
     * selected company and external flag come from the "com.westernsale" preferences.
     */
    public HTTPConnection(Context cont, String login_,String company)  {
        context = cont;
        login = login_;
        company_db=company;
        register = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences prefs = context.getSharedPreferences("com.westernsale",Context.MODE_PRIVATE);
        external_mc=prefs.getString("external_mc","0");
        manager=prefs.getString("MANAGER","0");
        company_select=prefs.getString("COMPANY","0");
        globalVariable = (MyApp) context.getApplicationContext();

    }

    @Override
    protected void onPreExecute() {

        // Allows all operations under StrictMode for the calling thread, which here is the UI
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The progress views of the login screen are shown only when the task runs for the login
        // flow.
        if (login!=null &&login.equals("login")){
            LoginActivity.mProgressIndicator1.setVisibility(View.VISIBLE);
            LoginActivity.txtdownloading.setVisibility(View.VISIBLE);
        }

        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                dialog = new ProgressDialog(context);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                dialog.setTitle("Please wait ...");
                dialog.setMessage("Data reading from the server...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setProgress(0);
                dialog.setMax(100);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog can be dismissed with the back key but not by touching outside it.
                dialog.setCancelable(true);
                dialog.show();
            }
        });

        super.onPreExecute();

    }

    protected void onProgressUpdate() {

    }

    /**
     * Runs the downloads in a fixed order. The slot numbers passed as count must rise so that each
     * finalList.add(count, ...) targets an index no larger than the list's current size.
     */
    @Override
    protected String doInBackground(Void... params) {

        try{

            // With no explicit companies, the codes come from the manager's directory listing;
            // otherwise they are split from the comma list, e.g. "1000,1070" gives two codes.
            if (company_db.equals("") || company_db.equals("0")){
                company= readCompanyFilePathHttp(http_baseurl+manager);
            }else{
                company=Arrays.asList(company_db.split(","));
            }

            // An empty company list ends the task with "error" before any file is read.
            if (company.size()>0){

                //Read Company Address
                error=readContentFromFilePathHttp(filePath1, http_baseurl+"ARTMAS/"+filePath1,"0",0);
                // Fixed shares of 10 are added here and after SALESRPT and SALESDET; the
                // per-company steps divide 10 among the companies.
                progressValue=progressValue+10;
                increment(progressValue);


                // For each company, files are read from the manager's folder with the code as a
                // file-name prefix. ARTMS comes from the merchandiser folder that globalVariable
                // maps the code to. Slots 1 and 2 receive the company code as an extra last
                // column.
                for (String companydetails : company){
                    error=readContentFromFilePathHttp(filePath2, http_baseurl+"MERCHANDISERS" +
                            "/"+  globalVariable.getMerchandiserCode(companydetails)+"/"+filePath2,companydetails,1);
                    // Integer division: with 3 companies each step adds 10/3 = 3, and with more
                    // than 10 companies it adds 0.
                    progressValue=progressValue+(10/company.size());
                    increment(progressValue);
                    error=readContentFromFilePathHttp(filePath3, http_baseurl+manager+"/"+companydetails+"_"+filePath3,companydetails,2);
                    error=readContentFromFilePathHttp(filePath4, http_baseurl+manager+"/"+companydetails+"_"+filePath4,"0",3);
                    progressValue=progressValue+(10/company.size());
                    increment(progressValue);
                    error=readContentFromFilePathHttp(filePath5, http_baseurl+manager+"/"+companydetails+"_"+filePath5,"0",4);
                    progressValue=progressValue+(10/company.size());
                    increment(progressValue);
                    error=readContentFromFilePathHttp(filePath6, http_baseurl+manager+"/"+companydetails+"_"+filePath6,"0",5);
                    progressValue=progressValue+(10/company.size());
                    increment(progressValue);
                    error=readContentFromFilePathHttp(filePath9, http_baseurl+manager+"/"+companydetails+"_"+filePath9,"0",6);

                }


                // SALESRPT must be read before the loops below, because reading it rebuilds
                // executive_list.
                error=readContentFromFilePathHttp(filePath7, http_baseurl+manager+"/"+filePath7,"0",7);
                progressValue=progressValue+10;
                increment(progressValue);
                error=readContentFromFilePathHttp(filePath8, http_baseurl+manager+"/"+filePath8,"0",8);
                progressValue=progressValue+10;
                increment(progressValue);

                List<String> selection = Arrays.asList(company_db.split(","));

                // For each executive whose folder differs from the manager's, that executive's
                // SMAN file is merged into slot 2. When companies were discovered, every executive
                // counts; otherwise only those whose company code is in the selection. For
                // example, "E12_1000" requests E12/1000_SMAN.txt and tags each row with 1000.
                if (company_db.equals("") || company_db.equals("0")){
                    for(int i=0 ; i< executive_list.size();i++){
                        String[] each_exe = executive_list.get(i).split("_");
                        if (!each_exe[0].equals(manager)){
                            error=readContentFromFilePathHttp(filePath3, http_baseurl+each_exe[0]+"/"+each_exe[1]+"_"+filePath3,each_exe[1],2);
                            progressValue=progressValue+(10/executive_list.size());
                            increment(progressValue);
                        }
                    }
                }else{
                    for(int i=0 ; i< executive_list.size();i++){
                        String[] each_exe = executive_list.get(i).split("_");
                        if (!each_exe[0].equals(manager)){
                            if (selection.contains(each_exe[1])){
                                error=readContentFromFilePathHttp(filePath3, http_baseurl+each_exe[0]+"/"+each_exe[1]+"_"+filePath3,each_exe[1],2);
                                progressValue=progressValue+(10/executive_list.size());
                                increment(progressValue);
                            }

                        }
                    }
                }

                // Purchase status comes from the shared PURCHASE folder into slot 9. For company
                // 1000 the file for 1070 is also merged into the same slot.
                for (String companydetails : company) {
                    error = readContentFromFilePathHttp(filePath10, http_baseurl + "PURCHASE/" + companydetails + "_" + filePath10, "0", 9);
                    progressValue = progressValue + (10 / company.size());
                    increment(progressValue);
                    if (companydetails.equalsIgnoreCase("1000")){
                        error = readContentFromFilePathHttp(filePath10, http_baseurl + "PURCHASE/1070_" + filePath10, "0", 9);
                    }

                }
                // Sales rows for each company go into slot 10, tagged with the company code.
                for (String companydetails : company) {
                    error = readContentFromFilePathHttp(filePath11, http_baseurl + manager + "/" + companydetails + "_" + filePath11, companydetails, 10);
                }




            }else{
                message="dirPath not exist";
                return "error";
            }

        }catch(Exception e){
            // Any exception, including a non-200 status raised by readContentFromFilePathHttp,
            // stops the remaining downloads and returns "error" with the failing URL.
            message=e.toString()+"\n"+fullepath_;
            return "error";
        }

        return error;

    }


    /**
     * Runs on the UI thread. The error branch restores the screen that started the task; the other
     * branch stores the data only when enough slots were filled.
     */
    protected void onPostExecute(String result) {

        if (result.equals("error")){
            dialog.dismiss();
            Toast.makeText(context, "Error Occurred :Server busy, please try again."
                    +message, Toast.LENGTH_LONG).show();

            try {
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = register.edit();
            // ERRORFTP is set to "yes" both here and when the database insert reports a failure.
            editor.putString("ERRORFTP","yes");
            editor.apply();

            if (login.equals("login")){
                LoginActivity.mProgressIndicator1.setVisibility(View.GONE);
                LoginActivity.txtdownloading.setVisibility(View.GONE);
                LoginActivity.login.setEnabled(true);
                LoginActivity.edtpassword.setEnabled(true);
            }else{
                DashboardActivity.btnrefersh.setAnimation(null);
            }


        }
        else{

            try {
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // With fewer than length slots, nothing is stored and the dialog is left as it is.
            if (finalList.size()>=length) {
                dialog.setMessage("Data updating. Please wait a moment .");
                dateFormat3 = new SimpleDateFormat("MM");
                today = new Date();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                // The current date and time in the default locale format, saved as LASTUPDATED
                // only on success.
                String dateString = DateFormat.getDateTimeInstance().format(new Date());
                SharedPreferences.Editor editor = register.edit();
                String transaction="";
                if (login.equals("login")){
                    // SalesmanImage is not assigned anywhere in this class, so the login flow
                    // passes null. A refresh passes the stored manager's image when that manager
                    // exists.
                    transaction = SplashScreenActivity.dbHelper.insertTransaction(finalList,  SalesmanImage, company,external_mc);
                }else{
                    SalesMan emp=SplashScreenActivity.dbHelper.selectManager(manager,company_select);
                    if (emp == null) {
                        transaction = SplashScreenActivity.dbHelper.insertTransaction(finalList,  null, company,external_mc);
                    } else {
                        transaction = SplashScreenActivity.dbHelper.insertTransaction(finalList,  emp.getImage(), company,external_mc);
                    }

                }

                progressValue=100;
                increment(progressValue);
                dialog.dismiss();

                // Any result other than "no" is reported as a server data error and flagged in
                // ERRORFTP.
                if (transaction.equals("no")){//success
                    editor.putString("LASTUPDATED",dateString);
                    editor.apply();
                    if (login.equals("login")){

                        // The first company code is parsed as an integer, so it must be numeric or
                        // this throws.
                        globalVariable.setCompanyDetails(Integer.parseInt(company.get(0)));

                        editor.putString("INITIALY","done");
                        editor.putString("LOGOUT","no");
                        editor.putString("FCM","no");
                        editor.putString("VERSION", String.valueOf(28));

                        today = new Date();
                        dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        String strDate  = dateFormat.format(today);
                        editor.putString("LAST_OPENED_DATE", strDate);
                        editor.apply();

                        SharedPreferences pref = context.getSharedPreferences("com.westernsale",Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefs = pref.edit();
                        prefs.putString("COMPANY",company.get(0));
                        // Stores the first code as the active company and all codes joined, e.g.
                        // ["1000","1070"] becomes "1000,1070".
                        prefs.putString("COMPANY_ALL",TextUtils.join(",",company));
                        prefs.apply();


                        LoginActivity.mProgressIndicator1.setVisibility(View.INVISIBLE);
                        LoginActivity.txtdownloading.setVisibility(View.INVISIBLE);

                        LoginActivity.edtpassword.setEnabled(true);

                        Toast.makeText(context,"Successfully loaded", Toast.LENGTH_LONG).show();
                        // Alerts are rebuilt before the dashboard opens. The context is then cast
                        // to LoginActivity, so the login flow must be started from that activity.
                        GenerateAlert();
                        Intent intent2 = new Intent(context, DashboardActivity.class);
                        context.startActivity(intent2);
                        ((LoginActivity)context).finish();

                    }else{

                        DashboardActivity.btnrefersh.setAnimation(null);
                        Toast.makeText(context,"Successfully updated", Toast.LENGTH_LONG).show();
                        GenerateAlert();
                    }

                }else{
                    Toast.makeText(context,"Server Data Error:Contact SAP Team", Toast.LENGTH_LONG).show();
                    editor.putString("ERRORFTP","yes");
                    editor.apply();
                    if (login.equals("login")){

                        LoginActivity.mProgressIndicator1.setVisibility(View.GONE);
                        LoginActivity.txtdownloading.setVisibility(View.GONE);
                        LoginActivity.login.setEnabled(true);
                        LoginActivity.edtpassword.setEnabled(true);
                    }else{
                        DashboardActivity.btnrefersh.setAnimation(null);
                    }

                }
                // The wake lock is released only on this path, after data has been stored or
                // rejected.
                if (MyApp.wakelock != null) {
                    MyApp.wakelock.release();
                    MyApp.wakelock = null;
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Called from the worker thread and posted to the UI thread, because the dialog may only be
     * changed there. It uses the static dialog and context.
     */
    public static void increment(final int value){
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                dialog.setProgress(value);
            }
        });
    }


    /**
     * Requests the directory listing page, parses it as HTML and collects company codes from links
     * whose name contains "SMAN". It takes the part before the first underscore, so
     * "1000_SMAN.txt" gives "1000", while "SMAN.txt" is skipped. The first href element is
     * skipped. Any failure returns the codes found so far, possibly none.
     */
    private List<String> readCompanyFilePathHttp(String dirPath) {

        httpClient = new DefaultHttpClient();
        // The parent context stores nothing and returns null for every attribute, so only the
        // BasicHttpContext itself keeps attributes.
        HttpContext localContext = new BasicHttpContext( new HttpContext() {

            @Override
            public Object getAttribute(String id) {
                return null;
            }

            @Override
            public Object removeAttribute(String id) {
                return null;
            }

            @Override
            public void setAttribute(String id, Object obj) {}
        } );

        HttpGet request = new HttpGet(dirPath);
        // Builds a non-proxy Basic Authorization header with UTF-8 encoded credentials and adds it
        // to the request.
        Header authorization = BasicScheme.authenticate(new UsernamePasswordCredentials("USERNAME", "PASSWORD"), "UTF-8", false);
        request.addHeader(authorization);
        List<String> company=new ArrayList<>();
        try{
            HttpResponse response = httpClient.execute(request, localContext);
            String link ="";
            Document document = Jsoup.parse(EntityUtils.toString(response.getEntity()));
            Elements elements = document.getElementsByAttribute("href");

            for (int i=1; i<elements.size(); i++) {
                Element files = elements.get(i);
                link = files.getElementsByAttribute("href").text();
                if (link.contains("SMAN")&& !link.split("_")[0].contains("SMAN")) {
                    company.add(link.split("_")[0]);

                }
            }
        }catch(Exception e){
            return company;
        }
        return company;
    }

    /**
     * path selects the parsing branch, dirPath is the full URL, and companies is appended as a
     * column unless it is "0". count is the finalList slot. A 404 yields an empty slot and "no",
     * while any other non-200 status throws an IOException carrying the status line.
     */
    private String readContentFromFilePathHttp(String path, String dirPath,String companies,int count) throws Exception {
        fullepath_=dirPath;
        httpClient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext( new HttpContext() {

            @Override
            public Object getAttribute(String id) {
                return null;
            }

            @Override
            public Object removeAttribute(String id) {
                return null;
            }

            @Override
            public void setAttribute(String id, Object obj) {}
        } );

        HttpGet request = new HttpGet(dirPath);
        Header authorization = BasicScheme.authenticate(new UsernamePasswordCredentials("USERNAME", "PASSWORD"), "UTF-8", false);
        request.addHeader(authorization);

        HttpResponse response = httpClient.execute(request, localContext);
        int code = response.getStatusLine().getStatusCode();
        if (code==404){
            // An empty slot is added only when the slot is not there yet, so a missing file
            // neither overwrites nor extends earlier data.
            if (finalList.size()<=count){
                finalList.add(count,new ArrayList<>());
            }
            return "no";
        }else if (code!=200){
            throw new IOException(response.getStatusLine().toString());
        }else{
            // The body is read through a field reader using the platform default charset.
            reader = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
        }
        List<String[]> resContent = new ArrayList<>();

        // SALESRPT rows with fewer than 10 fields are dropped. executive_list is replaced rather
        // than extended, and the rows are inserted at count, shifting any later slots.
        if (path.equals(filePath7)){
            executive_list=new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] dataLine = line.split(";");
                if (dataLine.length < 10) {
                    continue;
                }
                executive_list.add(dataLine[0]+"_"+dataLine[9]);
                resContent.add(dataLine);
            }
            finalList.add(count, resContent);

        }else{
            // Each row gets the company code as an extra last element, e.g. "a;b" becomes
            // ["a","b","1000"].
            if (!companies.equals("0")){
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] dataLine = line.split(";");
                    dataLine = append(dataLine, companies);
                    resContent.add(dataLine);
                }
            }else{
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] dataLine = line.split(";");
                    resContent.add(dataLine);
                }
            }

            // If the slot already exists, new rows are appended to it and the list is put back at
            // the same index. This merges SMAN rows from the manager and each executive into slot
            // 2.
            if (finalList.size()>count){
                List<String[]> resContent1 = finalList.get(count);
                resContent1.addAll(resContent);
                finalList.remove(count);
                finalList.add(count, resContent1);
            }else{
                finalList.add(count, resContent);
            }

            error="no";

        }
        return error;
    }

    /**
     * Returns a copy one element longer with lastElement at the end, e.g. ["a","b"] plus "x" gives
     * ["a","b","x"]. The caller must use the returned array.
     */
    static <T> T[] append(T[] arr, T lastElement) {
        final int N = arr.length;
        arr = java.util.Arrays.copyOf(arr, N + 1);
        arr[N] = lastElement;
        return arr;
    }


    /**
     * Determines the current week from the first executive whose weekly figures are not all zero,
     * and maps today's day of the month to an expected percentage. It replaces the stored alerts
     * with one per executive below that percentage, and may post one notification.
     */
    public void GenerateAlert(){
        List<SalesMan> list = SplashScreenActivity.dbHelper.selectAllSalesExecutive("0");
        int i=0;
        for(SalesMan exe : list){

            if (i==0){
                // Thousands separators are removed before parsing, e.g. "1,250.00" becomes 1250.0;
                // a non-numeric value throws out of this method.
                float Week1 = Float.parseFloat(exe.getCurrent_firstWeek_achived().replaceAll(",",""));
                float Week2 = Float.parseFloat(exe.getCurrent_secondWeek_achived().replaceAll(",",""));
                float Week3 = Float.parseFloat(exe.getCurrent_thirdWeek_achived().replaceAll(",",""));
                float Week4 = Float.parseFloat(exe.getCurrent_forthWeek_achived().replaceAll(",",""));

                if (Week1 !=0){
                    orderbyper=1;
                }
                if (Week2 !=0){
                    orderbyper=2;
                }
                if (Week3 !=0){
                    orderbyper=3;
                }
                if (Week4 !=0){
                    orderbyper=4;

                }
                // i changes only once a week is found, so later executives are skipped. An
                // executive with all four weeks at zero leaves the search open for the next one.
                if (orderbyper != 0){
                    i++;
                }
            }
        }

        dateFormat2 = new SimpleDateFormat("dd");
        today = new Date();

        // Day of the month picks the expected share: 10–14 gives 30, 15–19 gives 50, 20–24 gives
        // 90, and 25–31 gives 100.
        switch (dateFormat2.format(today)){
            case"10":
            case"11":
            case"12":
            case"13":
            case"14":
                percentage="30";
                break;
            case "15":
            case "16":
            case "17":
            case "18":
            case "19":
                percentage="50";
                break;
            case "20":
            case "21":
            case "22":
            case "23":
            case "24":
                percentage="90";
                break;
            case "25":
            case "26":
            case "27":
            case "28":
            case "29":
            case "30":
            case "31":
                percentage="100";
                break;
            default:
                // days 01-09: no sales are expected yet, so nobody is below the threshold
                percentage="0";
                break;

        }

        // The query takes the percentage and week number as strings. Old alerts are removed first
        // so that only this run's list remains.
        List<SalesMan> notCompleteExecutive = SplashScreenActivity.dbHelper.selectSalesPercentage(percentage,String.valueOf(orderbyper));
        SplashScreenActivity.dbHelper.removeAlerts();

        dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        today = new Date();

        int ePerExpect=0;
        for (int k=0; k< notCompleteExecutive.size();k++){
            Alerts alerts = new Alerts();
            alerts.setCompany(notCompleteExecutive.get(k).getCompany());
            alerts.setExecName(notCompleteExecutive.get(k).getName());
            alerts.setExecID(notCompleteExecutive.get(k).getId());
            try {
                // Integer arithmetic: a requirement of 12345 at 30 percent gives 12345*30/100 =
                // 3703. If parsing fails, the value from the previous executive, or 0, is kept.
                ePerExpect=((Integer.parseInt(notCompleteExecutive.get(k).getCurrent_totalRequired()))*Integer.parseInt(percentage))/100;
            } catch (Exception e) {
                e.printStackTrace();
            }
            alerts.setExecTarget(String.valueOf(ePerExpect));
            alerts.setDate(dateFormat1.format(today));
            alerts.setExecPerExpect(percentage);
            // The week found earlier chooses which achieved figure and percentage go into the
            // alert; with week 0 both are left unset.
            if (orderbyper==1){
                alerts.setExecPerAchev(notCompleteExecutive.get(k).getCurrent_firstWeek_percentage());
                alerts.setExecAcieved(notCompleteExecutive.get(k).getCurrent_firstWeek_achived());
            }else if (orderbyper==2){
                alerts.setExecPerAchev(notCompleteExecutive.get(k).getCurrent_secondWeek_percentage());
                alerts.setExecAcieved(notCompleteExecutive.get(k).getCurrent_secondWeek_achived());
            }else if (orderbyper==3){
                alerts.setExecPerAchev(notCompleteExecutive.get(k).getCurrent_thirdWeek_percentage());
                alerts.setExecAcieved(notCompleteExecutive.get(k).getCurrent_thirdWeek_achived());
            }else if (orderbyper==4){
                alerts.setExecPerAchev(notCompleteExecutive.get(k).getCurrent_forthWeek_percentage());
                alerts.setExecAcieved(notCompleteExecutive.get(k).getCurrent_forthWeek_achived());
            }
            SplashScreenActivity.dbHelper.insertExecutiveAlertdetails(alerts);


            // Only the first alert can trigger a notification, only on days 10, 15, 20 or 30, and
            // at most once for each stored day-of-month value in NOTIFYDATE.
            if (k==0){
                dateFormat2 = new SimpleDateFormat("dd");
                today = new Date();
                if (dateFormat2.format(today).equals("10") || dateFormat2.format(today).equals("15")||dateFormat2.format(today).equals("20")||dateFormat2.format(today).equals("30")){
                    dateFormat2 = new SimpleDateFormat("dd");
                    today = new Date();
                    String strDate = dateFormat2.format(today);
                    String value = register.getString("NOTIFYDATE", "0");
                    if (value.equals(strDate)){

                    }else{
                        SharedPreferences.Editor microdata = register.edit();
                        microdata.putString("NOTIFYDATE",strDate);
                        microdata.apply();

                        final Intent contNotificationIntent = new Intent(context, AlertsActivity.class);
                        contNotificationIntent.putExtra("order_id","nothing");
                        // FLAG_ONE_SHOT makes the pending intent usable once; tapping opens
                        // AlertsActivity with "order_id" set to "nothing".
                        PendingIntent pending = PendingIntent.getActivity(context,
                                0, contNotificationIntent,
                                PendingIntent.FLAG_ONE_SHOT);

                        final NotificationManager notificationManager = (NotificationManager)
                                context.getSystemService(Context.NOTIFICATION_SERVICE);

                        NotificationCompat.Builder builder;
                        builder = new NotificationCompat.Builder(context)
                                .setContentTitle("Sales Alert")
                                .setContentText("Executives Sales is dropping")
                                .setSmallIcon(R.drawable.icon);

                        builder.setContentIntent(pending);
                        builder.setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
                        builder.setAutoCancel(true);

                        // The id is taken and then incremented, so a later notification does not
                        // replace this one.
                        notificationManager.notify(NOTIFY_ME_ID++,builder.build());
                    }

                }
            }
        }

    }

}
