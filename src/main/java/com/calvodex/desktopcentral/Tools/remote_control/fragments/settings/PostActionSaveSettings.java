/*
 * Sends the remote-control settings to the server as a POST and, once the server accepts them,
 * loads the same values into the local SettingsData. Toggles edited on screen arrive in the
 * settingData map keyed by their display labels; all other settings are copied unchanged from the
 * current SettingsData. The request body nests them under general_settings and
 * integration_settings, while a copy wrapped under "settings" is what gets parsed locally on
 * success.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.settings;

import android.content.Context;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActionSaveSettings {
    /**
     * URL is the endpoint; settingData maps on-screen labels to toggle states, and settingsData
     * supplies every other field.
     */
    public static void sendMessage(String URL, Context context, final HashMap<String, Boolean> settingData, final SettingsData settingsData) {
        final NetworkConnection networkConnection = NetworkConnection.getInstance(context);
        JSONObject message = new JSONObject();
        final JSONObject parseSettings = new JSONObject();
        JSONObject general_msg = new JSONObject();
        JSONObject general_settings = new JSONObject();
        JSONObject integration_settings = new JSONObject();
        try {
            general_settings.put("is_multi_conn_enabled", settingsData.isMultiConnEnabled);
            general_settings.put("viewer_type", settingsData.viewerType);
            general_settings.put("gateway_nonsecure_port", settingsData.gatewayNonsecurePort);
            general_settings.put("nio_port", settingsData.nioPort);
            // Lookups use the exact label text, including the four leading spaces on the wallpaper
            // and Aero labels. A label missing from the map gives null, and JSONObject.put with a
            // null value drops the key instead of sending false.
            general_settings.put("is_view_only_mode", settingData.get("View Only mode"));
            general_settings.put("capture_alpha_blending", settingData.get("Capture alpha blending"));
            general_settings.put("websocket_nonsecure_port", settingsData.websocketNonsecurePort);
            general_settings.put("show_agent_window", settingData.get("Enable Quick Launch Tray"));
            general_settings.put("lock_keyboard_mouse", settingData.get("Disable Keyboard and mouse of client computer"));
            general_settings.put("disable_remote_wallpaper", settingData.get("    Disable Wallpaper"));
            general_settings.put("idle_action", settingsData.idleAction);
            general_settings.put("is_ws_gateway_enabled", settingsData.isWsGatewayEnabled);
            general_settings.put("ft_secure_port", settingsData.ftSecurePort);
            general_settings.put("wan_compression_type", settingsData.wanCompressionType);
            general_settings.put("lan_compression_type", settingsData.lanCompressionType);
            general_settings.put("idle_timeout", settingsData.idleTimeout);
            general_settings.put("server_secure_port", settingsData.serverSecurePort);
            general_settings.put("is_permanent_prompt", settingsData.isPermanentPrompt);
            general_settings.put("ns_port", settingsData.nsPort);
            general_settings.put("use_ssl", settingsData.useSsl);
            general_settings.put("ft_nonsecure_port", settingsData.ftNonsecurePort);
            general_settings.put("gateway_secure_port", settingsData.gatewaySecurePort);
            general_settings.put("show_blank_screen", settingData.get("Blacken monitor of client computer"));
            general_settings.put("is_session_timeout", settingsData.isSessionTimeout);
            general_settings.put("disable_remote_aero_theme", settingData.get("    Disable Aero"));
            general_settings.put("is_prompt_enabled", settingsData.isPromptEnabled);
            general_settings.put("is_reason_box_enabled", settingData.get("Log reason for connection"));
            general_settings.put("hide_mouse_point_enabled", settingData.get("Hide Cursor"));
            general_settings.put("server_nonsecure_port", settingsData.serverNonsecurePort);
            general_settings.put("websocket_secure_port", settingsData.websocketSecurePort);
            general_settings.put("end_user_disconnect", settingsData.endUserDisconnect);
            integration_settings.put("is_sdp_rds_enabled", settingsData.isSdpRdsEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            message.put("general_settings", general_settings);
            message.put("integration_settings", integration_settings);
            // parseSettings wraps the body under "settings", which is the form handed to ParseJSON
            // below; the server itself receives message without that wrapper.
            parseSettings.put("settings", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkConnection.sendRequestPost(new API() {
            @Override
            public void success(JSONObject response) {
                // The response body is not read; the success callback alone confirms the save.
                networkConnection.errorMessageBuilder.snackBarBuilder(ErrorObject.RDS_SETTINGS_SAVED_SUCCESSFULLY);
                // Local state is updated only after success, so SettingsData matches what the
                // server stored. parseSettings is final so that this callback can reach it.
                settingsData.ParseJSON(parseSettings);
            }

            @Override
            public void error(ErrorObject errorObject) {

            }
        }, URL, message);
    }
}
