/*
 * Data-binding adapters that set an ImageView's drawable from a resource id, skipping id 0, and
 * tint it with a colour int.
 */
package com.zoho.assist.ui.streaming

import android.graphics.Color
import android.widget.ImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("imageRes")
fun setImageResource(imageView: ImageView, resource: Int) {
    if (resource != 0) imageView.setImageResource(resource)
}

@BindingAdapter("colorFilter")
fun setColorFilter(imageView: ImageView, colorRes: Int = Color.BLACK) {
     imageView.setColorFilter(colorRes)
}
