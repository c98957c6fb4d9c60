/*
 * Shows stored notifications in a RecyclerView, where each record's data field is a JSON string
 * holding a title, a message and a nested JSON payload. The payload's moduleId decides the title
 * template, its colour, how the body is drawn and whether the row is clickable. setData swaps in a
 * new list and redraws; onCreateViewHolder inflates a cell, and onBindViewHolder passes each
 * record, its position, the adapter and the listener to the holder's bind. bind sends navigation
 * Intents, requests for more items and read reports back through the listener.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Inventory.Hardware.HardwareActivity
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.ProhibitiedSoftwareActivity
import com.calvodex.desktopcentral.Inventory.Software.SoftwareActivity
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsTools
import com.calvodex.desktopcentralmsp.R
import com.calvodex.notificationlibrary.persistence.Notification

import org.json.JSONObject

import java.util.regex.Pattern

/**
 * Adapter that reads its list from data and forwards all user actions and paging to a single
 * listener given at construction.
 */
class NotificationsRecycler : RecyclerView.Adapter<NotificationsRecycler.NotificationsRecyclerViewHolder> {

    /**
     * Receives the Intents built on clicks, the load-more signal and unread reports; it starts no
     * activity itself.
     */
    val listener: NotificationRecyclerListener

    /**
     * Starts empty, so getItemCount is 0 until setData is called; the adapter never edits this
     * list, it only replaces the reference.
     */
    private var data: List<Notification> = mutableListOf()

    constructor(listener: NotificationRecyclerListener) {
        this.listener = listener
    }

    /**
     * Holder for one notifications_recycler_cell; every view inside is looked up again with
     * findViewById on each bind.
     */
    class NotificationsRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Rebuilds the whole cell from the item, resetting background, title, chips and click
         * listener, so a recycled view keeps nothing from its previous item.
         */
        fun bind(
            item: Notification,
            position: Int,
            notificationRecycler: NotificationsRecycler,
            listener: NotificationRecyclerListener
        ) {
            val content = item.data
            // item.data must be a JSON object with a string "payload" that is itself JSON with an
            // int "moduleId"; org.json throws JSONException when any of these is missing or
            // malformed.
            val contentData = JSONObject(content)
            val payload = JSONObject(contentData.getString("payload"))
            val moduleId = payload.getInt("moduleId")
            with(itemView) {
                // Unread items get the highlighted cell drawable; both branches assign one so a
                // recycled row loses the old state.
                background = if (!item.read) {
                    resources.getDrawable(R.drawable.notification_rounded_cell_highlighted,null)
                }
                else{
                    resources.getDrawable(R.drawable.notification_rounded_cell,null)
                }
                val indicator = findViewById<ImageView>(R.id.clickableCellIndicator)
                // The arrow shows only for moduleId 4, the same case that gets a row click
                // listener further down.
                indicator.visibility = if (moduleId == 4) View.VISIBLE else View.GONE
                when (moduleId) {
                    1, 2, 4, 8, 9, 10 -> {
                        // For these ids the template must exist in TITLE_TEMPLATES, because the !!
                        // throws otherwise; the argument is the part of the title after its first
                        // hyphen.
                        findViewById<TextView>(R.id.notificationTitle).text =
                            java.lang.String.format(
                                NotificationConstants.TITLE_TEMPLATES[moduleId]!!,
                                getComponentName(contentData.getString("title"))
                            )
                    }
                    7 -> {
                        // Module 7 formats the template with the full title, not the trimmed
                        // component name.
                        findViewById<TextView>(R.id.notificationTitle).text =
                            java.lang.String.format(
                                NotificationConstants.TITLE_TEMPLATES[moduleId]!!,
                                contentData.getString("title")
                            )
                    }
                    11 -> {
                        // A missing isException key counts as false, so the normal template is
                        // used.
                        if(payload.optBoolean("isException",false)){
                            findViewById<TextView>(R.id.notificationTitle).text =
                                NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION_ALTERNATE_TITLE
                        }
                        else{
                            findViewById<TextView>(R.id.notificationTitle).text =
                                NotificationConstants.TITLE_TEMPLATES[moduleId]!!
                        }
                    }
                    else -> findViewById<TextView>(R.id.notificationTitle).text =
                        NotificationConstants.TITLE_TEMPLATES[moduleId]
                }

                // Error-type modules get a red title and all others get the blue title colour, set
                // on every bind because TextViews are recycled.
                if (NotificationSettingsTools.isErrorTypeModule(moduleId)){
                    findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(context,
                        com.mikepenz.materialdrawer.R.color.md_red_700))
                }
                else{
                    findViewById<TextView>(R.id.notificationTitle).setTextColor(ContextCompat.getColor(context, R.color.title_blue))
                }

                val timeDisplay = StringHelper.getRelativeTimeSpanString(item.time)
                // The plain title's length marks where the grey, smaller span begins, so the
                // space, the bullet and the time are styled while the title is not.
                val startPosition = findViewById<TextView>(R.id.notificationTitle).text.length
                // Non-breaking spaces keep the time part on a single line
                val timeString =
                    "${findViewById<TextView>(R.id.notificationTitle).text} " + "\u2022 $timeDisplay".replace(" ", "\u00A0")

                val timeSpannableString = SpannableStringBuilder(timeString)
                val colorYourTextGrey = ForegroundColorSpan(Color.rgb(158,158,158))
                timeSpannableString.setSpan(
                    colorYourTextGrey,
                    startPosition,
                    timeSpannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                timeSpannableString.setSpan(
                    RelativeSizeSpan(0.85f),
                    startPosition,
                    timeSpannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The styled text replaces the plain title that was set above.
                findViewById<TextView>(R.id.notificationTitle).text = timeSpannableString

                // Clears chips added by an earlier bind of this recycled cell; without it they
                // would pile up.
                findViewById<FlexboxLayout>(R.id.notificationContentContainer).removeAllViews()

                if(moduleId==11){
                    val textView = TextView(context)
                    // A missing is_known key counts as true and shows the message; only an
                    // explicit false shows the generic error text.
                    if(payload.optBoolean("is_known",true)){
                        textView.text = contentData.getString("message")
                    }
                    else{
                        textView.text = "An unknown error has occurred."
                    }
                    // Adds a period unless the text already ends with '.' or '!', so "Backup done"
                    // becomes "Backup done.".
                    if(textView.text.last() !='.' && textView.text.last() !='!')textView.append(".")
                    textView.setTextColor(ContextCompat.getColor(context, R.color.textblack))
                    findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(textView)
                }
                else if(moduleId == 12){
                    val textView = TextView(context)
                    val message = contentData.getString("message")
                    // Each run of digits and colons is made bold, so in "Next run at 10:30 on day
                    // 5" both "10:30" and "5" are bold.
                    val matcher = Pattern.compile("([\\d:]+)").matcher(message)
                    val spannable = SpannableStringBuilder(message)
                    while (matcher.find()){
                        spannable.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    if(spannable.last() !='.'){
                        spannable.append('.')
                    }
                    textView.text=spannable
                    textView.setTextColor(ContextCompat.getColor(context, R.color.textblack))
                    // Keeps the current extra spacing and sets a 1.15 line height multiplier.
                    textView.setLineSpacing(textView.lineSpacingExtra,1.15f)
                    findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(textView)
                }
                else if (moduleId == 3 || moduleId == 6) {
                    val textView = TextView(context)
                    val messageSpannable = contentData.getString("message")
                    // When "on " appears, the text before its first occurrence stays plain and the
                    // piece up to the next occurrence is bolded; any further pieces are dropped.
                    val messageString = messageSpannable.split("on ")
                    if (messageString.size > 1)
                        textView.text = StringHelper.fromHtml(messageString[0] + " on <b>" + messageString[1] + "</b>")
                    else
                        textView.text = messageSpannable
                    // Full width with 24px bottom padding, so the message sits on its own line
                    // above the chips.
                    textView.layoutParams =
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                    textView.setPadding(0, 0, 0, 24)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.textblack))
                    findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(textView)
                    // One LayoutParams instance is shared by all chips in this cell, each with
                    // 16px top and bottom margins and a 32px right margin.
                    val p = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    p.setMargins(0, 16, 32, 16)
                    // Each payload key other than the four bookkeeping keys becomes a "Label -
                    // value" chip, in the order given by the payload's key iterator.
                    payload.keys().forEach {
                        when (it) {
                            "n_type" -> return@forEach
                            "collectionId" -> return@forEach
                            "moduleId" -> return@forEach
                            "taskId" -> return@forEach
                            else -> {
                                val textItemView = TextView(itemView.context)
                                var titleText = StringHelper.splitCamelCaseWords(it)
                                // The order of the checks matters: "psw" is tested before "sw", so
                                // a label containing psw gets "Prohibited Software" and not
                                // "pSoftware"; the replacement ignores case.
                                titleText = when {
                                    titleText.contains("hw", true) -> titleText.replace("hw", "Hardware", true)
                                    titleText.contains("psw", true) -> titleText.replace("psw", "Prohibited Software", true)
                                    titleText.contains("sw", true) -> titleText.replace("sw", "Software", true)
                                    else -> titleText
                                }
                                textItemView.text = titleText.capitalize() + " - " + payload.get(it)
                                textItemView.background =
                                    itemView.resources.getDrawable(R.drawable.rounded_corner,null)
                                textItemView.layoutParams = p
                                textItemView.setTextColor(ContextCompat.getColor(context, R.color.black))
                                // Every chip gets a listener, but only keys containing License, hw
                                // or sw, ignoring case, send an Intent; it is the captured payload
                                // key that is tested, not the label.
                                textItemView.setOnClickListener(object :View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        if(it.contains("License",true)){
                                            val managedLicenseIntent = Intent(itemView.context.applicationContext, ManagedLicensesActivity::class.java)
                                            // The "Activity" extra names the target screen; the
                                            // listener gets both the Intent and the cell's
                                            // context.
                                            managedLicenseIntent.putExtra("Activity", "ManagedLicensesActivity")
                                            listener.onNotificationClicked(itemView.context,managedLicenseIntent)
                                        }
                                        else if(it.contains("hw",true)){
                                            val hardwareIntent = Intent(itemView.context.applicationContext, HardwareActivity::class.java)
                                            hardwareIntent.putExtra("Activity", "HardwareActivity")
                                            listener.onNotificationClicked(itemView.context,hardwareIntent)
                                        }
                                        else if(it.contains("sw",true)){
                                            // Only the exact key "psw" opens prohibited software;
                                            // any other key containing sw, "pswCount" included,
                                            // opens SoftwareActivity.
                                            if(it == "psw"){
                                                val prohibitedSoftwareIntent = Intent(itemView.context.applicationContext, ProhibitiedSoftwareActivity::class.java)
                                                prohibitedSoftwareIntent.putExtra("Activity", "ProhibitiedSoftwareActivity")
                                                listener.onNotificationClicked(itemView.context, prohibitedSoftwareIntent)
                                            }
                                            else{
                                                val softwareIntent = Intent(itemView.context.applicationContext, SoftwareActivity::class.java)
                                                softwareIntent.putExtra("Activity", "SoftwareActivity")
                                                listener.onNotificationClicked(itemView.context,softwareIntent)
                                            }
                                        }
                                    }

                                })

                                // Uses the same three conditions as the click handler, so only
                                // chips that navigate get the forward arrow.
                                if(it.contains("License",true) || it.contains("hw",true) || it.contains("sw",true)) {
                                    val img = resources.getDrawable(R.drawable.forward,null)
                                    // The arrow is sized to one line of text and tinted with the
                                    // primary colour, then placed at the chip's right end with
                                    // 20px of padding.
                                    img.setBounds(0, 0, textItemView.lineHeight, textItemView.lineHeight)
                                    img.setTint(ContextCompat.getColor(itemView.context, R.color.primary))
                                    textItemView.setCompoundDrawables(null, null, img, null)
                                    textItemView.compoundDrawablePadding = 20
                                }
                                findViewById<FlexboxLayout>(R.id.notificationContentContainer)
                                    .addView(textItemView)
                            }
                        }
                    }
                } else {
                    val message = contentData.getString("message")
                    // Every other module is drawn as label/value chips parsed from the message;
                    // ids that parseMessage does not handle give an empty list and no chips.
                    val components = parseMessage(moduleId, message)
                    val p = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    p.setMargins(0, 16, 32, 16)
                    components.forEach { component ->
                        val textItemView = TextView(context)
                        if (moduleId == 5)
                            // Module 5 renders its value in bold through HTML; the others use
                            // plain text.
                            textItemView.text = StringHelper.fromHtml("${StringHelper.splitCamelCaseWords(component.first).capitalize()} - <b>${component.second}</b>")
                        else
                            textItemView.text = "${StringHelper.splitCamelCaseWords(component.first).capitalize()} - ${component.second}"
                        textItemView.background = itemView.resources.getDrawable(R.drawable.rounded_corner, null)
                        textItemView.layoutParams = p
                        textItemView.setTextColor(ContextCompat.getColor(context, R.color.black))
                        findViewById<FlexboxLayout>(R.id.notificationContentContainer).addView(textItemView)
                    }
                }

                // Only module 4 rows open the configurations screen on tap.
                if(moduleId==4){
                    itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val detailIntent = Intent(itemView.context.applicationContext, ViewConfigurationsActivity::class.java)
                            detailIntent.putExtra("Activity", "ViewConfigurationsActivity")
                            listener.onNotificationClicked(itemView.context,detailIntent)
                        }
                    })
                }
                else{
                    // Clears a listener left over from a module-4 item that used this recycled
                    // view before.
                    if(itemView.hasOnClickListeners()){
                        itemView.setOnClickListener(null)
                    }
                }


                // Asks for more only when the count is a multiple of 200 and this is the row 50
                // from the end: with 400 items, binding position 350 fires it, while a count of
                // 437 never does.
                if (notificationRecycler.itemCount % 200 == 0 && (notificationRecycler.itemCount - position) == 50) {
                    listener.loadMoreNotifications()
                }

                if (!item.read) {
                    // Reports the module id as a string together with the relative time; bind does
                    // not change item.read, so every rebind of an unread item reports it again.
                    listener.onItemRead(moduleId.toString(), timeDisplay)
                }
            }
        }

        /**
         * "Agent - PC01" gives "PC01", and "a-b-c" gives "b", since only the second piece is used;
         * a title with no hyphen is returned unchanged.
         */
        private fun getComponentName(title: String): CharSequence {
            val titleComtent = title.split("-")
            return if (titleComtent.size > 1) {
                titleComtent[1].trim()
            } else {
                title
            }
        }

        /**
         * Turns a message into (label, value) pairs using a format chosen by moduleId; ids not
         * listed give an empty list.
         */
        private fun parseMessage(moduleId: Int, message: String): List<Pair<String, String>> {
            val parsedData = mutableListOf<Pair<String, String>>()

            when (moduleId) {
                1, 2, 4 -> {
                    // Each comma-separated piece gives at most one pair, and the spaces inside the
                    // parentheses are required: "Installed ( 5 ), Failed ( 2 )" gives (Installed,
                    // 5) and (Failed, 2).
                    val pattern = Pattern.compile("([a-zA-Z\\s]+) \\( (\\d+) \\)")
                    val components = message.split(",")
                    components.forEach { component ->
                        val matcher = pattern.matcher(component)
                        if (matcher.find()) {
                            parsedData.add(Pair(matcher.group(1).trim(), matcher.group(2)))
                        }
                    }
                }
                7,8,10,9 -> {
                    // Scans the whole message, so "Success:10 Failed:2" gives (Success, 10) and
                    // (Failed, 2); the space before Failed is captured by group 1 and removed by
                    // trim.
                    val pattern = Pattern.compile("([a-zA-Z\\s]+):(\\d+)")
                    val matcher = pattern.matcher(message)
                    while (matcher.find()) {
                        parsedData.add(Pair(matcher.group(1).trim(), matcher.group(2)))
                    }
                }
                5 -> {
                    // The value must be a number followed by a space and a two-letter unit, so
                    // "Free Space:12.5 GB" gives (Free Space, 12.5 GB).
                    val pattern = Pattern.compile("([a-zA-Z\\s]+):([\\d.]+ [a-zA-Z]{2})")
                    val matcher = pattern.matcher(message)
                    while (matcher.find()) {
                        parsedData.add(Pair(matcher.group(1).trim(), matcher.group(2).trim()))
                    }
                }
            }
            return parsedData
        }
    }


    /**
     * Inflates without attaching to the parent, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsRecycler.NotificationsRecyclerViewHolder {
        return NotificationsRecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notifications_recycler_cell, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Passes the adapter so bind can read getItemCount when it decides whether to load more.
     */
    override fun onBindViewHolder(holder: NotificationsRecycler.NotificationsRecyclerViewHolder, position: Int) {
        holder.bind(data[position],position, this, listener)
    }

    /**
     * Keeps the caller's list reference and redraws every visible row, which reports every visible
     * unread item again.
     */
    fun setData(data: List<Notification>) {
        this.data = data
        notifyDataSetChanged()
    }

}
