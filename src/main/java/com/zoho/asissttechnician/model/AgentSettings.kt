package com.zoho.asissttechnician.model

import com.google.gson.annotations.SerializedName

/**
 * @suppress
 */

data class AgentSettings(
    @SerializedName(value = "isAeroDisabled")
    val isAeroDisabled: Int = 0,

    @SerializedName(value = "isWallPaperDisabled")
    val isWallPaperDisabled: Int = 0,

    @SerializedName(value = "isAnimationsDisabled")
    val isAnimationsDisabled: Int = 0,

    @SerializedName(value = "isDragFullWindowDisabled")
    val isDragFullWindowDisabled: Int = 0,

    @SerializedName(value = "isCursorUpdateNeeded")
    val isCursorUpdateNeeded: Int = 0,

    @SerializedName(value = "isIdleTimeOutEnabled")
    val isIdleTimeOutEnabled: Int = 0,

    @SerializedName(value = "IdleTimeOutValue")
    val idleTimeOutValue: Int = 0,

    @SerializedName(value = "IdleTimeOutAction")
    val idleTimeOutAction: Int = 0,

    @SerializedName(value = "LockKeyboardStatus")
    var lockKeyboardStatus: Int = 0,

    @SerializedName(value = "IsScreenBlanked")
    var isScreenBlanked: Int = 0,

    @SerializedName(value = "LockSystemOnDisconnect")
    val lockSystemOnDisconnect: Int = 0,

    @SerializedName(value = "AutoColorQuality")
    val autoColorQuality : Int = 0,

    @SerializedName(value = "ClipBoard")
    val clipBoard : Int = -2,

    @SerializedName(value = "RemotePrintSupport")
    val remotePrintSupport : Int = 0,


    @SerializedName(value = "ConfirmationNeededForFileTransfer")
    val confirmationNeededForFileTransfer : Int = 0,


    @SerializedName(value = "ConfirmationNeededForClipboard")
    val confirmationNeededForClipboard : Int = 0,


    @SerializedName(value = "ConfirmationNeededForScreenShot")
    val confirmationNeededForScreenShot : Int = 0,

    @SerializedName(value = "ConfirmationNeededForRemotePrint")
    val confirmationNeededForRemotePrint : Int = 0
    )
