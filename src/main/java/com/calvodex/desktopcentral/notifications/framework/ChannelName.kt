package com.calvodex.desktopcentral.notifications.framework

/**
 * The notification channels (Android 8+) the app posts to; the id also names the group the
 * notifications of a channel are bundled in.
 */
class ChannelName private constructor(val id: String, val name: CharSequence) {
    companion object {
        @JvmField val DEPLOYMENT = ChannelName("dc_deployment", "Deployments")
        @JvmField val SERVER = ChannelName("dc_server", "Server")
        @JvmField val PATCH = ChannelName("dc_patch", "Patch management")
        @JvmField val MARKETING = ChannelName("dc_marketing", "News and offers")
    }
}
