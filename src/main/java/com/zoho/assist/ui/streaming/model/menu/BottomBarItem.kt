/*
 * Describes one bottom-bar entry by image resource, title, id and hidden flag, and can be passed
 * through a Parcel.
 */
package com.zoho.assist.ui.streaming.model.menu

import android.os.Parcel
import android.os.Parcelable

import com.zoho.base.BaseModel

data class BottomBarItem(
    var itemImageRes : Int,
    var itemTitle : String,
    val itemId : Int,
    var isInvisible : Boolean = false
): Parcelable,BaseModel {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemImageRes)
        parcel.writeString(itemTitle)
        parcel.writeInt(itemId)
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (isInvisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottomBarItem> {
        /**
         * The reads follow the order used in writeToParcel; a null title fails at !!.
         */
        override fun createFromParcel(parcel: Parcel): BottomBarItem {
            return BottomBarItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BottomBarItem?> {
            return arrayOfNulls(size)
        }
    }
}
