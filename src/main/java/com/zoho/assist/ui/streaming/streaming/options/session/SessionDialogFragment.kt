/*
 * Shows a bottom sheet of session actions and carries out the one the user taps, using the
 * StreamScreenViewModel it shares with the hosting activity. onViewCreated builds the adapter from
 * viewModel.generateSessionOptions(), then attaches one click listener to it. The listener
 * dismisses the sheet and picks an action by comparing the item's title with the localized strings
 * in the companion. Most actions that change the remote machine run inside
 * StreamActivity.requestControlBasedOnViewOnlyModeStatus. The screenshot callback is kept in a
 * companion field that newInstance sets.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.ui.streaming.AlertDialog.InviteDialog_tablet
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.databinding.FragmentSessionListDialogBinding
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.base.BaseModel
import com.zoho.base.BottomSheetDialogBaseFragment

class SessionDialogFragment : BottomSheetDialogBaseFragment<FragmentSessionListDialogBinding, StreamScreenViewModel>() {


    /**
     * Stays null until setupAdapter runs; setupClickListeners uses a safe call, so running it
     * first would attach no listener and raise no error.
     */
    var adapter: SessionAdapter?=null
    override var shouldMatchParentHeight: Boolean = false

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java


    /**Uses the view model instance of the hosting activity when attached,
     * otherwise falls back to the base fragment's view model.
     */
    override val viewModel : StreamScreenViewModel by lazy {
        // The lazy value is computed on first access and then cached. If it is first read while
        // attached, every later read uses the activity-scoped instance, so sessionKey and
        // sessionType match the stream screen. If it is first read while detached, the base
        // instance is kept even after the fragment attaches.
        when {
            activity != null -> {
                ViewModelProviders.of(activity!!).get(viewModelClass)
            }
            else -> {
                super.viewModel
            }
        }
    }


    override fun getBindingVariable(): Int {
        return BR.sessionViewModel

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_session_list_dialog
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Must come before setupClickListeners, which sets its listener on the adapter created
        // here.
        setupAdapter()
        setupClickListeners()

    }


    fun setupAdapter() {

        viewDataBinding.sessionlist.layoutManager = LinearLayoutManager(context)
        adapter = SessionAdapter(requireActivity().application)

        adapter?.run {
            // The titles of these items are the keys that setupClickListeners matches, so they
            // must equal the companion strings.
            listItems = viewModel.generateSessionOptions()
        }
        viewDataBinding.sessionlist.adapter = adapter
    }


    fun setupClickListeners() {

        adapter?.clickListener= clickListener@{
            // Runs for every tap, even when the title matches no branch; in that case the sheet
            // only closes.
            dismiss()
            // Compares strings by equality, and the first matching branch wins.
            when (it.imageTitle) {
                SHARE_MY_SCREEN_OPTION -> {
                    // Only the confirm lambda sends the role change request; cancel does nothing.
                    requireActivity().showDialog(R.string.remote_support_dialog_switch_screen_dialog_title, R.string.remote_support_dialog_switch_screen_dialog_msg,
                            true, { viewModel?.sendRoleChangeRequest()},
                            {},
                            getString(R.string.remote_support_common_ok),
                            getString(R.string.remote_support_common_cancel))
                }
                INVITE_TECHNICIAN -> {
                    // With no fragment manager, this returns from the whole click lambda and shows
                    // no invite dialog.
                    val manager: FragmentManager = fragmentManager ?: return@clickListener
                    val fragmentDialog: InviteDialogFragment
                    //The isTablet resource decides which invite dialog is loaded
                    if (resources.getBoolean(R.bool.isTablet)) {
                        // Both branches pass the same arguments: sessionKey, null and "STREAM".
                        InviteDialog_tablet.newInstance(viewModel?.sessionKey, null, "STREAM").show(manager, "View")
                    } else {
                        fragmentDialog = InviteDialogFragment.newInstance(viewModel?.sessionKey, null, "STREAM")
                        fragmentDialog.show(manager, "View")
                    }
                }
                // The activity must be a StreamActivity; the cast throws if the host is any other
                // type or is null.
                TAKE_SCREENSHOT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // Passes the TAKE_SCREENSHOT title to the static callback; nothing happens
                        // if newInstance never set it.
                        screenShotListener?.invoke(TAKE_SCREENSHOT)
                    }
                }
                DISABLE_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // Disable sends 1 and enable sends 0; the blank and unblank branches below
                        // follow the same 1/0 pattern with toggleScreenBlanking.
                        viewModel?.toggleRemoteInput(1)
                    }
                }
                ENABLE_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleRemoteInput(0)
                    }
                }
                BLANK_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleScreenBlanking(1)
                    }
                }
                UNBLANK_REMOTE_INPUT -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.toggleScreenBlanking(0)
                    }
                }
                RUN_AS_SERVICE_OPTION -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.enableServiceMode()
                    }
                }
                // Both titles send the same ALT_TAB keyboard option.
                SEND_ALT_TAB, SEND_CMND_TAB -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        viewModel?.sendSessionKeyboardOptions(ALT_TAB)
                    }
                }
                SEND_CTRL_ALT_DELETE -> {
                    (activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                        // In REMOTE_SUPPORT mode, a null isRunAsServiceEnabled counts as not
                        // enabled because of the != true check. In that case the dialog's OK only
                        // enables service mode and nothing is sent, so the user must choose
                        // Ctrl-Alt-Del again. Other modes send the keys at once.
                        if (viewModel?.sessionType == ConnectionMode.REMOTE_SUPPORT && viewModel?.isRunAsServiceEnabled != true) {
                            activity?.let {
                                it.showDialog(getString(R.string.remote_support_dialog_runs_as_service_dialog_title),
                                        getString(R.string.remote_support_dialog_runs_as_service_dialog_msg, getString(R.string.remote_support_session_ctrlAltDel)), true, { this.viewModel?.enableServiceMode() }, {}, getString(R.string.remote_support_common_ok), getString(R.string.remote_support_common_cancel))
                            }
                            return@requestControlBasedOnViewOnlyModeStatus
                        }
                        viewModel?.sendSessionKeyboardOptions(CTRL_ALT_DEL)
                    }
                }
                // Unlike the other remote actions, this one is not passed through the view-only
                // gate.
                REQUEST_CONTROL -> {
                    viewModel?.requestControl()
                }


            }
        }
    }


    /**
     * imageTitle is both the shown label and the key used to dispatch the action.
     */
    data class SessionOptionItem(val imageRes:Int, val imageTitle:String):BaseModel


    companion object{

         /**
          * Static, so one callback is shared by all instances. Each newInstance call replaces it,
          * and it outlives the fragment that set it.
          */
         var screenShotListener : ((String)->Unit)? = null


        /**
         * Readable from anywhere, but can be changed only from inside this class.
         */
        var ALT_TAB = "ALT_TAB"
            private set
        var CTRL_ALT_DEL = "CTRL_ALT_DEL"
            private set

        fun newInstance(listener:(String)->Unit):  SessionDialogFragment {
            // Sets the shared callback before the fragment exists, so the last call made decides
            // which listener handles a screenshot.
            screenShotListener = listener
            return  SessionDialogFragment()
        }

         /**
          * These are read once from the application context when the companion is first
          * initialized. StreamApplication.assistApplicationContext must be set by then, and the
          * strings keep the language that was active at that moment.
          */
         val INVITE_TECHNICIAN = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_invite_inviteTechnicianTitle)
        val TAKE_SCREENSHOT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_take_screenshot)
        val DISABLE_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_disableInput)
        val ENABLE_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_enableInput)
        val BLANK_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_blankScreen)
        val UNBLANK_REMOTE_INPUT = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_unblankScreen)
        val REQUEST_CONTROL = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_requestControl)
        val SHARE_MY_SCREEN_OPTION = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_shareScreen)
        val RUN_AS_SERVICE_OPTION = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_runAsService)
        val SEND_ALT_TAB = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendAltTab)
        val SEND_CMND_TAB = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCmdTab)
        val SEND_CTRL_ALT_DELETE = StreamApplication.assistApplicationContext.resources.getString(R.string.remote_support_session_sendCtrlAltDel)

    }


}
