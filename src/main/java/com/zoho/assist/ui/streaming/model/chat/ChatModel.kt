/*
 * Holds one chat message (sender, optional text, timestamp and type) and can be written to and
 * rebuilt from a Parcel.
 */
package com.zoho.assist.ui.streaming.model.chat

import android.os.Parcel
import android.os.Parcelable

import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.base.BaseModel

data class ChatModel(
    val sender : ParticipantDetails,
    val message : String?,
    val timeStamp : Long,
    val chatType: ChatType
    ) : BaseModel , Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel: sender, message,
     * timestamp, then the type's enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sender.writeToParcel(parcel,0)
        parcel.writeString(message)
        parcel.writeLong(timeStamp)
        parcel.writeString(chatType.name)
    }

    companion object CREATOR : Parcelable.Creator<ChatModel> {
        /**
         * The type is rebuilt with ChatType.valueOf, so a missing name fails at !! and an unknown
         * name throws.
         */
        override fun createFromParcel(parcel: Parcel): ChatModel {
            return ChatModel(
                ParticipantDetails.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readLong(),
                ChatType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ChatModel?> {
            return arrayOfNulls(size)
        }
    }
}
