/*
 * Holds remote-control connection settings read from a JSON response. From general_settings it
 * takes ports, compression types, display and input options, idle handling and the viewer type,
 * and from integration_settings it takes one flag. Both ParseJSON overloads fill this same
 * instance and return it. The one-argument form reads the object under "settings", and the other
 * reads it under a key the caller names. An exception stops parsing partway and is printed, and
 * the fields already assigned stay in place.
 */
package com.calvodex.desktopcentral.Tools.remote_control.data;

import java.io.Serializable;

import org.json.JSONObject;

public class SettingsData implements Serializable {

    public int gatewayNonsecurePort;
    public int gatewaySecurePort;
    public int lanCompressionType;
    public int nioPort;
    public int nsPort;
    public boolean isSdpRdsEnabled;
    /**
     * Wrapper Boolean fields stay null until ParseJSON assigns them, except isReasonBoxEnabled,
     * which starts as false; unboxing a null one throws. The int and boolean fields start at 0 and
     * false.
     */
    public Boolean hideMousePointEnabled;
    public Boolean lockKeyboardMouse;
    public Boolean isMultiConnEnabled;
    public Boolean isPromptEnabled;
    public int serverNonsecurePort;
    public Boolean showAgentWindow;
    public int serverSecurePort;
    public Boolean isPermanentPrompt;
    public int wanCompressionType;
    public int websocketSecurePort;
    public Boolean disableRemoteWallpaper;
    public Boolean isWsGatewayEnabled;
    public Boolean isReasonBoxEnabled=false;
    public Boolean isViewOnlyMode;
    public int ftSecurePort;
    public Boolean disableRemoteAeroTheme;
    public int ftNonsecurePort;
    public Boolean isSessionTimeout;
    public Boolean useSsl;
    public Boolean showBlankScreen;
    public int websocketNonsecurePort;
    public int idleTimeout;
    public Boolean captureAlphaBlending;
    public int idleAction;
    public int endUserDisconnect;
    public String viewerType;

    public SettingsData ParseJSON(JSONObject jsonObj){
        return ParseJSON(jsonObj,"settings");
    }

    public SettingsData ParseJSON(JSONObject jsonObj,String settingType){
        try {
            // A missing settings key gives null here, and the next call throws before any field is
            // touched, so the instance keeps its defaults or earlier values.
            JSONObject json_data_settings = jsonObj.optJSONObject(settingType);
            JSONObject json_data_general_settings = json_data_settings.optJSONObject("general_settings");
            // optInt and optBoolean fall back to 0 and false when a key is absent or cannot be
            // converted, so these assignments do not throw. For
            // {"settings":{"general_settings":{"nio_port":8443}}}, nioPort becomes 8443 and every
            // other port here becomes 0.
            gatewayNonsecurePort = json_data_general_settings.optInt("gateway_nonsecure_port");
            gatewaySecurePort = json_data_general_settings.optInt("gateway_secure_port");
            lanCompressionType = json_data_general_settings.optInt("lan_compression_type");
            nioPort = json_data_general_settings.optInt("nio_port");
            nsPort = json_data_general_settings.optInt("ns_port");
            hideMousePointEnabled = json_data_general_settings.optBoolean("hide_mouse_point_enabled");
            lockKeyboardMouse = json_data_general_settings.optBoolean("lock_keyboard_mouse");
            isMultiConnEnabled = json_data_general_settings.optBoolean("is_multi_conn_enabled");
            isPromptEnabled = json_data_general_settings.optBoolean("is_prompt_enabled");
            serverNonsecurePort = json_data_general_settings.optInt("server_nonsecure_port");
            showAgentWindow = json_data_general_settings.optBoolean("show_agent_window");
            serverSecurePort = json_data_general_settings.optInt("server_secure_port");
            isPermanentPrompt = json_data_general_settings.optBoolean("is_permanent_prompt");
            wanCompressionType = json_data_general_settings.optInt("wan_compression_type");
            websocketSecurePort = json_data_general_settings.optInt("websocket_secure_port");
            disableRemoteWallpaper = json_data_general_settings.optBoolean("disable_remote_wallpaper");
            isWsGatewayEnabled = json_data_general_settings.optBoolean("is_ws_gateway_enabled");
            isReasonBoxEnabled = json_data_general_settings.optBoolean("is_reason_box_enabled");
            isViewOnlyMode = json_data_general_settings.optBoolean("is_view_only_mode");
            ftSecurePort = json_data_general_settings.optInt("ft_secure_port");
            disableRemoteAeroTheme = json_data_general_settings.optBoolean("disable_remote_aero_theme");
            ftNonsecurePort = json_data_general_settings.optInt("ft_nonsecure_port");
            viewerType = json_data_general_settings.optString("viewer_type");
            isSessionTimeout = json_data_general_settings.optBoolean("is_session_timeout");
            useSsl = json_data_general_settings.optBoolean("use_ssl");
            showBlankScreen = json_data_general_settings.optBoolean("show_blank_screen");
            websocketNonsecurePort = json_data_general_settings.optInt("websocket_nonsecure_port");
            idleTimeout = json_data_general_settings.optInt("idle_timeout");
            captureAlphaBlending = json_data_general_settings.optBoolean("capture_alpha_blending");
            idleAction = json_data_general_settings.optInt("idle_action");
            endUserDisconnect = json_data_general_settings.optInt("end_user_disconnect");
            // integration_settings is read last, and getBoolean throws when the key is missing or
            // not a boolean. In the example above integration_settings is absent, so the call
            // fails after every general field is already set, and isSdpRdsEnabled keeps its prior
            // value (false on a new instance).
            JSONObject json_data_integration_settings = json_data_settings.optJSONObject("integration_settings");
            isSdpRdsEnabled = json_data_integration_settings.getBoolean("is_sdp_rds_enabled");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
