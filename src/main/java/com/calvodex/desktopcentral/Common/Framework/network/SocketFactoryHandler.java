package com.calvodex.desktopcentral.Common.Framework.network;

import javax.net.ssl.SSLSocketFactory;

/**
 * Callback that receives a built SSL socket factory on success, or a bare error signal.
 */
public interface SocketFactoryHandler {
    public void success(SSLSocketFactory sslSocketFactory);
    public void error();
}
