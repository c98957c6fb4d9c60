/*
 * Lets the user deploy missing patches, in one of two modes chosen by the intent's "source" extra:
 * one patch across the systems that lack it (0), or one system's missing patches (1). onCreate
 * starts a list fetch; its callback collects the names and ids of rows labelled "Missing", sets
 * the count text and then fetches deployment policies. The policy callback fills policyData and
 * the spinner, enables deployment through valueAppended and writes a default description. The
 * deploy button validates the three fields and posts one install request; success opens the
 * configurations screen. The loading indicator stays up from onCreate until the policy list
 * arrives or a request fails.
 */
package com.calvodex.desktopcentral.Patch.install_missing_patches;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.CustomSpinner;
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialogWithBaseline;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Patch.DeploymentPoliciesData;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchDetailData;
import com.calvodex.desktopcentral.Patch.all_patch.fragments.AllPatchComputers;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.desktopcentral.Patch.all_systems.fragments.AllSystemsPatchSummary;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the network callbacks, so each callback writes into the
 * same lists and maps that later steps read.
 */
public class InstallMissingPatches extends BaseDrawerActivity {
    NestedScrollView baseView;
    Button patchInstallBtn;
    ViewGroup rootView;
    public int currentPosition;
    /**
     * Maps each policy template name shown in the spinner to its template id; a duplicate name
     * keeps the last id put.
     */
    HashMap<String, String> policyData= new HashMap<String, String>();
    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
    /**
     * Mode from the intent, default 0; a value other than 0 or 1 starts no fetch, so the loading
     * indicator stays up.
     */
    int source;
    String patch_url="patch/allpatchdetails";
    String systems_url="patch/systemreport";
    /**
     * In mode 1 patchId holds the computer id and patchName the computer name, read from the
     * "compId" and "compName" extras.
     */
    String patchId="",patchName="";
    FrameLayout frameLayoutPatch;
    HashMap<String,String> params=new HashMap<String,String>();

    /**
     * Key sent along with the id in the list request: "patchid" in mode 0, "resid" in mode 1.
     */
    String res ="";
    TextView containertxt;
    FilterDialogWithBaseline arrayAdapter;
    /**
     * Prefix that onCreate extends with a mode phrase; the list callback then appends the total in
     * brackets.
     */
    String displayString="View ";
    EditText configNameTxt,descriptionTxt;
    String deploymentApiUrl="patch/deploymentpolicies";
    String deployPatchesApi =  "patch/installpatch";
    CustomSpinner spinner;
    LinearLayout policyRadioOption;
    /**
     * Filled in step with patchorcompName: in mode 0 every entry is the same patchId, in mode 1
     * each is a missing patch's id.
     */
    ArrayList<String> idsToSend=new ArrayList<String>();
    ProgressBar progressBar;
    ArrayList<String> patchorcompName=new ArrayList<String>();
    /**
     * Gate for the deploy button; until it is true, taps do nothing.
     */
    Boolean valueAppended = false;
    Bundle bundle;
    /**
     * Text of the current spinner item; the "Select" placeholder fails validation.
     */
    String selectedPolicy = "";
    ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder();
    TextView emptyConfigName, emptyDescription, emptyDeploymentPolicy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes this activity the target for network error snack bars; onResume repeats it when
        // the screen comes back.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        super.onCreate(savedInstanceState);
        // Inflates into the base activity's frameLayout, so all lookups below go through rootView.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_install_missing_patches, frameLayout);
        ButterKnife.bind(this);
        progressBar = rootView.findViewById(R.id.progress_patchInstall);
        policyRadioOption = rootView.findViewById(R.id.patchDeploymentSelectorContainer);
        baseView = rootView.findViewById(R.id.scrollViewPatch);
        frameLayoutPatch = rootView.findViewById(R.id.frameLayout);
        configNameTxt = rootView.findViewById(R.id.configNameEdtTxt);
        descriptionTxt = rootView.findViewById(R.id.descriptionEdtTxt);
        spinner = rootView.findViewById(R.id.patch_spinner);
        patchInstallBtn = rootView.findViewById(R.id.deployBtn);
        containertxt = (TextView) rootView.findViewById(R.id.containerText);
        emptyConfigName = rootView.findViewById(R.id.empty_configurationName);
        emptyDescription = rootView.findViewById(R.id.empty_Description);
        emptyDeploymentPolicy = rootView.findViewById(R.id.empty_DeploymentPolicy);
        policyRadioOption.setVisibility(View.GONE);
        containertxt.setPaintFlags(containertxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Dims and locks the form until the policy list arrives or a request fails.
        showLoadingIndicator();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spinner.Title = "Deployment Policy";


        source=getIntent().getIntExtra("source", 0);
        if (source==0)
        {
            patchId=getIntent().getStringExtra("patchId");
            patchName=getIntent().getStringExtra("patchName");
            displayString+="System(s) with missing patches - ";
            res="patchid";
            getComputers(patch_url,displayString);
        }
        else if (source==1)
        {
            patchId=getIntent().getStringExtra("compId");
            patchName=getIntent().getStringExtra("compName");
            displayString+="Patch(es) to be installed in systems - ";
            res="resid";
            getPatches(patchId,res,displayString);
        }
        titleText.setText(patchName);
        // The fragment opened from the count text reads the id from key "patchId" in both modes,
        // even though in mode 1 it is a computer id.
        bundle = new Bundle();
        bundle.putString("patchId",patchId);

        containertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemOrPatchesWindow();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedText = (TextView) view;
                selectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                // The item text is later the key into policyData.
                selectedPolicy = spinner.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        patchInstallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 0 the flag becomes true only once the spinner is filled; in mode 1 it is
                // also set right after the patch list is handled.
                if(valueAppended) {
                    // Clears old error labels so only the fields still empty show one after the
                    // check.
                    changeErrorVisibility();
                    if (checkIfAllFieldsAreFilled()) {
                        showLoadingIndicator();
                        // Passes the template id for the chosen name; the check above ensures the
                        // name is a key of policyData.
                        onDeployClick(patchId, configNameTxt.getText().toString(), descriptionTxt.getText().toString(), policyData.get(selectedPolicy));
                    }
                }
            }
        });

    }
    //Get to know available deployment policies & corresponding template id's
    private void getDeploymentPolicies()
    {
        final DeploymentPoliciesData deploymentPoliciesData =new DeploymentPoliciesData();
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Parses the response into policy entries, then fills the map and spinner.
                getPoliciesAndTemplateId(deploymentPoliciesData.ParseJSON(response));
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deployment_Policies_Fetch_Success);

            }

            @Override
            public void error(ErrorObject error) {

                HashMap<String, String> errorEqps = new HashMap<>();
                errorEqps.put("Error", error.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Failed,errorEqps);
                // On failure the spinner is never filled, so in mode 0 the deploy button stays
                // inert.
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
            }
        },deploymentApiUrl);


    }
    //Get Name:ID pairs for Policies
    void getPoliciesAndTemplateId(ArrayList<DeploymentPoliciesData> deploymentPoliciesData)
    {
        for(DeploymentPoliciesData dep : deploymentPoliciesData) {

            policyData.put(dep.templateName,dep.templateId);


        }
        // Runs once per fetch, after every entry is in the map.
        updateSpinnerValues( policyData);
    }
    //Get the computer names from the specific patch
    private void getComputers(String url,final String displayString)
    {
        final AllPatchDetailData allPatchDetailData=new AllPatchDetailData();
        // params is a field, so this filter entry stays in the map for any later request that uses
        // it.
        params.put("patchstatusfilter","202");


        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // The shown count comes from the page info total, not from how many rows passed
                // the "Missing" check.
                pageInfo.ParseJSON(response);
                getMissingComputers(allPatchDetailData.ParseJSON(response), displayString, pageInfo.total);
            }

            @Override
            public void error(ErrorObject error) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
            }
        },url, params, patchId, res);
    }
    void getMissingComputers(ArrayList<AllPatchDetailData> allPatchDetailData, final String displayString, int total)
    {
        for(int i=0;i<allPatchDetailData.size();i++)
        {
            // Keeps only rows whose status label reads "Missing"; for example, 5 rows with 3
            // labelled "Missing" add 3 names.
            if(allPatchDetailData.get(i).patchAffectedStatusLabel.value.equals("Missing")) {
                patchorcompName.add(allPatchDetailData.get(i).resourceName);
                // Each kept system adds the single patch id, keeping the two lists the same
                // length.
                idsToSend.add(patchId);
            }
        }
        updateContainerText(displayString + "(" + total + ")");
        // Policies are fetched only after the list succeeds, so a list error leaves the spinner
        // empty.
        getDeploymentPolicies();
    }

    /**
     * Shared by both list fetches; each success overwrites it with the new response's page info.
     */
    PageInfo pageInfo = new PageInfo();
    //Get the missing patches of the specific system
    void getPatches(String compId,String res,final String displayString)
    {
        final SystemReportData systemReportData=new SystemReportData();
        params.put("patchstatusfilter","202");
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                pageInfo.ParseJSON(response);
                getMissingPatches(systemReportData.ParseJSON(response), displayString, pageInfo.total);
                // Set after getMissingPatches has already started the policy fetch.
                valueAppended = true;

            }

            @Override
            public void error(ErrorObject error) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
            }
        },systems_url,params,compId,res);
    }
    /**
     * Mode 1 counterpart of getMissingComputers: each "Missing" report adds its patch name and its
     * own patch id.
     */
    void getMissingPatches(ArrayList<SystemReportData> systemReportData, final String displayString, int total)
    {
        for(SystemReportData sysReport:systemReportData)
        {
            if(sysReport.patchAffectedStatusLabel.value.equals("Missing")) {
                patchorcompName.add(sysReport.patchName);
                idsToSend.add(sysReport.patchId);
            }
        }
        updateContainerText(displayString + "(" + total + ")");
        getDeploymentPolicies();
    }
    void updateContainerText(String containerTextvalue)
    {
        containertxt.setText(containerTextvalue);
    }
    //Populate Spinner with values
    void updateSpinnerValues(final HashMap<String, String> spinnerValues)
    {
        // Names come in HashMap key order, which is not sorted.
        final ArrayList<String> spinnerList =new ArrayList<String>(spinnerValues.keySet());
        // Placeholder at index 0, so the first selection is "Select" and fails validation until
        // the user picks a policy.
        spinnerList.add(0,"Select");

        //Creating the adapter instance holding the deployment policy names
        arrayAdapter = new FilterDialogWithBaseline(InstallMissingPatches.this, R.layout.custom_spinner,  spinnerList.toArray());

        arrayAdapter.setDropDownViewResource(R.layout.custom_spinner);

        //Setting the ArrayAdapter data on the Spinner
        spinner.setAdapter(arrayAdapter);
        // Enabling the button here means every policy name shown can be resolved to an id.
        setValueAppended(true);
        setDescriptionTxt();
        hideLoadingIndicator();
    }
    /**
     * Built by setDescriptionTxt and copied into the description field, which the user may then
     * edit.
     */
    String description;
    /**
     * Joins the collected names with commas and then cuts the trailing comma. For example, patch
     * "P" with systems A and B gives "Patch (P) is not found in the system(s) A,B.". With no
     * names in mode 0, the cut removes the last character of the fixed prefix instead.
     */
    void setDescriptionTxt()
    {
        if(source == 0)
        {
            description = "Patch (" + patchName + ") is not found in the system(s) ";
            for (String value : patchorcompName)
            {
                description+=value;
                description += ",";
            }
            description = description.substring(0,description.length() - 1);
            description+=".";
        }
        else if(source == 1)
        {
            // With patches X and Y in system S this gives "Patch(es) (X,Y) not found in the System
            // S."
            description = "Patch(es) (";
            for(String value:patchorcompName)
            {
                description+=value;
                description += ",";
            }
            // The guard keeps the "(" when no names were added, giving "Patch(es) () not found in
            // the System S."
            if (!patchorcompName.isEmpty()) {
                description = description.substring(0,description.length() - 1);
            }
            description += ") not found in the System " + patchName + ".";
        }
    descriptionTxt.setText(description);
    }
    void setValueAppended(Boolean status)
    {
        valueAppended = status;
    }


    /**
     * Fades the form to 20% opacity, disables clicks on its children and shows the progress bar;
     * hideLoadingIndicator reverses all three.
     */
    private void showLoadingIndicator() {
        baseView.animate().alpha(0.2f).start();
        Utilities.setClickableForAllChildViews(baseView, false);
        progressBar.setVisibility(View.VISIBLE);

    }

    private void hideLoadingIndicator() {
        baseView.animate().alpha(1f).start();
        Utilities.setClickableForAllChildViews(baseView, true);
        progressBar.setVisibility(View.GONE);
    }

    //Function For Deployment of the Selected Patches
    void onDeployClick(String patchIds, String name, String description, String templateId) {
        TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Clicked);

        JSONArray patchIdsArray = new JSONArray();
        patchIdsArray.put(patchIds);
        JSONObject object = new JSONObject();
        try {
            if (source == 0) {
                object.put("PatchIDs", patchIdsArray);
            }
            else if (source == 1)
            {
                object.put("ResourceIDs", patchIdsArray);
            }
            object.put("ConfigName", name);
            object.put("ConfigDescription", description);
            object.put("actionToPerform", "Deploy");
            // templateId must be a decimal integer string for parseInt.
            object.put("DeploymentPolicyTemplateID", Integer.parseInt(templateId));
        } catch (JSONException e) {
            Log.d("JSON Exception", e.toString());
        }
        NetworkConnection.getInstance(this).sendRequestPost(new API() {
            @Override
            public void success(JSONObject response) {
                hideLoadingIndicator();
                // Success opens the configurations screen, asking it to show a snack bar through
                // the "showSnackBar" extra.
                openConfigurationWindow();
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Success);

            }

            @Override
            public void error(ErrorObject error) {
                hideLoadingIndicator();
                errorMessageBuilder.snackBarBuilder(error);
                HashMap<String, String> errorEqps = new HashMap<>();
                errorEqps.put("Error", error.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Install_Missing_Patches.Deploy_Missing_Patches_Failed, errorEqps);

            }
        }, deployPatchesApi, object);

    }

    /**
     * Checks all three fields instead of stopping at the first failure, so an empty name and an
     * empty description show both labels at once.
     */
    Boolean checkIfAllFieldsAreFilled()
    {
        Boolean result = true;

        if(configNameTxt.getText().toString().equals("")) {
            result = false;
            emptyConfigName.setVisibility(View.VISIBLE);
        }


        // Also rejects a value that is not a known policy, such as the initial empty string before
        // any selection.
        if(selectedPolicy.equals("Select") || !policyData.containsKey(selectedPolicy))
        {
            result = false;
            emptyDeploymentPolicy.setVisibility(View.VISIBLE);
        }


        if(descriptionTxt.getText().toString().equals(""))
        {
            result = false;
            emptyDescription.setVisibility(View.VISIBLE);
        }



        return result;

    }

    /**
     * Stacks a list fragment over the form inside frameLayout, with a white background; adding it
     * to the back stack lets Back remove it and reveal the form again.
     */
    void openSystemOrPatchesWindow()
    {
        if(source == 0 ){

           frameLayoutPatch.setBackground(ContextCompat.getDrawable(getApplicationContext(), com.zoho.assist.ui.streaming.R.color.white));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            AllPatchComputers allPatchComputers =  new AllPatchComputers();
            allPatchComputers.setArguments(bundle);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.frameLayout, allPatchComputers);
            fragmentTransaction.commit();

        }
        if(source == 1)
        {
            frameLayoutPatch.setBackground(ContextCompat.getDrawable(getApplicationContext(), com.zoho.assist.ui.streaming.R.color.white));

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            AllSystemsPatchSummary patchesView = new AllSystemsPatchSummary();
            patchesView.setArguments(bundle);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.frameLayout, patchesView);
            fragmentTransaction.commit();
        }
    }

    /**
     * Starts the configurations activity on top; this screen is not finished.
     */
    void openConfigurationWindow()
    {
        Intent intent = new Intent(InstallMissingPatches.this, ViewConfigurationsActivity.class);
        intent.putExtra("showSnackBar", "Yes");
        startActivity(intent);

    }

    /**
     * Hides the error labels with INVISIBLE, so they keep their space in the layout.
     */
    void changeErrorVisibility()
    {
        emptyDescription.setVisibility(View.INVISIBLE);
        emptyDeploymentPolicy.setVisibility(View.INVISIBLE);
        emptyConfigName.setVisibility(View.INVISIBLE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Expands drawer item 3 and highlights one drawer entry for mode 0 and another for any
        // other mode.
        expandItem(3);
        setItemSelectedInNavDrawer(source == 0 ? 302L : 303L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }


    /**
     * A customer change restarts the screen rather than refreshing its lists.
     */
    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }





}
