package com.calvodex.desktopcentral.Patch;

/**
 * A patch's state on a computer, by the server's affected_patch_status code (the codes of the
 * patch status filter, Enums.Filters.PATCH_STATUS).
 */
public enum PatchAffectedStatus {
    INSTALLED("201", "Installed"), MISSING("202", "Missing"), UNKNOWN("", "--");

    public final String code;
    public final String value;

    PatchAffectedStatus(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public static PatchAffectedStatus setPatchAffectedStatus(String code) {
        for (PatchAffectedStatus status : values())
            if (status.code.equals(code))
                return status;
        return UNKNOWN;
    }
}
