/*
 * Holds one item from the tutorial or result content lists of ApiInterface, filled by Gson through
 * @SerializedName keys that match the field names; every value, ids included, stays a String.
 */
package com.pelrelor.karnopluse.model;

import com.google.gson.annotations.SerializedName;

public class ModelFileTutorial {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("address")
    String address;

    @SerializedName("kind")
    String kind;

    @SerializedName("season_id")
    String season_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getKind() {
        return kind;
    }

    public String getSeason_id() {
        return season_id;
    }
}
