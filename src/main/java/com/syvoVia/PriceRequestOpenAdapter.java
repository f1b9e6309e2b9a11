/*
 * Binds employee rows, each a JSONObject with emp_id, company_id, emp_name and cou, to the
 * open_pricerequest_item layout used by the price-request tab lists. Rows are read straight from
 * the list given to the constructor, which is kept by reference. getCount and getItem therefore
 * follow that list's current contents, and refresh rewrites it in place before notifying the
 * ListView. Rows are recycled through an ItemViewHolder stored as each view's tag.
 */
package com.syvoVia;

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

public class PriceRequestOpenAdapter extends ArrayAdapter<JSONObject> {

    private final List<JSONObject> scoreList;
    Context context;
    Typeface tf;
    private ItemViewHolder viewhold;
    public int pos;
    MyApp myApp;

    public ItemViewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ItemViewHolder viewhold) {
        this.viewhold = viewhold;
    }

    public PriceRequestOpenAdapter(Context context, int textViewResourceId, List<JSONObject> list) {
        // No list is given to ArrayAdapter, so its own storage stays empty; getItem and getCount
        // are overridden to read scoreList instead.
        super(context, textViewResourceId);
        this.context = context;
        this.scoreList = list;
        tf = Typeface.createFromAsset(context.getAssets(), "Bariol.ttf");
        myApp=(MyApp)context.getApplicationContext();
    }

    @Override
    public JSONObject getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public int getCount() {
        return this.scoreList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;
        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        pos=position;
        ItemViewHolder holder;
        // Only a null convertView inflates a row and looks up its four child views, once; recycled
        // rows take their holder back from the tag.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.open_pricerequest_item, parent, false);
            holder = new ItemViewHolder();
            holder.profile = (CircleImageView) v.findViewById(R.id.roundedImageView1);
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.txt_id = (TextView) v.findViewById(R.id.txt_id);
            holder.count = (TextView) v.findViewById(R.id.circularTextView);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();

        }


        JSONObject s = getItem(position);
        try {
            // The photo path is company_id/emp_id.jpg on the image host, so company_id 3 and
            // emp_id 42 give 3/42.jpg. The white placeholder shows until the image loads, and
            // dontAnimate shows it without a transition.
            Glide.with(context).load("http://images.example:81/"+s.getInt("company_id")+"/" + s.getInt("emp_id") + ".jpg").placeholder(R.color.white).dontAnimate().into(holder.profile);
            holder.txt_id.setText(s.getInt("emp_id") + "");
            // cou is read with getInt, so a numeric string is also accepted and shown as its
            // integer value.
            holder.count.setText(s.getInt("cou") + "");
            holder.name.setText(s.getString("emp_name"));
        } catch (JSONException e) {

        }

        // the view must be returned to our activity
        return v;

    }


    static class ItemViewHolder {
        CircleImageView profile;
        TextView name;
        TextView txt_id;
        TextView count;
    }


    /**
     * scoreList is the caller's own list, so clearing it here also changes that list before the
     * new rows are copied in and the view redraws.
     */
    public void refresh(List<JSONObject> list) {
        scoreList.clear();
        scoreList.addAll(list);
        notifyDataSetChanged();
    }

}
