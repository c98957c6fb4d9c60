/*
 * Adapter that draws the command-prompt computer list, one row per CmdComputersListData, on top of
 * ListViewAdapter's paging. The constructor hands the list, page info and url to the base ListView
 * setup. getView then either shows a no-data row or fills a row from dataList, and asks for the
 * next page as the user nears the end.
 */
package com.calvodex.desktopcentral.Tools.commandprompt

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
import com.calvodex.desktopcentral.Tools.commandprompt.data.CmdComputersListData
import com.calvodex.desktopcentralmsp.R

class CmdAdapter(
    private val isRemoteAccessProduct: Boolean,
    context: Context,
    val dataList: ArrayList<CmdComputersListData>,
    page: PageInfo,
    url: String,
    isErrorBoolean: Boolean,
    val hasWritePermission: Boolean
) : ListViewAdapter<CmdComputersListData>() {

    // Built from dataList on each read, so a data position indexes it whatever rows were drawn.
    val resIds: List<String> get() = dataList.map { it.resourceId }

    init {
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // An empty PrimaryList yields a placeholder row: an error message when isErrorBoolean is
        // true, otherwise the no-data image.
        if (PrimaryList.size == 0)
        {
            val view2 = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean)
            {
                (view2.findViewById<TextView>(R.id.no_data_text)).text = parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            }
            else
            {
                (view2.findViewById<ImageView>(R.id.no_data)).setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.nodata_available_icon))
            }
            return view2
        }
        else
        {
            val view = inflater.inflate(R.layout.cmd_computer_list_view, parent, false)

            val computerNameTV = view.findViewById<TextView>(R.id.computer_name)
            val domainNameTV = view.findViewById<TextView>(R.id.domain_name)
            val statusTV = view.findViewById<View>(R.id.status)
            val actionTV = view.findViewById<TextView>(R.id.action)
            // mutate() gives this row its own drawable state, so colouring one status dot does not
            // recolour the others that share the layout's background.
            val background: GradientDrawable = statusTV.background.mutate() as GradientDrawable

            background.setColor(ContextCompat.getColor(context, getColor(dataList[position].computerLiveStatus.colour)))

            computerNameTV.text = dataList[position].resourceName
            domainNameTV.text = dataList[position].domainNetbiosName

            // Without write permission the action view is removed from the layout, not just made
            // invisible.
            if (!hasWritePermission)
            {
                actionTV.visibility = View.GONE
            }

            // Requests the next page when the row 25 from the end of the loaded data is drawn and
            // more rows exist. With 50 loaded and Page.total at 120, drawing position 25 triggers
            // it.
            if (position < Page.total && (position == (PrimaryList.size - 25)))
            {
                doPagination()
            }

            return view
        }
    }
}
