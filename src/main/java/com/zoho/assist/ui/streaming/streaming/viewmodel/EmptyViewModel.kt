/*
 * Adapts an EmptyView model for data binding, with each getter reading one EmptyView field. The
 * sub-text flag becomes View.VISIBLE or View.GONE, and width and height are passed through
 * convertDpToPixel with the application context.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.extensions.convertDpToPixel
import com.zoho.assist.model.base.EmptyView

class EmptyViewModel(val emptyView:EmptyView,val app:Application):AndroidViewModel(app) {

     fun getEmptyViewResource():String{
         return emptyView.resourceFileName
     }
    fun getEmptyViewText():String{
        return emptyView.emptyText
    }
    fun getSubTextAvailable():Int{
       return if(emptyView.subTextAvailable)View.VISIBLE else View.GONE
    }
    fun getSubText():String{
        return emptyView.subText
    }
    fun getWidth():Float{
        return convertDpToPixel(emptyView.width, app)
    }
    fun getHeight():Float{
        return convertDpToPixel(emptyView.height, app)
    }
    fun getActionVisibility():Int{
        return emptyView.actionVisibility
    }
    /**
     * Besides returning the label, a non-empty actionText sets both paddings to
     * convertDpToPixel(15F). Empty text returns "" and leaves the paddings at 0, so they change
     * only after this getter runs.
     */
    fun getActionText():String{
        return if(emptyView.actionText.isNotEmpty()){
            actionPaddingStart.set(convertDpToPixel(15F, app))
            actionPaddingEnd.set(convertDpToPixel(15F, app))
            emptyView.actionText
        } else ""
    }
    var actionPaddingStart=ObservableField(0F)
    var actionPaddingEnd=ObservableField(0F)
}
