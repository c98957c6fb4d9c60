package com.calvodex.desktopcentral.Common.Data

import java.io.Serializable

/**
 * One row of a DetailViewAdapter: a section header (isHeader, with its title in key), a label
 * (key) with its value, or a label with a spinner of options. dataType is a colour resource name
 * for the value, or "" for the default colour.
 */
class DetailViewListItem(dataValue: String?, dataName: String?, dataType: String?, isHeaderView: Boolean) : Serializable {
    @JvmField var value: String = dataValue ?: ""
    @JvmField var key: String = dataName ?: ""
    @JvmField var type: String = dataType ?: ""
    @JvmField var isHeader: Boolean = isHeaderView
    /** The spinner's choices, for a spinner row. */
    @JvmField var options: ArrayList<Int>? = null
    @JvmField var selectedPosition: Int = 0
    /** The spinner's title, for a spinner row. */
    @JvmField var spinnerTitle: String = ""
    /** A memory-usage row: total capacity in key, available capacity in value. */
    @JvmField var isMemoryUsage: Boolean = false

    /** A spinner row: the label, then the spinner's title, choices and first selection. */
    constructor(label: String, isSpinner: Boolean, title: String, options: ArrayList<Int>, selectedPosition: Int) :
            this("", label, "", false) {
        if (isSpinner) {
            this.options = options
            this.selectedPosition = selectedPosition
            this.spinnerTitle = title
        }
    }

    /** A memory-usage row: the device's total and available capacity together. */
    constructor(totalCapacity: String?, availableCapacity: String?, isMemoryUsageInfo: Boolean) :
            this(availableCapacity, totalCapacity, "", false) {
        isMemoryUsage = isMemoryUsageInfo
    }
}
