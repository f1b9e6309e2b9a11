/*
 * Holds the session state shared across the app's process. On start it builds the service endpoint
 * URLs from one base address and, if a company was saved in shared preferences, restores that
 * company's details from a cached JSON list. setCompanyDetails loads the user, manager, testing,
 * company, image and three-digit fields, so company name, image URL, location and the three-digit
 * flag stay null until it has run, whether from onCreate or from a later caller. The office and
 * warehouse lookups derive fixed customer records from the loaded company name. SetList and
 * getList keep the current filter selections keyed by small integer type codes.
 */
package com.tordalin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;

import androidx.multidex.MultiDex;

import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.DataBaseHelper;
import com.westerngroupmanager.R;
import com.tordalin.model.login.CompanyDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {

    /**
     * Both are empty strings after onCreate and are replaced from the MANAGER and USERNAME
     * preferences by setCompanyDetails.
     */
    private String manager, user_id;
    private int company_code;
    private String company_name;
    /**
     * Current filter selections, kept as the exact list objects passed in and read or written
     * either directly or through SetList/getList by type code.
     */
    private List<String> company_selected, category_selected, mc_selected, subCategory_selected, externalmc_selected, article_selected;
    private String image_product_url;
    private int image;
    private String produtionOrQuality;
    /**
     * "YES" or "NO", taken from the chosen company entry's three-digit value.
     */
    private String three_digit;
    /**
     * "yes" or "no", derived from the TESTING preference integer in setCompanyDetails.
     */
    private String testing;
    private String stock_check_url;
    private String credit_note_url;
    private String grv_url;


    private String price_change_url;


    private String holding_stock;

    SharedPreferences.Editor editor;
    SharedPreferences prefs = null;
    /**
     * Base address placed in front of each endpoint path built in onCreate; field initializers run
     * before onCreate, so it is already set when those URLs are built.
     */
    String ipAddressPort = "https://erp-gateway.example:8000/";
    private String default_location;

    /**
     * Installs MultiDex before any other startup code, so classes in secondary dex files can load
     * on platforms without native multidex support.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // screens opened from a notification in a fresh process run without the splash
        SplashScreenActivity.dbHelper = new DataBaseHelper(this);
        Stetho.initializeWithDefaults(this);
        user_id = "";
        testing = "";
        manager = "";
        produtionOrQuality = "production";
        // The endpoint URLs are fixed for the life of the process; only holding_stock can later be
        // replaced, through setHolding_stock.
        stock_check_url = ipAddressPort+"sap/bc/srt/rfc/sap/zser_get_stock_mul/300/zser_get_stock_mul/zbin_get_stock_mul?sap-client=300";

        credit_note_url = ipAddressPort+"sap/bc/srt/rfc/sap/zser_credit_note/300/zser_credit_note/zbin_credit_note";

        price_change_url = ipAddressPort+"sap/bc/srt/rfc/sap/zser_price_wb/300/zser_price_wb/zbin_price_wb";
        holding_stock = ipAddressPort+"sap/bc/srt/rfc/sap/zser_art_holding/300/zser_art_holding/zbin_art_holding";

        prefs = getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Only a non-empty COMPANY value triggers a restore, so a first start leaves every company
        // field unset until a caller invokes setCompanyDetails.
        if ( !prefs.getString("COMPANY", "").equals("")) {
            try {
                company_code = Integer.parseInt(prefs.getString("COMPANY", "0"));
                setCompanyDetails(company_code);
            }catch(Exception e){
                // Any failure, either a non-numeric COMPANY value or an exception thrown while
                // loading details, removes the saved company so later starts skip the restore
                // instead of failing again.
                editor.remove("COMPANY").apply();
            }
        }


    }

    /**
     * Reads the cached COMPANY_LIST_DETAILS JSON array, converts each entry to a CompanyDetail
     * with Gson and stops at the first entry whose id string equals the code; for example, code
     * 1200 matches id "1200". currentObject is updated before the check, so when nothing matches,
     * the last entry in the list is the one used. A JSON parse error is only printed, and
     * currentObject keeps whatever value it had reached.
     */
    public void setCompanyDetails(int code)
    {
        CompanyDetail currentObject = null;
        user_id = prefs.getString("USERNAME", "");
        manager = prefs.getString("MANAGER", "");
        // TESTING is stored as an int: 0 or absent maps to "no", any other value to "yes".
        if ( prefs.getInt("TESTING", 0) == 0)
            testing = "no";
        else
            testing = "yes";
        try {
                    JSONArray jsonArray = new JSONArray(prefs.getString("COMPANY_LIST_DETAILS", ""));
                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                        Gson gson = new Gson();
                        CompanyDetail details = gson.fromJson(jsonObject.toString(), CompanyDetail.class);
                        currentObject = details;
                        if ( details.getCompanyId().equals(""+code))
                        {
                            break;
                        }

                    }

                }
                catch (JSONException e){
                    e.printStackTrace();
                }
        // company_code is re-derived from the chosen entry, so it can differ from the argument
        // when no entry matched.
        company_code = Integer.parseInt(currentObject.getCompanyId());
        company_name = currentObject.getCompanyName();
        image_product_url = currentObject.getImageProductBaseUrl();
        default_location = currentObject.getLocation();
        // Only the exact string "1" gives "YES"; any other value gives "NO".
        if ( currentObject.getThreeDigit().equals("1"))
            three_digit = "YES";
        else
            three_digit = "NO";
        // The name is upper-cased, so matching ignores case. The first keyword found picks the
        // drawable, and a name containing none of them leaves image at its previous value, which
        // is 0 if it was never set.
        if ( currentObject.getCompanyName().toUpperCase().contains("GEEPAS"))
            setImage(R.drawable.geepas);
        else if ( currentObject.getCompanyName().toUpperCase().contains("ROYALFORD"))
            setImage(R.drawable.royalford);
        else if ( currentObject.getCompanyName().toUpperCase().contains("OLSENMARK"))
            setImage(R.drawable.olsenmark);
        else if ( currentObject.getCompanyName().toUpperCase().contains("KRYPTON"))
            setImage(R.drawable.main);
        else if ( currentObject.getCompanyName().toUpperCase().contains("BABYPLUS"))
            setImage(R.drawable.babyplus);
        else if ( currentObject.getCompanyName().toUpperCase().contains("PARAJOHN"))
            setImage(R.drawable.parajohn);
        else if ( currentObject.getCompanyName().toUpperCase().contains("DELCASA"))
            setImage(R.drawable.delcasa);
    }

    /**
     * Scans the same cached list for the entry whose id equals code and returns its parent company
     * id as an int. Returns 0 when no entry matches or the cached list is not valid JSON.
     */
    public int getMerchandiserCode(String code)
    {
        try {
            JSONArray jsonArray = new JSONArray(prefs.getString("COMPANY_LIST_DETAILS", ""));
            for (int i=0; i<jsonArray.length(); i++)
            {
                JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                Gson gson = new Gson();
                CompanyDetail details = gson.fromJson(jsonObject.toString(), CompanyDetail.class);
                if ( details.getCompanyId().equals(code))
                {
                    return Integer.parseInt(details.getParentCompany());
                }

            }

        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps the loaded company name to a fixed office customer record by substring, testing the
     * names in the order written. A name containing both RIYADH and SAUDI therefore yields the
     * record with id 1011, because RIYADH is tested first. Matching is case-sensitive, unlike the
     * image choice in setCompanyDetails. A name matching none of the keywords gets the UAE office
     * with id 1000, so the result is never null. company_name must have been set by
     * setCompanyDetails first.
     */
    public Customer getCustomerOffice()
    {
        Customer cust = null;
        if ( company_name.contains("ABRAJ"))
        {
            cust = new Customer();
            cust.setName("OFFICE ABRAJ");
            cust.setId("1010");
            cust.setArea("UAE");
        }
        else if ( company_name.contains("OMAN"))
        {
            cust = new Customer();
            cust.setName("OFFICE OMAN");
            cust.setId("1001");
            cust.setArea("OMAN");
        }
        else if ( company_name.contains("KUWAIT"))
        {
            cust = new Customer();
            cust.setName("OFFICE KUWAIT");
            cust.setId("1002");
            cust.setArea("KUWAIT");
        }
        else if ( company_name.contains("JEDDAH"))
        {
            cust = new Customer();
            cust.setName("OFFICE JEDDAH");
            cust.setId("1004");
            cust.setArea("JEDDAH");
        }
        else if ( company_name.contains("DAMMAM"))
        {
            cust = new Customer();
            cust.setName("OFFICE DAMMAM");
            cust.setId("1006");
            cust.setArea("DAMMAM");
        }
        else if ( company_name.contains("BAHRAIN"))
        {
            cust = new Customer();
            cust.setName("OFFICE BAHRAIN");
            cust.setId("1007");
            cust.setArea("BAHRAIN");
        }
        else if ( company_name.contains("QATAR"))
        {
            cust = new Customer();
            cust.setName("OFFICE QATAR");
            cust.setId("1009");
            cust.setArea("QATAR");
        }
        else if ( company_name.contains("RIYADH"))
        {
            cust = new Customer();
            cust.setName("OFFICE RIYADH");
            cust.setId("1011");
            cust.setArea("RIYADH");
        }
        else if ( company_name.contains("SAUDI"))
        {
            cust = new Customer();
            cust.setName("BABYPLUS OFFICE");
            cust.setId("1033");
            cust.setArea("RIYADH");
        }
        else {
            cust = new Customer();
            cust.setName("OFFICE UAE");
            cust.setId("1000");
            cust.setArea("UAE");
        }
        return cust;
    }

    /**
     * Uses the same substring scheme for warehouses, but covers only four names; any other company
     * returns null, so callers must handle a missing warehouse.
     */
    public Customer getCustomerWarehouse()
    {
        Customer cust = null;
        if ( company_name.contains("KUWAIT"))
        {
            cust = new Customer();
            cust.setName("WAREHOUSE KUWAIT");
            cust.setId("1003");
            cust.setArea("KUWAIT");
        }
        else if ( company_name.contains("JEDDAH"))
        {
            cust = new Customer();
            cust.setName("WAREHOUSE JEDDAH");
            cust.setId("1005");
            cust.setArea("JEDDAH");
        }
        else if ( company_name.contains("BAHRAIN"))
        {
            cust = new Customer();
            cust.setName("WAREHOUSE BAHRAIN");
            cust.setId("1008");
            cust.setArea("BAHRAIN");
        }
        else if ( company_name.contains("RIYADH"))
        {
            cust = new Customer();
            cust.setName("WAREHOUSE RIYADH");
            cust.setId("1012");
            cust.setArea("RIYADH");
        }

        return cust;
    }

    /**
     * Stores a selection list by type code: 1 company, 2 category, 6 externalmc, 7 sub-category, 8
     * mc, 9 article. Any other code is ignored without error.
     */
    public void SetList(List<String> list, int type)
    {
        switch ( type )
        {
            case 1:
                setCompany_selected(list);
                break;
            case 2:
                setCategory_selected(list);
                break;
            case 6:
                setExternalmc_selected(list);
                break;
            case 7:
                setSubCategory_selected(list);
                break;
            case 8:
                setMc_selected(list);
                break;
            case 9:
                setArticle_selected(list);
                break;
        }
    }

    /**
     * Mirror of SetList with the same codes; an unknown code, or a code whose list was never set,
     * returns null.
     */
    public List<String> getList(int type)
    {
        switch ( type )
        {
            case 1:
                return getCompany_selected();
            case 2:
                return getCategory_selected();
            case 6:
                return getExternalmc_selected();
            case 7:
                return getSubCategory_selected();
            case 8:
                return getMc_selected();
            case 9:
                return getArticle_selected();
        }
        return null;
    }

    public String getCredit_note_url() {
        return credit_note_url;
    }

    public List<String> getCompany_selected() {
        return company_selected;
    }

    public void setCompany_selected(List<String> company_selected) {
        this.company_selected = company_selected;
    }

    public List<String> getCategory_selected() {
        return category_selected;
    }

    public void setCategory_selected(List<String> category_selected) {
        this.category_selected = category_selected;
    }


    public List<String> getSubCategory_selected() {
        return subCategory_selected;
    }

    public void setSubCategory_selected(List<String> subCategory_selected) {
        this.subCategory_selected = subCategory_selected;
    }

    public List<String> getMc_selected() {
        return mc_selected;
    }

    public void setMc_selected(List<String> mc_selected) {
        this.mc_selected = mc_selected;
    }

    public List<String> getExternalmc_selected() {
        return externalmc_selected;
    }

    public void setExternalmc_selected(List<String> externalmc_selected) {
        this.externalmc_selected = externalmc_selected;
    }


    public List<String> getArticle_selected() {
        return article_selected;
    }

    public void setArticle_selected(List<String> article_selected) {
        this.article_selected = article_selected;
    }

    public String getImage_product_url() {
        return image_product_url;
    }


    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getCompany_code() {
        return company_code;
    }


    public String getProdutionOrQuality()
    {
        return produtionOrQuality;
    }

    public String getStock_check_url() {
        return stock_check_url;
    }

    public String getManager() {
        return manager;
    }

    public String getThree_digit() {
        return three_digit;
    }

    public String getTesting() {
        return testing;
    }

    public String getPrice_change_url() {
        return price_change_url;
    }

    public String getGrv_url() {
        return grv_url;
    }

    public static PowerManager.WakeLock wakelock;

    public String getHolding_stock() {
        return holding_stock;
    }

    public void setHolding_stock(String holding_stock) {
        this.holding_stock = holding_stock;
    }
}
