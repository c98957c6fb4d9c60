/*
 * Turns one AssistFile into display values for a file-transfer row through data binding. Every
 * property is a getter computed from the wrapped file on each read, so the row reflects the file's
 * state at the moment binding last evaluated. Completion-related views depend on
 * transferTimeRemaining being "0", while the open button depends on transferProgress reaching 100.
 * Clicks either open the file's uri or pass the file to cancelCallback.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel

import android.app.Application
import android.view.View

import androidx.lifecycle.AndroidViewModel

import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.FileTransferMode
import com.zoho.asissttechnician.util.getFileSize
import com.zoho.assist.extensions.openFile
import com.zoho.assist.ui.streaming.R

class FileTransferRowViewModel(private val fileTransfer: AssistFile, var app: Application) : AndroidViewModel(app) {

    var cancelCallback: ((AssistFile)->Unit)?=null

    /**
     * A stopped transfer takes priority over its mode. Otherwise SEND or RECEIVE picks the sent or
     * received text at progress 100 and the sending or receiving text below 100. Any other mode
     * yields an empty string.
     */
    val filetransferStatus: String
        get(){
            if(fileTransfer.isStopped){
                return "Cancelled"
            } else if(fileTransfer.transferMode == FileTransferMode.SEND){
                return if(fileTransfer.transferProgress == 100) {
                    app.resources.getString(R.string.remote_support_file_sent_file)
                } else {
                    app.resources.getString(R.string.remote_support_file_sending_file)
                }
            } else if(fileTransfer.transferMode == FileTransferMode.RECEIVE){
                return if(fileTransfer.transferProgress == 100) {
                    app.resources.getString(R.string.remote_support_file_received_file)
                } else {
                    app.resources.getString(R.string.remote_support_file_receiving_file)
                }
            }
            return ""
        }

    val fileName: String?
        get() = fileTransfer.name

    val fileSize: String
        get() = getFileSize(fileTransfer.size)

    val transferTimeRemaining: String
        get() = fileTransfer.transferTimeRemaining


    /**
     * With transferTimeRemaining equal to "0", the time text becomes GONE and frees its space,
     * while the progress bar becomes INVISIBLE and keeps its space.
     */
    val transferTimeVisibility: Int
        get() = if(fileTransfer.transferTimeRemaining.equals("0")) View.GONE else View.VISIBLE


    val progressBarVisibility: Int
        get() = if(fileTransfer.transferTimeRemaining.equals("0")) View.INVISIBLE else View.VISIBLE


    /**
     * This value is applied through the android:src binding adapter, which sets any nonzero
     * resource.
     */
    val cancelButtonSrc: Int
        get() = if(fileTransfer.transferTimeRemaining.equals("0")) R.drawable.selected_tick_mark else R.drawable.ic_close_black


    val transferProgress: Int
        get() = fileTransfer.transferProgress

    val openButtonVisibility: Int
        get() =  if(fileTransfer.transferProgress == 100) View.VISIBLE else View.INVISIBLE


    val completedAnimationVisibility: Int
        get() = if(fileTransfer.transferTimeRemaining.equals("0")) View.VISIBLE else View.INVISIBLE


    /**
     * This Boolean feeds lottie_playAnimation, where true plays the completion animation and false
     * pauses it.
     */
    val completedAnimationPlayActivation: Boolean
        get() = fileTransfer.transferTimeRemaining.equals("0")

    fun openClicked(view: View){
        // Without a uri there is nothing to open. A null name is passed as an empty string.
        if(fileTransfer.uri != null){
            app.openFile(fileTransfer.uri!!, fileTransfer.name?:"" )
        }
    }

    /**
     * This does nothing until the adapter sets cancelCallback while building this view model.
     */
    fun cancelClicked(view: View){
        cancelCallback?.invoke(fileTransfer)
    }
}
