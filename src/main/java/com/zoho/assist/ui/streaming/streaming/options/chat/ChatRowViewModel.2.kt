package com.zoho.assist.ui.streaming.streaming.options.chat

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

@BindingAdapter("android:background")
fun setBackgroundResource(textView: TextView, resource: Int) {
    // Zero is skipped, so an unset id leaves the existing background in place instead of removing
    // it.
    if (resource != 0) {
        textView.setBackgroundResource(resource)
    }
}

@BindingAdapter("android:layout_alignToEnd")
fun setAlignEnd(textView: TextView, toAlignEnd: String) {
    // The cast requires a RelativeLayout parent; any other parent throws ClassCastException.
    val params: RelativeLayout.LayoutParams = textView.getLayoutParams() as RelativeLayout.LayoutParams
    if (toAlignEnd.equals("true")) {
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        textView.setLayoutParams(params)
    } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_START)
        textView.setLayoutParams(params)
    }
}
