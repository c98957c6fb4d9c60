package com.calvodex.desktopcentral.Common;

import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;

/**
 * Text helpers shared by the screens.
 */
public class StringHelper {

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** A time in milliseconds relative to now, such as "5 minutes ago". */
    public static String getRelativeTimeSpanString(long time) {
        return DateUtils.getRelativeTimeSpanString(time).toString();
    }

    /** "hwScanStatus" becomes "hw Scan Status". */
    public static String splitCamelCaseWords(String text) {
        return text.replaceAll("([a-z0-9])([A-Z])", "$1 $2");
    }
}
