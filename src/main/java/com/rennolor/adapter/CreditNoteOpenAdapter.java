/*
 * Binds a list of JSON records, one per employee, to rows that show a circular photo, the name
 * with its id, a total, an item count and an order count. The constructor keeps the caller's list
 * as the only row source and loads the Bariol font once. getCount and getItem read that list
 * directly, so whatever the caller puts in it decides what the rows show. getView reuses a
 * recycled row through the holder stored in its tag, then fills it from the record at that
 * position.
 */
package com.rennolor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.westerngroupmanager.R;
import com.tordalin.MyApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditNoteOpenAdapter extends ArrayAdapter<JSONObject>
{
    Context context;
    Typeface tf;
    MyApp myApp;
    /**
     * This is the caller's list itself, not a copy. The super call gets no objects, so
     * ArrayAdapter's own storage stays empty and the count and items come only from here.
     */
    private final List<JSONObject> scoreList;
    private ItemViewHolder viewhold;
    public int pos;

    public ItemViewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ItemViewHolder viewhold) {
        this.viewhold = viewhold;
    }

    public CreditNoteOpenAdapter(Context context, int resource, List<JSONObject> objects) {
        super(context, resource);
        this.context = context;
        this.scoreList = objects;
        // The font is created once per adapter, so every bound row reuses the same Typeface
        // instead of reading the asset again.
        tf=Typeface.createFromAsset(context.getAssets(), "Bariol.ttf");
        myApp=(MyApp)context.getApplicationContext();
    }
    public JSONObject getItem(int pos) {
        return scoreList.get(pos);
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Holds only the last position passed to getView, which while scrolling can be any visible
        // row.
        pos = position;

        ItemViewHolder holder;
        // A row is inflated only when there is none to recycle. The holder caches its views in the
        // row's tag, so later binds skip findViewById.
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.newcreditrequestitem, parent, false);
            holder=new ItemViewHolder();
            holder.profile=(CircleImageView)convertView.findViewById(R.id.roundedImageView1);
            holder.name=(TextView) convertView.findViewById(R.id.name);
            holder.items_count=(TextView) convertView.findViewById(R.id.items);
            holder.amount=(TextView) convertView.findViewById(R.id.amount);
            holder.tot_order=(TextView) convertView.findViewById(R.id.tot_order);
            holder.amt=(TextView)convertView.findViewById(R.id.amount_head);
            holder.item=(TextView)convertView.findViewById(R.id.item_head);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ItemViewHolder)convertView.getTag();
        }


        JSONObject score = getItem(position);

        // Any missing or mistyped key stops the rest of this block; the row is then cleared, so a
        // recycled row does not keep the previous row's photo and text.
        try {
            // The photo address joins the company code and the record's emp_id, so both must be
            // set for the right picture to load.
            String user_image = "http://photos.example:81/"+myApp.getCompany_code()+"/" + score.getInt("emp_id") + ".jpg";
            // White shows while the image loads, and dontAnimate puts the image in place without a
            // fade.
            Glide.with(context).load(user_image).placeholder(R.color.white).dontAnimate().
                    into(holder.profile);
            holder.amount.setText(""+score.getString("tot"));
            holder.items_count.setText(""+score.getInt("item_cou"));
            holder.tot_order.setText(""+score.getInt("cou"));
            // For example, emp_name "ABC" with emp_id 42 gives "ABC( 42 )".
            holder.name.setText(score.getString("emp_name") +"( "+score.getInt("emp_id")+" )");

            holder.amount.setTypeface(tf);
            holder.items_count.setTypeface(tf);
            holder.tot_order.setTypeface(tf);
            holder.name.setTypeface(tf);
            holder.item.setTypeface(tf);
            holder.amt.setTypeface(tf);
        }
        catch (JSONException e)
        {
            Glide.with(context).clear(holder.profile);
            holder.name.setText("");
            holder.amount.setText("");
            holder.items_count.setText("");
            holder.tot_order.setText("");
        }

        return convertView;
    }


    static class ItemViewHolder
    {
        CircleImageView profile;
        TextView  name,items_count,amount,tot_order,amt,item;

    }

}
