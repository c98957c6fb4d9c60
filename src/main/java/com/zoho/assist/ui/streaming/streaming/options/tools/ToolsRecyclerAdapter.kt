/*
 * Shows each tool group as a heading with its icon above a vertical column of option TextViews
 * that are built fresh on every bind. Until updateList runs, each group's defaultGroupOptions are
 * shown; after that, the groupOptions of the new list are shown. Tapping an option passes its
 * group and the option to itemSelectedCallback, if one is set.
 */
package com.zoho.assist.ui.streaming.streaming.options.tools

import android.app.Application
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups

class ToolsRecyclerAdapter(var titleItems: ArrayList<ToolsOptionGroups>,val application: Application) :
    RecyclerView.Adapter<ToolsRecyclerAdapter.ViewHolder>() {
    /**
     * Goes up once for each holder created, so it counts created holders, not adapter positions.
     */
    var holderPosition: Int = 0
    /**
     * Each created holder is appended here and kept as long as the adapter lives.
     */
    var viewHolderArray: ArrayList<ViewHolder> = ArrayList()
    /**
     * Only updateList sets this, and nothing resets it.
     */
    var isUpdate:Boolean=false
    var itemSelectedCallback:((ToolsOptionGroups, ToolsOption)->Unit)?=null

    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup, holderPosition: Int) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_tools_list_group_item, parent, false)) {
        var titleTextView = itemView.findViewById(R.id.heading_text) as TextView
        val linearLayout_childItems: LinearLayout? = itemView.findViewById(R.id.child_container) as LinearLayout?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context), parent, holderPosition++).also {
            viewHolderArray.add(it)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.titleTextView.text = titleItems[position].displayName
        viewHolder.titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(application,titleItems[position].imageSrc), null ,null,null)
        // After updateList the current options are shown, before that the defaults
        var optionsList:ArrayList<ToolsOption> = if(isUpdate) titleItems[position].groupOptions else titleItems[position].defaultGroupOptions
        // Holders are recycled, so the previous group's option views must be cleared or they would
        // pile up under the new heading.
        viewHolder.linearLayout_childItems?.removeAllViews()
        for (i in 0 until optionsList.size) {
            var textView = TextView(viewHolder.itemView.context)
            // The id is the option's index within its group, so the third option gets id 2, and
            // ids repeat across groups.
            textView.id = i
            textView.setPadding(20, 20, 0, 20)
            textView.gravity = Gravity.START
            textView.text = optionsList[i].displayName
            var linearLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            viewHolder.linearLayout_childItems?.addView(textView, linearLayoutParams)
            textView.setOnClickListener {
                // Uses the position and optionsList from this bind, and a rebind replaces this
                // listener with a fresh one.
                itemSelectedCallback?.invoke(titleItems[position],optionsList[i])
            }
        }
    }

    override fun getItemCount(): Int {
        return titleItems.size
    }

    fun updateList(list:ArrayList<ToolsOptionGroups>){
        isUpdate=true
        titleItems=list
        // A full refresh is needed because the whole group list is swapped.
        notifyDataSetChanged()
    }
}
