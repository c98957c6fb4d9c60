/*
 * Renders wake-on-LAN computer rows for a paged list, and shows a no-data or error placeholder
 * when PrimaryList is empty. Each row colours a status dot from the computer's live status and
 * shows its name and domain. Taps on a row's action icon go to onActionClickListener with the row
 * position. Rows near the end of the loaded list call doPagination, and resIds gives the
 * identifiers of all loaded computers, picked the same way WolDetailWrapper picks them.
 */
package com.calvodex.desktopcentral.Tools.wol

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Tools.wol.data.WolComputers
import com.calvodex.desktopcentralmsp.R
import java.io.Serializable
import java.util.ArrayList

class WolAdapter<T : Serializable>(
    private val isRemoteAccessProduct: Boolean,
    context: Context,
    val dataList: ArrayList<WolComputers>,
    page: PageInfo,
    url: String,
    isErrorBoolean: Boolean,
    val hasWritePermission: Boolean
) : ListViewAdapter<T>() {

    /**
     * Remote-access products identify computers by adObjectId and others by resId; the result
     * follows dataList order, one entry per computer.
     */
    val resIds: List<String> get() = dataList.map { if (isRemoteAccessProduct) it.adObjectId else it.resId }
    var onActionClickListener: ((Int)-> Unit)? = null

    init {
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (PrimaryList.size == 0){
            var view = layoutInflater.inflate(R.layout.no_data_list_view, parent, false)!!
            if(isErrorBoolean){
                var noData : TextView = view.findViewById(R.id.no_data_text)
                noData.setText(parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results))
            }else{
                var noData : ImageView = view.findViewById(R.id.no_data)
                noData.setImageDrawable(ContextCompat.getDrawable(parent!!.context, R.drawable.nodata_available_icon))
            }
            return view
        } else {
            val inflatedView = layoutInflater.inflate(R.layout.remote_shutdown_list_view, parent, false)!!

            val computerName = inflatedView.findViewById<TextView>(R.id.computer_name)
            val domainName = inflatedView.findViewById<TextView>(R.id.domain_name)
            val status = inflatedView.findViewById<View>(R.id.status)
            val action = inflatedView.findViewById<ImageView>(R.id.action)

            // mutate() keeps the colour change on this row's background rather than on a drawable
            // that other rows share.
            val shape = status.background.mutate() as GradientDrawable


            shape.setColor(ContextCompat.getColor(context, getColor(dataList[position].computerLiveStatus.colour)))
            action.setBackgroundResource(R.drawable.wol)

            // Only the row position is passed to the listener, not the WolComputers item.
            action.setOnClickListener {
                onActionClickListener?.invoke(position)
            }

            if (isRemoteAccessProduct)
                computerName.setText(dataList[position].rapResName)
            else
                computerName.setText(dataList[position].resourceName)

            domainName.setText(dataList[position].domainNetbiosName)

            if(!hasWritePermission)
                action.visibility = View.GONE

            // When the row being shown is 25 rows from the end of PrimaryList, doPagination runs;
            // for example, with 100 rows loaded it runs for row 75. The Page.total check skips
            // this when the position is at or past the total.
            if (position < Page.total) {
                if (position == (PrimaryList.size-25)) {
                    doPagination()
                }
            }

            return inflatedView

        }
    }
}
