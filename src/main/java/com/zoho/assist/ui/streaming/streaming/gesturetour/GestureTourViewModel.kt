/*
 * Holds, as observable LiveData, whether the gesture tour shows touch-pad or track-pad gestures;
 * it starts unset.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.zoho.base.BaseViewModel

class GestureTourViewModel(appContext: Application) : BaseViewModel(appContext) {
    var controlTypeLiveData = MutableLiveData<ControlType>()
    enum class ControlType {
        TOUCHPAD,
        TRACKPAD
    }

}
