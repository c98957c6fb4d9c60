/*
 * Shows a list of stream view-quality options, each with a localized label and a radio-style tick,
 * and reports the tapped option as a Quality through itemSelectedCallback. Binding maps each
 * Quality's stringValue to a label. A click maps the label text back to a Quality, so both
 * mappings must stay in step. On every bind the stored "preferred_view_quality" preference, when
 * present, overwrites the shared Quality.currentQuality. Only the row equal to currentQuality gets
 * the checked icon and accent colour.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.model.quality.Quality

class ViewRecyclerAdapter(val qualityList:ArrayList<Quality>, val application: Application):
        RecyclerView.Adapter<ViewRecyclerAdapter.ViewHolder>() {

    /**
     * Set by the owner to receive the chosen Quality; when it is null, taps are ignored.
     */
    var itemSelectedCallback: ((Quality) -> Unit)? = null

    inner class ViewHolder( inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_view_list_dialog_item, parent, false)) {
        init {
            // The Quality is recovered by comparing the row's displayed text with each label
            // string, so a label changed only in onBindViewHolder would no longer match. Unmatched
            // text falls through to PERCENT_50.
            itemView.setOnClickListener {
                val text = itemView.findViewById<TextView>(R.id.quality_text).text
                val quality = when(text){
                    application.resources.getString(R.string.remote_support_view_fullQuality)->{
                        Quality.PERCENT_100
                    }
                    application.resources.getString(R.string.remote_support_view_betterQuality)->{
                        Quality.PERCENT_75
                    }
                    application.resources.getString(R.string.remote_support_view_betterSpeed)->{
                        Quality.PERCENT_50
                    }
                    application.resources.getString(R.string.remote_support_view_bestSpeed)->{
                        Quality.PERCENT_25
                    }
                    application.resources.getString(R.string.remote_support_view_automatic)->{
                        Quality.AUTOMATIC
                    }
                    else->{
                        Quality.PERCENT_50
                    }
                }
                itemSelectedCallback?.invoke(quality)
            }
        }
        internal val text: TextView = itemView.findViewById(R.id.quality_text)
        internal val tick: ImageView = itemView.findViewById(R.id.selected_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Labels are chosen by stringValue. Any unknown value shows the betterSpeed label, and
        // clicking that row then maps back to PERCENT_50.
        holder.text.text = when(qualityList[position].stringValue){
            "100_PERCENT" ->{
                application.resources.getString(R.string.remote_support_view_fullQuality)
            }
            "75_PERCENT" ->{
                application.resources.getString(R.string.remote_support_view_betterQuality)
            }
            "50_PERCENT" ->{
                application.resources.getString(R.string.remote_support_view_betterSpeed)
            }
            "25_PERCENT" ->{
                application.resources.getString(R.string.remote_support_view_bestSpeed)
            }
            "AUTOMATIC" ->{
                application.resources.getString(R.string.remote_support_view_automatic)
            }
            else -> {
                application.resources.getString(R.string.remote_support_view_betterSpeed)
            }

        }
        // The preference is read again for each bound row, so the tick always follows the stored
        // value rather than a value set only in memory.
        val qualityString = (StreamApplication.assistApplicationContext as Context).getFromPreference(
            "preferred_view_quality"
        )
        // With no stored preference, the existing Quality.currentQuality is kept unchanged.
        if (qualityString != null) {
            Quality.currentQuality = Quality.findQualityForString(qualityString)
        }
        // Rows are compared against the shared current quality. Normally one row is checked, but
        // none are if currentQuality is not in qualityList.
        if(Quality.currentQuality != qualityList[position]){
            holder.tick.setImageResource(R.drawable.unchecked_radio_circle)
            holder.text.setTextColor(ContextCompat.getColor(application.applicationContext, R.color.black))
        }
        else{
            holder.tick.setImageResource(R.drawable.checked_radio_circle)
            holder.text.setTextColor(ContextCompat.getColor(application.applicationContext, R.color.colorAccent))
        }

    }

    override fun getItemCount(): Int {
        return qualityList.size
    }
}
