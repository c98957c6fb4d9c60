package com.calvodex.desktopcentral.Common.Framework;

import android.content.Context;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentralmsp.R;

/**
 * The server's product type, as discovery reported it.
 */
public class EditionType {

    public static void persistProductType(Context context, String productType) {
        SharedPrefHelper.INSTANCE.putString(context, R.string.product_type, productType);
    }

    public static void removeProductType(Context context) {
        SharedPrefHelper.INSTANCE.putString(context, R.string.product_type, null);
    }
}
