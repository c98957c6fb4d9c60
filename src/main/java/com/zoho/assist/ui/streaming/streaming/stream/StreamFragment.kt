/*
 * Hosts the live remote screen and the controls around it. onViewCreated reads the renderer
 * container's margin, wires the special-keys row and the side list to the shared items list, and
 * builds the full bottom bar. It then subscribes to the view model's LiveData, whose events drive
 * dialogs, toasts and bar rebuilds. The renderer sits in the companion object so it outlives this
 * view: onStop starts the floating window service, and onResume pulls the renderer back.
 * Screenshot and file transfer go through askGDPRConfirmation, which parks the action in
 * pendingConsentActions until the remote user's answer arrives on userConcernLiveData.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.util.toggleKeyboard
import com.zoho.asissttechnician.util.writeToFile
import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.extensions.getStorageLocation
import com.zoho.assist.extensions.saveToPreference
import com.zoho.assist.extensions.sendBroadcastToHandleEventInPiPMode
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentStreamBinding
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.model.quality.Quality
import com.zoho.assist.ui.streaming.model.session.RemoteSessionResponse
import com.zoho.assist.ui.streaming.service.PictureInPictureHeadServiceImpl
import com.zoho.assist.ui.streaming.streaming.StreamAdapter
import com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourDialog
import com.zoho.assist.ui.streaming.streaming.options.chat.ChatFragment
import com.zoho.assist.ui.streaming.streaming.options.keyboard.ShortcutItem
import com.zoho.assist.ui.streaming.streaming.options.keyboard.SpecialKeysAdapter
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseLifeCycleFragment
import java.io.File

/**
 * The remote screen: the renderer with the local and remote pointers, the bottom bar of session
 * actions, the soft keyboard with its special keys, and the waiting states while no screen is
 * shared. It shares the activity's StreamScreenViewModel.
 */
class StreamFragment : BaseLifeCycleFragment<FragmentStreamBinding, StreamScreenViewModel>(),
    StreamAdapter.IStreamsAdapterListener {

    companion object {
        /**
         * The renderer of the remote screen while a session shows it. The floating window takes
         * it over while the app is in the background.
         */
        var renderer: ScreenShareRenderer? = null

        fun newInstance(): StreamFragment = StreamFragment()

        /**
         * Stopping a service that is not running does nothing, so onResume and leaveSession can
         * call this without checking first.
         */
        fun stopFloatingWidgetService() {
            StreamApplication.assistApplicationContext.stopService(
                Intent(StreamApplication.assistApplicationContext, PictureInPictureHeadServiceImpl::class.java)
            )
        }
    }

    // Shared with the activity, which starts the session on it
    public override val viewModel: StreamScreenViewModel by lazy {
        // The lazy value is fixed on first access. If it is read before the fragment has an
        // activity, it falls back to super.viewModel and keeps that instance for the rest of this
        // fragment's life.
        activity?.let { ViewModelProviders.of(it).get(getViewModelClass()) } ?: super.viewModel
    }

    override fun getViewModelClass(): Class<StreamScreenViewModel> = StreamScreenViewModel::class.java

    override fun getBindingVariable(): Int = BR.streamViewModel

    override fun getLayoutId(): Int = R.layout.fragment_stream

    /**
     * One instance per fragment, reused for every show. Callers check isAdded first, because
     * showing a dialog fragment that is already added throws.
     */
    val chatFragment = ChatFragment()

    /**
     * The items of the bottom bar now shown; the navigation sheet lists them all.
     */
    val items = ArrayList<BottomBarItem>()

    /**
     * BottomBarToggleClickListener reads and flips this flag. Its delayed step checks the flag
     * again, so a quick second tap keeps the keyboard layout hidden.
     */
    var isBottomAppBarHidden = false

    /**
     * Assigned in onViewCreated before the toggle listener is attached; that listener edits
     * bottomMargin on this params object.
     */
    lateinit var streamRenderViewLayoutParams: ViewGroup.MarginLayoutParams

    /**
     * The room the bottom bar takes below the remote screen.
     */
    var actionBarHeight = 0

    private var isSoftKeyNeeded = false
    /**
     * Tracks only calls to toggleKeyBoard, which flips it; the special-keys row and input focus
     * follow it.
     */
    private var isKeyboardShown = false
    private var isKeyboardInitialized = false

    // Actions waiting for the remote user's consent, by feature
    private val pendingConsentActions = HashMap<Feature, () -> Unit>()

    /**
     * The first six items are built with true, and the rest use ShortcutItem's default. A
     * selection reaches the view model through itemSelectedCallback, and resetSelection clears it
     * after each key event.
     */
    private val specialKeysAdapter = SpecialKeysAdapter(arrayListOf(
        ShortcutItem("CONTROL", true), ShortcutItem("ALT", true), ShortcutItem("SHIFT", true),
        ShortcutItem("WINDOWS", true), ShortcutItem("COMMAND", true), ShortcutItem("OPTION", true),
        ShortcutItem("ESC"), ShortcutItem("TAB"), ShortcutItem("DELETE"), ShortcutItem("HOME"),
        ShortcutItem("END"), ShortcutItem("PAGEUP"), ShortcutItem("PAGEDOWN"), ShortcutItem("INSERT"),
        ShortcutItem("UP"), ShortcutItem("DOWN"), ShortcutItem("LEFT"), ShortcutItem("RIGHT"),
        ShortcutItem("F1"), ShortcutItem("F2"), ShortcutItem("F3"), ShortcutItem("F4"), ShortcutItem("F5"),
        ShortcutItem("F6"), ShortcutItem("F7"), ShortcutItem("F8"), ShortcutItem("F9"), ShortcutItem("F10"),
        ShortcutItem("F11"), ShortcutItem("F12")
    ))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the container's params carry margins. The object is kept because the
        // toggle listener edits it later.
        streamRenderViewLayoutParams = viewDataBinding.streamRenderView.layoutParams as ViewGroup.MarginLayoutParams
        // The margin from the layout is taken as the bottom bar's room. The toggle listener
        // restores it when the activity has no action bar.
        actionBarHeight = streamRenderViewLayoutParams.bottomMargin
        viewDataBinding.bottombarDownarrow?.setOnClickListener(BottomBarToggleClickListener(this))
        viewDataBinding.androidActionBar.actionCallback = { viewModel.onMobileActionButtonClicked(it) }

        viewDataBinding.specialKeysList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewDataBinding.specialKeysList.adapter = specialKeysAdapter
        specialKeysAdapter.itemSelectedCallback = { item, comboKey ->
            viewModel.sendSpecialKeyEvent(item.keyValue, comboKey, item.state)
        }
        // StreamAdapter gets the very same items list, so the in-place updates made by
        // setBottomBarItems show up here after notifyDataSetChanged. Layouts without
        // streamOptionsList skip this step.
        viewDataBinding.streamOptionsList?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = StreamAdapter(context, items, this)
        }

        // The full bar is built before any observer is registered, so it is the starting set of
        // items.
        setupBottomBar()
        addObservers()
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so it stops receiving when the view is
     * destroyed, and a new view registers fresh ones.
     */
    private fun addObservers() {
        viewModel.rendererViewLiveData.observe(viewLifecycleOwner, Observer { showRenderer(it) })
        viewModel.remoteSessionLiveData.observe(viewLifecycleOwner, RemoteSessionObserver(this))
        viewModel.leaveSessionLiveData.observe(viewLifecycleOwner, SessionStatusObserver(this))
        viewModel.clipBoardLiveData.observe(viewLifecycleOwner, ClipboardObserver(this, viewModel.licensePermissions))
        viewModel.fileReceiveRequestLiveData.observe(viewLifecycleOwner, FileReceiveObserver(this))
        viewModel.remoteCursorPosition.observe(viewLifecycleOwner, CursorPositionObserver(this))
        viewModel.toolsLiveData.observe(viewLifecycleOwner, NoOpObserver)
        viewModel.keyboardListenerLiveData.observe(viewLifecycleOwner, Observer { toggleKeyBoard() })
        // A key sent releases the special keys held for it, but not the locked ones.
        viewModel.keyEventLiveData.observe(viewLifecycleOwner, Observer {
            viewModel.releaseNonLockedSpecialKeys()
            specialKeysAdapter.resetSelection()
        })
        viewModel.mousePointerLocation.observe(viewLifecycleOwner, Observer {
            viewDataBinding.localMousePointer.x = it.x
            viewDataBinding.localMousePointer.y = it.y
        })
        viewModel.localMousePointervisibility.observe(viewLifecycleOwner, Observer {
            viewDataBinding.localMousePointer.visibility = if (it) View.VISIBLE else View.GONE
        })
        // Only false acts, sending a NETWORK_LOST broadcast and showing a toast; true is ignored.
        viewModel.networkChangeLiveData.observe(viewLifecycleOwner, Observer { connected ->
            if (!connected) {
                requireContext().sendBroadcastToHandleEventInPiPMode("NETWORK_LOST")
                Toast.makeText(requireContext(), R.string.remote_support_common_error_noNetworkConnection, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.loadRecentChatLiveData.observe(viewLifecycleOwner, Observer {
            // Guarded by isAdded, as in the bottom bar's chat item, so a chat that is already open
            // is left as is.
            if (!chatFragment.isAdded) chatFragment.show(childFragmentManager, "Chat")
        })
        viewModel.userConcernLiveData.observe(viewLifecycleOwner, Observer { response ->
            val feature = Feature.values().find { it.feature == response.userConcernObject.featureId }
            // The action is removed whether consent is given or not, so a denied request never
            // runs later. If no Feature matches featureId, feature is null and nothing is found: a
            // yes then does nothing, while a no still shows the toast.
            val action = pendingConsentActions.remove(feature)
            if (response.userResponse) {
                action?.invoke()
            } else {
                Toast.makeText(requireContext(), R.string.remote_support_session_error_customer_denied_request, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.roleChangeRequestLiveData.observe(viewLifecycleOwner, Observer { if (it) onRoleChangeRequest() })
        // The customer's computer lost or left the session (LOST, DOWN): shown as its leaving.
        viewModel.agentParticipantStateChangedLiveData.observe(viewLifecycleOwner, Observer {
            // A fresh RemoteSessionObserver handles a built CUSTOMER_CLOSED_SESSION response; the
            // emitted value itself is not read.
            RemoteSessionObserver(this).onChanged(RemoteSessionResponse(ProtocolConstants.CUSTOMER_CLOSED_SESSION,
                getString(R.string.remote_support_session_toast_agentDown), true))
        })
    }

    /**
     * Puts the renderer into this screen and makes the touches on it control the remote pointer
     * in the chosen gesture mode.
     */
    private fun showRenderer(screenShareRenderer: ScreenShareRenderer) {
        // Stored first so that onResume, onStop, takeScreenshot and toggleKeyBoard all reach this
        // renderer later.
        renderer = screenShareRenderer
        // A view can have only one parent, and addView throws if it already has one, so the
        // renderer is detached from wherever it was.
        screenShareRenderer.parent?.let { (it as ViewGroup).removeView(screenShareRenderer) }
        viewDataBinding.streamRenderView.addView(
            screenShareRenderer,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The listener mode follows the view model's current gesture type, matching the label
        // setupBottomBar gives the gesture item.
        if (viewModel.currentMouseGestureType == MenuType.TOUCH_SCREEN_GESTURE) {
            viewModel.initializeTouchScreenListeners(viewDataBinding.localMousePointer, viewDataBinding.remoteMousePointer)
        } else {
            viewModel.initializeTrackPadListeners(viewDataBinding.localMousePointer, viewDataBinding.remoteMousePointer)
        }
        // Posted to the renderer's queue, so it runs after this method returns, using currentZoom
        // as read now.
        screenShareRenderer.post(DefaultZoomRunnable(screenShareRenderer.currentZoom, screenShareRenderer))
    }

    override fun onResume() {
        super.onResume()
        // Back from the floating window: the renderer comes home.
        renderer?.let {
            // A renderer whose parent is not streamRenderView is moved back here with default
            // layout params. One already here is left alone, so a plain resume does nothing.
            if (it.parent != viewDataBinding.streamRenderView) {
                stopFloatingWidgetService()
                it.parent?.let { parent -> (parent as ViewGroup).removeView(it) }
                viewDataBinding.streamRenderView.addView(it)
                it.post(DefaultZoomRunnable2(it.currentZoom, it))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the app during a session keeps the remote screen in a floating window, where
        // the system allows one.
        val context = requireContext()
        // Below API level M overlays need no runtime grant, and Settings.canDrawOverlays is only
        // available from M.
        val overlayAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
        // All four conditions must hold. activity?.isFinishing == false is false both for a
        // finishing activity and for no activity, so finishing the activity starts nothing.
        if (overlayAllowed && StreamActivity.sessionConnected && renderer != null && activity?.isFinishing == false) {
            context.startService(Intent(context, PictureInPictureHeadServiceImpl::class.java))
        }
    }

    fun leaveSession() {
        viewModel.leaveSession()
        stopFloatingWidgetService()
        // Cleared after the service is stopped, so the onStop that follows finish sees null and
        // starts no floating window.
        renderer = null
        activity?.finish()
    }

    /**
     * Runs onAllowed at once, or after the remote user consents when the agent asks for it.
     */
    fun askGDPRConfirmation(feature: Feature, confirmationNeeded: Boolean, onAllowed: () -> Unit) {
        if (!confirmationNeeded) {
            onAllowed()
            return
        }
        // Keyed by feature: a second request for the same feature before the answer replaces the
        // first action, so only the latest one runs on consent.
        pendingConsentActions[feature] = onAllowed
        viewModel.sendGDPRRequest(feature)
    }

    /**
     * Saves the remote screen as it is now to the screenshots folder.
     */
    fun takeScreenshot() {
        // Returns without a message when there is no renderer or getBitmap gives null.
        val bitmap = renderer?.getBitmap() ?: return
        val directory = File(getStorageLocation())
        directory.mkdirs()
        // The file name is Screenshot_ followed by the current epoch milliseconds and .jpg. The
        // toast with the saved path appears only when writeToFile returns non-null.
        bitmap.writeToFile(directory.path, "Screenshot_${System.currentTimeMillis()}.jpg")?.let {
            Toast.makeText(requireContext(), getString(R.string.remote_support_session_screenshot_saved, it.path), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * True only for a QWERTY hardware keyboard; NOKEYS and 12-key configurations count as no
     * keyboard.
     */
    fun isKeyboardConnected(): Boolean = resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY

    /**
     * Shows or hides the soft keyboard with its row of special keys. Typed text goes to the
     * remote computer through the hidden input field.
     */
    fun toggleKeyBoard() {
        // The first call hands the hidden keyboardInput and keyEventLiveData to the technician.
        // addObservers watches that same LiveData to release special keys.
        if (!isKeyboardInitialized) {
            StreamScreenViewModel.technician.initializeKeyboard(viewDataBinding.keyboardInput, null, viewModel.keyEventLiveData)
            isKeyboardInitialized = true
        }
        // The flag flips on each call and decides the special-keys row and focus. The system
        // keyboard itself is toggled by activity?.toggleKeyboard regardless of the flag.
        isKeyboardShown = !isKeyboardShown
        viewDataBinding.specialKeysList.visibility = if (isKeyboardShown) View.VISIBLE else View.GONE
        if (isKeyboardShown) viewDataBinding.keyboardInput.requestFocus()
        activity?.toggleKeyboard()
        // A ZoomPulseRunnable with the current zoom is posted after each toggle; nothing is posted
        // when there is no renderer.
        renderer?.let { it.post(ZoomPulseRunnable(it, it.currentZoom)) }
    }

    fun setLottieView(assetName: String, message: String, flag: Boolean) {
        viewDataBinding.lottieImage.setAnimation(assetName)
        // true loops forever; false gives a repeat count of 0, so the animation plays once.
        viewDataBinding.lottieImage.repeatCount = if (flag) LottieDrawable.INFINITE else 0
        viewDataBinding.lottieImage.playAnimation()
        viewDataBinding.text.text = message
    }

    fun setSoftKeyNeeded(needed: Boolean) {
        isSoftKeyNeeded = needed
    }

    /**
     * Shows the gesture tour the first time a session shows a screen on this device.
     */
    fun checkDeviceAndShowGestureTour() {
        // The flag is saved before the dialog is shown, so the tour appears at most once per
        // device, even if it is dismissed at once. Any stored value other than the text true shows
        // it.
        if (context.getFromPreference("gesture_tour_shown") != "true") {
            context.saveToPreference("gesture_tour_shown", "true")
            GestureTourDialog().show(childFragmentManager, "GestureTour")
        }
    }

    fun checkForPreferredViewQualityAndSet() {
        // Nothing changes when no quality was saved; otherwise Quality.findQualityForString maps
        // the saved text.
        context.getFromPreference("preferred_view_quality")?.let {
            viewModel.setCurrentQuality(Quality.findQualityForString(it))
        }
    }

    fun setupBottomBar() {
        // The gesture item is labelled with the mode a tap switches to, so in touch-screen mode it
        // reads trackpad. FullBottomBarClickHandler reads this label to decide which listeners to
        // install.
        val gestureTitle = if (viewModel.currentMouseGestureType == MenuType.TOUCH_SCREEN_GESTURE)
            R.string.remote_support_gesture_trackPad else R.string.remote_support_gesture_touchPad
        setBottomBarItems(
            listOf(
                menuItem(R.drawable.ic_keyboard, R.string.remote_support_menu_keyboard, MenuType.KEYBOARD),
                menuItem(R.drawable.ic_chat_without_notification, R.string.remote_support_common_chat, MenuType.CHAT),
                menuItem(R.drawable.ic_gesture, gestureTitle, MenuType.TOUCH_SCREEN_GESTURE),
                menuItem(R.drawable.ic_view, R.string.remote_support_menu_view, MenuType.VIEW),
                menuItem(R.drawable.session_options_menu, R.string.remote_support_menu_session, MenuType.SESSION),
                menuItem(R.drawable.ic_session_info, R.string.remote_support_menu_session_info, MenuType.SESSION_INFO),
                menuItem(R.drawable.ic_file_transfer, R.string.remote_support_menu_file_transfer, MenuType.FILE_TRANSFER),
                menuItem(R.drawable.ic_tools, R.string.remote_support_menu_tools, MenuType.TOOLS),
                menuItem(R.drawable.monitor_image, R.string.remote_support_menu_monitors, MenuType.MULTI_MONITOR),
                menuItem(R.drawable.ic_screenshot, R.string.remote_support_session_take_screenshot, MenuType.SCREENSHOT),
                menuItem(R.drawable.ic_leave_session, R.string.remote_support_common_leave_session, MenuType.LEAVE_SESSION)
            ),
            FullBottomBarClickHandler(this)
        )
    }

    /**
     * The actions left while no customer is in the session; the session sheet's screenshot asks
     * for consent first.
     */
    fun setupBottomBarForCustomerNotInSession() {
        val handler = BottomBarItemClickHandler(this)
        // Only SESSION is handled here, opening the session dialog with ScreenshotHandler. Every
        // other item goes to BottomBarItemClickHandler.
        setBottomBarItems(
            listOf(
                menuItem(R.drawable.ic_session_info, R.string.remote_support_menu_session_info, MenuType.SESSION_INFO),
                menuItem(R.drawable.ic_chat_without_notification, R.string.remote_support_common_chat, MenuType.CHAT),
                menuItem(R.drawable.session_options_menu, R.string.remote_support_menu_session, MenuType.SESSION),
                menuItem(R.drawable.ic_leave_session, R.string.remote_support_common_leave_session, MenuType.LEAVE_SESSION)
            )
        ) { item ->
            if (item.itemId == MenuType.SESSION.ordinal) {
                SessionDialogFragment.newInstance(ScreenshotHandler(this)).show(childFragmentManager, "Session")
            } else {
                handler(item)
            }
        }
    }

    fun setupBottomBarForScreenSharingStopped() {
        setBottomBarItems(
            listOf(
                menuItem(R.drawable.ic_view, R.string.remote_support_menu_view, MenuType.VIEW),
                menuItem(R.drawable.ic_session_info, R.string.remote_support_menu_session_info, MenuType.SESSION_INFO),
                menuItem(R.drawable.ic_chat_without_notification, R.string.remote_support_common_chat, MenuType.CHAT),
                menuItem(R.drawable.session_options_menu, R.string.remote_support_menu_session, MenuType.SESSION),
                menuItem(R.drawable.ic_file_transfer, R.string.remote_support_menu_file_transfer, MenuType.FILE_TRANSFER),
                menuItem(R.drawable.ic_leave_session, R.string.remote_support_common_leave_session, MenuType.LEAVE_SESSION)
            ),
            BottomBarItemClickHandler(this)
        )
    }

    private fun menuItem(icon: Int, title: Int, type: MenuType) = BottomBarItem(icon, getString(title), type.ordinal)

    private fun setBottomBarItems(newItems: List<BottomBarItem>, clickListener: (BottomBarItem) -> Unit) {
        // The list is filled in place rather than replaced, because StreamAdapter holds this same
        // object. clear runs before addAll so that no old item stays.
        items.clear()
        items.addAll(newItems)
        // The bar is rebuilt and its listener swapped on each call, so the last setup call decides
        // both the items and how clicks are handled.
        viewDataBinding.bottomAppBar.initialize(items, childFragmentManager)
        viewDataBinding.bottomAppBar.clickListener = clickListener
        viewDataBinding.streamOptionsList?.adapter?.notifyDataSetChanged()
    }

    /**
     * The side list of the tablet screen: the same actions as the bottom bar.
     */
    override fun onItemClick(itemId: Int, itemTitle: String, list: ArrayList<BottomBarItem>) {
        // File transfer from the side list waits for view-only-mode control, as in the bottom bar.
        // Tablets ask for consent and then run FileTransferTabletAction; phones run
        // FileTransferAction, which asks for consent itself.
        if (itemId == MenuType.FILE_TRANSFER.ordinal) {
            (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus(
                if (resources.getBoolean(R.bool.isTablet)) {
                    {
                        // Here a null agentSettings makes ?.== 1 false, the same result as the
                        // explicit null check in FileTransferAction.
                        askGDPRConfirmation(Feature.FILE_TRANSFER,
                            viewModel.agentSettings?.confirmationNeededForFileTransfer == 1, FileTransferTabletAction(this))
                    }
                } else FileTransferAction(this)
            )
        } else {
            // Other items are looked up by id in the given list and passed to whatever listener
            // the bar has now. An id not in the list, or a missing listener, does nothing.
            list.find { it.itemId == itemId }?.let { viewDataBinding.bottomAppBar.clickListener?.invoke(it) }
        }
    }

    fun hideBottomappbar() {
        // Slides the bar down by its own height; HideBottomAppBarListener handles the end of that
        // animation.
        viewDataBinding.bottomAppBar.animate().translationY(viewDataBinding.bottomAppBar.height.toFloat())
            .setListener(HideBottomAppBarListener(this))
    }

    fun showBottomappbar() {
        // Made visible before animating back to 0. setListener(null) clears the hide listener,
        // because a ViewPropertyAnimator keeps its listener for later animations.
        viewDataBinding.bottomAppBar.visibility = View.VISIBLE
        viewDataBinding.bottomAppBar.animate().translationY(0f).setListener(null)
        viewDataBinding.bottombarDownarrow?.setImageResource(R.drawable.expand_less_icon)
    }

    /**
     * The remote user asks to swap roles: this technician's screen would be shared instead.
     */
    private fun onRoleChangeRequest() {
        // Both dialog actions get the same map, so the accepted and rejected events carry the same
        // session_type.
        val customProps = hashMapOf<String, Any>("session_type" to viewModel.sessionType.name)
        activity.showDialog(
            R.string.remote_support_dialog_switch_screen_dialog_title,
            R.string.remote_support_dialog_role_change_request_msg,
            true,
            RoleChangeAcceptAction(customProps),
            RoleChangeRejectAction(customProps),
            getString(R.string.remote_support_common_ok),
            getString(R.string.remote_support_common_cancel),
            false
        )
    }
}
