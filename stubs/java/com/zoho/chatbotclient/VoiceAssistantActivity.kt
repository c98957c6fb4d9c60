package com.zoho.chatbotclient

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * Stand-in for the chatbot client library: a typed query box above a conversation. Each query is
 * handed to the app (sendServerInfo); the app passes the server's answer back to onSuccess or
 * onError, and the conversation shows it. An answer is read as {"module", "action", "reply",
 * "confirmation": bool, "view": {"description"}}; an empty module means the query was not
 * recognised.
 *
 * The subclass sets the content view (holding activity_voice_assistant) and then calls
 * super.initViews(), which wires the query box, the send button and the tutorial, privacy policy
 * and feedback icons.
 */
abstract class VoiceAssistantActivity : AppCompatActivity() {

    /** One tutorial card: a topic, sample queries that can be tapped, and the card colour. */
    class TutorialData(val title: String, val samples: ArrayList<String>, @ColorInt val color: Int)

    abstract val isTrackingEnabled: Boolean

    /** Whether the full tutorial (every sample query) has been shown. */
    var tutorialShown: Boolean = false

    private var conversation: LinearLayout? = null
    private var scrollView: ScrollView? = null

    open fun initViews() {
        conversation = findViewById(R.id.conversation)
        scrollView = findViewById(R.id.conversation_scroll)
        val queryInput = findViewById<EditText>(R.id.query_input)
        findViewById<View>(R.id.send_query).setOnClickListener {
            val query = queryInput.text.toString().trim()
            if (query.isNotEmpty()) {
                queryInput.setText("")
                sendQuery(query)
            }
        }
        findViewById<View>(R.id.tutorial_icon).setOnClickListener { onTutorialClicked() }
        findViewById<View>(R.id.privacy_policy_icon).setOnClickListener { onPrivacyPolicyClicked() }
        findViewById<View>(R.id.feedback_icon).setOnClickListener { onFeedbackIconClicked() }
    }

    private fun sendQuery(query: String) {
        addBubble(query, true, Color.parseColor("#E3F0FB"))
        cancelRequest()
        sendServerInfo(hashMapOf("input" to query))
    }

    open fun onTutorialClicked() {}
    open fun onPrivacyPolicyClicked() {}
    open fun onFeedbackIconClicked() {}
    open fun onQuestionAllowedToTrack(query: String) {}
    open fun ziaCouldNotRecognize() {}
    open fun ziaCouldRecognize() {}
    open fun onQuerySuccess(module: String, action: String) {}
    open fun cancelRequest() {}
    abstract fun sendServerInfo(params: HashMap<String, String>)
    abstract fun sendConfirmation(params: HashMap<String, String>)

    /** Lets the app show an answer its own way; true means it did and nothing more is shown. */
    open fun overrideView(response: JSONObject, module: String, action: String): Boolean = false

    /** Adds tutorial cards; a preview shows two samples per topic, the tutorial shows them all. */
    fun addPreview(vararg tutorials: TutorialData, showTutorial: Boolean = false) {
        for (tutorial in tutorials) {
            val card = LinearLayout(this)
            card.orientation = LinearLayout.VERTICAL
            card.setBackgroundColor(tutorial.color)
            card.setPadding(24, 16, 24, 16)
            card.addView(TextView(this).apply { text = tutorial.title; setTextColor(Color.WHITE) })
            for (sample in if (showTutorial) tutorial.samples else tutorial.samples.take(2)) {
                card.addView(TextView(this).apply {
                    text = "\u2022 $sample"
                    setTextColor(Color.WHITE)
                    setOnClickListener { sendQuery(sample) }
                })
            }
            addToConversation(card, false)
        }
        if (showTutorial)
            tutorialShown = true
    }

    fun addAssistantReply(reply: String) {
        addBubble(reply, false, Color.parseColor("#EEEEEE"))
    }

    fun onError(message: String) {
        addAssistantReply(message)
    }

    /** Shows the answer to the query; viewMore gives the action behind a "View more" link, if any. */
    fun onSuccess(input: String?, json: JSONObject, viewMore: (String, String) -> ((JSONObject) -> Unit)?) {
        val module = json.optString("module")
        val action = json.optString("action")
        val reply = json.optString("reply").ifEmpty { json.optJSONObject("view")?.optString("description") ?: "" }
        if (module.isEmpty()) {
            ziaCouldNotRecognize()
            addAssistantReply(reply.ifEmpty { "Sorry, I can't help you with that yet" })
            if (isTrackingEnabled && input != null)
                onQuestionAllowedToTrack(input)
            return
        }
        ziaCouldRecognize()
        onQuerySuccess(module, action)
        if (overrideView(json, module, action))
            return
        addAssistantReply(reply)
        if (json.optBoolean("confirmation")) {
            addLink("Yes") { sendConfirmation(hashMapOf("input" to (input ?: ""), "module" to module, "action" to action, "confirm" to "true")) }
            addLink("No") { addAssistantReply("Okay, I won't do that") }
        }
        viewMore(module, action)?.let { open -> addLink("View more") { open(json) } }
    }

    private fun addLink(text: String, onClick: () -> Unit) {
        addToConversation(TextView(this).apply {
            this.text = text
            setTextColor(Color.parseColor("#1273D7"))
            setPadding(24, 8, 24, 8)
            setOnClickListener { onClick() }
        }, false)
    }

    private fun addBubble(text: String, fromUser: Boolean, color: Int) {
        addToConversation(TextView(this).apply {
            this.text = text
            setBackgroundColor(color)
            setPadding(24, 16, 24, 16)
        }, fromUser)
    }

    private fun addToConversation(view: View, alignEnd: Boolean) {
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = if (alignEnd) Gravity.END else Gravity.START
        params.setMargins(16, 8, 16, 8)
        conversation?.addView(view, params)
        scrollView?.post { scrollView?.fullScroll(View.FOCUS_DOWN) }
    }
}
