package com.zoho.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders

/**
 * Base for data-bound activities. Subclasses give the layout, the ViewModel class and the binding
 * variable id that receives the ViewModel; they hear of the network coming and going through
 * onNetworkConnected and onNetworkDisconnected.
 */
abstract class BaseLifeCycleActivity<B : ViewDataBinding, T : AndroidViewModel> : AppCompatActivity() {

    /**
     * Scoped to this activity, so its fragments can share it.
     */
    val viewModel: T by lazy { ViewModelProviders.of(this).get(viewModelClass) }

    lateinit var viewDataBinding: B

    private var isFullScreen = false

    abstract fun getBindingVariable(): Int

    abstract fun getLayoutId(): Int

    abstract val viewModelClass: Class<T>

    /**
     * Takes effect in onCreate, so it is called before super.onCreate.
     */
    fun setFullScreenActivity(fullScreen: Boolean) {
        isFullScreen = fullScreen
    }

    // The connectivity broadcast is sticky: the current state arrives as soon as it is registered.
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetworkInfo?.isConnected == true) onNetworkConnected() else onNetworkDisconnected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (isFullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        super.onCreate(savedInstanceState)
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        if (!viewDataBinding.setVariable(getBindingVariable(), viewModel))
            throw RuntimeException("ViewModel variable not set. Check the types")
        viewDataBinding.executePendingBindings()
        registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        unregisterReceiver(networkReceiver)
        super.onDestroy()
    }

    open fun onNetworkConnected() {
    }

    open fun onNetworkDisconnected() {
    }
}
