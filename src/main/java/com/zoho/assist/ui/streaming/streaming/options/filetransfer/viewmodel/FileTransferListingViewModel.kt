/*
 * Supplies the file-transfer list as a LiveData of ResponseState. getFileTransfer first posts a
 * loading state tagged "FileTransfersListing". Two seconds later it posts a success holding eleven
 * default-constructed FileTransfer objects. Observers therefore see loading and then success, and
 * each call schedules another delayed post.
 */
package com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel

import android.app.Application
import android.os.Handler

import androidx.lifecycle.MutableLiveData

import com.zoho.assist.model.filetransfer.FileTransfer
import com.zoho.base.BaseViewModel
import com.zoho.base.ResponseState

import java.util.ArrayList

class FileTransferListingViewModel(application: Application) : BaseViewModel(application){

    val fileTransfersListLiveData = MutableLiveData<ResponseState<ArrayList<FileTransfer>>>()

    fun getFileTransfer(){
        // postValue hands the value to the main thread, so this works from whichever thread calls
        // it.
        fileTransfersListLiveData.postValue(ResponseState.ResponseLoading("FileTransfersListing"))

        // Posts a list of placeholder transfers after a delay
        Handler().postDelayed({
             val list = ArrayList<FileTransfer>().apply {
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
                add(FileTransfer())
              add(FileTransfer())
                add(FileTransfer())
            }

            // The no-argument Handler posts onto the calling thread's Looper, so getFileTransfer
            // must be called from a thread that has one.
            fileTransfersListLiveData.postValue(ResponseState.ResponseSuccess(list))
        }, 2000)
    }
}
