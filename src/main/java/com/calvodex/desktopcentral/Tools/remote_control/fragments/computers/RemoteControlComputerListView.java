/*
 * List adapter for remote-control computers in which each row shows the name, domain, a coloured
 * live-status dot and an action icon chosen from the session status and login ID. Tapping the icon
 * runs the action that icon stands for: it opens a connect dialog, confirms and sends a
 * disconnect, or requests a view-only session. The connect-error and disconnect-success paths
 * change the row's statusId and refresh the list. Tapping the row opens a detail view for that
 * position, and drawing the row 25 before the end of the loaded list requests the next page.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer.RdsDialogBox;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteControlComputerListView extends ListViewAdapter {

    /**
     * Same list object as PrimaryList; rows read from this one and the action callbacks change its
     * items in place.
     */
    ArrayList<RemoteDesktopData> remoteDesktopData;
    private final boolean isError;
    Activity activity;
    /**
     * When false the action icon is hidden, so no remote action can be started from a row.
     */
    private boolean canConnectRds;
    SettingsData settingsData;

    public RemoteControlComputerListView(ArrayList<RemoteDesktopData> PrimaryList, String murl, boolean isError, PageInfo Page, Context context, Activity activity, boolean canConnectRds, SettingsData settingsData) {
        this.PrimaryList = PrimaryList;
        this.settingsData = settingsData;
        this.remoteDesktopData = PrimaryList;
        this.isError = isError;
        this.activity = activity;
        this.Page = Page;
        this.murl = murl;
        this.context = context;
        this.canConnectRds = canConnectRds;
    }

    /**
     * Inflates a new row on every call without reusing convertView. An empty list yields a
     * placeholder instead: the unable-to-fetch text when isError is set, otherwise the no-data
     * image.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (PrimaryList.size() == 0) {
            View noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false);
            if (isError) {
                ((TextView) noDataView.findViewById(R.id.no_data_text)).setText(parent.getContext().getString(R.string.dc_mobileapp_unable_to_fetch_results));
            } else {
                ((ImageView) noDataView.findViewById(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.nodata_available_icon));
            }
            return noDataView;
        }
        View view = inflater.inflate(R.layout.remotecontrol_list_view, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.user);
        TextView textView2 = (TextView) view.findViewById(R.id.count);
        GradientDrawable gradientDrawable = (GradientDrawable) view.findViewById(R.id.status).getBackground().mutate();
        final ImageView sideImage = (ImageView) view.findViewById(R.id.side_image);

        // A hidden icon still gets its drawable and click listener below, but a gone view cannot
        // be tapped.
        if(!canConnectRds) sideImage.setVisibility(View.GONE);
        // Kept final so the click listener runs the action matching the icon this row was drawn
        // with.
        final Enums.RdsImage rdsImage  = Enums.setRdsImage(context, remoteDesktopData.get(position).statusId, remoteDesktopData.get(position).loginId);
        sideImage.setImageDrawable(ContextCompat.getDrawable(sideImage.getContext(), rdsImage.imageValue));

        textView.setText(remoteDesktopData.get(position).resourceName);
        textView2.setText(remoteDesktopData.get(position).domainNetbiosName);
        gradientDrawable.setColor(ContextCompat.getColor(view.getContext(), getColor(remoteDesktopData.get(position).computerLiveStatus.colour)));
        sideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Devices below KitKat get a toast and no action.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Toast.makeText(context, "Android version increment", Toast.LENGTH_SHORT).show();
                }else{
                    onClickRdsImage(rdsImage, position, view);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((DCApplication) v.getContext().getApplicationContext()).dataHolder = remoteDesktopData;
                // The whole list is first handed to the application object, and the detail wrapper
                // then gets this row's position into it.
                new ComputerDetailWrapper(position, v.getContext(), canConnectRds, settingsData);
            }
        });

        // With 50 rows loaded, the row at position 25 triggers doPagination; with fewer than 25
        // rows loaded the target index is negative and nothing triggers.
        if (position < Page.total && position == PrimaryList.size() - 25) {
            doPagination();
        }
        return view;
    }

    /**
     * The switch has no default, so any other RdsImage value does nothing.
     */
    private void onClickRdsImage(Enums.RdsImage rdsImage, int position, View view){
        switch (rdsImage) {
            case CONNECT:
                RdsDialogBox dialogBox = new RdsDialogBox();
                dialogBox.showDialog(context, remoteDesktopData.get(position), new API() {
                    @Override
                    public void success(JSONObject Response) {

                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                       // A connect failure passed back through the callback marks the row STARTED
                       // and redraws it, so its icon is recomputed from the new status.
                       remoteDesktopData.get(position).statusId = Enums.RdsConnectionStatus.STARTED;
                       notifyDataSetChanged();
                    }
                }, settingsData);
                break;

            case DISCONNECT:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("This session maybe be shared by other users.");
                alertDialog.setMessage("Ending this session will terminate all connections.");
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // The request uses rcResourceId, not resourceId, and is built once per tap before
                // the confirmation is shown.
                final HashMap<String, String> data = new HashMap<>();
                data.put("resource_id", remoteDesktopData.get(position).rcResourceId);

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends a GET to the disconnect endpoint; success resets the row to
                        // YETTOSTART, redraws and tracks the disconnect, while failure only shows
                        // a snackbar.
                        NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.GET,  new API() {
                            @Override
                            public void success(JSONObject Response) {
                                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                                remoteDesktopData.get(position).statusId = Enums.RdsConnectionStatus.YETTOSTART;
                                notifyDataSetChanged();
                                TrackingService.INSTANCE.addEvent(EventTracking.RDS_DISCONNECT);
                            }

                            @Override
                            public void error(ErrorObject errorObject) {
                                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_FAILED);
                            }
                        }, "remotecontrol/computers/disconnect", data, false, true);

                    }
                });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                // AlertDialog returns its buttons from getButton only once it is shown, so the
                // colours must be set after show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_negative_button));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.alert_dialog_positive_button));
            break;

            case VIEWDESKTOP:
                // Disabled before the request so repeated taps do not start another while it runs.
                view.setEnabled(false);
                RdsDialogBox.sendRDSViewDesktopRequest(context, remoteDesktopData.get(position).rcResourceId, view);
                break;
        }
}
}
