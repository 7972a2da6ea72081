/*
 * Wraps the private preferences file karno_pluse_user, which stores the username, mobile, password
 * and token as strings. Each setter writes through one shared Editor and commits synchronously,
 * and every getter returns an empty string when its key is absent.
 */
package com.pelrelor.karnopluse.useful;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedP {

    private SharedPreferences shared;
    private SharedPreferences.Editor sharedEditor;
    private Context context;

    public SharedP(Context context) {
        this.context = context;
        // Editor and reader use the same file, so values committed through sharedEditor are
        // visible to shared at once.
        sharedEditor = context.getSharedPreferences("karno_pluse_user", Context.MODE_PRIVATE).edit();
        shared = context.getSharedPreferences("karno_pluse_user", Context.MODE_PRIVATE);
    }

    public void setUserDataStage1(String username, String phone, String password) {
        sharedEditor.putString("username", username);
        sharedEditor.putString("mobile", phone);
        sharedEditor.putString("password", password);
        // commit blocks until the write is done, and all three values land in one write; its
        // boolean result is ignored.
        sharedEditor.commit();
    }

    public void setUserToken(String token) {
        sharedEditor.putString("token", token);
        sharedEditor.commit();
    }

    public String getToken() {
        return shared.getString("token", "");
    }

    public String getUsername() {
        return shared.getString("username", "");
    }

    public String getMobile() {
        return shared.getString("mobile", "");
    }

    public String getPassword() {
        return shared.getString("password", "");
    }

    public String getDeviceId() {
        // Made from manufacturer and model, so "ABC" and "Z9" give "ABCZ9" and phones of one model
        // share an id; it is also saved under android_id, which no getter here reads.
        String deviceId = Build.MANUFACTURER + Build.MODEL;

        sharedEditor.putString("android_id", deviceId);
        sharedEditor.commit();

        return deviceId;
    }
}
