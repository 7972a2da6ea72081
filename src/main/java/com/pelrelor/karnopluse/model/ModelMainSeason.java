/*
 * Gson model of one season as the server sends it: its id and its name.
 */
package com.pelrelor.karnopluse.model;

import com.google.gson.annotations.SerializedName;

public class ModelMainSeason {

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
