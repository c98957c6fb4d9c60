/*
 * Holds one scheduled session's details and flattens them into an Android Parcel. writeToParcel
 * emits the twelve properties in a fixed order, and the nested Creator, published as the static
 * CREATOR, rebuilds an instance by reading them back in that same order.
 */
package com.zoho.assist.model.sessionhistory

import android.os.Parcel
import android.os.Parcelable
import com.zoho.base.BaseModel

data class ScheduleSession(
    val mode: String,
    val identity: String?,
    val schedule_id: String?,
    val title: String,
    val notes: String,
    val customer_email: String,
    val schedule_time: Long,
    val utc_offset: String,
    val time_zone: String,
    val reminder:Long,
    val department_id:String?,
    val sessionStatus: String? =null
) : BaseModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        parcel.writeString(identity)
        parcel.writeString(schedule_id)
        parcel.writeString(title)
        parcel.writeString(notes)
        parcel.writeString(customer_email)
        // schedule_time is the seventh value and a long; moving or retyping it would shift every
        // later read.
        parcel.writeLong(schedule_time)
        parcel.writeString(utc_offset)
        parcel.writeString(time_zone)
        parcel.writeLong(reminder)
        parcel.writeString(department_id)
        parcel.writeString(sessionStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ScheduleSession> {
        /**
         * Values read back with !! must have been non-null when written, otherwise construction
         * throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): ScheduleSession {
            // Fields are read in the same order writeToParcel writes them
            return ScheduleSession(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ScheduleSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleSession> = Creator()
    }

}
