/*
 * Exposes a FooterView's text to data binding as the loading label.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.model.base.FooterView

class FooterViewModel(val footerView: FooterView,val app: Application) : AndroidViewModel(app) {

    fun getLoadingText():String{
        return footerView.text
    }
}
