/*
 * Fetches holding records for one article and site from the ZAPP_ART_HOLDING SAP function on a
 * background thread, then hands the result to an AsyncResponse on the UI thread. The constructor
 * reads the endpoint from the application object. doInBackground sends the request with an empty
 * T_DATA template row, turns the returned rows into Holding objects and appends a total row.
 * onPostExecute passes that list, or null when the call failed, to processHoldFinish.
 */
package com.rennolor.stockcheck;

import android.content.Context;
import android.os.AsyncTask;

import com.rennolor.DataBase.Holding;
import com.rennolor.sap.SAPServiceCaller;
import com.tordalin.MyApp;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class BackgroundHoldingStock extends AsyncTask<Void, Void, ArrayList<Holding>> {
    public AsyncResponse delegate = null;

    int count = 0;
    ArrayList<Holding> stock_check = null;

    private final String URL1;

    String site;
    String  article;
    Context con;
    MyApp globalVariable;


    /**
     * con's application context must be a MyApp, or the cast below throws.
     */
    public BackgroundHoldingStock(AsyncResponse asyncResponse, String article, String site, Context con) {
        this.delegate= asyncResponse;
        this.article = article;
        this.site = site;
        this.con= con;

        //Assignment the Web Service URL from App.
        globalVariable=(MyApp) con.getApplicationContext();
        URL1 =  globalVariable.getHolding_stock();

    }


    @Override
    protected void onPostExecute(ArrayList<Holding> output) {
        delegate.processHoldFinish(output);
    }


    @Override
    protected ArrayList<Holding> doInBackground(Void... params) {

        SoapObject Request = new SoapObject(
                "urn:sap-com:document:sap:rfc:functions", "ZAPP_ART_HOLDING");
        String param = "IM_MATNR";
        String param2 = "IM_VKORG";
        // The article is trimmed and upper-cased before sending, while the site is sent unchanged.
        Request.addProperty(param, this.article.trim().toUpperCase());
        Request.addProperty(param2, this.site);



        // T_DATA goes out as a table with one item whose fields are all empty strings.
        SoapObject t_data_para = new SoapObject("", "T_DATA");
        SoapObject item = new SoapObject("", "item");

        item.addProperty("ERDAT", "");
        item.addProperty("VBELN", "");
        item.addProperty("KUNNR", "");
        item.addProperty("NAME1", "");
        item.addProperty("MATNR", "");
        item.addProperty("MAKTX", "");
        item.addProperty("OMENG", "");
        item.addProperty("AGDAY", "");
        item.addProperty("LGORT", "");
        item.addProperty("CHARG", "");

        t_data_para.addSoapObject(item);

        Request.addProperty("T_DATA", t_data_para);

        // This lookup allows a 90000 ms timeout.
        SoapObject Response = SAPServiceCaller.webServiceCall(Request, URL1,
                false, 90000, globalVariable.getProdutionOrQuality());
        if (Response != null) {
            SoapObject body = (SoapObject) Response.getProperty("T_DATA");
            count = body.getPropertyCount();
            stock_check = new ArrayList<Holding>();
            if (count > 0) {
                float total_qty = 0;
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject stock_item = (SoapObject) body.getProperty(i);
                    try {
                        // Rows whose VBELN arrives empty, which ksoap2 renders as anyType{}, are
                        // left out of the list.
                        if (!stock_item.getProperty("VBELN").toString()
                                .equals("anyType{}")) {
                            // A row whose OMENG or AGDAY text does not parse, or that lacks a
                            // property read here, throws into the catch and is not listed.
                            float qty = Float.valueOf(stock_item.getProperty("OMENG").toString());
                            total_qty = total_qty + qty;
                            int age = Integer.valueOf(stock_item.getProperty("AGDAY").toString().trim());
                            // The quantity is truncated to int for the row, so 2.7 becomes 2,
                            // while total_qty keeps the fraction.
                            Holding  hs =
                                    new Holding (stock_item.getProperty("VBELN").toString(),
                                        stock_item.getProperty("VORNA").toString(),
                                        stock_item.getProperty("NAME1").toString(),
                                        (int) qty, age,stock_item.getProperty("CHARG").toString());
                            stock_check.add(hs);
                        }
                    } catch (Exception e) {
                        // rows that cannot be parsed are skipped
                    }
                }
                // The total row is added only when at least one row was kept. Its quantity is the
                // float sum truncated once, so rows of 1.5 and 1.5 show as 1 and 1 but total 3.
                if (stock_check.size() > 0) {
                    Holding hs = new Holding("Total", "", "",
                            (int) total_qty, 0, "");
                    stock_check.add(hs);
                }
            }
        } else {
            // Null marks a failed call, as distinct from an empty list.
            stock_check = null;
        }

        // An empty list is returned when T_DATA has no rows or no row is kept.
        return stock_check;
    }
}
