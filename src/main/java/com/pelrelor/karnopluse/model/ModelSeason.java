/*
 * Season entry parsed by Gson from the season and result list calls; sort is a String, so numeric
 * ordering needs parsing first.
 */
package com.pelrelor.karnopluse.model;

import com.google.gson.annotations.SerializedName;

public class ModelSeason {

    @SerializedName("id")
    String id;

    @SerializedName("season_name")
    String season_name;

    @SerializedName("sort")
    String sort;

    public String getId() {
        return id;
    }

    public String getSeason_name() {
        return season_name;
    }

    public String getSort() {
        return sort;
    }
}
