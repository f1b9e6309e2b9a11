/*
 * Looks up stock for one article through the ZAPP_GET_STOCK_MULTIPLE SAP function on a background
 * thread and delivers the rows to an AsyncResponse on the UI thread. The constructor takes the
 * endpoint from the application object. doInBackground sends the company code and a one-item
 * T_DATA table naming the article, then maps each returned row to a StockDetails. onPostExecute
 * passes the list, or null when the call failed, to processFinish.
 */
package com.rennolor.stockcheck;

import android.content.Context;
import android.os.AsyncTask;

import com.rennolor.DataBase.StockDetails;
import com.rennolor.sap.SAPServiceCaller;
import com.tordalin.MyApp;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class  BackgroundTask extends AsyncTask<Void, Void, ArrayList<StockDetails>> {
    public AsyncResponse delegate = null;

    int count = 0;
    ArrayList<StockDetails> stock_check = null;

    private final String URL1;

    String  article;
    Context con;
    MyApp globalVariable;


    /**
     * con's application context must be a MyApp, or the cast below throws.
     */
    public BackgroundTask(AsyncResponse asyncResponse, String article, Context con) {
        this.delegate= asyncResponse;
        this.article = article;
        this.con= con;

        //Assignment the Web Service URL from App.
        globalVariable=(MyApp) con.getApplicationContext();
        URL1 =  globalVariable.getStock_check_url();

    }


    @Override
    protected void onPostExecute(ArrayList<StockDetails> output) {
        delegate.processFinish(output);
    }


    @Override
    protected ArrayList<StockDetails> doInBackground(Void... params) {

        SoapObject Request = new SoapObject(
                "urn:sap-com:document:sap:rfc:functions", "ZAPP_GET_STOCK_MULTIPLE");

        // The company code is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException on the background thread.
        Request.addProperty("IM_VKORG", Integer.valueOf(this.globalVariable.getCompany_code()));

        SoapObject t_data_para = new SoapObject("", "T_DATA");
        SoapObject item = new SoapObject("", "item");

        // The article is sent as given, with no trimming or upper-casing, unlike in the holding
        // lookup.
        item.addProperty("MATNR", this.article);

        t_data_para.addSoapObject(item);

        Request.addProperty("T_DATA", t_data_para);

        // This lookup allows a 15000 ms timeout.
        SoapObject Response = SAPServiceCaller.webServiceCall(Request, URL1,
                false, 15000, globalVariable.getProdutionOrQuality());
        if (Response != null) {
            SoapObject body = (SoapObject) Response.getProperty("T_DATA");
            count = body.getPropertyCount();
            stock_check = new ArrayList<StockDetails>();
            if (count > 0) {

                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject stock_item = (SoapObject) body.getProperty(i);
                    // Each field is passed on as its toString text without parsing. There is no
                    // per-row catch, so a row missing any of these properties ends the whole task
                    // with an exception.
                    StockDetails sd =
                            new StockDetails(stock_item.getProperty("MATNR").toString(),
                                    stock_item.getProperty("MAKTX").toString(),
                                    stock_item.getProperty("LGORT").toString(),
                                    stock_item.getProperty("CHARG").toString(),
                                    stock_item.getProperty("MEINS").toString(),
                                    stock_item.getProperty("ATP").toString(),
                                    stock_item.getProperty("TOT_QTY").toString(),
                                    stock_item.getProperty("INSME").toString(),
                                    stock_item.getProperty("KBETR_02").toString()
                            );
                    stock_check.add(sd);

                }
            }
        } else {
            // Null marks a failed call; an empty list means T_DATA came back with no rows.
            stock_check = null;
        }

        return stock_check;
    }
}
