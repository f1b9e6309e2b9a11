/*
 * Shows customer records as rows of credit, outstanding, sales and order-limit figures, with a
 * text filter and a reorder method that both rewrite the list the rows come from. The constructor
 * keeps the caller's list as the live source and copies it once into a snapshot. filter rebuilds
 * the live list from that snapshot, while OrderdBy replaces it with a given list and leaves the
 * snapshot alone. Tapping a row's details area loads that customer's outstanding invoices from the
 * local database and opens the invoice screen only when there is at least one. Tapping the
 * one-year icon while online posts the customer and company ids to the server and shows the first
 * returned record in a dialog.
 */
package com.rennolor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpicker.util.Util;
import com.rennolor.DataBase.Customer;
import com.westerngroupmanager.R;
import com.tordalin.CustomerInvoiceActivity;
import com.tordalin.CustomerItemActivity;
import com.tordalin.MyApp;
import com.tordalin.SplashScreenActivity;
import com.tordalin.custom.CustomCustomerOneYearSaleDialog;
import com.tordalin.model.customer_one_year_sale.CustomerOneYearSale;
import com.tordalin.retrofit.ApiClient;
import com.tordalin.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerAdapter extends ArrayAdapter<Customer> {
    Context context;
    /**
     * This is the caller's list itself. filter and OrderdBy clear and refill it, so the caller
     * sees the same changes.
     */
    private final List<Customer> scoreList;
    /**
     * filter always rebuilds from this snapshot, so after OrderdBy an empty query brings back the
     * constructor's customers in their first order.
     */
    private final List<Customer> scoreList_filter;
    private ItemViewHolder viewhold;
    private final MyApp globalVariable;
    public int pos;

    public ItemViewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ItemViewHolder viewhold) {
        this.viewhold = viewhold;
    }

    public CustomerAdapter(Context context, int resource, List<Customer> objects) {
        // No objects are passed up, so ArrayAdapter's own list stays empty and getCount and
        // getItem below must read scoreList.
        super(context, resource);
        this.context = context;
        this.scoreList = objects;
        scoreList_filter = new ArrayList<Customer>();
        scoreList_filter.addAll(scoreList);
        globalVariable = (MyApp) context.getApplicationContext();
    }

    public Customer getItem(int pos) {

        return scoreList.get(pos);
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        pos = position;
        ItemViewHolder holder;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.customerlist_item_new, parent, false);
            holder = new ItemViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.ids = convertView.findViewById(R.id.cid);
            holder.Creditlimt = convertView.findViewById(R.id.creditlimit);
            holder.ReceivableAmnt = convertView.findViewById(R.id.outamount);
            holder.AgedDays = convertView.findViewById(R.id.ageddays);
            holder.Pdc = convertView.findViewById(R.id.pdc);
            holder.cmsales = convertView.findViewById(R.id.cmsales);
            holder.pmsales = convertView.findViewById(R.id.pmsales);
            holder.mtdVariance = convertView.findViewById(R.id.mtdVariance);
            holder.salesorderlimit = convertView.findViewById(R.id.salesorderlimit);
            holder.linear_main = convertView.findViewById(R.id.linear_customerdeatails);
            holder.shadow = convertView.findViewById(R.id.linear_customershadow);
            holder.txtexposure=convertView.findViewById(R.id.txtexposure);
            holder.rem_order_value=convertView.findViewById(R.id.rem_order_value);
            holder.linear_target=convertView.findViewById(R.id.linear_target);
            holder.txt_invoice=convertView.findViewById(R.id.txt_invoice);
            holder.ivOneYearSale=convertView.findViewById(R.id.ivOneYearSale);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // cus and score are the same object. cus is final so the click listeners can capture it.
        final Customer cus = getItem(position);
        Customer score = getItem(position);
        holder.name.setText(cus.getName());
        // The regex drops leading zeros but keeps the last digit, so "000123" shows as "123" and
        // "000" as "0".
        holder.ids.setText(cus.getId().replaceFirst("^0+(?!$)", ""));
        holder.Creditlimt.setText(score.getCreditLimit()+" "+score.getCurrency());
        // The Html markup colours the outstanding amount red.
        holder.ReceivableAmnt.setText(Html.fromHtml("<font color=\"#ff0000\">"+score.getTotalOutstanding()+"</font>"));
        holder.AgedDays.setText(score.getCreditDays());
        holder.Pdc.setText(score.getPdc());
        String cs=score.getCustomer_sale();
        holder.cmsales.setText(cs);
        String pd=score.getPmSale();
        holder.pmsales.setText(pd);
        // Both sales strings must parse as numbers. parseDouble throws on any other text, and then
        // no row is returned.
        double sale = Double.parseDouble(cs);
        double salepre = Double.parseDouble(pd);
        double salemtd = 0;
        // When pd is zero the variance stays 0 instead of dividing by zero. For example, cs 1500
        // and pd 1000 give (1500 - 1000) / 1000 * 100 = 50, shown as "50%".
        if (salepre != 0) {
            salemtd = ((sale - salepre) / salepre) * 100;
        }
        // Locale.US with "%.0f" rounds to a whole number with no grouping, so 12.6 gives "13%".
        holder.mtdVariance.setText(String.format(Locale.US, "%.0f", salemtd) + "%");

        holder.txtexposure.setText(score.getExposure());
        holder.rem_order_value.setText(score.getRemainingOrderValue());
        holder.salesorderlimit.setText(score.getSalesOrderlimit());
        // The target block is hidden only for the exact text "NA"; any other value, including an
        // empty one, shows it.
        if(score.getRemainingOrderValue().equals("NA")){
            holder.linear_target.setVisibility(View.GONE);
        }
        else{
            holder.linear_target.setVisibility(View.VISIBLE);
        }
        // These visibilities are set on every bind, so a recycled row always starts with the
        // details shown and the shadow hidden.
        holder.linear_main.setVisibility(View.VISIBLE);
        holder.shadow.setVisibility(View.INVISIBLE);
        // A fresh listener is attached on each bind, so a click acts on this position's customer
        // and not on whichever customer the recycled row showed before.
        holder.linear_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query result is stored in the static CustomerItemActivity.custinvoicelist
                // before the invoice screen starts. Its size decides between opening that screen
                // and showing a toast.
                CustomerItemActivity.custinvoicelist = SplashScreenActivity.dbHelper.selectAllCustomerOutstanding(cus.getId());
                if (CustomerItemActivity.custinvoicelist.size()>0){
                    Intent intent = new Intent(context, CustomerInvoiceActivity.class);
                    intent.putExtra("customer_id",cus.getId());
                    context.startActivity(intent);
                }else
                    Toast.makeText(context, "No Invoive", Toast.LENGTH_LONG).show();
            }
        });
        holder.ivOneYearSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, no request is sent and only a toast is shown.
                if (CustomerInvoiceActivity.isInternetOn(context)){
                    // The company code is turned into a String by concatenating it with "".
                    postOneYearSale(cus.getName(),cus.getId(),""+globalVariable.getCompany_code());
                }
                else {
                    Util.toast(context,"Please check your internet connection");
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a "Please wait" toast, sends customer_id and company_id as a parameter map, and
     * returns at once. The result arrives later in the callback on the enqueued call.
     */
    private void postOneYearSale(String name,String ajaccountNumber,String comny){
        Toast toast = Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        ApiInterface apiInterface= ApiClient.getClient2(context).create(ApiInterface.class);
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", ajaccountNumber);
        params.put("company_id", comny);
        Call<CustomerOneYearSale> call= apiInterface.postCustomerOneYearSale(params);
        call.enqueue(new Callback<CustomerOneYearSale>() {
            @Override
            public void onResponse(Call<CustomerOneYearSale> call, Response<CustomerOneYearSale> response) {
                if (response.isSuccessful()){
                    // A body whose status is false carries a message, which is shown instead of
                    // the dialog.
                    if(response.body().isStatus()){
                        CustomCustomerOneYearSaleDialog customOrderGraphDialog =
                                new CustomCustomerOneYearSaleDialog(context, response.body().getData().get(0),name,ajaccountNumber);
                        // A transparent window background means the dialog's own layout decides
                        // what is drawn around its content.
                        customOrderGraphDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        customOrderGraphDialog.show();
                    }else {
                        Util.toast(context,response.body().getMessage());
                    }
                }else {
                    // A non-success HTTP reply shows its status message. Network or conversion
                    // errors go to onFailure instead.
                    Util.toast(context,response.message());
                }
            }

            @Override
            public void onFailure(Call<CustomerOneYearSale> call, Throwable t) {
                Util.toast(context,t.getLocalizedMessage());
            }
        });
    }
    
    /**
     * The query is upper-cased, but names and ids are compared as stored, so "ab" matches "CAB
     * LTD" but not "Cab Ltd". An empty query restores the full snapshot.
     */
    public void filter(String charText) {
        scoreList.clear();
        if (charText.length() == 0) {
            scoreList.addAll(scoreList_filter);
        } else {
            for (Customer wp : scoreList_filter) {
                if (wp.getName().contains(charText.toUpperCase()) || wp.getId().contains(charText.toUpperCase())) {
                    scoreList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the live list in the given order without changing the snapshot, so the next filter
     * call drops this order.
     */
    public void OrderdBy(List<Customer> list) {
        scoreList.clear();
        scoreList.addAll(list);
        notifyDataSetChanged();
    }

    static class ItemViewHolder {
        TextView name, ids, Creditlimt, ReceivableAmnt, AgedDays, Pdc, cmsales, pmsales, mtdVariance,salesorderlimit,txtexposure,rem_order_value,txt_invoice;
        LinearLayout linear_main, shadow,linear_target;
        ImageView ivOneYearSale;
    }

}
