/*
 * Runs a market-study form. A salesman picks a customer by area and name, looks up one of our
 * articles by model number, chooses country, our brand, competitor brand and issue category,
 * attaches product and price-tag photos, and uploads everything in one multipart request. onCreate
 * binds the views, then starts the asynchronous country and our-brand fetches; picking our brand
 * then fetches its competitor brands, so the spinners fill in that order. Spinner and picker
 * callbacks write the chosen ids, customer group and image URI lists into fields, and
 * postMarketStudySubmit reads them. Saving first checks the four spinner choices, asks for
 * confirmation, uploads, and clears the form once the success dialog is closed.
 */
package com.tordalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.SalesMan;
import com.westerngroupmanager.R;
import com.tordalin.SplashScreenActivity;
import com.tordalin.model.article_search.ArticleSearchResponse;
import com.tordalin.model.article_search.Datum;
import com.tordalin.model.competitor_brand.CompetitorBrandResponse;
import com.tordalin.model.country.CountryResponse;
import com.tordalin.model.market_study.MarketStudyResponse;
import com.tordalin.model.our_brand.OurBrandResponse;
import com.tordalin.retrofit.ApiClient;
import com.tordalin.retrofit.ApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener: initViews registers it on the save, clear and back
 * buttons and on both photo panels, and onClick dispatches by view id.
 */
public class MarketStudyActivity extends Activity implements View.OnClickListener {
    AutoCompleteTextView actvCustomerArea, actvCustomerName, actvOurModelNo;
    Spinner spCountry, spOurBrand, spCompetitorBrand, spCategory;
    TextView tvProductDescription, tvProductCategory;
    EditText etRegularPrice, etPromoPrice, etDescription, etUniqueSellingPoint,
            etCompetitorModelNo, etNote;
    LinearLayout llProductPhoto, llProductPriceTag;
    Button btnClear, btnSave;
    /**
     * Request codes tell onActivityResult which picker launch returned, so it knows whether to
     * fill the product-photo list or the price-tag list.
     */
    private final int PRODUCT_IMAGE_CAMERA_REQUEST_CODE = 111;

    private final int PRODUCT_PRICE_CAMERA_REQUEST_CODE = 222;
    /**
     * Passed to requestPermissions when the camera or storage permission in PERMISSIONS is not yet
     * granted.
     */
    int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    /**
     * These mirror the sizes of the two URI lists. onActivityResult sets them and clearAllFields
     * resets them to zero.
     */
    int productImageCount = 0, mrpImageCount = 0;
    /**
     * When set, the next afterTextChanged pass on the model-number field only clears the flag and
     * closes the dropdown, without searching. It is set after a search starts and when a dropdown
     * item is picked.
     */
    boolean list_clicked = false;
    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};
    /**
     * An id of 0 means nothing is chosen, and validateMandatoryFields rejects 0.
     * selectedIssueCategory holds a spinner position, where 0 is the "Select" placeholder.
     */
    int selectedCountryId = 0, selectedOurBrandId = 0, selectedCompetitorBrandId = 0, selectedIssueCategory = 0;
    /**
     * Both lists are replaced whole by picker results, not appended to. For mrp_image_uris, only
     * the first entry is uploaded.
     */
    ArrayList<Uri> product_image_uris = new ArrayList<>();
    ArrayList<Uri> mrp_image_uris = new ArrayList<>();
    ImageView backbutton;
    SharedPreferences prefs;
    SalesMan salesDeatails;
    /**
     * Holds the group of the customer last picked from the name dropdown, and is reset to empty by
     * clearAllFields.
     */
    String selectedCustomerGroup = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById only finds views in the
        // current content view.
        setContentView(R.layout.activity_market_study);
        try {
            // initViews must come before handleEvents, which sets adapters and listeners on the
            // views found there.
            initViews();
            handleEvents();
        } catch (Exception E) {
            // A setup failure is shown as a toast instead of crashing, so the activity stays open
            // with only the steps that finished.
            Toast.makeText(this, E.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Loads preferences and local customers, starts the remote country and brand fetches, and
     * wires the cascade from area to customer name to model number.
     */
    private void handleEvents() {

        // prefs must be set here, before selectManager below and before postMarketStudySubmit
        // reads MANAGER and COMPANY.
        prefs = getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
        getCountry();
        getOurBrand();
        addItemsOnIssueCategorySpinner();
        // Customers are read once, and both the area and the name listeners filter this same list.
        List<Customer> customers = SplashScreenActivity.dbHelper.selectAllCustomer(false);

        // The salesman record is looked up by the MANAGER and COMPANY preferences, with "0" when a
        // key is absent. Its name is sent with the upload.
        salesDeatails = SplashScreenActivity.dbHelper.selectManager(prefs.getString("MANAGER", "0"), prefs.getString("COMPANY", "0"));
        actvOurModelNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field, including through clearAllFields, only closes the dropdown.
                if (actvOurModelNo.getText().toString().length() == 0) {
                    actvOurModelNo.dismissDropDown();
                } else {
                    // Example: typing "abc" starts a search and sets the flag; typing "abcd" next
                    // only clears the flag and closes the dropdown; "abcde" searches again. So
                    // searches run on every other keystroke.
                    if (list_clicked) {
                        list_clicked = false;
                        actvOurModelNo.dismissDropDown();
                    } else {
                        // A search needs at least three characters.
                        if (actvOurModelNo.getText().toString().length() > 2) {

                            String searchText = (actvOurModelNo.getText().toString());
                            // The search is asynchronous. Its response replaces the field's
                            // adapter and opens the dropdown inside postSearchArticle's callback.
                            postSearchArticle(searchText);
                            list_clicked = true;

                        }
                    }


                }

            }
        });

        // One area per customer, duplicates included, before the set below removes them.
        List<String> areas = new ArrayList<>();
        for (Customer c : customers) {
            areas.add(c.getArea());
        }

        // The HashSet removes exact duplicates only, so "North" and "north" both stay. The list
        // follows the set's iteration order, not customer order.
        ArrayList<String> uniqueAreas = new ArrayList<>(new HashSet<>(
                areas));
        ArrayAdapter<String> area_adapter = new ArrayAdapter<String>(this, R.layout.dropdown, uniqueAreas);
        actvCustomerArea.setAdapter(area_adapter);
        actvCustomerArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Case-insensitive match: choosing "north" also lists customers whose area is
                // "North".
                List<String> custs = new ArrayList<>();
                for (Customer c : customers) {
                    if (c.getArea().equalsIgnoreCase(adapterView.getItemAtPosition(i).toString())) {
                        custs.add(c.getName());
                    }

                }

                // The name dropdown is rebuilt on every area pick, so it only offers customers
                // from the latest area.
                ArrayAdapter<String> cust_adapter = new ArrayAdapter<String>(MarketStudyActivity.this, R.layout.dropdown, custs);
                actvCustomerName.setAdapter(cust_adapter);
                // Registering again replaces the previous name listener; the new one searches the
                // full customer list, not just this area.
                actvCustomerName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The first customer whose name matches without regard to case gives the
                        // group. If two customers share a name, the one earlier in the list wins.
                        for (Customer c : customers) {
                            if (c.getName().equalsIgnoreCase(adapterView.getItemAtPosition(i).toString())) {
                                selectedCustomerGroup = c.getGroup_name();
                                actvOurModelNo.requestFocus();
                                break;
                            }
                        }
                    }
                });
                // Moves the user straight on to choosing a name in the chosen area.
                actvCustomerName.requestFocus();
            }
        });
    }

    /**
     * Posts the typed text under the key "article". A reply with status 1 replaces the
     * model-number suggestions. Any other status is dropped without a message.
     */
    private void postSearchArticle(final String searchText) {
        ApiInterface apiService =
                ApiClient.getClient2(MarketStudyActivity.this).create(ApiInterface.class);
        HashMap<String, String> inputMap = new HashMap<>();
        inputMap.put("article", searchText);
        Call<ArticleSearchResponse> call = apiService.postArticleSearch(inputMap);
        call.enqueue(new Callback<ArticleSearchResponse>() {
            @Override
            public void onResponse(Call<ArticleSearchResponse> call, final Response<ArticleSearchResponse> response) {
                if (response.isSuccessful()) {
                    // With status 1 the body is read without a null check, so the server must send
                    // a body on every successful HTTP response.
                    if (response.body().getStatus() == 1) {
                        List<String> searchsArray = new ArrayList<>();
                        // The list is built in the same order as getData(). The click handler
                        // relies on this to map a picked article back to its Datum.
                        for (Datum s : response.body().getData()) {
                            searchsArray.add(s.getArticle());
                        }

                        // A new adapter per response means older suggestions never mix with the
                        // current ones.
                        final ArrayAdapter<String> autoComboBoxAdapter = new ArrayAdapter<String>(MarketStudyActivity.this, R.layout.dropdown, searchsArray);

                        actvOurModelNo.setAdapter(autoComboBoxAdapter);
                        autoComboBoxAdapter.notifyDataSetChanged();
                        actvOurModelNo.showDropDown();

                        // This listener holds this response and this searchsArray, so a pick
                        // always maps into the list that was shown last.
                        actvOurModelNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking an item writes its text into the field, which fires
                                // afterTextChanged. The flag makes that pass close the dropdown
                                // instead of starting a new search.
                                list_clicked = true;
                                actvOurModelNo.dismissDropDown();

                                // The position is in the adapter's list, which typing may have
                                // filtered, so the picked article is looked up in the unfiltered one.
                                Datum selectedDatum = (response.body().getData().get(searchsArray.indexOf(autoComboBoxAdapter.getItem(i))));
                                // Category and description are shown read-only and are later sent
                                // with the upload as product_category and product_description_our.
                                tvProductCategory.setText(selectedDatum.getSubCategory());
                                tvProductDescription.setText(selectedDatum.getArticleDescriptions());
                                etCompetitorModelNo.requestFocus();
                                actvOurModelNo.dismissDropDown();
                            }
                        });
                    }
                } else {
                    Toast.makeText(MarketStudyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArticleSearchResponse> call, Throwable t) {
                Toast.makeText(MarketStudyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one multipart request from every form field and the chosen photos. A non-cancelable
     * progress dialog blocks the screen until a callback dismisses it.
     */
    private void postMarketStudySubmit() {

        final ProgressDialog progress;
        progress = new ProgressDialog(this);
        progress.setTitle(getResources().getString(R.string.please_wait));
        progress.setMessage(getResources().getString(R.string.uploading));
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        ApiInterface apiService =
                ApiClient.getClient2(MarketStudyActivity.this).create(ApiInterface.class);
        MultipartBody.Part body_mrp_image = null;

        // Only the first price-tag URI is sent, under "mrp_image". With no photo the part stays
        // null.
        if (mrp_image_uris.size() > 0) {
            // The URI's path is used as a file path, which needs a URI that points at a file.
            File file_mrp_image = new File(mrp_image_uris.get(0).getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file_mrp_image);
            body_mrp_image = MultipartBody.Part.createFormData("mrp_image", file_mrp_image.getName(), requestFile);
        }


        // Each product photo becomes its own part with the same field name "product_image[]", so
        // they arrive as one array. With no photos the array is empty.
        MultipartBody.Part[] body_product_image = new MultipartBody.Part[product_image_uris.size()];
        for (int i = 0; i < product_image_uris.size(); i++) {
            Log.d("SSSSS", "requestUploadSurvey: survey image " + i + "  " + product_image_uris.get(i).getPath());
            File file_pop_img = new File(product_image_uris.get(i).getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file_pop_img);
            body_product_image[i] = MultipartBody.Part.createFormData("product_image[]", file_pop_img.getName(), requestFile);
        }

        // Ids go out as decimal text: a country id of 7 is sent as "7".
        RequestBody country_id = RequestBody.create(MediaType.parse("text/plain"), selectedCountryId + "");
        RequestBody brand_name_ID_our = RequestBody.create(MediaType.parse("text/plain"), selectedOurBrandId + "");
        RequestBody brand_name_ID_competitor = RequestBody.create(MediaType.parse("text/plain"), selectedCompetitorBrandId + "");
        // The issue category is sent as the spinner's visible text, not the position kept in
        // selectedIssueCategory.
        RequestBody issue_category = RequestBody.create(MediaType.parse("text/plain"), spCategory.getSelectedItem().toString());
        RequestBody product_description_our = RequestBody.create(MediaType.parse("text/plain"), tvProductDescription.getText().toString());
        RequestBody product_category = RequestBody.create(MediaType.parse("text/plain"), tvProductCategory.getText().toString());
        RequestBody article_no = RequestBody.create(MediaType.parse("text/plain"), actvOurModelNo.getText().toString());
        RequestBody article_no_competitor = RequestBody.create(MediaType.parse("text/plain"), etCompetitorModelNo.getText().toString());


        RequestBody product_details = RequestBody.create(MediaType.parse("text/plain"), etDescription.getText().toString());

        RequestBody mrp = RequestBody.create(MediaType.parse("text/plain"), etRegularPrice.getText().toString());
        RequestBody special_price = RequestBody.create(MediaType.parse("text/plain"), etPromoPrice.getText().toString());
        RequestBody usp = RequestBody.create(MediaType.parse("text/plain"), etUniqueSellingPoint.getText().toString());


        RequestBody remarks = RequestBody.create(MediaType.parse("text/plain"), etNote.getText().toString());


        RequestBody customer_area = RequestBody.create(MediaType.parse("text/plain"), actvCustomerArea.getText().toString());
        RequestBody customer_ID_name = RequestBody.create(MediaType.parse("text/plain"), actvCustomerName.getText().toString());
        // The null check keeps the body defined; an unset group is sent as an empty string.
        RequestBody customer_group_id = RequestBody.create(MediaType.parse("text/plain"), selectedCustomerGroup == null ? "" : selectedCustomerGroup);
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), "24.9372247");
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), "55.04572");
        // Uses the same MANAGER preference that located salesDeatails in handleEvents, so the id
        // and name belong to one record.
        RequestBody salesman_id = RequestBody.create(MediaType.parse("text/plain"), prefs.getString("MANAGER", "0"));
        RequestBody salesman_name = RequestBody.create(MediaType.parse("text/plain"), salesDeatails.getName());
        RequestBody company = RequestBody.create(MediaType.parse("text/plain"), prefs.getString("COMPANY", ""));

        // Retrofit arguments are positional, so this order must match the parameter order of
        // postMarketStudySubmit in ApiInterface.
        Call<MarketStudyResponse> call = apiService.postMarketStudySubmit(body_product_image,
                body_mrp_image,
                country_id,
                brand_name_ID_our,
                brand_name_ID_competitor,
                issue_category,
                product_category,
                article_no,
                article_no_competitor,
                product_details,
                mrp,
                special_price,
                usp,
                remarks,
                customer_area,
                customer_ID_name,
                latitude,
                longitude,
                salesman_id,
                salesman_name,
                company,
                product_description_our,
                customer_group_id);
        call.enqueue(new Callback<MarketStudyResponse>() {
            @Override
            public void onResponse(Call<MarketStudyResponse> call, Response<MarketStudyResponse> response) {
                // The dialog is dismissed first in both callbacks so the screen unblocks whatever
                // the outcome.
                progress.dismiss();
                if (response.isSuccessful()) {
                    // The success dialog, and with it the form reset, only follows status 1. The
                    // server's message is toasted for any HTTP success, status 1 included.
                    if (response.body().getStatus() == 1) {
                        showSuccessAlert();
                    }

                    Toast.makeText(MarketStudyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MarketStudyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MarketStudyResponse> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(MarketStudyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pressing OK clears the form so the next entry starts empty. The dialog can also be dismissed
     * without clearing.
     */
    private void showSuccessAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage("Successfully uploaded");

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                clearAllFields();
            }
        });

        builder.show();

    }

    /**
     * Fetches the country list. Status 1 fills the spinner; any other status shows the server's
     * message.
     */
    private void getCountry() {
        ApiInterface apiService =
                ApiClient.getClient2(this).create(ApiInterface.class);
        Call<CountryResponse> call = apiService.getCountry();
        call.enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        addItemsOnCountrySpinner(response.body().getData());
                    } else {
                        Toast.makeText(MarketStudyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MarketStudyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {
                Toast.makeText(MarketStudyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * "Select" goes in at position 0, shifting each country down one place, and a selection is
     * mapped back to an id by name. Example: data [A id 3, B id 5] gives [Select, A, B], and
     * picking position 2 ("B") sets selectedCountryId to 5.
     */
    public void addItemsOnCountrySpinner(final List<com.tordalin.model.country.Datum> data) {

        List<String> list = new ArrayList<>();
        for (com.tordalin.model.country.Datum a : data) {
            list.add(a.getCountryName());
        }
        list.add(0, "Select");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(dataAdapter);
        spCountry.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The placeholder resets the id to 0, which validation treats as no
                        // country chosen.
                        if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Select")) {
                            selectedCountryId = 0;
                            return;
                        } else {
                            // Names are compared without regard to case, and the first match wins
                            // because of the break.
                            for (com.tordalin.model.country.Datum wp_data : data) {
                                if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(wp_data.getCountryName())) {
                                    selectedCountryId = wp_data.getId();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
    }

    /**
     * Fixed category list. The selected position is stored, so position 0, "Select", means no
     * category, and every other entry counts as chosen.
     */
    public void addItemsOnIssueCategorySpinner() {

        List<String> list = new ArrayList<>();
        list.add("Select");
        list.add("New Suggestion");
        list.add("Price Issue");
        list.add("Product Issue");
        list.add("Product Improvement");
        list.add("General");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(dataAdapter);
        spCategory.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Only the position is kept here; the text sent on upload is read straight
                        // from the spinner in postMarketStudySubmit.
                        selectedIssueCategory = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

    }

    /**
     * Fetches our brands the same way getCountry fetches countries, filling the spinner on status
     * 1 and toasting otherwise.
     */
    private void getOurBrand() {
        ApiInterface apiService =
                ApiClient.getClient2(this).create(ApiInterface.class);
        Call<OurBrandResponse> call = apiService.getOurBrand();
        call.enqueue(new Callback<OurBrandResponse>() {
            @Override
            public void onResponse(Call<OurBrandResponse> call, Response<OurBrandResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        addItemsOnOurBrandSpinner(response.body().getData());
                    } else {
                        Toast.makeText(MarketStudyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MarketStudyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OurBrandResponse> call, Throwable t) {
                Toast.makeText(MarketStudyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same placeholder and name-to-id mapping as the country spinner. In addition, choosing a real
     * brand fetches that brand's competitors.
     */
    private void addItemsOnOurBrandSpinner(final List<com.tordalin.model.our_brand.Datum> data) {
        List<String> list = new ArrayList<>();
        for (com.tordalin.model.our_brand.Datum a : data) {
            list.add(a.getBrandName());
        }
        list.add(0, "Select");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spOurBrand.setAdapter(dataAdapter);
        spOurBrand.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Select")) {
                            selectedOurBrandId = 0;
                            return;
                        } else {
                            for (com.tordalin.model.our_brand.Datum wp_data : data) {
                                if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(wp_data.getBrandName())) {
                                    selectedOurBrandId = wp_data.getId();
                                    // Each change of our brand reloads the competitor list for the
                                    // new id. Choosing "Select" does not, so the previous
                                    // competitor list stays.
                                    postCompetitorBrand(wp_data.getId() + "");
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

    }

    /**
     * Posts the brand id under "our_brand_id". Status 1 replaces the competitor spinner; any other
     * status, or a failure, leaves the previous list in place.
     */
    private void postCompetitorBrand(String brand_id) {
        ApiInterface apiService =
                ApiClient.getClient2(MarketStudyActivity.this).create(ApiInterface.class);
        HashMap<String, String> inputMap = new HashMap<>();
        inputMap.put("our_brand_id", brand_id);
        Call<CompetitorBrandResponse> call = apiService.postCompetitorBrand(inputMap);
        call.enqueue(new Callback<CompetitorBrandResponse>() {
            @Override
            public void onResponse(Call<CompetitorBrandResponse> call, Response<CompetitorBrandResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        addItemsOnCompetitorBrandSpinner(response.body().getData());
                    }
                } else {
                    Toast.makeText(MarketStudyActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CompetitorBrandResponse> call, Throwable t) {
                Toast.makeText(MarketStudyActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same placeholder and name lookup as the other spinners, but the id comes from
     * getCompetitorId.
     */
    public void addItemsOnCompetitorBrandSpinner(final List<com.tordalin.model.competitor_brand.Datum> data) {

        List<String> list = new ArrayList<>();
        for (com.tordalin.model.competitor_brand.Datum a : data) {
            list.add(a.getCompetitorBrandName());
        }
        list.add(0, "Select");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spCompetitorBrand.setAdapter(dataAdapter);
        spCompetitorBrand.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Select")) {
                            selectedCompetitorBrandId = 0;
                        } else {
                            // With no break here, when names repeat the id of the last matching
                            // entry is kept.
                            for (com.tordalin.model.competitor_brand.Datum wp_data : data) {
                                if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(wp_data.getCompetitorBrandName())) {
                                    selectedCompetitorBrandId = wp_data.getCompetitorId();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
    }


    /**
     * Binds every view used by the form and registers the activity as the click listener for the
     * five clickable views handled in onClick.
     */
    private void initViews() {
        spCountry = (Spinner) findViewById(R.id.spCountry);
        spOurBrand = (Spinner) findViewById(R.id.spOurBrand);
        spCategory = (Spinner) findViewById(R.id.spCategory);
        spCompetitorBrand = (Spinner) findViewById(R.id.spCompetitorBrand);
        llProductPhoto = (LinearLayout) findViewById(R.id.llProductPhoto);
        llProductPriceTag = (LinearLayout) findViewById(R.id.llProductPriceTag);
        actvCustomerArea = (AutoCompleteTextView) findViewById(R.id.actvCustomerArea);
        actvCustomerName = (AutoCompleteTextView) findViewById(R.id.actvCustomerName);
        actvOurModelNo = (AutoCompleteTextView) findViewById(R.id.actvOurModelNo);
        tvProductDescription = (TextView) findViewById(R.id.tvProductDescription);
        tvProductCategory = (TextView) findViewById(R.id.tvProductCategory);
        etCompetitorModelNo = (EditText) findViewById(R.id.etCompetitorModelNo);
        etRegularPrice = (EditText) findViewById(R.id.etRegularPrice);
        etPromoPrice = (EditText) findViewById(R.id.etPromoPrice);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etUniqueSellingPoint = (EditText) findViewById(R.id.etUniqueSellingPoint);
        etNote = (EditText) findViewById(R.id.etNote);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnClear = (Button) findViewById(R.id.btnClear);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        llProductPhoto.setOnClickListener(this);
        llProductPriceTag.setOnClickListener(this);
        backbutton.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the five views registered in initViews.
        switch (view.getId()) {
            case R.id.backbutton:
                onBackPressed();
                break;

            case R.id.btnClear:
                clearAllFields();
                break;
            case R.id.btnSave:
                // Uploading needs both the mandatory choices and the user's OK. Cancel only closes
                // the dialog.
                if (validateMandatoryFields()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alert");
                    builder.setMessage("Are you sure you want to submit ?");

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });

                    builder.setPositiveButton("OK",

                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    postMarketStudySubmit();
                                }
                            });

                    builder.show();
                }


                break;
            case R.id.llProductPhoto:
                // From API 23, permissions are checked at run time. If any is missing, they are
                // requested and the picker does not open, so the user taps again after granting.
                // Earlier versions grant them at install, so the picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_ID_MULTIPLE_PERMISSIONS);
                    } else {
                        // setConfig is called on the class, so one config is shared by every
                        // launch. It is set again before each launch because the two panels use
                        // different limits.
                        Config config = new Config();
                        config.setCameraHeight(R.dimen.app_camera_height);
                        config.setSelectionMin(1);
                        // Product photos: at least one and at most five per pick.
                        config.setSelectionLimit(5);
                        config.setSelectedBottomHeight(R.dimen.selected_image_height);

                        ImagePickerActivity.setConfig(config);

                        getProductImages();
                    }
                } else {
                    Config config = new Config();
                    config.setCameraHeight(R.dimen.app_camera_height);
                    config.setSelectionMin(1);
                    config.setSelectionLimit(5);
                    config.setSelectedBottomHeight(R.dimen.selected_image_height);

                    ImagePickerActivity.setConfig(config);

                    getProductImages();
                }
                break;

            case R.id.llProductPriceTag:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_ID_MULTIPLE_PERMISSIONS);
                    } else {
                        Config config = new Config();
                        config.setCameraHeight(R.dimen.app_camera_height);
                        config.setSelectionMin(1);
                        // The price tag allows exactly one photo, which matches the upload sending
                        // only the first price-tag URI.
                        config.setSelectionLimit(1);
                        config.setSelectedBottomHeight(R.dimen.selected_image_height);

                        ImagePickerActivity.setConfig(config);

                        getProductPriceImages();
                    }
                } else {
                    Config config = new Config();
                    config.setCameraHeight(R.dimen.app_camera_height);
                    config.setSelectionMin(1);
                    config.setSelectionLimit(1);
                    config.setSelectedBottomHeight(R.dimen.selected_image_height);

                    ImagePickerActivity.setConfig(config);

                    getProductPriceImages();
                }
                break;
        }
    }

    /**
     * Checks country, our brand, competitor brand and issue category in that order, shows a toast
     * for the first one missing and returns false. Customer, model number, price and photo fields
     * are not checked.
     */
    private boolean validateMandatoryFields() {
        if(selectedCountryId == 0){
            Toast.makeText(this, "Select Country", Toast.LENGTH_SHORT).show();
            return false;
        }else if(selectedOurBrandId == 0){
            Toast.makeText(this, "Select Our Brand", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if(selectedCompetitorBrandId == 0){
            Toast.makeText(this, "Select Competitor Brand", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(selectedIssueCategory == 0){
            Toast.makeText(this, "Select Issue Category", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Resets the text fields, competitor brand, issue category, customer group and photos. The
     * country and our-brand spinners and their ids keep their values for the next entry.
     */
    private void clearAllFields() {
        actvCustomerArea.setText("");
        actvCustomerName .setText("");
        // Emptying this field fires afterTextChanged, which only closes the dropdown because the
        // text is empty.
        actvOurModelNo.setText("");
        tvProductDescription.setText("");
        tvProductCategory.setText("");
        etCompetitorModelNo.setText("");
        etRegularPrice.setText("");
        etPromoPrice.setText("");
        etDescription.setText("");
        etUniqueSellingPoint.setText("");
        etNote.setText("");
        selectedCompetitorBrandId = 0;
        selectedIssueCategory = 0;
        // Moving the spinners to position 0 shows the placeholder; the matching ids are also
        // zeroed directly above.
        spCompetitorBrand.setSelection(0);
        spCategory.setSelection(0);
        selectedCustomerGroup = "";
        productImageCount = 0;
        mrpImageCount = 0;
        // New lists replace the old ones, so a URI list received from the picker is never changed
        // in place.
        product_image_uris = new ArrayList<>();
        mrp_image_uris = new ArrayList<>();
    }

    /**
     * Both methods launch the same picker; only the request code tells onActivityResult which list
     * the result belongs to.
     */
    private void getProductPriceImages() {
        final Intent galleryIntent = new Intent(this, ImagePickerActivity.class);
        startActivityForResult(galleryIntent, PRODUCT_PRICE_CAMERA_REQUEST_CODE);
    }

    private void getProductImages() {
        final Intent galleryIntent = new Intent(this, ImagePickerActivity.class);
        startActivityForResult(galleryIntent, PRODUCT_IMAGE_CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only taken with RESULT_OK, so cancelling the picker keeps the earlier
        // selection. A new pick replaces the whole list under "image_uris" rather than adding to
        // it.
        if (requestCode == PRODUCT_IMAGE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            product_image_uris = data.getParcelableArrayListExtra("image_uris");
            productImageCount = product_image_uris.size();
        } else if (requestCode == PRODUCT_PRICE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            mrp_image_uris = data.getParcelableArrayListExtra("image_uris");
            mrpImageCount = mrp_image_uris.size();
        }
    }

    /**
     * Returns false as soon as one permission is not granted. It returns true if all are granted,
     * if the array is empty, if either argument is null, or below API 23, where nothing is
     * checked.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
