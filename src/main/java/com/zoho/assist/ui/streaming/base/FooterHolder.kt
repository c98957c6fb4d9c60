/*
 * Builds a list footer row whose layout is bound through the footerViewModel binding variable.
 */
package com.zoho.assist.ui.streaming.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.assist.model.base.FooterView
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.LayoutFooterViewBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.FooterViewModel
import com.zoho.base.BaseRecyclerAdapter

class FooterHolder(binding: LayoutFooterViewBinding, val context : Application) : BaseRecyclerAdapter.FooterViewHolder<FooterView>(binding) {
    override fun getBindingVariable(): Int = BR.footerViewModel

    /**
     * Each footer item gets its own FooterViewModel built with the application context.
     */
    override fun getViewModelInstance(item: FooterView): AndroidViewModel {
        return FooterViewModel(item,context)
    }

}
