/*
 * A bottom sheet that reads comma-separated email addresses and, by the mode stored in the
 * companion, invites each valid one through the view model as a customer or technician, or hands
 * it to a caller-supplied listener. newInstance must run before the fragment is created, because
 * it writes the mode and listener into companion fields that the new instance reads. The session
 * key shown is read from the view model, which is activity-scoped when a host activity exists. The
 * dialog dismisses itself when the keyboard or focus leaves the email field, and after a send in
 * which every entry was valid.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.zoho.assist.extensions.isValidEmail
import com.zoho.assist.extensions.onKeyboardListener
import com.zoho.assist.extensions.setOnLongClickToCopyToClipboard
import com.zoho.assist.extensions.splitWithDash
import com.zoho.assist.ui.streaming.BR
import com.zoho.assist.ui.streaming.databinding.FragmentInviteDialogBinding
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel
import com.zoho.asissttechnician.util.hideKeyboard
import com.zoho.asissttechnician.util.hideKeyboardExplicit
import com.zoho.base.BottomSheetDialogBaseFragment

open class InviteDialogFragment : BottomSheetDialogBaseFragment<FragmentInviteDialogBinding, StreamScreenViewModel>() {
    override fun getBindingVariable(): Int = BR.viewViewModel
    override fun getLayoutId(): Int = com.zoho.assist.ui.streaming.R.layout.fragment_invite_dialog

    companion object {

        /**
         * These companion fields are shared by every instance, so a later newInstance call
         * overwrites them for any dialog that is still alive.
         */
        var sessionKey:String?=null
        var clickListener:((String)->Unit)?=null
        var type:String="REMOTE_SUPPORT"

        fun newInstance(key: String?, listener: ((String)->Unit)?, ty:String): InviteDialogFragment {
            sessionKey=key
            clickListener = listener
            type=ty
            return InviteDialogFragment()
        }
    }

    override val viewModelClass: Class<StreamScreenViewModel> = StreamScreenViewModel::class.java
    /**
     * Resolved on first use: the activity-scoped StreamScreenViewModel if the host is a
     * FragmentActivity, otherwise the base class's model.
     */
    override val viewModel: StreamScreenViewModel by lazy {
        (activity as? FragmentActivity)?.let {
            ViewModelProviders.of(it).get(viewModelClass) ?: super.viewModel
        } ?: super.viewModel
    }

    private var adapter: ViewRecyclerAdapter? = null
    private var isEditTextHavingFocus = false
    private var isKeyBoardVisible = false
    private var isValidEmailInput: Boolean = true
    /**
     * Snapshot of the shared listener taken at construction, so onDestroy can tell whether this
     * instance still owns it.
     */
    private val ownClickListener = clickListener

    fun getAdapter(): ViewRecyclerAdapter? {
        return adapter
    }

    fun setAdapter(adapter: ViewRecyclerAdapter?) {
        this.adapter = adapter
    }

    override var shouldMatchParentHeight: Boolean = false

    override fun onDestroy() {
        // Clears the shared listener only if it is still this instance's own, so destroying an
        // older dialog does not wipe a listener set by a newer newInstance call.
        if (clickListener === ownClickListener) {
            clickListener = null
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding.emailInput.requestFocus()

        if(viewModel.sessionKey!=null){
            // Shown dash-separated; the long-click copy below removes the dashes again.
            viewDataBinding.inviteDialogSessionKey.text = splitWithDash(viewModel.sessionKey)
        }

        // STREAM also replaces the description and hides the session key, and unknown types get
        // the customer-invite title.
        when(type){
            "DEPLOYMENT"->{
                viewDataBinding.inviteDialogTitle.text = getString(com.zoho.assist.ui.streaming.R.string.remote_support_invite_sendDeploymentTitle)
            }
            "STREAM"->{
                viewDataBinding.inviteDialogTitle.text = getString(com.zoho.assist.ui.streaming.R.string.remote_support_invite_inviteTechnicianTitle)
                viewDataBinding.inviteDialogDesc.text = getString(com.zoho.assist.ui.streaming.R.string.remote_support_invite_inviteTechnicianDescription)
                viewDataBinding.inviteDialogSessionKey.visibility = View.GONE
            }
            "REMOTE_SUPPORT"->{
                viewDataBinding.inviteDialogTitle.text = getString(com.zoho.assist.ui.streaming.R.string.remote_support_invite_inviteCustomerTitle)
            }
            else -> {
                viewDataBinding.inviteDialogTitle.text = getString(com.zoho.assist.ui.streaming.R.string.remote_support_invite_inviteCustomerTitle)
            }
        }

        // Drops typed input that is contained in ","
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source != null && ",".contains(source)) {
                ""
            } else null
        }
        // Replaces any filters the layout set on the field.
        viewDataBinding.emailInput.filters = arrayOf(filter)

        setupClickListeners()
    }

    private fun setupClickListeners() {

        viewDataBinding.emailInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            isEditTextHavingFocus = hasFocus
            // Losing focus while the keyboard is up counts as leaving the dialog; dismiss can
            // throw once the fragment is already going away, so that exception is only logged.
            if (!hasFocus) {
                if (isKeyBoardVisible) {
                    context?.let { hideKeyboardExplicit(it, v) }
                    try {
                        dismiss()
                    } catch (exception: Exception) {
                        Log.d("minimized", "Already Dismissed due to App Minimization")
                    }
                }
            }
        }

       viewDataBinding.inviteCloseButton.setOnClickListener {
           dismiss()
       }

        // The keyboard closing while the field still has focus also closes the dialog.
        viewDataBinding.root.onKeyboardListener { isOpen ->
            isKeyBoardVisible=isOpen
            if (isEditTextHavingFocus) {
                if (!isOpen)
                    dismiss();
            }
        }

        viewDataBinding.chatSendButton.setOnClickListener {

            var isAllIdsValid:Boolean=true
            var invalidIds:String?=null
            val inputArray=viewDataBinding.emailInput.text.toString().split(",")
            for(i in inputArray){
                val email=i.trim()
                if(email.isValidEmail()) {
                    // Valid entries are sent at once, even if later entries are invalid, and an
                    // unmatched type sends nothing.
                    when (type) {
                        "REMOTE_SUPPORT" -> {
                            viewModel.inviteCustomer(email)
                        }
                        "DEPLOYMENT" -> {
                            clickListener?.invoke(email)
                        }
                        "STREAM" -> {
                            viewModel.inviteTechnician(email)
                        }
                    }
                }else{
                    isAllIdsValid=false
                    invalidIds = if(invalidIds!=null){
                        "$invalidIds , $email"
                    }else email
                }
            }

            if(invalidIds!=null) {
                Toast.makeText(
                    context,
                    getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_error_invalid_emailids) + " " + invalidIds,
                    Toast.LENGTH_LONG
                ).show()
                Log.e("emailInput", "Email Input Causing error")
            }

            // The dialog stays open when any entry is invalid, so the user can correct the input.
            if(isAllIdsValid){
                activity?.let { hideKeyboard(it) }
                dismiss()
            }
        }

        // The copied text is read once, when the listeners are set up, from the displayed key with
        // its dashes removed.
        viewDataBinding.inviteDialogSessionKey.setOnLongClickToCopyToClipboard(
            getString(com.zoho.assist.ui.streaming.R.string.remote_support_common_copied,viewDataBinding.inviteDialogSessionKey.text.toString().replace("-","")))
    }
}
