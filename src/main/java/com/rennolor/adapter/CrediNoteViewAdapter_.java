/*
 * Shows a list of JSON records, one per row: article, reason, quantity, old and approved price,
 * and total. The list given to the constructor is also handed to ArrayAdapter. Refresh and AddItem
 * change that same list in place and then call notifyDataSetChanged so the ListView redraws.
 * getView colors the article by its approved flag and shows whole-number prices without a decimal
 * part.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolor.DataBase.DataBaseHelper;
import com.westerngroupmanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrediNoteViewAdapter_ extends ArrayAdapter<JSONObject> {

    Context context;
    int layoutResourceId;
    List<JSONObject> Items = null;
    Button update,cancel,delete;
    /**
     * dbHelper is static, so each new adapter replaces the helper that every instance shares.
     */
    public static DataBaseHelper dbHelper;
    EditText price,qty,total,remarks;AlertDialog shows;
    public CrediNoteViewAdapter_(Context context, int layoutResourceId,  List<JSONObject> Items)
    {
        super(context, layoutResourceId,  Items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Items = Items;
        dbHelper=new DataBaseHelper(context);
    }

    @Override
    public int getCount(){
        // Items is the same list passed to super, so this count agrees with the base class's
        // storage.
        return Items.size();
    }


    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        View row = null;
        ListviewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the cached holder is
        // read back from the row's tag.
        if(convertView == null)
        {
            LayoutInflater inflater = ( (Activity)context).getLayoutInflater();
           row = inflater.inflate(layoutResourceId, parent, false);
            holder=new ListviewHolder();
            holder.article= (TextView) row.findViewById(R.id.article);
            holder.reason= (TextView) row.findViewById(R.id.reason);
            holder.qty= (TextView) row.findViewById(R.id.qty);

            holder.oldprice= (TextView) row.findViewById(R.id.oldprice);
            holder.newprice= (TextView) row.findViewById(R.id.newprice);

            holder.total= (TextView) row.findViewById(R.id.total);



           row.setTag(holder);
        }
        else
        {
            row = convertView;
            holder= (ListviewHolder) row.getTag();
        }


    // Every getString or getInt below throws JSONException when its key is missing. Because rows
    // are recycled, any TextView not reached before the failure keeps the text from the record
    // this view showed last.
    final JSONObject object= Items.get(pos);
    try {

        // An approved value of 0 gives red, and any other value gives black. The color is set on
        // both branches because a recycled view keeps whatever color it had before.
        if (object.getInt("approved") == 0){
            holder.article.setTextColor(Color.parseColor("#e74545"));
        }else{
            holder.article.setTextColor(Color.parseColor("#000000"));
        }

        holder.article.setText(object.getString("article"));
        holder.reason.setText(object.getString("reason"));
        holder.qty.setText(object.getString("qty"));



        // For an empty article the price cells are cleared and no prices are parsed, so such
        // records need no numeric old_price or approved_price.
        if(object.getString("article").equals("")){
            holder.oldprice.setText("");
            holder.newprice.setText("");
        }else{
            String old_price="";
            String approved_price="";
            // Float.valueOf throws NumberFormatException on a non-numeric price; it is caught below
            // with the JSONException.
            float old= Float.valueOf(object.getString("old_price"));
            float approved= Float.valueOf(object.getString("approved_price"));


            // whole-number prices are shown without a decimal part
            long old_diff = (long)old;
            // Example: 12.0 casts to 12 and compares equal, so it shows "12". For 12.5 the cast
            // gives 12, which is not equal, so %s shows "12.5".
            if( old == old_diff ) {
                old_price=String.format("%d", old_diff);
            } else {
                old_price=String.format("%s", old);
            }

            long approved_diff = (long)approved;
            if( approved == approved_diff ) {
                approved_price=String.format("%d", approved_diff);
            } else {
                approved_price=String.format("%s", approved);
            }

            holder.oldprice.setText(old_price);
            holder.newprice.setText(approved_price);
        }

        holder.total.setText(object.getString("total"));


    } catch (JSONException | NumberFormatException e) {
        // The exception is discarded, and the row is returned with whatever was filled before the
        // failure.
        e.getMessage();
    }
    return row;
    }

    void buildAlertDialog(String msg)
    {
    }

    /**
     * Items is cleared before the new items are added. If iList is the very same list object as
     * Items, the clear empties both and the adapter ends up with no rows.
     */
    public void Refresh(List<JSONObject>iList){
        Items.clear();
        Items.addAll(iList);
        notifyDataSetChanged();
    }


    static class ListviewHolder
    {
        TextView reference,oldprice,newprice,article,total,qty,reason;
    }

    public void AddItem(JSONObject listItem) {
        // Appends to the shared list and redraws. The new record becomes the last row.
        Items.add(listItem);
        notifyDataSetChanged();
    }

}
