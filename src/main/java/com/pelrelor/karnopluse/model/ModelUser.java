package com.pelrelor.karnopluse.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of send-mob and send-code: device_id1 carries the server's status code.
 */
public class ModelUser {

    @SerializedName("device_id1")
    String device_id1;

    public String getDevice_id1() {
        return device_id1;
    }
}
