/*
 * Shows the locally stored articles in a searchable list where each tap ticks or unticks an
 * article. Ticks live in the static checked_article map, keyed by article number, and are cleared
 * on each onCreate. The inner adapter keeps a full copy and a filtered list of the articles, and
 * it draws each checkbox from the map. The Check button passes the intent's stock_identification
 * on to StockCheckDisplayActivity, which reads the map.
 */
package com.tordalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennolor.DataBase.Products;
import com.westerngroupmanager.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lets the manager tick one or more of the downloaded articles of the current company and opens
 * StockCheckDisplayActivity, which asks SAP for the stock of the ticked articles.
 */
public class StockCheckActivity extends Activity {

    // ticked articles, by article number (the keys); read by StockCheckDisplayActivity
    public static Map<String, Boolean> checked_article;

    String identification;
    ListView listView;
    EditText search;
    Button check;
    ImageView back;
    ArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockcheck);

        identification = getIntent().getStringExtra("stock_identification");
        // A LinkedHashMap keeps articles in the order they were ticked, which is the order a
        // reader iterating the map sees them.
        checked_article = new LinkedHashMap<>();

        listView = (ListView) findViewById(R.id.stock_list);
        search = (EditText) findViewById(R.id.stock_search);
        check = (Button) findViewById(R.id.btn_check);
        back = (ImageView) findViewById(R.id.backbutton);
        back.setOnClickListener(view -> finish());

        // Read from the local database, so the list works without a connection.
        List<Products> articles = SplashScreenActivity.dbHelper.selectAllProductsArticle();
        adapter = new ArticleAdapter(this, articles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's own getItem is used, so the position refers to the filtered rows on
            // screen.
            Products product = adapter.getItem(position);
            // Only the presence of a key counts; the stored value is always true, and a second tap
            // removes it.
            if (checked_article.containsKey(product.getArticle())) {
                checked_article.remove(product.getArticle());
            } else {
                checked_article.put(product.getArticle(), true);
            }
            // Redraws the rows so the checkbox of the tapped row shows the new state.
            adapter.notifyDataSetChanged();
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });

        // The map is not cleared here, so coming back from the display screen keeps the ticks.
        // With no ticks the display screen still opens.
        check.setOnClickListener(view -> {
            Intent intent = new Intent(StockCheckActivity.this, StockCheckDisplayActivity.class);
            intent.putExtra("stock_identification", identification);
            startActivity(intent);
        });
    }

    /**
     * super gets no list, so ArrayAdapter's own storage stays empty; getCount and getItem are
     * overridden to read items instead.
     */
    private static class ArticleAdapter extends ArrayAdapter<Products> {

        Context context;
        private final List<Products> items;
        private final List<Products> items_filter;

        ArticleAdapter(Context context, List<Products> objects) {
            super(context, R.layout.stockcheck_item);
            this.context = context;
            // Both lists are copies, so filtering never changes the caller's list. items_filter
            // keeps every article and items holds the ones shown.
            this.items = new ArrayList<>(objects);
            this.items_filter = new ArrayList<>(objects);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Products getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its ViewHolder, so findViewById runs only once per created
            // row.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.stockcheck_item, parent, false);
                holder = new ViewHolder();
                holder.check = (CheckBox) convertView.findViewById(R.id.article_check);
                holder.article = (TextView) convertView.findViewById(R.id.article_no);
                holder.desc = (TextView) convertView.findViewById(R.id.article_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Products product = items.get(position);
            holder.article.setText(product.getArticle());
            holder.desc.setText(product.getArticleDiscription());
            // The tick comes from the map, not the row, so a ticked article stays ticked after
            // scrolling or a new search.
            holder.check.setChecked(checked_article.containsKey(product.getArticle()));
            return convertView;
        }

        // keeps the articles whose number or description contains the text, ignoring case
        void filter(String charText) {
            String text = charText.toLowerCase(Locale.getDefault());
            items.clear();
            // An empty search restores every article in the loaded order.
            if (text.length() == 0) {
                items.addAll(items_filter);
            } else {
                for (Products product : items_filter) {
                    // The article "ab" with description "Blue Cable" matches "BL", because all
                    // three are lowercased before contains.
                    if (product.getArticle().toLowerCase(Locale.getDefault()).contains(text)
                            || product.getArticleDiscription().toLowerCase(Locale.getDefault()).contains(text)) {
                        items.add(product);
                    }
                }
            }
            notifyDataSetChanged();
        }

        static class ViewHolder {
            CheckBox check;
            TextView article;
            TextView desc;
        }
    }
}
