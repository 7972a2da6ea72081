/*
 * Gson model of one listed file: its title, its address on the files host, and its kind, which the
 * tests' data sets to "image" or "video".
 */
package com.pelrelor.karnopluse.model;

import com.google.gson.annotations.SerializedName;

public class ModelFile {

    @SerializedName("title")
    String title;

    @SerializedName("address")
    String address;

    @SerializedName("kind")
    String kind;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getKind() {
        return kind;
    }
}
