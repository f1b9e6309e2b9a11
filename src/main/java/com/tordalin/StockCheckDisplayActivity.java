/*
 * Shows stock for the articles picked in StockCheckActivity. On create, a background task sends
 * every checked article number to a SOAP stock service in one request. It groups the returned rows
 * into one list per material and hands them to StockCheckDetailsAdapter for the list view. The
 * task reports its outcome through the shared error field, which onPostExecute reads on the UI
 * thread to either fill the list or close the screen with a toast. As an AsyncResponse, the
 * activity also takes one article's stock in processFinish, asks BackgroundHoldingStock for that
 * article's holdings, and shows both in a dialog from processHoldFinish.
 */
package com.tordalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.rennolor.DataBase.Holding;
import com.rennolor.DataBase.StockDetails;
import com.rennolor.adapter.StockCheckDetailsAdapter;
import com.rennolor.sap.SAPServiceCaller;
import com.rennolor.stockcheck.AsyncResponse;
import com.rennolor.stockcheck.BackgroundHoldingStock;
import com.westerngroupmanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class StockCheckDisplayActivity extends Activity implements AsyncResponse {

    private ProgressDialog dialog;
    /**
     * Number of rows in the response's T_DATA table, set by the background task.
     */
    int count=0;
    MyApp globalVariable;
    /**
     * Rows of the material currently being grouped; a new list starts each time the material
     * number changes.
     */
    ArrayList<StockDetails> list_same_data =null ;
    /**
     * Outcome written in doInBackground and read in onPostExecute: "no" is success, "error" a call
     * with no response, "no_stock" an empty table.
     */
    String error ="no";
    StockCheckDetailsAdapter mAdapter;
    ImageView back;
    private String URL1;
    private ListView mRecyclerView;
    String identification;
    /**
     * True while the loading task runs; onBackPressed does nothing then.
     */
    boolean backPress =false;
    /**
     * One list per material, in response order; this is what the adapter receives.
     */
    List<ArrayList<StockDetails>> stock_check =null;
    /**
     * Rows from the last processFinish call; processHoldFinish reads them, so it relies on
     * processFinish having stored them first.
     */
    ArrayList<StockDetails> article_stock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcheckdetails);

        // Permits every operation on the UI thread, including network and disk access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        globalVariable = (MyApp) getApplicationContext();
        URL1=globalVariable.getStock_check_url();

        // The task starts before the list view and extras are read, but it only touches them in
        // onPostExecute, which runs on the UI thread after onCreate returns.
        new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mRecyclerView = (ListView) findViewById(R.id.my_recycler_view);
        Bundle extras = getIntent().getExtras();
        identification=extras.getString("stock_identification");
        back=findViewById(R.id.backbutton);
        back.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when no load is running.
        if(backPress==false){
            finish();
        }
    }

    // An article tapped in the list (StockCheckDetailsAdapter): its stock now, from the single-article
    // BackgroundTask, then the open orders holding it, from BackgroundHoldingStock.
    @Override
    public void processFinish(ArrayList<StockDetails> output) {
        if (output == null || output.isEmpty()) {
            Toast.makeText(this, output == null ? "Stock Check failed" : "Stock Not Available", Toast.LENGTH_LONG).show();
            return;
        }
        article_stock = output;
        // Only the first row's article is looked up; the company code is turned into a string by
        // concatenation.
        new BackgroundHoldingStock(this, output.get(0).getArticle(), "" + globalVariable.getCompany_code(), this).execute();
    }

    @Override
    public void processHoldFinish(ArrayList<Holding> hstock) {
        if (hstock == null) {
            Toast.makeText(this, "Holding Stock failed", Toast.LENGTH_LONG).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (StockDetails stock : article_stock) {
            text.append(stock.getLocation()).append(" ").append(stock.getBatch()).append(": ATP ").append(stock.getAtp()).append("\n");
        }
        // Example: two stock rows and one holding give two "location batch: ATP n" lines, a blank
        // line, "Holding:", then one holding line.
        text.append(hstock.isEmpty() ? "\nNo Holding" : "\nHolding:");
        for (Holding h : hstock) {
            // A row whose document number is "Total" prints only the word Total and its quantity;
            // other rows print document, customer, salesman, batch and age before the quantity.
            text.append("\n").append(h.getDocNo().equals("Total") ? "Total"
                    : h.getDocNo() + " " + h.getCustomer() + " (" + h.getSalesman() + ") " + h.getBatch() + ", " + h.getAgeDays() + " days:")
                    .append(" ").append(h.getQty());
        }
        new AlertDialog.Builder(this).setTitle(article_stock.get(0).getArticle() + " " + article_stock.get(0).getDesc())
                .setMessage(text).setPositiveButton("OK", null).show();
    }

    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Set before the dialog shows, so back is ignored for the whole load.
            backPress=true;
            dialog = new ProgressDialog(StockCheckDisplayActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("loading...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            super.onPreExecute();
        }

        protected void onPostExecute(Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            backPress=false;
            if (error.equals("no")) {

                  mAdapter = new StockCheckDetailsAdapter(stock_check, StockCheckDisplayActivity.this,identification);
                    mRecyclerView.setAdapter(mAdapter);

            } else {
                // On failure the screen finishes first; the toast still appears after the activity
                // closes.
                StockCheckDisplayActivity.this.finish();
                String message;
                if (error.equals("error")){
                    message="Stock Check failed";
                }else {
                    message="Stock Not Available";
                }
                Toast.makeText(StockCheckDisplayActivity.this,message, Toast.LENGTH_LONG).show();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... params) {
                          // One request carries the company code plus a T_DATA table with one item
                          // per checked article.
                          SoapObject request = new SoapObject("urn:sap-com:document:sap:rfc:functions","ZAPP_GET_STOCK_MULTIPLE");
                              request.addProperty("IM_VKORG",Integer.valueOf(globalVariable.getCompany_code()));
                               SoapObject articleTable=new SoapObject("",
                   "T_DATA");
                // Items are added in the order of the map's key set.
                for (String article:StockCheckActivity.checked_article.keySet()) {
                    SoapObject item=new SoapObject("","item");
                    item.addProperty("MATNR",article);
                    articleTable.addSoapObject(item);
                }
                    request.addProperty("T_DATA",articleTable);

                // A null response is treated as a failed call.
                SoapObject response = SAPServiceCaller.webServiceCall(request,URL1,false,15000,globalVariable.getProdutionOrQuality());
                if (response != null) {
                    SoapObject table = (SoapObject) response.getProperty("T_DATA");
                    count =table.getPropertyCount();

                    if(count>0){
                        stock_check=new ArrayList<>();
                        // consecutive rows with the same material number are grouped into one list
                        String matnr_ =  "";
                        for(int j=0;j<table.getPropertyCount();j++){
                            SoapObject row=(SoapObject) table.getProperty(j);
                            // Example: rows for materials A, A, B give [A, A], added when B
                            // appears, and [B], added after the loop.
                            if(!matnr_.equals(row.getProperty("MATNR").toString())){

                                // The empty starting value stops an empty list being added before
                                // the first row.
                                if(!matnr_.equals("")){
                                    stock_check.add(list_same_data);
                                }
                                list_same_data=new ArrayList<>();
                                }

                            // When the three-digit setting is "YES", KBETR_02 is divided by 10 and
                            // shown with three decimals, so 12.5 becomes "1.250". Otherwise it
                            // keeps its value with two decimals, so 12.5 becomes "12.50".
                            // Locale.US keeps a dot as the decimal mark. A non-numeric value makes
                            // parseDouble throw.
                            String price = null;
                            if(globalVariable.getThree_digit().equals("YES")) {
                                double price1 = (Double.parseDouble(row.getProperty("KBETR_02").toString())) / 10;
                                price = String.format(Locale.US,"%.3f", price1);
                            }else {
                                double price1 = (Double.parseDouble(row.getProperty("KBETR_02").toString()));
                                price = String.format(Locale.US,"%.2f", price1);
                            }
                            StockDetails stockDetails = new StockDetails(row.getProperty("MATNR").toString(),
                                   row.getProperty("MAKTX").toString(),
                                   row.getProperty("LGORT").toString(),
                                   row.getProperty("CHARG").toString(),
                                   row.getProperty("MEINS").toString(),
                                   row.getProperty("ATP").toString(),
                                   row.getProperty("TOT_QTY").toString(),
                                   row.getProperty("INSME").toString(),
                                   price);

                            list_same_data.add(stockDetails);
                            // Remembered so the next row can tell whether the material changed.
                            matnr_=row.getProperty("MATNR").toString();
                        }
                        // The loop only adds a group when the material changes, so the last group
                        // is added here.
                        stock_check.add(list_same_data);
                    }else {
                        error="no_stock";
                    }

                } else {
                    error="error";
                }


            return null;
        }

    }

}
