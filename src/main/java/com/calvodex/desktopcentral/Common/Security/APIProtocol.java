package com.calvodex.desktopcentral.Common.Security;

/**
 * Called by AuthUtil once the user has proved who they are.
 */
public interface APIProtocol {
    void authenticationSuccess();
}
