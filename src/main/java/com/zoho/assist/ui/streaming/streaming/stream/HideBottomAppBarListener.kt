/*
 * Once the bottom app bar's hide animation ends, removes the bar from layout and switches the
 * arrow to the expand icon.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.animation.Animator
import android.os.Handler
import android.view.View
import com.zoho.assist.ui.streaming.R

internal class HideBottomAppBarListener(private val fragment: StreamFragment): Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Posted to the current thread's looper, so the bar disappears after this callback returns
        // while the icon changes at once.
        Handler().post {
            fragment.viewDataBinding.bottomAppBar.visibility = View.GONE
        }
        fragment.viewDataBinding.bottombarDownarrow?.setImageResource(R.drawable.expand_more_icon)
    }
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
