/*
 * Lists each tool action the tools sheet can offer, each paired with the label shown for it.
 * ToolsOptionGroups refers to these constants to build its sections. The label is separate from
 * the constant name, so relabelling an entry leaves its name unchanged.
 */
package com.zoho.assist.ui.streaming.model.tools;

/**
 * One action of the tools sheet. Each name is the ToolsOptionEnum name the session sends for it.
 */
public enum ToolsOption {
    /**
     * Declaration order fixes ordinal() and the order of values(). The name and label differ for
     * several entries: for example, REBOOT is labelled Restart and SESSION_PROPERTY is labelled
     * Startup Applications.
     */
    PROGRAM_MANAGER("Programs and Features"),
    COMMAND_PROMPT("Command Prompt"),
    COMPUTER_MANAGER("Computer Management"),
    CONTROL_PANEL("Control Panel"),
    DEVICE_MANAGER("Device Manager"),
    DISPLAY_SETTINGS("Display Settings"),
    EVENT_VIEWER("Event Viewer"),
    EXPLORER("Explorer"),
    FILE_SYSTEM_MANAGER("Shared Folders"),
    FIREWALL("Firewall"),
    GROUP_POLICY_EDITOR("Group Policy Editor"),
    LOCAL_SECURITY_POLICY("Local Security Policy"),
    NS_LOOKUP("NS Lookup"),
    NETWORK_CONNECTION("Network Connections"),
    PERFORMANCE_MONITOR("Performance Monitor"),
    REGISTRY("Registry Editor"),
    SERVICE("Services"),
    SYSTEM_INFO("System Information"),
    SYSTEM_PROPERTIES("System Properties"),
    TASK_MANAGER("Task Manager"),
    CHARACTER_MAP("Character Map"),
    FILESHARE_PROPERTY("File Sharing"),
    IMAGE_MOUNTER("Disk Image Mounter"),
    LANGUAGE_SELECTOR("Language Support"),
    POWER_STATICS("Power Statistics"),
    SESSION_PROPERTY("Startup Applications"),
    SOFTWARE("Software"),
    SYSTEM_CONTACTS("Contacts"),
    SYSTEM_DISK("Disks"),
    SYSTEM_HELP("Help"),
    SYSTEM_LOG("System Log"),
    SYSTEM_MONITOR("System Monitor"),
    TERMINAL("Terminal"),
    ACTIVITY_MONITOR("Activity Monitor"),
    DISK_UTILITY("Disk Utility"),
    CONSOLE("Console"),
    NETWORK_PREFERENCE("Network Preferences"),
    DISPLAY_PREFERENCE("Display Preferences"),
    ENERGY_SAVER("Energy Saver"),
    SECURITY_PRIVACY("Security and Privacy"),
    SHARING_PREFERENCE("Sharing Preferences"),
    LOCK_SCREEN("Lock Screen"),
    LOG_OFF("Log Off"),
    REBOOT("Restart"),
    REBOOT_IN_SAFE_MODE("Restart in Safe Mode"),
    SHUTDOWN("Shut Down"),
    CLEANUP_DISK("Disk Cleanup"),
    CONFIGURE_CLEANUP("Configure Disk Cleanup"),
    TASK_SCHEDULER("Task Scheduler"),
    UPDATE_GROUP_POLICY("Update Group Policy");

    /**
     * Set once from the literal beside each constant and never changed afterwards.
     */
    private final String displayName;

    /**
     * Enum constructors are implicitly private, so only the constants above create instances.
     */
    ToolsOption(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the label shown to the user, not the constant name.
     */
    public String getDisplayName() {
        return displayName;
    }
}
