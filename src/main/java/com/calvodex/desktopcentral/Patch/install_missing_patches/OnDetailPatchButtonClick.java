/*
 * Callback that passes a clicked item's position to its listener.
 */
package com.calvodex.desktopcentral.Patch.install_missing_patches;

public interface OnDetailPatchButtonClick {
    void onClick(int position);
}
