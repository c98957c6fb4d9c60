/*
 * Data-binding adapters for the row layout. One sets an ImageView's drawable from a resource ID,
 * and the other plays or pauses a Lottie animation from a Boolean.
 */
@file:JvmName("FileTransferRowViewModelKt")

package com.zoho.assist.ui.streaming.streaming.options.filetransfer.viewmodel

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.airbnb.lottie.LottieAnimationView

@BindingAdapter("android:src")
fun setImageResource(imageView: ImageView, resource: Int) {
    // A value of 0 is never a valid resource ID, so it leaves the current image unchanged.
    if (resource != 0) {
        imageView.setImageResource(resource)
    }
}

@BindingAdapter("lottie_playAnimation")
fun setLottiePlay(lottieView: LottieAnimationView, play: Boolean) {
    if(play){
        lottieView.playAnimation()
    } else {
        lottieView.pauseAnimation()
    }

}
