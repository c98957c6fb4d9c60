/*
 * Handles the floating toolbar of a remote-control session: ending the session, toggling the
 * on-screen keyboard, refreshing the remote view, showing gesture help, and opening popup menus
 * for view, monitor, action and quick-launch choices. Each popup method inflates a layout into a
 * new PopupWindow anchored to the pressed button, places it above or below the button by drop
 * position, and tints the button until dismissal. Menu picks become command strings sent through
 * the shared CommandProcessor. Three flags seeded from RdsSettings in the constructor keep the
 * blank-screen, input-block and view-only state between openings of the action menu.
 */
package com.zoho.assist.dc.listener_implementation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.R;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.dc.CommandProcessor;
import com.zoho.assist.dc.Util;
import com.zoho.assist.dc.listeners.FloatingBarListener;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.dc.views.GestureHelpFragment;
import com.zoho.assist.dc.views.adapters.ExpandableListAdapter;
import com.zoho.assist.dc.views.adapters.MultiMonitorAdapter;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.asissttechnician.assistutils.GeneralUtils;
import com.zoho.assist.views.DragDropView;
import com.zoho.zanalytics.ZAnalyticsEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateful listener: every popup method overwrites popupWindow and viewListView (or expListView),
 * so these fields always refer to the most recently opened popup.
 */
public class FloatingBarListenerImpl implements FloatingBarListener {

    /**
     * Replaced on each popup opening; item-click handlers dismiss through this field rather than a
     * local, so they act on whichever popup was opened last.
     */
    public PopupWindow popupWindow;
    /**
     * Adapter and list for the quick-launch popup, recreated on each onQuickLaunch call.
     */
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    ListView viewListView;
    /**
     * Index-aligned group data filled by prepareListData: header i uses image i and is the key of
     * its child list in listDataChild.
     */
    List<String> listDataHeader;
    List<Integer> headerImage;
    HashMap<String, List<String>> listDataChild;
    /**
     * Read at construction to seed the flags, and in onAction for the agent OS and the default
     * blank-screen and block-input settings.
     */
    RdsSettings rdsSettings;

    // quick Launch
    List<String> quickLaunch;
    /**
     * Child lists for the second and third quick-launch groups, rebuilt on every prepareListData
     * call.
     */
    List<String> powerOption;
    List<String> adminTasks;

    /**
     * Destination of every command this class issues; onMultiMonitor also reads monitor count and
     * current monitor from its connection params.
     */
    private CommandProcessor commandProcessor;

    /**
     * Read by onKeyboardButton to block the keyboard and by onAction to pick the mode label;
     * flipped only by the action menu's mode items.
     */
    private Boolean isViewOnlyMode;
    /**
     * Current blank-screen and input-block states; they change only when the matching
     * CommandProcessor handler returns true, and onAction reads them to choose the toggle labels.
     */
    private Boolean isBlackMonitor;
    private Boolean disableInput;

    private static final String TAG = "FloatingBarInterface";
    /**
     * onHelpButton casts this to AppCompatActivity, so passing a plain Activity makes that call
     * throw ClassCastException.
     */
    private Activity context;


    private Runnable uacRunnable = new Runnable() {
        public void run() {
        }

    };

    /**
     * Creates an empty PopupWindow so popupWindow is non-null before any menu is opened, then
     * copies the three default states from the settings.
     */
    public FloatingBarListenerImpl(Activity context, CommandProcessor commandProcessor, RdsSettings rdsSettings) {
        popupWindow = new PopupWindow();
        this.context = context;
        this.commandProcessor = commandProcessor;
        this.rdsSettings = rdsSettings;
        this.isBlackMonitor = rdsSettings.isDefaultBlankScreen;
        this.isViewOnlyMode = rdsSettings.isViewOnlyMode;
        this.disableInput = rdsSettings.isDefaultBlockInput;
    }

    @Override
    public void onCloseSession(View v) {
        // Nothing happens until the user confirms; the click handler then logs the exit event,
        // tells the gateway to stop, finishes the activity held by the socket client and offers
        // the in-app rating prompt.
        Util.showDialogConfirmMsg(Util.getString(R.string.dc_rc_viewer_exitConfirmation), Util.getString(R.string.dc_rc_viewer_exitConfirmation), ErrorDialog.DialogType.CONFIRM_MSG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZAnalyticsEvents.addEvent("Exit_On_Purpose", "Remote_Control");
                // The stop is sent before the activity is finished, so the gateway is notified
                // while the session screen still exists.
                commandProcessor.sendStopToGateway();
                MainActivity.socketClient.activity.finish();
                Util.checkAndShowInAppRating(context);
            }
        });
    }


    @Override
    public void onKeyboardButton() {
        // In view-only mode an info dialog replaces the keyboard toggle, and the method returns
        // without touching keyboardOpen.
        if (isViewOnlyMode) {
            Util.hideDialog(Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_no_viewer_control), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG));
            return;
        }
        // Toggles the shared static keyboardOpen flag. Opening shows and focuses the dummy view so
        // typed keys have a target, and closes the floating bar's layouts.
        if (!MainActivity.keyboardOpen) {
            MainActivity.keyboardOpen = true;
            MainActivity.dummy.setVisibility(View.VISIBLE);
            GeneralUtils.showKeyboard(context);
            MainActivity.dummy.requestFocus();
            MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
        } else {
            // Closing also hides the function-key bar and resets the surface's vertical
            // translation and its running total to 0, returning the remote screen to its unshifted
            // position.
            MainActivity.keyboardOpen = false;
            GeneralUtils.hideKeyboard(context);
            MainActivity.functionsKeyBar.setVisibility(View.GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
        }
    }

    @Override
    public void onRefreshView() {
        // Same command that the View popup's Refresh item sends.
        commandProcessor.sendViewCmd("REFRESH");
    }

    @Override
    public void onHelpButton() {
        // Shows gesture help as a titleless dialog fragment on the activity's support fragment
        // manager.
        GestureHelpFragment fragment = new GestureHelpFragment();
        fragment.setStyle(fragment.STYLE_NO_TITLE, R.style.AppThemeAssist);
        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "GestureHelp");
    }


    @Override
    public void onView(Context c, DragDropView.DropPositions dropPositions, final View v, int height, int width) {
        // The button keeps this highlight while the popup is open; the dismiss listener below
        // makes it transparent again.
        v.setBackgroundResource(R.color.popupwindow_color);

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.view_popup, null);

        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewListView = (ListView) layout.findViewById(R.id.listview);
        // The single label here must match the switch case in the click handler exactly, or
        // tapping it does nothing.
        final ArrayList viewArray = new ArrayList();
        viewArray.add("Refresh");

        ArrayAdapter arrayadapter = new ArrayAdapter(c, R.layout.listview_item, viewArray);
        viewListView.setAdapter(arrayadapter);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth((int) (v.getWidth() * 2.5));
        int newHeight = height - v.getHeight();
        popupWindow.setHeight(newHeight);
        switch (dropPositions) {
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                // The y offset of -920 - 80 = -1000 in the example moves the popup's top from the
                // button's bottom to 920 above the button's top, so the popup ends exactly at the
                // button's top edge.
                popupWindow.showAsDropDown(v, 0, -newHeight - v.getHeight());
                break;
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
            default:
                // For top drop positions the list is pinned to the top of its parent and the popup
                // opens right under the button; the cast requires the list's parent in view_popup
                // to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }


        layout.post(new Runnable() {
            public void run() {
                popupWindow.getHeight();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        viewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismisses first, then sends the chosen command.
                popupWindow.dismiss();
                String items = (String) viewArray.get(i);
                switch (items) {
                    case "Refresh":
                        commandProcessor.sendViewCmd("REFRESH");
                        break;
                }
            }
        });
    }

    @Override
    public void onMultiMonitor(Context c, DragDropView.DropPositions dropPositions, final View v, int height, int width) {
        v.setBackgroundResource(R.color.popupwindow_color);

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.view_popup, null);

        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewListView = (ListView) layout.findViewById(R.id.listview);

        final MultiMonitorAdapter multiMonitorAdapter = new MultiMonitorAdapter(c, commandProcessor.dcConnectionParams.noOfMonitors, commandProcessor.dcConnectionParams.curMonitor);
        viewListView.setAdapter(multiMonitorAdapter);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(v.getWidth());
        int newHeight = height - v.getHeight();
        popupWindow.setHeight(newHeight);
        switch (dropPositions) {
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                popupWindow.showAsDropDown(v, 0, -newHeight - v.getHeight());
                break;
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }


        layout.post(new Runnable() {
            public void run() {
                popupWindow.getHeight();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        viewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                // monitors are numbered from 1
                int selectedMonitor = i + 1;
                // Row index i maps to monitor i + 1; tapping row 1 while monitor 2 is current only
                // dismisses the popup. Any other row switches monitors, updates the adapter's
                // selected monitor and closes the floating bar layouts.
                if (selectedMonitor != commandProcessor.dcConnectionParams.curMonitor) {
                    commandProcessor.changeMonitor(selectedMonitor);
                    multiMonitorAdapter.selectedMonitor = selectedMonitor;
                    MainActivity.dragDropView.closeLayouts(MainActivity.floatingView);
                }
            }
        });
    }

    @Override
    public void onCloseSettings() {

    }

    @Override
    public void onAction(Context c, DragDropView.DropPositions dropPositions, final View v, int height, int width) {
        v.setBackgroundResource(R.color.popupwindow_color);

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.view_popup, null);

        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewListView = (ListView) layout.findViewById(R.id.listview);
        final ArrayList actionArray = new ArrayList();
        // Windows agents get key combinations and up to three toggles; every other OS gets only
        // the view-mode toggle.
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            actionArray.add("Ctrl Alt Del");
            actionArray.add("Alt Tab");
            // The blank-screen toggle is offered only when the session did not start blanked.
            // Because isBlackMonitor is seeded from that same setting, it is false on first
            // opening and the label reads "Blacken Monitor".
            if(!rdsSettings.isDefaultBlankScreen) {
                if (!isBlackMonitor) {
                    actionArray.add("Blacken Monitor");
                } else {
                    actionArray.add("Revoke Monitor");
                }
            }
            // Same rule for input blocking: the toggle appears only when input was not blocked by
            // default, and its label follows disableInput.
            if(!rdsSettings.isDefaultBlockInput) {
                if (!disableInput) {
                    actionArray.add("Disable Input");
                } else {
                    actionArray.add("Enable Input");
                }
            }
            // Label shows the mode the user can switch to, not the current one.
            if (!isViewOnlyMode) {
                actionArray.add("View Only Mode");
            } else {
                actionArray.add("Active Mode");
            }
        } else {
            if (!isViewOnlyMode) {
                actionArray.add("View Only Mode");
            } else {
                actionArray.add("Active Mode");
            }
        }

        final ArrayAdapter actionArrayadapter = new ArrayAdapter(c, R.layout.listview_item, actionArray);
        viewListView.setAdapter(actionArrayadapter);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth((int) (v.getWidth() * 2.5));
        int newHeight = height - v.getHeight();
        popupWindow.setHeight(newHeight);
        switch (dropPositions) {
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                popupWindow.showAsDropDown(v, 0, -newHeight - v.getHeight());
                break;
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        viewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                // The label is looked up by row position in actionArray, so row order and the case
                // strings must stay in step with the labels added above.
                final String items = (String) actionArray.get(i);
                switch (items) {
                    case "Ctrl Alt Del":
                        commandProcessor.sendSettingsCmd("CMD CAD");
                        break;
                    case "Alt Tab":
                        commandProcessor.sendSettingsCmd("CMD AltTab");
                        break;
                    case "Blacken Monitor": {
                        // One handler serves both blacken and revoke; the flag and label change
                        // only when it returns true, so a failed request leaves the menu as it
                        // was.
                        if (commandProcessor.handleBlackenMonitor()) {
                            isBlackMonitor = true;
                            // The label is swapped in place via indexOf, keeping its row position.
                            // The popup is already dismissed, so the lasting effect is the flag
                            // the next onAction reads.
                            actionArray.set(actionArray.indexOf("Blacken Monitor"), "Revoke Monitor");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case "Revoke Monitor": {
                        if (commandProcessor.handleBlackenMonitor()) {
                            isBlackMonitor = false;
                            actionArray.set(actionArray.indexOf("Revoke Monitor"), "Blacken Monitor");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    }

                    case "Disable Input":

                        // Block and unblock share handleBlockInput, with the same success-only
                        // update as the monitor toggle.
                        if (commandProcessor.handleBlockInput()) {
                            disableInput = true;
                            actionArray.set(actionArray.indexOf("Disable Input"), "Enable Input");
                            actionArrayadapter.notifyDataSetChanged();
                        }

                        break;
                    case "Enable Input":
                        if (commandProcessor.handleBlockInput()) {
                            disableInput = false;
                            actionArray.set(actionArray.indexOf("Enable Input"), "Disable Input");
                            actionArrayadapter.notifyDataSetChanged();
                        }
                        break;
                    case "View Only Mode": {
                        // Unlike the other toggles this switch does not check a result. The static
                        // flag in ActionsGestureListenerImpl is set together with this instance's
                        // flag so gesture handling and the keyboard button agree on the mode.
                        isViewOnlyMode = true;
                        ActionsGestureListenerImpl.isViewOnlyMode = true;
                        commandProcessor.handleViewMode();
                        actionArray.set(actionArray.indexOf("View Only Mode"), "Active Mode");
                        actionArrayadapter.notifyDataSetChanged();
                        break;
                    }

                    case "Active Mode": {
                        // Leaving view-only mode first hides the view-only dialog, then clears
                        // both flags and notifies the command processor.
                        Util.hideViewOnlyModeDialog();
                        isViewOnlyMode = false;
                        ActionsGestureListenerImpl.isViewOnlyMode = false;
                        commandProcessor.handleViewMode();
                        actionArray.set(actionArray.indexOf("Active Mode"), "View Only Mode");
                        actionArrayadapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        });
    }

    @Override
    public void onQuickLaunch(Context c, DragDropView.DropPositions dropPositions, final View v, int height, int width) {
        v.setBackgroundResource(R.color.popupwindow_color);

        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.quicklaunch_popup, null);

        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        expListView = (ExpandableListView) layout.findViewById(R.id.lvExp);
        prepareListData();

        listAdapter = new ExpandableListAdapter(c, listDataHeader, listDataChild, headerImage, expListView);
        expListView.setAdapter(listAdapter);


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth((int) (v.getWidth() * 2.6));
        int newHeight = height - v.getHeight();
        popupWindow.setHeight(newHeight);
        switch (dropPositions) {
            case BOTTOM_CENTER:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                popupWindow.showAsDropDown(v, 0, -newHeight - v.getHeight());
                break;
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
            default:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expListView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                expListView.setLayoutParams(params);
                popupWindow.showAsDropDown(v);
                break;
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // place the group indicator on the right side once the list is laid out
        Handler mHandler = new Handler();
        // Posted so it runs after the list has been laid out and has real bounds. With right 500
        // and width 500, the indicator spans 400 to 500, the right-hand fifth of the list.
        mHandler.post(new Runnable() {
            public void run() {
                expListView.setIndicatorBoundsRelative(expListView.getRight() - expListView.getWidth() / 5, expListView.getWidth());
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Resolves the label by group header, then by position in that group's child list.
                final String selected = listDataChild.get(
                        listDataHeader.get(groupPosition)).get(
                        childPosition);
                popupWindow.dismiss();

                // Labels must match prepareListData exactly; an unmatched label sends nothing.
                // Most labels map directly to a command string for sendQlCmd.
                switch (selected) {
                    case "Firewall":
                        commandProcessor.sendQlCmd("QO_FIREWALL");
                        break;
                    case "Control Panel":
                        commandProcessor.sendQlCmd("QO_CONTROL_PANEL");
                        break;
                    case "Registry":
                        commandProcessor.sendQlCmd("QO_REGISTRY");
                        break;
                    case "Computer Management":
                        commandProcessor.sendQlCmd("QO_COMP_MANAGEMENT");
                        break;
                    case "Local Security Policy":
                        commandProcessor.sendQlCmd("QO_LOCAL_SEC_POLICY");
                        break;
                    case "Task Manager":
                        commandProcessor.sendQlCmd("QO_TASK_MANAGER");
                        break;
                    case "Device Manager":
                        commandProcessor.sendQlCmd("QO_DEVICE_MANAGER");
                        break;
                    case "Performance Monitor":
                        commandProcessor.sendQlCmd("QO_PERF_MONITOR");
                        break;
                    case "Command Prompt":
                        commandProcessor.sendQlCmd("QO_CMD_WINDOW");
                        break;
                    case "Programs and Features":
                        commandProcessor.sendQlCmd("QO_ADD_REM_PROGRAM");
                        break;
                    case "Display Settings":
                        commandProcessor.sendQlCmd("QO_DISP_SETTINGS");
                        break;
                    case "System Information":
                        commandProcessor.sendQlCmd("QO_SYSTEM_INFO");
                        break;
                    case "Network Connections":
                        commandProcessor.sendQlCmd("QO_NTW_CONNECTIONS");
                        break;
                    case "Event Viewer":
                        commandProcessor.sendQlCmd("QO_EVENT_VIEWER");
                        break;
                    case "Explorer":
                        commandProcessor.sendQlCmd("QO_EXPLORER");
                        break;
                    case "System Properties":
                        commandProcessor.sendQlCmd("QO_SYSTEM_PROPS");
                        break;
                    case "Ns Look Up":
                        commandProcessor.sendQlCmd("QO_NS_LOOKUP");
                        break;
                    case "File Share Management":
                        commandProcessor.sendQlCmd("QO_FILESHARE_MGMT");
                        break;
                    case "Cleanup Disk":
                        // Disk cleanup, log off and shutdown go through confirmBeforeSend with a
                        // confirmation message and title; reboot uses restartNotification instead.
                        commandProcessor.confirmBeforeSend(Util.getString(R.string.dc_rc_viewer_confirm_delTemp), Util.getString(R.string.dc_rc_viewer_quickLaunch_cleanupDisk), "AT_DELETE_TEMP");
                        break;
                    case "Configure Disk Cleanup":
                        commandProcessor.sendQlCmd("AT_DELTEMP_CONFIG");
                        break;
                    case "Task Scheduler":
                        commandProcessor.sendQlCmd("AT_SCHEDULT_TASK");
                        break;
                    case "Update Group Policy":
                        commandProcessor.sendQlCmd("AT_GP_UPDATE");
                        break;
                    case "Group Policy Editor":
                        commandProcessor.sendQlCmd("QO_GROUP_POLICY");
                        break;
                    case "Log Off":
                        commandProcessor.confirmBeforeSend(Util.getString(R.string.dc_rc_viewer_confirm_logoff), Util.getString(R.string.dc_rc_viewer_quickLaunch_logOff), "PO_LOGOFF_USER");
                        break;
                    case "Reboot":
                        commandProcessor.restartNotification(Util.getString(R.string.dc_rc_viewer_confirm_reboot), Util.getString(R.string.dc_rc_viewer_quickLaunch_reboot), "PO_REBOOT");
                        break;
                    case "Shutdown":
                        commandProcessor.confirmBeforeSend(Util.getString(R.string.dc_rc_viewer_confirm_shutdown), Util.getString(R.string.dc_rc_viewer_quickLaunch_shutdown), "PO_SHUTDOWN");
                        commandProcessor.dcConnectionParams.isShuttingDown = true;
                        break;
                }
                // Returning false reports the child click as not consumed by this listener.
                return false;
            }
        });
    }

    /**
     * Rebuilds all group data from scratch on each call, so any earlier lists and map are
     * replaced.
     */
    private void prepareListData() {

        // The three header, image and child entries are kept in the same order; adding a group
        // means adding to all three.
        listDataHeader = new ArrayList<>();
        headerImage = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Group headers
        listDataHeader.add("Quick Launch");
        listDataHeader.add("Power Option");
        listDataHeader.add("Admin Tasks");

        headerImage.add(R.drawable.qucik);
        headerImage.add(R.drawable.power);
        headerImage.add(R.drawable.admin);

        quickLaunch = new ArrayList<>();
        // Quick-launch labels are kept in alphabetical order for display; each one needs a
        // matching case in onQuickLaunch's click handler.
        quickLaunch.add("Command Prompt");
        quickLaunch.add("Computer Management");
        quickLaunch.add("Control Panel");
        quickLaunch.add("Device Manager");
        quickLaunch.add("Display Settings");
        quickLaunch.add("Event Viewer");
        quickLaunch.add("Explorer");
        quickLaunch.add("File Share Management");
        quickLaunch.add("Firewall");
        quickLaunch.add("Group Policy Editor");
        quickLaunch.add("Local Security Policy");
        quickLaunch.add("Ns Look Up");
        quickLaunch.add("Network Connections");
        quickLaunch.add("Performance Monitor");
        quickLaunch.add("Programs and Features");
        quickLaunch.add("Registry");
        quickLaunch.add("System Information");
        quickLaunch.add("System Properties");
        quickLaunch.add("Task Manager");

        powerOption = new ArrayList<>();
        powerOption.add("Log Off");
        powerOption.add("Reboot");
        powerOption.add("Shutdown");

        adminTasks = new ArrayList<>();
        adminTasks.add("Cleanup Disk");
        adminTasks.add("Configure Disk Cleanup");
        adminTasks.add("Task Scheduler");
        adminTasks.add("Update Group Policy");

        // Children are keyed by the header strings themselves, so two groups with identical
        // headers would share one map entry and the last put would win.
        listDataChild.put(listDataHeader.get(0), quickLaunch);
        listDataChild.put(listDataHeader.get(1), powerOption);
        listDataChild.put(listDataHeader.get(2), adminTasks);

    }

}
