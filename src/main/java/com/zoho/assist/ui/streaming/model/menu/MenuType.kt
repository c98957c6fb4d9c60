/*
 * Enumerates menu kinds, from session and view panels to gesture modes and leaving the session.
 */
package com.zoho.assist.ui.streaming.model.menu

enum class MenuType {
    SESSION,VIEW,CHAT,KEYBOARD,SESSION_INFO,FILE_TRANSFER,TOOLS,MULTI_MONITOR,SCREENSHOT,TOUCH_SCREEN_GESTURE, TRACK_PAD_GESTURE,LEAVE_SESSION
}
