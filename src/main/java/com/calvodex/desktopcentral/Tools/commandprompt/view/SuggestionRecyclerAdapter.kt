/*
 * Lists command suggestions in a RecyclerView. Each row shows the command text, and a tap on the
 * row passes that command to onSuggestionClicked. A tap on the row's info icon shows the
 * description in a tooltip above the icon. swapData replaces the whole list and redraws every row.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.view

import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvodex.desktopcentral.Tools.commandprompt.data.CmdSuggestion
import com.calvodex.desktopcentralmsp.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class SuggestionRecyclerAdapter : RecyclerView.Adapter<SuggestionRecyclerAdapter.SuggestionViewHolder>() {
    private var data: List<CmdSuggestion> = ArrayList()
    var onSuggestionClicked: ((String) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionRecyclerAdapter.SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cmd_suggestion_cell, parent, false)
        // The callback is handed to each holder when the holder is created, so onSuggestionClicked
        // must be set before rows are first created; a later change does not reach holders that
        // already exist.
        return SuggestionViewHolder(view, onSuggestionClicked)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SuggestionRecyclerAdapter.SuggestionViewHolder, position: Int) {
        holder.bind(data[position])
    }

    fun swapData(data: List<CmdSuggestion>) {
        this.data = data
        // No diffing is done: the full data set is marked changed, so every visible row is
        // rebound.
        notifyDataSetChanged()
    }

    class SuggestionViewHolder(itemView: View, val onSuggestionClicked: ((String) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both listeners are set again on every bind, so a recycled row always acts on the item it
         * now shows.
         */
        fun bind(item: CmdSuggestion) {
            itemView.findViewById<TextView>(R.id.cmd).text = item.cmd
            itemView.findViewById<View>(R.id.cmdDescIcon).setOnClickListener {
                val tooltip = SimpleTooltip.Builder(itemView.context)
                        .anchorView(it)
                        .text(item.desc)
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .build()
                tooltip.show()
            }
            itemView.setOnClickListener {
                onSuggestionClicked?.invoke(item.cmd)
            }
        }

    }

}
