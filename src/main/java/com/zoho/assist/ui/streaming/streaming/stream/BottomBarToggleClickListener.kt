/*
 * Shows or hides the bottom app bar on each click, with the fragment's isBottomAppBarHidden flag
 * choosing the branch and being flipped by it.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.os.Handler
import android.view.View

class BottomBarToggleClickListener(private val streamFragment: StreamFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(!streamFragment.isBottomAppBarHidden){
            val lp = streamFragment.streamRenderViewLayoutParams
            // Hiding drops the render view's bottom margin to zero so the stream fills the space
            // the bar used.
            lp.bottomMargin = 0
            streamFragment.viewDataBinding.keyboardFloatingLayout.visibility = View.GONE
            streamFragment.hideBottomappbar()
            streamFragment.isBottomAppBarHidden=true
        }else{
            val lp = streamFragment.streamRenderViewLayoutParams
            // The margin falls back to the fragment's actionBarHeight when there is no activity or
            // it has no action bar.
            lp.bottomMargin = (streamFragment.activity?.actionBar?.height?: streamFragment.actionBarHeight)
            streamFragment.showBottomappbar()
            Handler().postDelayed({
                // The flag is read again 300 ms later, so if the bar was hidden during the delay
                // the floating keyboard stays gone.
                if (!streamFragment.isBottomAppBarHidden) {
                    streamFragment.viewDataBinding.keyboardFloatingLayout.visibility = View.VISIBLE
                }
            }, 300)
            streamFragment.isBottomAppBarHidden = false
        }
    }
}
