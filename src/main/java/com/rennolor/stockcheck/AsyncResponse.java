/*
 * Callback contract through which the background tasks return stock lists or holding lists.
 */
package com.rennolor.stockcheck;

import com.rennolor.DataBase.Holding;
import com.rennolor.DataBase.StockDetails;

import java.util.ArrayList;

public interface AsyncResponse {
    void processFinish(ArrayList<StockDetails> output);

    void processHoldFinish(ArrayList<Holding> hstock);
}
