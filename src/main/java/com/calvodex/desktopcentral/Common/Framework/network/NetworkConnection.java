package com.calvodex.desktopcentral.Common.Framework.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.NoCache;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.Encryption;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.UserData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one HTTP client (Volley). Requests go to
 * {@code <connection_mode>://<server_name>:<port_number>/<api version>/<path>} from the stored
 * server settings (a cloud login uses the cloud server instead) and carry the stored auth token in
 * the Authorization header. In the MSP app they also carry the chosen customer ("customerid").
 *
 * The server answers {"status": "success", "message_response": {...}} or {"status": "error",
 * "error_code": "...", "error_description": "..."}; success hands message_response to the API
 * callback, and errors become ErrorObjects. Requests that show errors also put them on
 * errorMessageBuilder's screen.
 */
public class NetworkConnection {

    private static final String DISCOVER_PATH = "desktop/discover";
    private static final String AUTHENTICATION_PATH = "desktop/authentication";
    private static final String OTP_VALIDATION_PATH = "desktop/authentication/otpValidate";
    private static NetworkConnection instance;

    public ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
    private final Context context;
    private final RequestQueue requestQueue;
    /** The query each list path was last asked with, so further pages can repeat it. */
    private final Map<String, HashMap<String, String>> lastQueries = new HashMap<>();

    private NetworkConnection(Context context) {
        this.context = context.getApplicationContext();
        // Servers often use self-signed certificates, which the connection accepts. Answers are not
        // cached: every screen shows the server's current data.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(this::pointAtOverride, SSLSocketFactoryCreator.acceptAllCertificates())));
        requestQueue.start();
    }

    public static synchronized NetworkConnection getInstance(Context context) {
        // One per application: a new application (a restarted process) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null)
                instance.requestQueue.stop();
            instance = new NetworkConnection(context);
        }
        return instance;
    }

    /**
     * The setting host_overrides points servers the app names (the demo servers, the feedback
     * site) at another one: comma-separated "from=to" pairs of URL beginnings, e.g.
     * "https://demo.example:443=http://127.0.0.1:8080".
     */
    private String pointAtOverride(String url) {
        String overrides = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.host_overrides), "");
        for (String pair : overrides.split(",")) {
            int separator = pair.indexOf('=');
            if (separator > 0 && url.startsWith(pair.substring(0, separator)))
                return pair.substring(separator + 1) + url.substring(separator);
        }
        return url;
    }

    /** Server discovery, with the latest or the older API version; the one that answers is kept. */
    public void getRequestServerSettings(API api, boolean useLatestApiVersion) {
        String version = useLatestApiVersion ? Utilities.LATEST_API_VERSION : Utilities.OLDER_API_VERSION;
        String url = getBaseUrl() + version + "/" + DISCOVER_PATH;
        send(Request.Method.GET, url, null, null, new API() {
            @Override
            public void success(JSONObject jsonObject) {
                SharedPrefHelper.INSTANCE.putString(context, R.string.api_version, version);
                api.success(jsonObject);
            }

            @Override
            public void error(ErrorObject errorObject) {
                api.error(errorObject);
            }
        }, false, false);
    }

    /** Local account sign-in; the body holds username, password, auth_type and device_token. */
    public void sendAuthenticationRequest(API api, JSONObject credentials) {
        send(Request.Method.POST, getApiUrl(AUTHENTICATION_PATH), credentials.toString(), null, api, false, false);
    }

    /** Domain account sign-in, sent as form fields. */
    public void sendAdAuthenticationRequest(API api, HashMap<String, String> params) {
        send(Request.Method.POST, getApiUrl(AUTHENTICATION_PATH), null, params, api, false, false);
    }

    /** The one-time code of a two-factor sign-in. */
    public void send2FAValidation(String uniqueUserId, String otp, boolean rememberMe, API api) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uniqueUserId);
            body.put("otp", otp);
            body.put("rememberme_enabled", rememberMe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Request.Method.POST, getApiUrl(OTP_VALIDATION_PATH), body.toString(), null, api, false, false);
    }

    /**
     * A request whose answer the caller handles on its own; the request is returned so it can be
     * tagged or cancelled. GET sends the parameters in the query, POST as form fields.
     */
    public StringRequest sendActionRequest(Enums.RequestMethod method, API api, String path, HashMap<String, String> params,
                                           boolean showError, boolean sendCustomerId) {
        if (method == Enums.RequestMethod.GET)
            return send(Request.Method.GET, withQuery(getApiUrl(path), params, sendCustomerId), null, null, api, showError, true);
        return send(Request.Method.POST, withQuery(getApiUrl(path), null, sendCustomerId), null, params, api, showError, true);
    }

    public void sendEmberRequest(API api, String path, HashMap<String, String> params, boolean showError, boolean sendCustomerId) {
        sendActionRequest(Enums.RequestMethod.GET, api, path, params, showError, sendCustomerId);
    }

    public void sendRequest(API api, String path) {
        sendRequest(api, path, new HashMap<>(), "", "", true);
    }

    public void sendRequest(API api, String path, boolean showError) {
        sendRequest(api, path, new HashMap<>(), "", "", showError);
    }

    /** A list request; when res names a parameter, resId is sent as its value. */
    public void sendRequest(API api, String path, HashMap<String, String> params, String resId, String res) {
        sendRequest(api, path, params, resId, res, true);
    }

    public void sendRequest(API api, String path, HashMap<String, String> params, String resId, String res, boolean showError) {
        HashMap<String, String> query = new HashMap<>(params);
        if (res != null && !res.isEmpty())
            query.put(res, resId);
        lastQueries.put(path, query);
        send(Request.Method.GET, withQuery(getApiUrl(path), query, true), null, null, api, showError, true);
    }

    /** The parameters the list at this path was last asked for with (search, filters, ...). */
    public HashMap<String, String> getLastQuery(String path) {
        HashMap<String, String> query = lastQueries.get(path);
        return query == null ? new HashMap<>() : new HashMap<>(query);
    }

    /** An action with a JSON body. */
    public void sendRequestPost(API api, String path, JSONObject body) {
        send(Request.Method.POST, withQuery(getApiUrl(path), null, true), body.toString(), null, api, true, true);
    }

    /** A remote control request with a JSON body; its errors are shown as other requests' are. */
    public void sendRdsRequest(String path, JSONObject body, API api) {
        send(Request.Method.POST, withQuery(getApiUrl(path), null, true), body.toString(), null, api, true, true);
    }

    /** The feedback form, posted as JSON to the feedback service's own address. */
    public void sendRequestPostFeedback(API api, JSONObject body, String url) {
        send(Request.Method.POST, url, body.toString(), null, api, true, false);
    }

    /** Uploads a PNG screenshot to the feedback service; the caller reads the raw answer. */
    public void sendScreenShot(byte[] png, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, String url) {
        requestQueue.add(new Request<NetworkResponse>(Request.Method.POST, url, errorListener) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                listener.onResponse(response);
            }

            @Override
            public String getBodyContentType() {
                return "image/png";
            }

            @Override
            public byte[] getBody() {
                return png;
            }
        });
    }

    /** Points a cloud login at the data centre that holds the signed-in account. */
    public void checkAndChangeIfEuServer() {
        UserData user = IAMOAuth2SDK.getInstance(context).getCurrentUser();
        boolean isEu = user != null && "eu".equalsIgnoreCase(user.getLocation());
        SharedPrefHelper.INSTANCE.putString(context, R.string.cloud_base_url,
                context.getString(isEu ? R.string.dc_cloud_eu_base_url : R.string.dc_cloud_base_url));
    }

    private String getBaseUrl() {
        SharedPreferences preferences = SharedPrefHelper.INSTANCE.getInstance(context);
        if (Utilities.isCloudConnection(context))
            return preferences.getString(context.getString(R.string.cloud_base_url), context.getString(R.string.dc_cloud_base_url));
        return preferences.getString(context.getString(R.string.connection_mode), "https") + "://"
                + preferences.getString(context.getString(R.string.server_name), "") + ":"
                + preferences.getString(context.getString(R.string.port_number), "") + "/";
    }

    private String getApiUrl(String path) {
        return getBaseUrl() + Utilities.getApiVersionToBeUsed(context) + "/" + path;
    }

    private String withQuery(String url, Map<String, String> params, boolean sendCustomerId) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null)
            for (Map.Entry<String, String> param : params.entrySet())
                builder.appendQueryParameter(param.getKey(), param.getValue());
        String customerId = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.customer_id), "");
        if (sendCustomerId && Utilities.isMSPCompatible(context) && !customerId.isEmpty())
            builder.appendQueryParameter("customerid", customerId);
        return builder.build().toString();
    }

    /** Sends a JSON body, form fields or nothing, and routes the answer to the API callback. */
    private StringRequest send(int method, String url, String jsonBody, Map<String, String> formFields, API api,
                               boolean showError, boolean authorize) {
        StringRequest request = new StringRequest(method, url,
                response -> onResponse(response, api, showError),
                error -> onError(error, api, showError)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                if (authorize)
                    headers.putAll(getAuthorization());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonBody != null ? jsonBody.getBytes(StandardCharsets.UTF_8) : super.getBody();
            }

            @Override
            protected Map<String, String> getParams() {
                return formFields;
            }
        };
        requestQueue.add(request);
        return request;
    }

    private Map<String, String> getAuthorization() {
        Map<String, String> headers = new HashMap<>();
        if (Utilities.isCloudConnection(context)) {
            IAMToken token = IAMOAuth2SDK.getInstance(context).getToken();
            if (token != null)
                headers.put("Authorization", "Bearer " + token.getToken());
        } else {
            String stored = SharedPrefHelper.INSTANCE.getInstance(context).getString(context.getString(R.string.auth_token), "");
            String token = Encryption.decryptAuthToken(context, stored);
            if (!token.isEmpty())
                headers.put("Authorization", token);
        }
        return headers;
    }

    private void onResponse(String response, API api, boolean showError) {
        JSONObject json;
        try {
            json = response == null || response.trim().isEmpty() ? new JSONObject() : new JSONObject(response);
        } catch (JSONException e) {
            ErrorObject errorObject = ErrorObject.UNKNOWN_ERROR;
            errorObject.actualError = e.toString();
            report(errorObject, api, showError);
            return;
        }
        if ("error".equals(json.optString("status"))) {
            report(ErrorObject.fromServer(json.optString("error_code"), json.optString("error_description")), api, showError);
            return;
        }
        JSONObject messageResponse = json.optJSONObject("message_response");
        api.success(messageResponse != null ? messageResponse : json);
    }

    private void onError(VolleyError error, API api, boolean showError) {
        // The server's own error may come with an HTTP error status.
        ErrorObject errorObject = error.networkResponse == null || error.networkResponse.data == null ? null
                : errorFromBody(error.networkResponse.data);
        if (errorObject == null && (error instanceof NoConnectionError || error instanceof TimeoutError)) {
            errorObject = isConnected() ? ErrorObject.UNABLE_TO_REACH : ErrorObject.NO_INTERNET_CONNECTION;
            errorObject.actualError = String.valueOf(error.getCause() != null ? error.getCause() : error);
        } else if (errorObject == null) {
            errorObject = ErrorObject.UNKNOWN_ERROR;
            errorObject.actualError = error.toString();
        }
        report(errorObject, api, showError);
    }

    private static ErrorObject errorFromBody(byte[] body) {
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            return json.has("error_code") ? ErrorObject.fromServer(json.optString("error_code"), json.optString("error_description")) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void report(ErrorObject errorObject, API api, boolean showError) {
        if (showError)
            errorMessageBuilder.snackBarBuilder(errorObject);
        api.error(errorObject);
    }
}
