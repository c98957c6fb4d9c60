/*
 * Runs an interactive remote command prompt over a WebSocket. Each keystroke in a hidden edit
 * field is mirrored into a console TextView, finished commands go out as JSON requests, and server
 * output comes back through onTextReceived. onCreate wires the suggestion strip, an arrow-key
 * pager fragment (history, Ctrl+C, user switch), pinch zoom and a copy/paste menu, then loads
 * logged-on users and connects. When the user-prompt setting is on, a blocking approval dialog
 * with an optional countdown is shown before connecting and stays until
 * dismissUserConfirmationDialogBox runs. Leaving always ends in closeWebSocket, which sends an
 * exit command, closes the socket and finishes the activity.
 */
package com.calvodex.desktopcentral.Tools.commandprompt

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.koushikdutta.async.http.AsyncHttpClient
import com.koushikdutta.async.http.WebSocket
import com.calvodex.administrator.desktopcentral.R
import com.calvodex.desktopcentral.Common.CustomViews.CommandPromptEditText
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.DCHostNameVerifier
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Som.Computer.AlertDialogView
import com.calvodex.desktopcentral.Tools.commandprompt.data.CmdCommandRequestData
import com.calvodex.desktopcentral.Tools.commandprompt.data.CmdSuggestionAction
import com.calvodex.desktopcentral.Tools.commandprompt.data.RequestCode
import com.calvodex.desktopcentral.Tools.commandprompt.data.SystemManagerConnectData
import com.calvodex.desktopcentral.Tools.commandprompt.view.ArrowFragment
import com.calvodex.desktopcentral.Tools.commandprompt.view.KeyContainer
import com.calvodex.desktopcentral.Tools.commandprompt.view.SuggestionRecyclerAdapter
import com.calvodex.desktopcentral.Tools.remote_control.data.LoggedOnUsersData
import com.zoho.zanalytics.ZAEvents

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import org.json.JSONObject

class CmdConsoleActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys read in onCreate: URL_KEY holds the WebSocket address passed to
         * connect, and RES_ID holds the resource id used for the user lookup and for reconnects.
         */
        const val URL_KEY = "URL"
        const val RES_ID = "RES_ID"
    }

    /**
     * Stays null until assigned from outside this class; until then sendThroughWebSocket's safe
     * call drops every outgoing request.
     */
    internal var webSocket: WebSocket? = null

    /**
     * Post-incremented at each use, so requests carry ids 1, 2, 3 and so on in send order.
     */
    private var requestId = 1

    /**
     * Last known content of the edit field. afterTextChanged compares new text against it to
     * decide how many characters to append to or delete from the console.
     */
    private var currentText = ""

    internal val arrowFragment = ArrowFragment()

    /**
     * History of sent commands, stored trimmed. A command equal to the previous entry, ignoring
     * case, is not stored again.
     */
    internal val commandList = arrayListOf<String>()

    /**
     * Cursor into commandList for arrow navigation. sendThroughWebSocket resets it to
     * commandList.size, one past the newest entry, so the first up-arrow shows the latest command.
     */
    private var commandNumber = 0

    private val adapter = SuggestionRecyclerAdapter()

    /**
     * Console text size in pixels, captured once in onCreate; every zoom level is computed from
     * this base, not from the current size.
     */
    private var defaultTextSize = 0f
    /**
     * Kept between 1 and 2 by the pinch listener.
     */
    private var textScaleFactor = 1.0f
    /**
     * Cleared by a pinch so the ACTION_UP that ends the pinch does not also toggle the keyboard;
     * reset on every ACTION_UP.
     */
    private var keyboardTogglingFlag = true
    /**
     * Set by a double tap so the scale detector is skipped for the rest of that gesture.
     */
    private var doubleTapFlag = false
    /**
     * True once closing has started or an exit dialog is up; while true, onBackPressed does
     * nothing.
     */
    internal var exitDialogFlag = false

    private var timer: CountDownTimer? = null
    var exitConfirmationDialogBox: AlertDialog? = null
    internal var userConfirmationAlertDialogView: AlertDialog? = null
    internal var isUserPromptAccepted = true
    internal var resId = ""
    /**
     * "-" and "0" both mean the approval prompt is off (see
     * checkIfUserConfirmationSettingsIsEnabled).
     */
    private var userPromptSetting = "-"
    /**
     * Parsed as whole seconds in showUserConfirmationDialogBox; a non-numeric value such as "-"
     * means no countdown.
     */
    private var userPromptTimeout = "-"
    /**
     * Approval state per user name. false means not yet approved; only a true entry lets
     * sendUserToggleCommand skip the approval dialog.
     */
    internal var userPromptResultState: HashMap<String, Boolean> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.calvodex.desktopcentralmsp.R.layout.command_prompt_layout)

        userPromptSetting = intent.getStringExtra("userPromptSetting")
        userPromptTimeout = intent.getStringExtra("userPromptTimeout")
        resId = intent.getStringExtra(RES_ID)


        // Must run after userPromptSetting is read, because getUsers checks that setting to seed
        // the approval states.
        getUsers()

        val suggestionRecycler = findViewById<RecyclerView>(R.id.suggestionRecycler)
        suggestionRecycler.adapter = adapter
        suggestionRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter.apply {
            swapData(CmdSuggestionAction.listOfCmds)
            onSuggestionClicked = {
                findViewById<CommandPromptEditText>(R.id.dummyEditText).apply {
                    // Clearing first makes the TextWatcher delete the old mirrored text from the
                    // console. Then the full suggestion is appended, with a trailing space ready
                    // for arguments. Setting the new text directly would append only the
                    // characters past the old length.
                    setText("")
                    setText("$it ")
                    requestFocus()
                    setSelection(text!!.length)
                }
                showKeyboard(this@CmdConsoleActivity)
            }
        }

        // The socket is opened only after the listeners above are set up.
        val url = intent.getStringExtra(URL_KEY)
        connect(url)

        findViewById<CommandPromptEditText>(R.id.dummyEditText).setOnEditorActionListener { _: TextView?, i: Int, keyEvent: KeyEvent? ->
            when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    // An empty field returns false here, so the default editor action still runs.
                    if (currentText.isNotEmpty()) {
                        sendCommand(currentText)
                        return@setOnEditorActionListener true
                    }
                }
            }
             false
        }

        findViewById<CommandPromptEditText>(R.id.dummyEditText).setOnKeyListener { _, i, keyEvent ->
            when (i) {
                KeyEvent.KEYCODE_ENTER-> {
                    // Only ACTION_DOWN sends, but both down and up are consumed so Enter is never
                    // handled by the field itself.
                    if (keyEvent.action == KeyEvent.ACTION_DOWN)
                        if (currentText.isNotEmpty()) {
                            sendCommand(currentText)
                        }
                    return@setOnKeyListener true
                }
            }
            false
        }

        arrowFragment.onUpArrowClicked = {
            if(!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                if (commandNumber > 0) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText(commandList[--commandNumber].trim())
                }
                findViewById<CommandPromptEditText>(R.id.dummyEditText).apply {
                    requestFocus()
                    setSelection(text!!.length)
                }
                showKeyboard(this)
            }
        }

        arrowFragment.onDownArrowClicked = {
            if(!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown) {
                if (commandNumber == commandList.size - 1) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    commandNumber++
                }
                if (commandNumber < commandList.size - 1) {
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText("")
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).setText(commandList[++commandNumber].trim())
                }
                findViewById<CommandPromptEditText>(R.id.dummyEditText).apply {
                    requestFocus()
                    setSelection(text!!.length)
                }
                showKeyboard(this)
            }
        }

        // Ctrl+C is ignored while the progress spinner is visible.
        arrowFragment.onCtrlcClicked = {
            if(!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown)
                sendBreakCommand()
        }

        // Receives the user name picked in the arrow fragment; ignored while the progress spinner
        // is visible.
        arrowFragment.onUserTogged = { userName ->
            if(!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown)
                sendUserToggleCommand(userName)
        }

        findViewById<ViewPager>(R.id.keyContainer).apply {
            // The pager holds a single page, the arrow-key fragment.
            adapter = KeyContainer(supportFragmentManager, arrayOf<Fragment>(arrowFragment))
        }

        findViewById<ViewPager>(R.id.keyContainer).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Returning to page 0 gives focus back to the edit field so keystrokes keep going
                // into it.
                if (position == 0)
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        findViewById<CommandPromptEditText>(R.id.dummyEditText).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Example: currentText "dir", new text "di": one character is removed from the
                    // end of the console. The length guard stops a negative start index after the
                    // console was wiped, for example by cls.
                    if (currentText.length > s.length) {
                        val remove = currentText.length - s.length
                        if (findViewById<TextView>(R.id.cmdConsole).text.length >= remove)
                            findViewById<TextView>(R.id.cmdConsole).editableText.delete(findViewById<TextView>(R.id.cmdConsole).text.length - remove, findViewById<TextView>(R.id.cmdConsole).text.length)
                    } else {
                        // Growth is assumed to be an append to currentText. Example: "dir"
                        // becoming "dir /s" appends " /s" to the console.
                        val added = s.substring(currentText.length..s.lastIndex)
                        findViewById<TextView>(R.id.cmdConsole).append(added)
                    }
                }
                currentText = s?.toString() ?: ""
                scrollViewToEnd()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field hides the suggestions; any other text refilters them.
                if (s?.isEmpty() == true) {
                    findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
                } else {
                    showSuggestion(s?.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        findViewById<ConstraintLayout>(R.id.root).viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            findViewById<ConstraintLayout>(R.id.root).getWindowVisibleDisplayFrame(rect)
            // Compares the root view height with the visible window frame. A gap above 100 px is
            // taken as an open soft keyboard, which shows the key pager. A smaller gap hides both
            // the pager and the suggestions.
            val differ = findViewById<ScrollView>(R.id.cmdConsoleContainer).rootView.height - (rect.bottom - rect.top)
            if (differ > 100) {//probably a valid keyboard size
                findViewById<ViewPager>(R.id.keyContainer).visibility = View.VISIBLE
            } else {
                findViewById<ViewPager>(R.id.keyContainer).visibility = View.GONE
                findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
            }
        }

        //Needed by pinch zoom
        defaultTextSize = findViewById<TextView>(R.id.cmdConsole).textSize

        val pinchListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {

                // Example: base 30 px with an accumulated factor of 1.5 gives 45 px. Further
                // spreading stops at 60 px, and pinching in stops at 30 px.
                textScaleFactor *= detector.scaleFactor              // change the scale factor
                textScaleFactor = Math.max(1f, Math.min(textScaleFactor, 2.0f))

                // Log statement useful for debugging
                Log.d("Pinch event:", textScaleFactor.toString())
                // scale all the text
                findViewById<TextView>(R.id.cmdConsole).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        defaultTextSize * textScaleFactor
                )

                // Marks that this gesture was a pinch, so the ACTION_UP that ends it will not
                // toggle the keyboard.
                keyboardTogglingFlag = false

                // let the system know that we've handled this event
                return true
            }
        }

        val scaleDetector = ScaleGestureDetector(this, pinchListener)

        val doubleTapListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                // Cancels any pending auto-scroll so a double tap leaves the reading position
                // where it is.
                findViewById<ScrollView>(R.id.cmdConsoleContainer).removeCallbacks(scrollToEndRunnable)
                doubleTapFlag = true
                return super.onDoubleTap(e)
            }
        }

        val doubleTapDetector = GestureDetector(this, doubleTapListener)

        findViewById<TextView>(R.id.cmdConsole).setOnTouchListener { _, motionEvent ->

            Log.d("Motion Event", motionEvent.action.toString())

            // The double-tap detector must see the event first so doubleTapFlag is set before the
            // scale check below.
            doubleTapDetector.onTouchEvent(motionEvent)

            if (!doubleTapFlag) {
                scaleDetector.onTouchEvent(motionEvent)
            }

            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // The keyboard is toggled on finger-up only when no request is in progress, no
                // pinch just happened and no text is selected. Both flags are then reset for the
                // next gesture.
                if (!findViewById<ProgressBar>(R.id.cmdPromptProgress).isShown && keyboardTogglingFlag && !findViewById<TextView>(R.id.cmdConsole).hasSelection())
                    toggleKeyboard(this)
                keyboardTogglingFlag = true
                doubleTapFlag = false
            }

            // Returning false lets the TextView handle selection and long-press itself.
            return@setOnTouchListener false
        }

        // Selectable text lets a long press open the action-mode menu configured below.
        findViewById<TextView>(R.id.cmdConsole).setTextIsSelectable(true)

        //Context menu without cut, with paste from the clipboard
        val globalMenuCallBack = object: ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                Log.d("Custom Action Mode", String.format("onActionItemClicked item=%s/%d", item.toString(), item?.itemId))
                // Matches the system paste item or the plain "paste" item added below. The
                // clipboard text goes into the edit field, and the TextWatcher mirrors it to the
                // console; nothing is sent until Enter.
                if (item != null && item.itemId == android.R.id.paste || item?.title == "paste") {
                    val value = getTextFromClipboard() ?: ""
                    findViewById<CommandPromptEditText>(R.id.dummyEditText).let {
                        it.requestFocus()
                        it.append(value)
                    }
                    return true
                }
                return false
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                Log.d("Custom Action Mode", String.format("onCreateActionMode"))
                // Cut is removed. A plain "paste" item is added only when the clipboard holds
                // non-empty text.
                menu?.removeItem(android.R.id.cut)
                val value = getTextFromClipboard() ?: ""
                if (value.isNotEmpty()){
                    menu?.add("paste")
                }
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                Log.d("Custom Action Mode", String.format("onPrepareActionMode"))
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                Log.d("Custom Action Mode", String.format("onDestroyActionMode"))
            }
        }

        findViewById<TextView>(R.id.cmdConsole).customSelectionActionModeCallback = globalMenuCallBack

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The insertion-handle menu exists only from API 23, so it gets the same callback only
            // there.
            findViewById<TextView>(R.id.cmdConsole).customInsertionActionModeCallback = globalMenuCallBack
        }

        // Key events landing on the console are forwarded to the edit field, so typing works even
        // when the console has focus.
        findViewById<TextView>(R.id.cmdConsole).setOnKeyListener { _, _, keyEvent ->
            findViewById<CommandPromptEditText>(R.id.dummyEditText).apply {
                requestFocus()
                dispatchKeyEvent(keyEvent)
            }
            return@setOnKeyListener false
        }

    }

    /**
     * Returns the first clip item's text, or null when there is no clip or the item has no text.
     */
    private fun getTextFromClipboard(): String? {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipText = clipboard.primaryClip?.getItemAt(0)?.text
        return clipText?.toString()
    }

    private fun copyTextToClipboard(value: String) {

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText("cmdConsole", value)
        clipboard.primaryClip = clip
    }

    private fun getUsers() {
        val cmdConsoleData = LoggedOnUsersData()
        // The list starts as ["Select", "SYSTEM"]: SYSTEM is added first, then the "Select"
        // placeholder is inserted at index 0.
        cmdConsoleData.userList.add("SYSTEM")
        cmdConsoleData.userList.add(0,"Select")
        val input = HashMap<String, String>().apply {
            put("resource_id", intent.getStringExtra(RES_ID))
        }

        // Seeds approval states from the fragment's current user list before the request returns.
        if(checkIfUserConfirmationSettingsIsEnabled()){
            setUserConfirmationResultState(arrowFragment.users)
        }

        NetworkConnection.getInstance(this).sendRequest(object :
            API {
            override fun success(json: JSONObject?) {
                cmdConsoleData.ParseJSON(json);

                // The fragment's list is replaced only when the parsed list holds more than one
                // entry. The approval states are then reseeded, so any earlier true entry for a
                // listed user goes back to false.
                if (cmdConsoleData.userList.size>1) {
                    arrowFragment.users = cmdConsoleData.userList

                    if(checkIfUserConfirmationSettingsIsEnabled()){
                        setUserConfirmationResultState(arrowFragment.users)
                    }

                }

            }

            // The error callback does nothing, so the fragment keeps whatever user list it already
            // had.
            override fun error(errorObject: ErrorObject?) {

            }

        }, "tools/computer/loggedonusers", input, "", "")
    }

    /**
     * Marks every listed user except the "Select" placeholder as not approved, overwriting any
     * existing entry.
     */
    private fun setUserConfirmationResultState(loggedOnUsersList:ArrayList<String>){
        loggedOnUsersList.forEach {
            if(it!="Select"){
                userPromptResultState[it] = false
            }
        }
    }

    /**
     * Keeps the commands whose cmd contains the input, ignoring case.
     */
    private fun showSuggestion(input: String?) {
        if (input?.isNotEmpty() == true) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.VISIBLE
            CmdSuggestionAction.listOfCmds.filter { it.cmd.contains(input, true) }.let {
                adapter.swapData(it)
            }
        } else {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    private fun sendCommand(value: String) {
        val input = value.trim()
        // With an empty history the last entry is null, which never equals the input, so the first
        // command is always stored.
        commandList.lastOrNull()?.trim().let {
            if (!it.equals(input, true)) {
                commandList.add(input)
            }
        }
        // cls wipes the console locally and is still sent to the server.
        if ("cls".equals(input, true)) {
            findViewById<TextView>(R.id.cmdConsole).text = ""
        }

        // exit is never sent from here. It opens the exit confirmation instead, and closeWebSocket
        // later sends its own exit request.
        if("exit".equals(input,true)){
            onBackPressed()
            return
        }
        val commandObject = CmdCommandRequestData(requestId++, RequestCode.CMD, hashMapOf("command" to input)).json
        sendThroughWebSocket(commandObject.toString())
    }

    private fun sendBreakCommand() {
        // Clearing the field makes the TextWatcher remove the half-typed command from the console
        // before the break request goes out.
        findViewById<CommandPromptEditText>(R.id.dummyEditText).text!!.clear()
        onTextReceived("\n\n")
        val commandObject = CmdCommandRequestData(requestId++, RequestCode.BREAK, hashMapOf("command" to "break")).json
        sendThroughWebSocket(commandObject.toString())
    }

    private fun sendUserToggleCommand(userName:String) {
        onTextReceived("\n\n")
        val commandObject = CmdCommandRequestData(requestId++, RequestCode.USR_PROMPT, hashMapOf("userName" to userName)).json
        sendThroughWebSocket(commandObject.toString())

        // The approval dialog appears only when the setting is on and the chosen user is not
        // marked approved.
        if(checkIfUserConfirmationSettingsIsEnabled()) {
            if (userPromptResultState[userName] != true) {
                showUserConfirmationDialogBox()
            }
        }
    }

    internal fun sendThroughWebSocket(data: String) {
        // Every send resets the history cursor to one past the newest command.
        commandNumber = commandList.size
        webSocket?.send(data)
    }

    private fun showUserConfirmationDialogBox(){
        // The dialog cannot be cancelled; its only button quits the session.
        userConfirmationAlertDialogView = AlertDialogView.DcAlertDialog(this)
                .setTitle("Waiting for end-user's approval")
                .setMessage("You'll be able to access the tool only upon the user's approval.")
                .setPositiveButton("Quit CMD Prompt") { dialogInterface: DialogInterface, i: Int ->
                    onForceExitUserConfirmationBox(dialogInterface , i)
                }
                .setCancelable(false)
                .show()

        userConfirmationAlertDialogView?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this, com.calvodex.desktopcentralmsp.R.color.red))
        userConfirmationAlertDialogView?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
        userConfirmationAlertDialogView?.getButton(AlertDialog.BUTTON_POSITIVE)?.setAllCaps(false)
        // Example: a timeout of "30" starts a 30000 ms timer ticking every 1000 ms. Zero, negative
        // or non-numeric values start no timer.
        val userPromptTimeoutInt = userPromptTimeout.toIntOrNull()
        if(userPromptTimeoutInt!= null && userPromptTimeoutInt>0){

            timer = UserPromptTimer(userPromptTimeoutInt,1000*userPromptTimeoutInt.toLong(), 1000L,this, "You'll be able to access the tool only upon the user's approval.")
            timer?.start()
        }

    }

    internal fun dismissUserConfirmationDialogBox(){
        // Does nothing while the activity is finishing or when the setting is off; otherwise the
        // dialog is closed, the reference cleared and the countdown stopped.
        if (!isFinishing && checkIfUserConfirmationSettingsIsEnabled()) {
            if (userConfirmationAlertDialogView?.isShowing == true) {
                userConfirmationAlertDialogView?.dismiss()
            }
            userConfirmationAlertDialogView = null
            timer?.cancel()
        }
    }

    private fun onForceExitUserConfirmationBox(dialogInterface: DialogInterface, i: Int){
        dialogInterface.dismiss()
        // The tracking event depends on whether SYSTEM was approved: if not, the SYSTEM force-exit
        // event is logged; otherwise the other-users event is logged.
        if (userPromptResultState["SYSTEM"] != true) {
            TrackingService.addEvent(ZAEvents.CommandPrompt.User_Confirmation_Force_Exit_System)
        } else {
            TrackingService.addEvent(ZAEvents.CommandPrompt.User_Confirmation_Force_Exit_Other_Users)
        }
        timer?.cancel()
        closeWebSocket()
    }

    private fun connect(webSocketURL: String) {
        // The approval dialog is shown before the socket is requested, so it is already up while
        // the connection is made.
        if(checkIfUserConfirmationSettingsIsEnabled()) {
            showUserConfirmationDialogBox()
        }
        val instance = getWebSocketInstance()
        instance.websocket(webSocketURL, null as String?, ConnectCallback(this))
    }

    internal fun onTextReceived(s: CharSequence) {
        val console = findViewById<TextView>(R.id.cmdConsole)
        // Output ending in ">" is taken as a prompt and gets a trailing space, so typed text does
        // not touch it.
        val modified = if (s.subSequence(s.lastIndex, s.length).toString() == ">") {
            "$s "
        } else s
        console.append(modified)
        scrollViewToEnd()
    }

    /**
     * A single shared instance, so onDoubleTap can cancel a pending scroll with removeCallbacks.
     */
    private val scrollToEndRunnable = Runnable {
        findViewById<ScrollView>(R.id.cmdConsoleContainer).smoothScrollTo(0, findViewById<TextView>(R.id.cmdConsole).bottom)
    }

    private fun scrollViewToEnd() {
        // Posted rather than run directly so it runs after layout has applied the newly appended
        // text.
        findViewById<ScrollView>(R.id.cmdConsoleContainer).post(scrollToEndRunnable)
    }

    private fun getWebSocketInstance(): AsyncHttpClient {

        // getDefaultInstance returns a shared client, so the SSL settings below apply to every
        // user of that instance.
        val asyncHttpClient = AsyncHttpClient.getDefaultInstance()

        var mSSLContext: SSLContext? = null
        var trustManagers: Array<TrustManager>? = null
        // If either call throws, the exception is only printed, and a null context and
        // trust-manager array are passed to the middleware below.
        try {
            mSSLContext = SSLContext.getInstance("TLS")
            trustManagers = arrayOf(TrustAllCertificates())

            mSSLContext.init(null, trustManagers, null)

        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        asyncHttpClient.sslSocketMiddleware.setSSLContext(mSSLContext)
        asyncHttpClient.sslSocketMiddleware.setTrustManagers(trustManagers)
        asyncHttpClient.sslSocketMiddleware.setHostnameVerifier(DCHostNameVerifier(this))

        return asyncHttpClient
    }

    private fun toggleKeyboard(c: Context) {
        // Makes the field visible and focused. The scroll to the end is delayed 200 ms so it
        // happens after the keyboard resizes the layout.
        findViewById<CommandPromptEditText>(R.id.dummyEditText).visibility = View.VISIBLE
        val inputMethodManager = c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
        findViewById<ScrollView>(R.id.cmdConsoleContainer).postDelayed(scrollToEndRunnable, 200)
        if(findViewById<CommandPromptEditText>(R.id.dummyEditText).text!!.isEmpty()) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    internal fun showKeyboard(c: Context) {
        // Same as toggleKeyboard, except it only requests showing the keyboard for the edit field
        // instead of toggling it.
        findViewById<CommandPromptEditText>(R.id.dummyEditText).visibility = View.VISIBLE
        val inputMethodManager = c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findViewById<CommandPromptEditText>(R.id.dummyEditText), InputMethodManager.SHOW_IMPLICIT)
                findViewById<CommandPromptEditText>(R.id.dummyEditText).requestFocus()
        findViewById<ScrollView>(R.id.cmdConsoleContainer).postDelayed(scrollToEndRunnable, 200)
        if(findViewById<CommandPromptEditText>(R.id.dummyEditText).text!!.isEmpty()) {
            findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
        }
    }

    private fun hideKeyboard(c: Context) {
        // The field is set to INVISIBLE, not GONE, so it keeps its layout space. A
        // NullPointerException from the window lookup is caught and printed.
        findViewById<CommandPromptEditText>(R.id.dummyEditText).visibility = View.INVISIBLE
        val inputMethodManager = c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            inputMethodManager.hideSoftInputFromWindow((c as Activity).window.decorView.windowToken, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        findViewById<RecyclerView>(R.id.suggestionRecycler).visibility = View.GONE
    }

    /**
     * Back never calls the default handler; it only opens the exit confirmation, and only while
     * exitDialogFlag is false.
     */
    override fun onBackPressed() {
        runOnUiThread{
            if (!exitDialogFlag) {
                exit()
            }
        }
    }

    private fun exit(){
        exitConfirmationDialogBox = AlertDialogView.DcAlertDialog(this)
                .setMessage("Are you sure to exit CMD prompt?")
                .setPositiveButton("Yes") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Confirming logs an exit event that includes the history size, then closes
                    // the session.
                    TrackingService.addEvent(ZAEvents.Command_Prompt.Command_Prompt_Exited_On_Purpose, hashMapOf<String,String>(Pair("command count",commandList.size.toString())))
                    closeWebSocket()
                }
                .setNegativeButton("No") { _, _ ->
                    exitDialogFlag = false
                }
                .setOnCancelListener {
                    exitDialogFlag = false
                }
                .show()

    }

    internal fun exitWithError(message: String, action: String = "Ok", showReconnect: Boolean = false) {
        // Posted to the UI thread so it can be called from network or socket callbacks. Nothing is
        // shown if the activity is already finishing.
        runOnUiThread(Runnable {
            if (!isFinishing) {
                exitConfirmationDialogBox = AlertDialogView.DcAlertDialog(this@CmdConsoleActivity)
                        .setMessage(message)
                        .setPositiveButton(action) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            // The button either reconnects with the stored resource id or goes
                            // through the normal back-press exit path.
                            if (showReconnect) {
                                reConnect(resId)
                            } else {
                                onBackPressed()
                            }
                        }.setCancelable(false).show()
            }
        })
    }

    internal fun closeWebSocket(){
        // Set first so back presses during shutdown open no further dialog.
        exitDialogFlag = true
        val commandObject = CmdCommandRequestData(requestId++, RequestCode.CMD, hashMapOf("command" to "exit")).json
        // The exit request is sent before the socket is closed, so the server receives it.
        sendThroughWebSocket(commandObject.toString())
        webSocket?.close()
        timer?.cancel()
        hideKeyboard(this)
        finishAfterTransition()
    }

    override fun onDestroy() {
        // Stops the timer and socket even when the activity ends without going through
        // closeWebSocket.
        timer?.cancel()
        webSocket?.close()
        super.onDestroy()
    }

    internal fun reConnect(resID: String?) {
        NetworkConnection.getInstance(this).sendActionRequest(Enums.RequestMethod.GET, object : API {
            override fun success(json: JSONObject?) {
                val cmdConnectData = SystemManagerConnectData(json)
                when (cmdConnectData.portStatus) {
                    SystemManagerConnectData.fine -> {
                        // Only a "fine" port status builds the new socket URL. A missing or empty
                        // session id ends the session with the unknown-error message.
                        val socketUrl = "${cmdConnectData.wsProtocol}://${cmdConnectData.server}:${cmdConnectData.port}/dcWebSocket/RCP_WEBCLIENT?clientName=::1&clientId=${cmdConnectData.clientId}&sessionId=${cmdConnectData.sessionId}"
                        if (cmdConnectData.sessionId?.isNotEmpty() == true) {
                            connect(socketUrl)
                        } else {
                            val message = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.message
                            exitWithError(message)
                        }
                    }
                    else -> {
                        // Blocked and in-use ports get their own error messages; any other status
                        // gets the unknown-error message.
                        val errorObject = when(cmdConnectData.portStatus) {
                            SystemManagerConnectData.blocked -> ErrorObject.PORT_BLOCKED
                            SystemManagerConnectData.inUse -> ErrorObject.PORT_IN_USE
                            else -> ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR
                        }
                        val message = errorObject.message
                        exitWithError(message)
                    }
                }
            }

            override fun error(errorObject: ErrorObject?) {
                // A null error object falls back to the unknown-error message.
                if (errorObject != null) {
                    val message = errorObject.message
                    exitWithError(message)
                } else {
                    val message = ErrorObject.COMMAND_PROMPT_UNKNOWN_ERROR.message
                    exitWithError(message)
                }
            }
        }, "sysmanager/rcp/connect", hashMapOf("resource_id" to resID), false, true)
    }

    internal fun checkIfUserConfirmationSettingsIsEnabled():Boolean{
        // Any value other than "-" or "0" turns the prompt on.
        return !listOf("-","0").contains(userPromptSetting)
    }
}
