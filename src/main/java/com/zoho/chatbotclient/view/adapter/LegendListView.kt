/*
 * Turns chart entries into clickable legend rows, each with a coloured value badge and a title.
 * The three lists share one position index: Data gives the value, mColor the badge colour and
 * title the label, so the colour and title lists must be at least as long as Data. Tapping an
 * enabled row sends its position to summaryLegendCallBack.
 */
package com.zoho.chatbotclient.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.github.mikephil.charting.data.Entry
import com.zoho.chatbotclient.R

class LegendListView(
    context: Context,
    Data: ArrayList<Entry>,
    mColor: List<*>,
    titleForLegend: ArrayList<String>,
    summaryLegendCallBack: (Int) -> Unit) : BaseAdapter() {

    private var mColor: List<*>
    internal var context: Context
    internal var Data = ArrayList<Entry>()
    internal var title = ArrayList<String>()
    internal lateinit var inflater: LayoutInflater
    private var summaryLegendCallBack:(Int) -> Unit

    init{
        this.context = context
        this.Data = Data
        this.mColor = mColor
        this.title = titleForLegend
        inflater = context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.summaryLegendCallBack = summaryLegendCallBack
    }

    override fun getCount(): Int {
        // The row count comes from Data alone, so a shorter title or colour list makes getView
        // throw IndexOutOfBoundsException for the extra positions.
        return Data.size
    }

    override fun getItem(position: Int): Any {
        // Returns the title string for the position, not the Entry.
        return title.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder = Holder()

        // A fresh row is inflated on each call, and the Holder only groups the two views looked up
        // for that row.
        var vi = inflater.inflate(R.layout.legend_list_view, null)
        holder.legendValue = vi.findViewById(R.id.legend_value)
        holder.legendTitle = vi.findViewById(R.id.legend_title)
        // mutate() gives this row its own drawable state, so setting the colour does not recolour
        // other rows sharing the background; the cast requires a GradientDrawable background, and
        // each mColor entry must be an Int colour.
        val bgShape: GradientDrawable = holder.legendValue!!.background.mutate() as GradientDrawable
        bgShape.setColor(mColor.get(position) as Int)
        // The value is truncated, not rounded: 3.7 shows as 3, and 0.6 shows as 0, which also
        // disables the row below.
        holder.legendValue!!.text = Data.get(position).getVal().toInt().toString()
        holder.legendTitle!!.text = title.get(position)
        // A row is disabled when its truncated value is 0 or its title contains Warranty or
        // Unidentified; every other row stays enabled.
        if (Data.get(position).getVal()
                .toInt() != 0
        ) {
            if (title.get(position).contains("Warranty")) {
                vi.setEnabled(false)
            } else if (title.get(position).contains("Unidentified")) {
                vi.setEnabled(false)
            }
        } else {
            vi.setEnabled(false)
        }
        // The listener is set on every row, but Android does not perform clicks on a disabled
        // view, so the callback fires only for enabled rows.
        vi.setOnClickListener(
            View.OnClickListener {
                summaryLegendCallBack(
                    position
                )
            }
        )

        return vi
    }

    inner class Holder {
        var legendValue: TextView? = null
        var legendTitle: TextView? = null
    }

}
