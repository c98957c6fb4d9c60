/*
 * Shows one computer's detail rows and turns the Connection Status row into an action, whose icon
 * connects, disconnects or opens a view of the desktop. The last two rows, loginId and
 * rcResourceId, are hidden from the list but read by position: the loginId helps pick the icon,
 * and the resource id goes with the disconnect and view requests. A successful disconnect is
 * written both into this adapter's rows and into the computer list held by RemoteControlComputers,
 * and both adapters are refreshed so the two screens agree. currentPosition ties this page to its
 * entry in remoteDesktopData.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.computers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter;
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.RemoteControlComputers;
import com.calvodex.desktopcentral.tools.remotecontrol.fragments.computer.RdsDialogBox;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RdsComputerDetailAdapter extends DetailViewAdapter {
    private ArrayList<DetailViewListItem> detailViewListItems;
    private Context context;
    /**
     * Index of this page's computer in remoteDesktopData and in the shared list view's data, set
     * once per page by RdsDetailActivity.
     */
    private int currentPosition;
    private boolean canConnectRds;
    private ArrayList<RemoteDesktopData> remoteDesktopData;
    SettingsData settingsData;
    /**
     * The icon action last computed for the status row; the click listener reads this field at
     * click time.
     */
    Enums.RdsImage rdsImage;

    public RdsComputerDetailAdapter(Context context, ArrayList<DetailViewListItem> detailViewListItems, int currentPosition, boolean canConnectRds, ArrayList<RemoteDesktopData> remoteDesktopData, SettingsData settingsData) {
        super(context, detailViewListItems);
        this.detailViewListItems = detailViewListItems;
        this.context = context;
        this.currentPosition = currentPosition;
        this.canConnectRds = canConnectRds;
        this.remoteDesktopData = remoteDesktopData;
        this.settingsData = settingsData;
    }

    @Override
    public int getCount() {
        // Two fewer rows than held, so loginId and rcResourceId are never drawn: of the 22 rows
        // ComputerDetailWrapper builds, 20 show.
        return detailViewListItems.size() - 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Only row 1, the connection status, gets the custom cell; every other row uses the base
        // adapter's view.
        if(position==1)
        {
            // Starts from YETTOSTART and takes the enum whose value equals the row's text. If none
            // matches it stays YETTOSTART, and if several match, the last in values() order wins.
            Enums.RdsConnectionStatus rdsConnectionStatus=Enums.RdsConnectionStatus.YETTOSTART;
            for (Enums.RdsConnectionStatus rdsSts:Enums.RdsConnectionStatus.values())
            {
                if(rdsSts.value.equals(detailViewListItems.get(1).value))
                {
                    rdsConnectionStatus=rdsSts;
                }
            }
            // The icon and title come from Enums.setRdsImage, given the matched status and the
            // hidden loginId row at size-2.
            rdsImage=Enums.setRdsImage(context,rdsConnectionStatus,detailViewListItems.get(detailViewListItems.size()-2).value);
            View rowView = inflater.inflate(R.layout.rds_detailview_cell, null);
            TextView valueTextView=(TextView)rowView.findViewById(R.id.Value);
            final ImageView connectionStatusIcon = (ImageView) rowView.findViewById(R.id.rds_conn_image);
            // Without connect rights the icon is hidden but keeps its space, so a negative right
            // margin pulls the value text right. applyDimension turns dp into pixels: for example,
            // -30dp and 7dp become -60px and 14px at density 2.
            if(!canConnectRds) {
                connectionStatusIcon.setVisibility(View.INVISIBLE);
                int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -30, context.getResources().getDisplayMetrics());
                int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueTextView.getLayoutParams();
                params.setMargins(0, topMargin, rightMargin, 0);
                valueTextView.setLayoutParams(params);
            }
            TextView keyTextView=(TextView)rowView.findViewById(R.id.Key);
            keyTextView.setText(detailViewListItems.get(1).key);
            // The row shows the icon's title instead of the stored status text.
            valueTextView.setText(rdsImage.title);
            connectionStatusIcon.setImageDrawable(ContextCompat.getDrawable(context,rdsImage.imageValue));
            // An invisible view gets no clicks, so this listener fires only when canConnectRds is
            // true.
            connectionStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRdsImage(rdsImage, context, v);
                }
            });
            return rowView;
        }
        else
            return super.getView(position, convertView, parent);
    }

    /**
     * Acts on the icon's current action; any value other than CONNECT, DISCONNECT and VIEWDESKTOP
     * matches no case and does nothing.
     */
    private void onClickRdsImage(Enums.RdsImage rdsImage, final Context context, View view) {
        switch (rdsImage) {
            case CONNECT:
                // The dialog works on the computer at currentPosition in the list passed from the
                // activity, along with the settings it received.
                RdsDialogBox rdsDialogBox = new RdsDialogBox();
                rdsDialogBox.showDialog(context, remoteDesktopData.get(currentPosition), new API() {
                            @Override
                            public void success(JSONObject successResponse) {
                            }

                            @Override
                            public void error(ErrorObject error) {
                                detailViewListItems.get(1).value = Enums.RdsConnectionStatus.STARTED.value;
                                RemoteControlComputers.remoteControlComputerListView.remoteDesktopData.get(currentPosition).statusId = Enums.RdsConnectionStatus.STARTED;
                                notifyDataSetChanged();
                                RemoteControlComputers.remoteControlComputerListView.notifyDataSetChanged();
                            }
                        },
                        settingsData);
                break;
            case DISCONNECT:
                AlertDialog.Builder disconnectConfirmationDilog = new AlertDialog.Builder(context);
                disconnectConfirmationDilog.setTitle("This session maybe be shared by other users.");
                disconnectConfirmationDilog.setMessage("Ending this session will terminate all connections.");
                disconnectConfirmationDilog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // resource_id is taken from the hidden last row when the dialog is built, before
                // the user confirms.
                final HashMap<String, String> queryParams = new HashMap<>();
                queryParams.put("resource_id", detailViewListItems.get(detailViewListItems.size() - 1).value);
                disconnectConfirmationDilog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                // The request is sent only after OK; Cancel just closes the dialog.
                NetworkConnection.getInstance(context).sendActionRequest(Enums.RequestMethod.GET, new API() {
                            @Override
                            public void success(JSONObject remoteDesktopData) {
                                // After a successful disconnect, the status returns to YETTOSTART
                                // in this row and in the shared list, both adapters redraw and the
                                // event is tracked. On failure, only a message is shown and no
                                // data changes.
                                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_SUCCESS);
                                detailViewListItems.get(1).value = Enums.RdsConnectionStatus.YETTOSTART.value;
                                RemoteControlComputers.remoteControlComputerListView.remoteDesktopData.get(currentPosition).statusId = Enums.RdsConnectionStatus.YETTOSTART;
                                notifyDataSetChanged();
                                RemoteControlComputers.remoteControlComputerListView.notifyDataSetChanged();
                                TrackingService.INSTANCE.addEvent(EventTracking.RDS_DISCONNECT);
                            }
                            @Override
                            public void error(ErrorObject errorMessage) {
                                NetworkConnection.getInstance(context).errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_DISCONNECT_OP_FAILED);
                            }
                        }, "remotecontrol/computers/disconnect", queryParams, false, true);
                    }
                });
                AlertDialog disconnectConfirmDialog = disconnectConfirmationDilog.create();
                disconnectConfirmDialog.show();
                // getButton returns the buttons only after show(), so the colours are set after
                // it.
                disconnectConfirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_negative_button));
                disconnectConfirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.alert_dialog_positive_button));
                break;
            case VIEWDESKTOP:
                // The icon is disabled before the request so a second tap cannot send another. It
                // is then passed along with the resource id from the hidden last row.
                view.setEnabled(false);
                RdsDialogBox.sendRDSViewDesktopRequest(context, detailViewListItems.get(detailViewListItems.size() - 1).value, view);
                break;
        }
    }
}
