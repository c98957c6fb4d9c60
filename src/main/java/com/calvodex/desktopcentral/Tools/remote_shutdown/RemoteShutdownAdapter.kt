/*
 * Adapts a list of remote shutdown computers to list rows, each showing name, domain, a coloured
 * live-status dot and a shutdown action icon. The constructor hands the data to the inherited
 * ListView setup. getView then draws either a placeholder row when nothing is loaded or a computer
 * row. Taps on the icon go out through onActionClickListener with the row position, and drawing a
 * row near the end of the loaded data triggers the next page.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Tools.remote_shutdown.data.RemoteShutdownComputers
import com.calvodex.desktopcentralmsp.R

import java.io.Serializable

class RemoteShutdownAdapter<T : Serializable>(private val isRemoteAccessProduct: Boolean, context: Context, val dataList: ArrayList<RemoteShutdownComputers>, page: PageInfo, url: String, isErrorBoolean: Boolean, val hasWritePermission: Boolean) : ListViewAdapter<T>() {
    // Built from dataList on each read, so a data position indexes it whatever rows were drawn.
    val resIds: List<String> get() = dataList.map { if (isRemoteAccessProduct) it.adObjectId else it.resId }
    /**
     * Receives the data position of the row whose action icon was tapped; while it is null, taps
     * do nothing.
     */
    var onActionClickListener: ((position: Int) -> Unit)? = null

    init {
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With nothing loaded, a single placeholder row shows either the fetch-failure text or the
        // no-data image, chosen by the error flag.
        if (PrimaryList.size == 0) {
            val row = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) {
                val textHolder = row.findViewById<View>(R.id.no_data_text) as TextView
                textHolder.text = parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            } else {
                val imageHolder = row.findViewById<View>(R.id.no_data) as ImageView
                imageHolder.setImageDrawable(ContextCompat.getDrawable(parent!!.context, R.drawable.nodata_available_icon))
            }
            return row
        }
        val row = inflater.inflate(R.layout.remote_shutdown_list_view, parent, false)
        val name = row.findViewById<View>(R.id.computer_name) as TextView
        val domainName = row.findViewById<View>(R.id.domain_name) as TextView
        val status = row.findViewById<View>(R.id.status) as View
        val actionImage = row.findViewById<ImageView>(R.id.action)
        // mutate() gives this row its own drawable state, so recolouring one status dot does not
        // change other dots built from the same resource.
        val drawable = status.background.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, getColor(dataList[position].computerLiveStatus.colour)))

        actionImage.setImageResource(R.drawable.shutdown_action)
        actionImage.drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        actionImage.setOnClickListener { onActionClickListener?.invoke(position) }

        if (isRemoteAccessProduct) name.text = dataList[position].rapResName else name.text = dataList[position].resourceName
        domainName.text = dataList[position].domainNetbiosName
        // Without write permission the icon is hidden, so its click listener cannot fire.
        if (!hasWritePermission)
            actionImage.visibility = View.GONE

        if (PrimaryList.size < Page.total) {
            // More data is fetched when the row 25 places before the end of the loaded list is
            // drawn: with 100 of 250 loaded, drawing row 75 calls doPagination.
            if (position == PrimaryList.size - 25) {
                doPagination()
            }
        }
        return row
    }
}
