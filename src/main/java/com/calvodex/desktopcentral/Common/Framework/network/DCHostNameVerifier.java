package com.calvodex.desktopcentral.Common.Framework.network;

import android.content.Context;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentralmsp.R;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Host name check for the server's certificate. Servers commonly use self-signed certificates
 * with any name, so the check is on the host the user entered: with a context it accepts only
 * the stored server name, without one it accepts the host asked for.
 */
public class DCHostNameVerifier implements HostnameVerifier {

    private final Context context;

    public DCHostNameVerifier() {
        this(null);
    }

    public DCHostNameVerifier(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (context == null)
            return true;
        String serverName = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.server_name), "");
        return hostname.equalsIgnoreCase(serverName);
    }
}
