package com.pelrelor.karnopluse.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's ApiInterface. Every call posts to BASE_URL + the endpoint's .php name and is
 * read back with Gson.
 */
public class RetrofitSetting {

    public static final String BASE_URL = "http://server.example/api/";

    public ApiInterface getApiInterface() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
