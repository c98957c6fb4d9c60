/*
 * Holds one session-history record that Gson decodes from JSON, binding each property to the
 * snake_case key named in its annotation. It is also Parcelable, so it can pass between Android
 * components. writeToParcel writes the twenty values, and CREATOR hands the parcel to the
 * secondary constructor, which must read them back in the same order.
 */
package com.zoho.assist.model.sessionhistory

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null. The last
 * eight have defaults, which lets Kotlin callers pass only the first twelve arguments.
 */
data class Session(
    @Expose
    @SerializedName("context_title")
    val context_title: String?,
    @Expose
    @SerializedName("context_identity")
    val context_identity: String?,
    @Expose
    @SerializedName("context_schedule_time")
    val context_schedule_time: Long?,
    @Expose
    @SerializedName("context_edited_time")
    val context_edited_time: Long?,
    @Expose
    @SerializedName("context_edited_user_email")
    val context_edited_user_email: String?,
    @Expose
    @SerializedName("del_status")
    val del_status: Boolean?,
    @Expose
    @SerializedName("schedule_id")
    val schedule_id: String?,
    @Expose
    @SerializedName("session_id")
    val session_id: String?,
    @Expose
    @SerializedName("session_type")
    val session_type: String?,
    @Expose
    @SerializedName("session_status")
    val session_status: String?,
    @Expose
    @SerializedName("context_customer_email")
    val context_customer_email: String?,
    @Expose
    @SerializedName("sys_id")
    val sys_id: String?,
    @Expose
    @SerializedName("context_schedule_reminder")
    val context_schedule_reminder: Long?= 0L,
    @Expose
    @SerializedName("context_schedule_utc_offset")
    val context_schedule_utc_offset: String?= null,
    @Expose
    @SerializedName("context_schedule_timezone")
    val context_schedule_timezone: String?= null,
    @Expose
    @SerializedName("context_added_time")
    val context_added_time: Long?= 0L,
    @Expose
    @SerializedName("context_owner_name")
    val context_owner_name: String?= null,
    @Expose
    @SerializedName("context_edited_user_name")
    val context_edited_user_name: String?= null,
    @Expose
    @SerializedName("context_owner_email")
    val context_owner_email: String?= null,
    @Expose
    @SerializedName("context_schedule_description")
    val context_schedule_description: String?= null
):BaseModel,Parcelable{
    // Reads values by position, so this order must match writeToParcel exactly; a field moved on
    // one side only shifts every later value into the wrong property. readValue reads the type tag
    // that writeValue stored, so a null Long or Boolean comes back as null, and as? gives null
    // instead of throwing on any other type.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    // writeString accepts null. writeValue writes a type tag before the value, so a null
    // context_schedule_time is stored as the null tag alone. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(context_title)
        parcel.writeString(context_identity)
        parcel.writeValue(context_schedule_time)
        parcel.writeValue(context_edited_time)
        parcel.writeString(context_edited_user_email)
        parcel.writeValue(del_status)
        parcel.writeString(schedule_id)
        parcel.writeString(session_id)
        parcel.writeString(session_type)
        parcel.writeString(session_status)
        parcel.writeString(context_customer_email)
        parcel.writeString(sys_id)
        parcel.writeValue(context_schedule_reminder)
        parcel.writeString(context_schedule_utc_offset)
        parcel.writeString(context_schedule_timezone)
        parcel.writeValue(context_added_time)
        parcel.writeString(context_owner_name)
        parcel.writeString(context_edited_user_name)
        parcel.writeString(context_owner_email)
        parcel.writeString(context_schedule_description)
    }

    // Returns 0 because no property is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin emit a static CREATOR field on Session, which is
    // where Android looks for the factory.
    companion object CREATOR : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session {
            return Session(parcel)
        }

        /**
         * Returns an array of null slots for the framework to fill, for example size 3 gives three
         * nulls.
         */
        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }
}
