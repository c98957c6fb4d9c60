/*
 * Binds a list of BottomBarItem entries to rows that each show an icon and a title, and passes row
 * taps on to an IStreamsAdapterListener. A tap first swaps the row's visible label between the
 * touchpad and trackpad strings. It then hands the listener the tapped item's id, its stored title
 * and the whole list. The adapter keeps the list by reference, so callers can change it in place.
 */
package com.zoho.assist.ui.streaming.streaming

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem

class StreamAdapter(
    var context: Context?, var list: ArrayList<BottomBarItem>,
    var mListener: IStreamsAdapterListener?
):
    RecyclerView.Adapter<StreamAdapter.StreamHolder>() {
    /**
     * Finds the icon, label and clickable container once for each inflated row, so binding does
     * not repeat the findViewById lookups.
     */
    inner class StreamHolder(v: View) : RecyclerView.ViewHolder(v) {
        var src: ImageView = v.findViewById(R.id.session_icon)
        var title: TextView = v.findViewById(R.id.session_text)
        var layout: LinearLayout = v.findViewById(R.id.session_items)
    }

    interface IStreamsAdapterListener {
        fun onItemClick(itemId:Int,itemTitle:String,list:ArrayList<BottomBarItem>)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.session_startitems_layout, parent, false)
        return StreamHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The listener gets the title from the list item, not from the label on screen. So after a
     * swap it still receives the bound itemTitle rather than the new label text.
     */
    override fun onBindViewHolder(holder: StreamHolder, position: Int) {
        holder.src.setBackgroundResource(list[position].itemImageRes)
        holder.title.text = list[position].itemTitle
        holder.layout.setOnClickListener {
            // Toggle the label between touchpad and trackpad modes
            if(holder.title.text == context?.getString(R.string.remote_support_gesture_touchPad))
                holder.title.text =context?.getString(R.string.remote_support_gesture_trackPad)
            else if(holder.title.text == context?.getString(R.string.remote_support_gesture_trackPad))
                holder.title.text =context?.getString(R.string.remote_support_gesture_touchPad)
            mListener?.onItemClick(list[position].itemId,list[position].itemTitle,list)
        }
    }
}
