/*
 * Support contact details and a price read by Gson from the getSupportSetting reply; each field is
 * a String with no default, so a key absent from the JSON leaves its getter returning null.
 */
package com.pelrelor.karnopluse.model;

import com.google.gson.annotations.SerializedName;

public class ModelSupportSetting {

    @SerializedName("id")
    String id;

    @SerializedName("support_mail")
    String support_mail;

    @SerializedName("support_mobile")
    String support_mobile;

    @SerializedName("price")
    String price;

    public String getId() {
        return id;
    }

    public String getSupport_mail() {
        return support_mail;
    }

    public String getSupport_mobile() {
        return support_mobile;
    }

    public String getPrice() {
        return price;
    }
}
