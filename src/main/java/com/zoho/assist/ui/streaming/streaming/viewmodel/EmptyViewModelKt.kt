/*
 * Binding adapters for the empty-state layout. One loads a Lottie animation from an asset file and
 * plays it once the composition loads through the callback; two set a view's width or height from
 * a Float.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.view.View
import androidx.databinding.BindingAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.OnCompositionLoadedListener

@BindingAdapter("lottie_fileName")
public fun setLottieFileName(lottieView: LottieAnimationView, url: String) {
    LottieComposition.Factory.fromAssetFileName(lottieView.context,url, OnCompositionLoadedListener {
        lottieView.setComposition(it!!)
        lottieView.playAnimation()
    })
}
/**
 * Float is truncated toward zero, so 47.9 becomes 47. The view must already have layoutParams, and
 * assigning them back makes it request a new layout.
 */
@BindingAdapter("layout_width")
public fun setLayoutWidth(view: View, width: Float) {
    val lParam=view.layoutParams
    lParam.width=width.toInt()
    view.layoutParams=lParam
}
@BindingAdapter("layout_height")
public fun setLayoutHeight(view: View, height: Float){
    val lParam=view.layoutParams
    lParam.height=height.toInt()
    view.layoutParams=lParam
}
