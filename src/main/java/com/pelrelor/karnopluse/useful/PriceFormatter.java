/*
 * Turns a price made only of digits into a thousands-grouped string in Persian digits.
 */
package com.pelrelor.karnopluse.useful;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceFormatter {

    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";

    /**
     * The price as the server sends it, e.g. "1500000", grouped by thousands in Persian digits:
     * "۱,۵۰۰,۰۰۰".
     */
    public String getFormatPricePersian(String price) {
        // Locale.US symbols give ASCII digits and a comma separator whatever the device locale,
        // and the c - '0' lookup below relies on that; a non-numeric price throws
        // NumberFormatException.
        String grouped = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US))
                .format(Long.parseLong(price.trim()));
        StringBuilder persian = new StringBuilder();
        for (char c : grouped.toCharArray()) {
            persian.append(Character.isDigit(c) ? PERSIAN_DIGITS.charAt(c - '0') : c);
        }
        return persian.toString();
    }
}
