/*
 * Answers whether the current user holds read, write or admin permission for a module, using three
 * string sets loaded from shared preferences when the object is built. checkPermissions turns the
 * module into a name, appends "_" and the level, and looks that string up in the set for the
 * level. The sets are read once in the constructor, so a new instance is needed to see permissions
 * stored later.
 */
package com.calvodex.desktopcentral.LogIn;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvodex.desktopcentralmsp.R;

import java.util.HashSet;
import java.util.Set;

public class UserPermissions {

    private final Set<String> readPermissions;
    private final Set<String> writePermissions;
    private final Set<String> adminPermissions;

    /**
     * A missing key yields an empty set, so every check for that level returns false.
     */
    public UserPermissions(Context context) {
        String readPermissionKey, writePermissionKey, adminPermissionKey;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        readPermissionKey = context.getString(R.string.read_permission);
        writePermissionKey = context.getString(R.string.write_permission);
        adminPermissionKey = context.getString(R.string.admin_permission);
        readPermissions = sharedPreferences.getStringSet(readPermissionKey, new HashSet<String>());
        writePermissions = sharedPreferences.getStringSet(writePermissionKey, new HashSet<String>());
        adminPermissions = sharedPreferences.getStringSet(adminPermissionKey, new HashSet<String>());
    }

    /**
     * Example: WRITE with PATCH builds "PatchMgmt_Write" and looks it up in writePermissions. Note
     * TOOL_RDS maps to "Tool_RDS" but TOOLS_PM to "Tools_PM"; lookups are exact and
     * case-sensitive, so these names must match the stored entries character for character.
     */
    public Boolean checkPermissions(Permission permissionFor, Module module) {
        Boolean permissionGranted = false;
        String permissionForModule = "";
        switch (module) {
            case INVENTORY:
                permissionForModule = "Inventory";
                break;
            case SOM:
                permissionForModule = "SOM";
                break;
            case PATCH:
                permissionForModule = "PatchMgmt";
                break;
            case TOOLS_PM:
                permissionForModule = "Tools_PM";
                break;
            case TOOL_RDS:
                permissionForModule = "Tool_RDS";
                break;
            case TOOLS:
                permissionForModule = "Tools";
                break;
            case SETTINGS:
                permissionForModule = "Settings";
                break;
            case CONFIGURATIONS:
                permissionForModule = "Configurations";
                break;
            case SWDEPLOY:
                permissionForModule = "SWDeploy";
                break;
            case COMMON:
                permissionForModule = "Common";
                break;
        }
        // A null module or permission makes the enum switch throw NullPointerException; otherwise
        // every enum constant is covered, so the name is never just "_".
        permissionForModule = permissionForModule+"_";
        switch (permissionFor){
            case READ:
                permissionForModule = permissionForModule+"Read";
                permissionGranted =  readPermissions.contains(permissionForModule);
                break;
            case WRITE:
                permissionForModule = permissionForModule+"Write";
                permissionGranted =  writePermissions.contains(permissionForModule);
                break;
            case ADMIN:
                permissionForModule = permissionForModule+"Admin";
                permissionGranted =  adminPermissions.contains(permissionForModule);
                break;
        }
        return permissionGranted;
    }

    /**
     * Module names are listed here in a different order from the switch above, but the mapping is
     * by name, so the order does not matter.
     */
    public enum Permission { READ, WRITE, ADMIN }
    public enum Module { INVENTORY, SOM, PATCH, TOOL_RDS, TOOLS, TOOLS_PM, SETTINGS, CONFIGURATIONS, SWDEPLOY, COMMON }

}
