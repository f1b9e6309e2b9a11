/*
 * Builds and caches one Retrofit client whose host is chosen from an integer preference on every
 * call. getClient2 reads the preference, writes the chosen host into the shared static BASE_URL,
 * and drops the cached client when that host differs from the one it was built for, so callers
 * always get a client for the current host.
 */
package com.tordalin.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static String BASE_URL = "";
    public static final String BASE_URL2 = "https://api.example/";
    public static final String BASE_URL3 = "https://admin.api.example/";
    private static final Retrofit retrofit = null;

    private static Retrofit retrofit2 = null;
    /**
     * Host the cached retrofit2 was built for. It starts empty, so the first call never matches
     * and always builds.
     */
    private static String retrofit2BaseURL="";

    // The "TESTING" preference picks the host; the client is rebuilt whenever the host changes.
    public static Retrofit getClient2(Context mContext){

        SharedPreferences prefs = mContext.getSharedPreferences(
                "com.westernsale", Context.MODE_PRIVATE);
        // A missing "TESTING" key reads as 0 and selects the first host. Any nonzero value, such
        // as 1 or -1, selects the admin host.
        if (prefs.getInt("TESTING",0)==0){
            BASE_URL = "https://api.example/";
        }
        else{
            BASE_URL = "https://admin.api.example/";
        }


        if (!retrofit2BaseURL.equals(BASE_URL))
            retrofit2=null;

        if (retrofit2 == null) {
            retrofit2BaseURL=BASE_URL;
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(600, TimeUnit.SECONDS)
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
            retrofit2 = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit2;
    }

}
