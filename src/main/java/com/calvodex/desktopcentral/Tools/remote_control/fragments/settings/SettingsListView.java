package com.calvodex.desktopcentral.Tools.remote_control.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentralmsp.R;

import java.util.HashMap;

/**
 * The remote control settings an admin can change: one switch a row, in the order the save request
 * lists them, then a Save row that posts them to "remotecontrol/settings" through
 * PostActionSaveSettings. A row's label is also its key in the values handed to the save, so the
 * labels must stay equal to the ones PostActionSaveSettings reads (leading spaces included: those
 * rows show indented under the one above).
 */
public class SettingsListView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final String[] LABELS = {"View Only mode", "Capture alpha blending", "Enable Quick Launch Tray",
            "Disable Keyboard and mouse of client computer", "    Disable Wallpaper", "Blacken monitor of client computer",
            "    Disable Aero", "Log reason for connection", "Hide Cursor"};
    private static final int TOGGLE_ROW = 0;
    private static final int SAVE_ROW = 1;

    private final Context context;
    private final SettingsData settingsData;
    private final HashMap<String, Boolean> values = new HashMap<>();

    public SettingsListView(Context context, SettingsData settingsData) {
        this.context = context;
        this.settingsData = settingsData;
        // A setting the server did not send (null) shows as off.
        Boolean[] current = {settingsData.isViewOnlyMode, settingsData.captureAlphaBlending, settingsData.showAgentWindow,
                settingsData.lockKeyboardMouse, settingsData.disableRemoteWallpaper, settingsData.showBlankScreen,
                settingsData.disableRemoteAeroTheme, settingsData.isReasonBoxEnabled, settingsData.hideMousePointEnabled};
        for (int i = 0; i < LABELS.length; i++) {
            values.put(LABELS[i], Boolean.TRUE.equals(current[i]));
        }
    }

    @Override
    public int getItemCount() {
        return LABELS.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < LABELS.length ? TOGGLE_ROW : SAVE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TOGGLE_ROW ? R.layout.rds_settings_toggle_cell : R.layout.rds_settings_save_cell;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == SAVE_ROW) {
            holder.itemView.findViewById(R.id.save_settings).setOnClickListener(v ->
                    PostActionSaveSettings.sendMessage("remotecontrol/settings", context, values, settingsData));
            return;
        }
        final String label = LABELS[position];
        ((TextView) holder.itemView.findViewById(R.id.setting_label)).setText(label);
        CompoundButton toggle = holder.itemView.findViewById(R.id.setting_switch);
        // The listener is cleared first, so setting a recycled row's state records nothing.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(values.get(label));
        toggle.setOnCheckedChangeListener((button, checked) -> values.put(label, checked));
    }
}
