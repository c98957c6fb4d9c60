package com.zoho.asissttechnician

import com.zoho.asissttechnician.model.AssistFile
import java.util.ArrayList

/**
 * Every method has an empty default body, so an implementer overrides only the transfer events it
 * needs. onFileReceiveRequestReceived delivers all requested files at once as a list, while the
 * other callbacks each report a single AssistFile.
 */
interface FileTransferCallback : AssistEvents {

    /**
     * Called when a file transfer request is received
     * @param  filesList List of received file details
     */
    fun onFileReceiveRequestReceived(filesList : ArrayList<AssistFile>) {

    }

    /**
     * Called when a received file is available
     * @param  assistFile received file details
     */
    fun onFileReceived(assistFile : AssistFile) {

    }

    /**
     * Called when a file part is received
     * @param  assistFile received file details
     */
    fun onFilePartReceived(assistFile : AssistFile){

    }


    /**
     * Called when a file part sent acknowledgement is received
     * @param  assistFile file details
     */
    fun onFilePartAckReceived(assistFile : AssistFile){

    }


    /**
     * Called when  a file part is sent
     * @param  assistFile file details
     */
    fun onFileSent(assistFile : AssistFile){

    }

    /**
     * Called when a file part sending is cancelled
     * @param  assistFile file details
     */
    fun onFileSentCancelled(assistFile : AssistFile){

    }

    /**
     * Called when a file sending is cancelled
     */
    fun onFileTransferStopped(assistFile: AssistFile){

    }
}
