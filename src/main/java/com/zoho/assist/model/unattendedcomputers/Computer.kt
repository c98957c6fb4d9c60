/*
 * Holds one unattended computer's nick name, which Gson maps from the JSON key nick_name, and
 * writes it to and reads it from a Parcel as a Parcelable.
 */
package com.zoho.assist.model.unattendedcomputers

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * An unattended computer a session connects to, as the viewer's messages name it.
 */
data class Computer(
    @SerializedName("nick_name")
    @Expose
    var nickName: String? = null
) : Parcelable, BaseModel {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Computer> {
        override fun createFromParcel(parcel: Parcel): Computer {
            // Reads back the single string that writeToParcel wrote; if fields are added, both
            // methods must keep the same order.
            return Computer(parcel.readString())
        }

        override fun newArray(size: Int): Array<Computer?> {
            return arrayOfNulls(size)
        }
    }
}
