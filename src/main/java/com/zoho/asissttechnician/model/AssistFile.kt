/*
 * Holds the mutable state of one file transfer: the file's name, size and Uri, the transfer id,
 * acknowledgement counters, timings, progress, status flags and direction. The defaults describe
 * an unaccepted send with nothing transferred.
 */
package com.zoho.asissttechnician.model

import android.net.Uri
import com.zoho.base.BaseModel

/**
 * Generated equality covers every field, including progress values that change during a transfer.
 */
data class AssistFile(
    var name: String? = null,
    var size: Long = 0,
    var uri: Uri? = null,
    var ftId: Int = 0,
    var totalParts: Int = 0,
    var lastAckTransferPartNumber: Int = 0,
    var lastAckTransferSize: Long = 0,
    var transferredSize: Long = 0,
    var transferInitiatedTime: Long = 0,
    var transferAcceptedTime: Long = 0,
    var firstPartTransferredDuration: Long = 0,
    var transferTimeRemaining: String = "Estimating time left",
    var transferProgress: Int = 0,
    var transferEndTime: Long = 0,
    var isAccepted: Boolean = false,
    var isCancelled: Boolean = false,
    var isStopped: Boolean = false,
    var transferMode: FileTransferMode = FileTransferMode.SEND
) : BaseModel
