/*
 * Declares no state; it only passes the Application to BaseViewModel.
 */
package com.zoho.assist.ui.streaming.streaming.options

import android.app.Application

import com.zoho.base.BaseViewModel

class BottomSheetDisplayViewModel(application: Application): BaseViewModel(application) {


}
