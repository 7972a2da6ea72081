/*
 * Looks up a hardware serial number by reading system properties through reflection, trying
 * gsm.sn1, ril.serialnumber, ro.serialno and sys.serialnumber in turn, then Build.SERIAL. It
 * returns null when the final value is "unknown" or any step throws.
 */
package com.pelrelor.karnopluse.useful;

import android.os.Build;

import java.lang.reflect.Method;

public class Device {

    public static String getSerialNumber() {
        String serialNumber = null;

        try {

            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so invoke ignores its first argument and passing the Class works.
            String value = (String) get.invoke(c, "gsm.sn1");
            if (value.equals(""))
                value = (String) get.invoke(c, "ril.serialnumber");
            if (value.equals(""))
                value = (String) get.invoke(c, "ro.serialno");
            if (value.equals(""))
                value = (String) get.invoke(c, "sys.serialnumber");
            if (value.equals(""))
                value = Build.SERIAL;

            // If none of the methods above worked, keep null
            if (!value.equals("unknown"))
                serialNumber = value;

        } catch (Exception e) {
            // Failures are only logged, so callers must handle a null return.
            e.printStackTrace();

        }
        return serialNumber;
    }

}
