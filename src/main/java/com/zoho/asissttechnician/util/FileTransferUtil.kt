package com.zoho.asissttechnician.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log

import com.zoho.asissttechnician.FileTransferCallback
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.AssistFilePart
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.socket.AssistSocket

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.URI

internal object FileTransferUtil {

    /**
     * Size of the file part in bytes, hard-coded to 40 KB.
     */
    private const val FILE_PART_SIZE = 40000L

    /**
     * Store the last given number for [AssistFile.ftId]
     */
    private var ftId = 0

    /**
     * Store the number of file transfer requests sent to ZB
     */
    private var ftZbId = 0

    /**
     * The main file send list that match FT ID key with [AssistFile] object.
     */
    internal var fileSendList = hashMapOf<Int, AssistFile>()

    /**
     * The main file receive list that match FT ID key with [AssistFile] object.
     */
    internal var fileReceiveList = hashMapOf<Int, AssistFile>()

    /**
     * List of callbacks on [AssistFile] transfer update.
     */
    var fileTransferCallbacks = arrayListOf<FileTransferCallback>()

    /**
     * [AssistFile] object that is currently transferring.
     */
    private var currentlyTransferringFile: AssistFile? = null

    /**
     *
     * Callback method from the user to initiate the file send to the specified participants.
     *
     * @param filesList list of [AssistFile] to be transferred.
     *
     */
    fun sendFiles(filesList: ArrayList<AssistFile>) {
        // Loop through the given files list and assign FT Id
        for (file in filesList) {
            // Ids rise through the session and key fileSendList. They restart at 0 only in
            // clearAll.
            file.ftId = ftId
            fileSendList[ftId] = file
            ftId++
            calculateParts(file)
        }

        // Initiate the file send request with the file details.
        AssistSocket.initiateFileSend(ftZbId, filesList)
        // This counter is shared with acknowledgeFileReceive, so send and receive requests draw
        // from the same sequence.
        ftZbId++
    }

    /**
     * Callback from the ZB on each Accept From a client we initiate.
     *
     * @param context App Context
     * @param ftId File Transfer ID
     * @param fileName name of the accepted file
     * */
    fun onFileSendAccepted(context: Context, ftId: String, fileName: String) {
        // ftId must be numeric, or toInt throws. Unknown ids are ignored.
        fileSendList[ftId.toInt()]?.let {
            it.isAccepted = true
            logDebug(file = it, "File Accepted")
            beginFileSend(context, it)
        }
    }

    /**
     * Callback from the ZB on each Cancel From a client we initiate.
     *
     * @param context App Context.
     * @param ftId File Transfer ID.
     * */
    fun onFileSendCancelled(context: Context, ftId: String) {
        fileSendList[ftId.toInt()]?.let {
            logDebug(file = it, "File Send Cancelled")
            // Once removed, later acks for this id take the null branch in onFilePartAckReceived.
            fileSendList.remove(ftId.toInt())
            for (fileTransferCallback in fileTransferCallbacks) {
                fileTransferCallback.onFileSentCancelled(it)
            }
            if (currentlyTransferringFile?.ftId == it.ftId) {
                currentlyTransferringFile = null
                getNextFile()?.let { next -> beginFileSend(context, next) }
            }
        }
    }
    /**
     * Callback method called at the end of the session as clean up.
     * */
    fun clearAll() {
        ftId = 0
        ftZbId = 0
        fileSendList.clear()
        fileReceiveList.clear()
        // Callbacks are cleared too, so listeners must register again for the next session.
        fileTransferCallbacks.clear()
    }
    /**
     *
     * Starts the file transfer by splitting the file into smaller chunks and transfers them over the web socket.
     *
     * @param assistFile object that is used to initiate the file transfer.
     */
    fun beginFileSend(context: Context, assistFile: AssistFile) {

        // 1. Check if there is any file transfer is already in progress.
        if (currentlyTransferringFile == null) {

            // 2. If there is no file transfer is in progress, then start transferring the given file.
            currentlyTransferringFile = assistFile

            // 3. Start transferring the file from the part after the last acknowledged one.
            sendFileDataToSocket(context, assistFile.lastAckTransferPartNumber + 1, assistFile)
        }
    }

    /**
     *
     * Calculates the total number of file parts needed for the given file size.
     *
     * @param assistFile object that is used to initiate the file transfer.
     */
    fun calculateParts(assistFile: AssistFile) {
        // An extra part is added for the remaining bytes.
        assistFile.totalParts = (assistFile.size / FILE_PART_SIZE).toInt() + 1
        // Part 0 as the last ack makes beginFileSend start at part 1.
        assistFile.lastAckTransferPartNumber = 0
    }

    private fun getNextFile(): AssistFile? {
        // This returns the first match in HashMap iteration order, which HashMap does not
        // guarantee to follow ftId order.
        for ((_, file) in fileSendList) {
            if (file.isAccepted && file.transferEndTime == 0L && file.isCancelled.not()) {
                if (file.transferMode == FileTransferMode.SEND) {
                    return file
                }
            }
        }
        return null
    }

    /**
     *
     * Sends the actual file data to the web socket as send packets.
     *
     * @param fromPart index to indicate the part where the transfer has to start from.
     * @param assistFile object that is used to split the bytes from for socket transfer.
     */
    fun sendFileDataToSocket(context: Context, fromPart: Int, assistFile: AssistFile) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Each call reads a fresh stream and returns at most three parts from fromPart on. The
            // run is posted to the main looper after 200 ms.
            readThreeParts(context, fromPart, assistFile)
                    .forEach {
                        // Store the start time of the first part transfer, to determine the time taken.
                        if (it.partNumber == 1) {
                            assistFile.transferInitiatedTime = System.currentTimeMillis()
                        }
                        AssistSocket.sendFilePart(it)
                    }
        }, 200)
    }

    /**
     *
     * Reads a 3 parts of the file data from the specified location.
     *
     * @param fromPart index of the file read part to start from.
     * @param assistFile object which contains file path to extract bytes from the file.
     */
    fun readThreeParts(context: Context, fromPart: Int, assistFile: AssistFile): ArrayList<AssistFilePart> {
        val parts = arrayListOf<AssistFilePart>()

        // Part numbers start from 1, so the index is one less.
        val fromPartIndex = fromPart - 1

        // Only content resolver URIs open here. Any failure yields a null stream rather than an
        // exception.
        val dataInputStream: InputStream? = try {
            assistFile.uri?.let {
                context.contentResolver.openFileDescriptor(it, "r")
            }?.let {
                ParcelFileDescriptor.AutoCloseInputStream(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // If the asked part is first part then don't set any skip.
        var startPos = if (fromPart == 1) {
            0L
        } else {
            (fromPartIndex * FILE_PART_SIZE)
        }
        // Skip the bytes of the parts before the asked part.
        if (fromPart != 1) {
            try {
                // The skip runs only as part of this log expression, so removing or guarding the
                // log call also removes the seek. The stream would then read from byte 0.
                Log.d("FT Skipped", "${dataInputStream?.skip(startPos)} $startPos")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        for (index in 0 until 3) {
            // Parts past totalParts are not built, so the last window may hold one or two parts.
            if ((fromPart + index) <= assistFile.totalParts) {
                val partArray = ByteArray(FILE_PART_SIZE.toInt())
                // A missing uri or a failed open leaves the stream null. Every part then has 0
                // bytes but is still sent with its part number and startPos.
                val read = dataInputStream?.read(partArray, 0, partArray.size) ?: 0
                // End of stream is read as an empty part.
                val partSize = if (read < 0) 0 else read

                // Construct the new bytes array with the exact size of the part.
                val partArrayExact = ByteArray(partSize)
                // The part carries exactly the bytes read, so a short or empty last part keeps its
                // real size.
                System.arraycopy(partArray, 0, partArrayExact, 0, partSize)

                // Construct the file part object and add to the list.
                val assistFilePart = AssistFilePart(
                        partNumber = fromPart + index,
                        partData = partArrayExact,
                        partSize = partSize,
                        startPos = startPos,
                        fileSize = assistFile.size,
                        totalParts = assistFile.totalParts,
                        ftId = assistFile.ftId
                )
                parts.add(assistFilePart)

                // Increment the start position according to the number of bytes read.
                startPos += partSize
            }
        }

        try {
            dataInputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return parts
    }
    /**
     *
     * Called by [AssistSocket] on each part ack received.
     *
     * @param receivedBytesCount size of number of bytes transferred.
     * @param partNumber part number of the last sent packet.
     * @param ftId file transfer id in background.
     */
    fun onFilePartAckReceived(
            context: Context,
            ftId: String,
            partNumber: String,
            receivedBytesCount: String,
    ) {

        // Find the acknowledged file in the send list.
        val file = fileSendList[ftId.toInt()]
        // Acks for unknown or cancelled (removed) ids land here and hand the socket to the next
        // waiting file. If no file is waiting, it is cleared.
        if (file == null) {
            // 6. Once a file is transferred, then fetch the next file and transfer after a certain delay of 200 MS.
            getNextFile()?.let {
                currentlyTransferringFile = it
                // This re-enters with the file's stored ack values. A file that has never been
                // acked passes part 0 and size 0, which matches 0 × 40000, so sending starts at
                // part 1. A file acked up to part k with k × 40000 bytes resumes at part k + 1.
                onFilePartAckReceived(
                        context, it.ftId.toString(), it.lastAckTransferPartNumber.toString(),
                        it.lastAckTransferSize.toString()
                )
            } ?: kotlin.run {
                currentlyTransferringFile = null
            }
            return
        }

        // The ack received file id should be equal to the currently transferring file id
        if (currentlyTransferringFile?.ftId != file.ftId) {
            // Acks for any file other than the current one are dropped, so only one send window
            // advances at a time.
            return
        }
        // Each ack reports the bytes received so far. A count of exactly partNumber × 40000 means
        // every part up to the acked one was full, so the next three-part window is sent. Reaching
        // file.size means the transfer is done. Anything else resends from the last acked part.
        // The full-part test comes first, so a 120000-byte file acked at part 3 sends the empty
        // part 4 before it completes.
        val transferredParts = partNumber.toInt()
        val lastAckedPart = file.lastAckTransferPartNumber
        // 5. Check if more parts are needed to be transferred.
        if (receivedBytesCount.toLong() == transferredParts * FILE_PART_SIZE) {

            // If all the parts are not transferred yet, update the entry in the map.

            // In case of ACK, we need to update the progress bar.
            file.lastAckTransferPartNumber = partNumber.toInt()
            file.lastAckTransferSize = receivedBytesCount.toLong()
            updateFileTransferProgress(transferredParts, file)
            val nextPartNumber = transferredParts + 1
            sendFileDataToSocket(context, nextPartNumber, file)
        } else if (receivedBytesCount.toLong() == file.size) {
            // A non-zero end time keeps getNextFile from picking this file again.
            file.transferEndTime = System.currentTimeMillis()

            // If all the parts of the file has been successfully sent, then file transfer is considered complete.
            file.lastAckTransferPartNumber = partNumber.toInt()
            file.lastAckTransferSize = receivedBytesCount.toLong()
            updateFileTransferCompleted(file)

            // 6. Once a file is transferred, then fetch the next file and transfer after a certain delay of 200 MS.
            getNextFile()?.let {
                currentlyTransferringFile = it
                onFilePartAckReceived(
                        context, it.ftId.toString(), it.lastAckTransferPartNumber.toString(),
                        it.lastAckTransferSize.toString()
                )
            } ?: kotlin.run {
                currentlyTransferringFile = null
            }
        } else {
            // Resend from the part after the last acknowledged one.
            sendFileDataToSocket(context, lastAckedPart.inc(), file)
        }
    }
    /**
     *
     * Updates the [FileTransferCallback] on Each File Transfer completion.
     *
     * @param assistFile [AssistFile] that is being progressed object.
     */
    fun updateFileTransferCompleted(assistFile: AssistFile) {
        assistFile.transferProgress = 100
        assistFile.transferTimeRemaining = 0L.toString()

        for (fileTransferCallback in fileTransferCallbacks) {
            if (assistFile.transferMode == FileTransferMode.SEND) {
                fileTransferCallback.onFileSent(assistFile)
            } else {
                fileTransferCallback.onFileReceived(assistFile)
            }
        }
    }
    /**
     *
     * Updates the [FileTransferCallback] on Each File Transfer stop.
     *
     * @param assistFile [AssistFile] that is being progressed object.
     */
    fun updateFileTransferStopped(assistFile: AssistFile) {
        assistFile.transferProgress = 0
        assistFile.transferTimeRemaining = 0L.toString()
        assistFile.isStopped = true

        for (fileTransferCallback in fileTransferCallbacks) {
            fileTransferCallback.onFileTransferStopped(assistFile)
        }
    }
    /**
     *
     * Updates the [FileTransferCallback] on each transferred file part.
     *
     * @param partNumber [Int] number of the transferred part.
     * @param assistFile [AssistFile] that is being progressed object.
     */
    fun updateFileTransferProgress(partNumber: Int, assistFile: AssistFile) {

        // Determine the remaining time needed for file transfer.
        if (partNumber == 3) {

            // 3. Once the first three parts are transferred, calculate the amount of time taken
            // to estimate remaining time.
            assistFile.firstPartTransferredDuration = (System.currentTimeMillis() - assistFile.transferInitiatedTime) / 3

            // Progress is only recomputed at part 3 and at multiples of 9. Other parts fire the
            // callbacks with the previous values. With 10 parts, part 3 gives 30% with 7 parts
            // left. The sender acks only multiples of 3, so it refreshes at 3, 9, 18 and so on.
            val remainingParts: Int = assistFile.totalParts - partNumber

            // Calculate the remaining duration based on the first part duration.
            val transferDuration = assistFile.firstPartTransferredDuration * remainingParts

            // Determine the percentage of file transferred.
            val progress = (partNumber * 100) / assistFile.totalParts
            assistFile.transferProgress = progress
            assistFile.transferTimeRemaining = transferDuration.convertToMinsSecs() + " left"

        } else if (partNumber % 9 == 0) {
            // Refresh the estimate on every ninth part.

            val remainingParts: Int = assistFile.totalParts - partNumber

            // Calculate the remaining duration based on the first part duration.
            val transferDuration = assistFile.firstPartTransferredDuration * remainingParts

            // Determine the percentage of file transferred.
            val progress = (partNumber * 100) / assistFile.totalParts
            assistFile.transferProgress = progress
            assistFile.transferTimeRemaining = transferDuration.convertToMinsSecs() + " left"
        }

        // Call the listeners to inform on the progress bar updates.
        if (assistFile.transferMode == FileTransferMode.SEND) {
            for (fileTransferCallback in fileTransferCallbacks) {
                fileTransferCallback.onFilePartAckReceived(assistFile)
            }
        } else {
            for (fileTransferCallback in fileTransferCallbacks) {
                fileTransferCallback.onFilePartReceived(assistFile)
            }
        }
    }

    /**
     * Callback method from the user to initiate the file request.
     *
     * @param selfClientId self client id for responding.
     */
    fun receiveFiles(selfClientId: String) {
        AssistSocket.initiateFileReceive(selfClientId)
    }

    /**
     * Acknowledge the file receive request to the service.
     *
     * @param filesList initiate file request that will be acknowledged.
     */
    fun acknowledgeFileReceive(filesList: ArrayList<AssistFile>) {
        val selectedFiles = arrayListOf<AssistFile>()
        val rejectedFiles = arrayListOf<AssistFile>()

        for (file in filesList) {
            // Rejected files are also stored, so their parts can be matched by ftId.
            fileReceiveList[file.ftId] = file

            if (file.isAccepted) {
                selectedFiles.add(file)
                // The start time is taken at acceptance, before any part arrives.
                file.transferInitiatedTime = System.currentTimeMillis()
            } else {
                rejectedFiles.add(file)
            }
        }
        AssistSocket.acknowledgeFileReceiveAccepted(ftZbId, selectedFiles)
        ftZbId++
        AssistSocket.acknowledgeFileReceiveRejected(rejectedFiles)
    }

    /**
     * Called when each part is received.
     *
     * @param assistFilePart contains each part of the file received.
     */
    fun receivedFilePart(context: Context, assistFilePart: AssistFilePart) {
        Log.e("FileTransferUtil---->", "FilePartReceived")
        // Write the data to the file local storage.
        writePartToFile(context, assistFilePart)

        // Acknowledge every third part and the last part of the file.
        if (assistFilePart.partNumber % 3 == 0 || (assistFilePart.startPos + assistFilePart.partSize) == assistFilePart.fileSize) {
            // The sender sends three parts per window and waits for an ack. Acking every third
            // part and the final part keeps both sides in step. For 100000 bytes the acks come at
            // part 3, since 80000 + 20000 equals the file size.
            AssistSocket.sendFileReceiveAck(assistFilePart)
        }
    }
    /**
     *
     * Stops file transfer from the self client or the other client.
     */
    fun stopFileTransfer(assistFile: AssistFile) {
        AssistSocket.stopFileTransfer(assistFile.ftId, assistFile.transferMode)
        // The peer is told first, and then local listeners see progress reset to 0.
        updateFileTransferStopped(assistFile)
    }

    /**
     * Write the file part data to the file in it's specific location.
     *
     * @param assistFilePart each file part to be written to file.
     */
    fun writePartToFile(context: Context, assistFilePart: AssistFilePart) {
        val file = fileReceiveList[assistFilePart.ftId]
        if (file != null) {
            // Only write parts that lie within the declared size of the file.
            if (assistFilePart.startPos < 0 || assistFilePart.startPos > file.size - (assistFilePart.partData?.size ?: 0)) {
                return
            }
            try {
                // File(URI) accepts only file: URIs. Any other scheme throws, and the exception is
                // caught below, which stops the transfer.
                val raf = RandomAccessFile(File(URI.create(file.uri.toString())), "rw")
                try {
                    // The part count comes from the sender, so completion on this side depends on the
                    // sender's totalParts.
                    file.totalParts = assistFilePart.totalParts
                    // Purge the file if any data exist already.
                    if (assistFilePart.partNumber == 1) {
                        // Part 1 truncates the target, so leftovers from an earlier file at this path
                        // are dropped.
                        raf.setLength(0)
                    }
                    // Set the cursor to the respective location in the file, based on the raw byte position
                    // from the UVH.
                    raf.seek(assistFilePart.startPos)
                    raf.write(assistFilePart.partData!!)
                } finally {
                    raf.close()
                }

                // If all parts are available, then transfer completed or else part completed.
                if (assistFilePart.partNumber == file.totalParts) {
                    updateFileTransferCompleted(file)
                } else {
                    updateFileTransferProgress(assistFilePart.partNumber, file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A part that could not be written leaves the file incomplete, so the transfer stops.
                stopFileTransfer(file)
            }
        }
    }
}
