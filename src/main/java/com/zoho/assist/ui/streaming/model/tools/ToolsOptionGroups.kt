/*
 * Defines the titled sections of the tools sheet, each with a heading, an icon resource and the
 * ToolsOption entries it starts with. Several sections share a heading and icon, such as the three
 * Quick Launch sections, and differ only in their options. TERMINAL appears in both
 * QUICK_LAUNCH_LINUX and QUICK_LAUNCH_MAC.
 */
package com.zoho.assist.ui.streaming.model.tools

import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.tools.ToolsOption.*

/**
 * A titled group of the tools sheet. groupOptions holds the options the search left shown.
 */
enum class ToolsOptionGroups(val displayName: String, val imageSrc: Int, val defaultGroupOptions: ArrayList<ToolsOption>) {
    // POWER_OPTIONS_LINUX_MAC is POWER_OPTIONS without REBOOT_IN_SAFE_MODE, so it has four entries
    // instead of five.
    POWER_OPTIONS("Power Options", R.drawable.power, arrayListOf(LOCK_SCREEN, LOG_OFF, REBOOT, REBOOT_IN_SAFE_MODE, SHUTDOWN)),
    POWER_OPTIONS_LINUX_MAC("Power Options", R.drawable.power, arrayListOf(LOCK_SCREEN, LOG_OFF, REBOOT, SHUTDOWN)),
    QUICK_LAUNCH("Quick Launch", R.drawable.qucik, arrayListOf(PROGRAM_MANAGER, COMMAND_PROMPT, COMPUTER_MANAGER,
        CONTROL_PANEL, DEVICE_MANAGER, DISPLAY_SETTINGS, EVENT_VIEWER, EXPLORER, FILE_SYSTEM_MANAGER, FIREWALL,
        GROUP_POLICY_EDITOR, LOCAL_SECURITY_POLICY, NS_LOOKUP, NETWORK_CONNECTION, PERFORMANCE_MONITOR, REGISTRY,
        SERVICE, SYSTEM_INFO, SYSTEM_PROPERTIES, TASK_MANAGER)),
    QUICK_LAUNCH_LINUX("Quick Launch", R.drawable.qucik, arrayListOf(CHARACTER_MAP, FILESHARE_PROPERTY, IMAGE_MOUNTER,
        LANGUAGE_SELECTOR, POWER_STATICS, SESSION_PROPERTY, SOFTWARE, SYSTEM_CONTACTS, SYSTEM_DISK, SYSTEM_HELP,
        SYSTEM_LOG, SYSTEM_MONITOR, TERMINAL)),
    QUICK_LAUNCH_MAC("Quick Launch", R.drawable.qucik, arrayListOf(ACTIVITY_MONITOR, DISK_UTILITY, CONSOLE,
        NETWORK_PREFERENCE, DISPLAY_PREFERENCE, ENERGY_SAVER, SECURITY_PRIVACY, SHARING_PREFERENCE, TERMINAL)),
    ADMINISTRATOR_TASKS("Administrator Tasks", R.drawable.admin, arrayListOf(CLEANUP_DISK, CONFIGURE_CLEANUP,
        TASK_SCHEDULER, UPDATE_GROUP_POLICY));

    // Starts as the very same list object as defaultGroupOptions, so changing it in place also
    // changes the defaults; assigning a new list leaves them intact. Each enum entry is a single
    // instance, so a value set here is seen by every user of that entry.
    var groupOptions: ArrayList<ToolsOption> = defaultGroupOptions
}
