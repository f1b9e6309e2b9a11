/*
 * Declares the endpoints, relative to the base URL of the Retrofit client that creates them, for
 * brands, countries, article search, login, the market-study upload and one-year customer sales.
 * Each method returns an unexecuted Call that the caller must execute or enqueue, and responses
 * are parsed by that client's converter.
 */
package com.tordalin.retrofit;

import com.tordalin.model.article_search.ArticleSearchResponse;
import com.tordalin.model.competitor_brand.CompetitorBrandResponse;
import com.tordalin.model.country.CountryResponse;
import com.tordalin.model.customer_one_year_sale.CustomerOneYearSale;
import com.tordalin.model.login.LoginRequest;
import com.tordalin.model.login.LoginResponse;
import com.tordalin.model.market_study.MarketStudyResponse;
import com.tordalin.model.our_brand.OurBrandResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    @GET("westernsale/api/market/our/brand")
    Call<OurBrandResponse> getOurBrand();

    @GET("westernsale/api/market/country")
    Call<CountryResponse> getCountry();

    /**
     * Each RequestBody becomes a form part under the name written here, and the server receives
     * those names exactly as spelled. The image parts carry no name in the annotation, so each
     * MultipartBody.Part must supply its own name and filename.
     */
    @Multipart
    @POST("westernsale/api/market/add/product")
    Call<MarketStudyResponse> postMarketStudySubmit(@Part MultipartBody.Part[] images, @Part MultipartBody.Part images2,@Part("country") RequestBody country, @Part("our_brand") RequestBody our_brand, @Part("competitor_brand") RequestBody competitor_brand, @Part("Issue_category") RequestBody Issue_category, @Part("product_category") RequestBody product_category, @Part("our_model_no") RequestBody our_model_no, @Part("competitor_model_no") RequestBody competitor_model_no,@Part("product_description") RequestBody product_description, @Part("regular_price") RequestBody regular_price,@Part("promotion_price") RequestBody promotion_price, @Part("unique_selling_point") RequestBody unique_selling_point, @Part("note") RequestBody note, @Part("customer_area") RequestBody customer_area, @Part("customer_name") RequestBody customer_name, @Part("latitude") RequestBody latitude, @Part("longitude") RequestBody longitude, @Part("employee_id") RequestBody employee_id,@Part("employee_name") RequestBody employee_name, @Part("employee_comapny") RequestBody employee_comapny, @Part("our_description") RequestBody our_description, @Part("customer_group_name") RequestBody customer_group_name);


    /**
     * The LoginRequest is serialized into the JSON request body by the client's Gson converter.
     */
    @POST("westernsale/adminpanel/adminApi/userLogin")
    Call<LoginResponse> postLogin(@Body LoginRequest loginRequest);

    /**
     * Each map entry is sent as one form field, and Retrofit rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("westernsale/api/market/competitor/brand")
    Call<CompetitorBrandResponse> postCompetitorBrand(@FieldMap Map<String, String> field);

    @FormUrlEncoded
    @POST("westernsale/api/market/article")
    Call<ArticleSearchResponse> postArticleSearch(@FieldMap Map<String, String> field);

    /**
     * The leading slash resolves this path from the host root and drops any path segment of the
     * base URL. With the current hosts, which end in a bare "/", the resulting URL has the same
     * form as the other endpoints.
     */
    @FormUrlEncoded
    @POST("/westernsale/api/sale/one-year")
    Call<CustomerOneYearSale> postCustomerOneYearSale(@FieldMap Map<String, String> field);

}
