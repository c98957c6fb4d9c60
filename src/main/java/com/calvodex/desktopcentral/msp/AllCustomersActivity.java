/*
 * Lists the customers returned by "msp/customers" and, on a tap, saves that customer's id and name
 * to shared preferences before leaving. onCreate wires the views and the tap handler, then
 * getCustomers fills two parallel lists from the response and shows the names. Whether a dashboard
 * is started depends on the back-arrow flag read from the intent.
 */
package com.calvodex.desktopcentral.msp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.DashBoard.DashBoardActivity;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The MSP app's first screen after sign-in: the server's customers ("msp/customers", answering
 * {"customers": [{"customer_id", "customer_name"}]}). The chosen customer is stored; every request
 * after that is about that customer. Opened from the drawer (with a back arrow) it returns to the
 * screen it came from, otherwise it opens the dashboard.
 */
public class AllCustomersActivity extends AppCompatActivity {

    /**
     * customerIds and customerNames are filled together, so index i of each belongs to the same
     * customer and a list position picks both.
     */
    private final ArrayList<String> customerIds = new ArrayList<>();
    private final ArrayList<String> customerNames = new ArrayList<>();
    private ListView customerList;
    private ProgressBar progressBar;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_customers);
        setTitle("Customers");
        // An absent extra means false: no up arrow, and a tap opens the dashboard.
        boolean hasBack = getIntent().getBooleanExtra(BaseDrawerActivity.HAS_BACK_ACTIVITY_KEY, false);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBack);
        customerList = findViewById(R.id.customers_list);
        progressBar = findViewById(R.id.progress_bar);
        emptyText = findViewById(R.id.no_customers);
        customerList.setOnItemClickListener((parent, view, position, id) -> {
            SharedPrefHelper.INSTANCE.putString(this, R.string.customer_id, customerIds.get(position));
            SharedPrefHelper.INSTANCE.putString(this, R.string.customer_name, customerNames.get(position));
            // Without a back screen there is nothing to return to, so the dashboard is started;
            // with one, finish alone returns to the caller.
            if (!hasBack)
                startActivity(new Intent(this, DashBoardActivity.class));
            finish();
        });
        // Points the shared connection's error messages at this activity before the request is
        // sent.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getCustomers();
    }

    private void getCustomers() {
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                progressBar.setVisibility(View.GONE);
                JSONArray customers = jsonObject.optJSONArray("customers");
                // A missing "customers" array gives null and ends the loop, leaving both lists
                // empty and the empty text shown.
                for (int i = 0; customers != null && i < customers.length(); i++) {
                    JSONObject customer = customers.optJSONObject(i);
                    customerIds.add(customer.optString("customer_id"));
                    customerNames.add(customer.optString("customer_name"));
                }
                // The adapter shows customerNames, so its positions match customerIds for the
                // click handler.
                customerList.setAdapter(new ArrayAdapter<>(AllCustomersActivity.this, R.layout.custom_spinner, customerNames));
                emptyText.setVisibility(customerNames.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On failure the empty text is shown and no adapter is set, so the list stays
                // blank.
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }, "msp/customers");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
