/*
 * Describes one session participant and derives the participant's OS from its technology. It can
 * be sent through an Android Parcel, where strings, the alive flag and flagged enum names are
 * written and read back in one fixed order.
 */
package com.zoho.asissttechnician.model

import android.os.Parcel
import android.os.Parcelable

data class ParticipantDetails(
    var email: String? = null,
    var participantId: String? = null,
    var participantName: String? = null,
    var version: String? = null,
    var alive: Boolean = false,
    var type: ParticipantType? = ParticipantType.VIEWER,
    var technology: ParticipantTechnology? = ParticipantTechnology.UNDECIDED) : Parcelable {

    /**
     * Not parcelled; it is recomputed from technology whenever an instance is built, including
     * after unparcelling.
     */
    var os: ParticipantOS = findOS(technology)

    /**
     * Assigns os as well as returning it, so calling it later changes os without changing
     * technology.
     */
    fun findOS(technology: ParticipantTechnology?) : ParticipantOS {

        this.os = when(technology) {
            ParticipantTechnology.ACTIVEX -> ParticipantOS.WINDOWS
            ParticipantTechnology.OBJECTIVEC -> ParticipantOS.MAC
            ParticipantTechnology.JAVA -> ParticipantOS.ANDROID
            ParticipantTechnology.IPAD -> ParticipantOS.IPAD
            ParticipantTechnology.GOLANG -> ParticipantOS.LINUX
            else -> {
                ParticipantOS.LINUX
            }
        }

        return this.os
    }

    enum class ParticipantTechnology {
        ACTIVEX,
        OBJECTIVEC,
        JAVA,
        IPAD,
        HTML5,
        GOLANG,
        UNDECIDED
    }

    enum class ParticipantType {
        AGENT,
        VIEWER
    }

    enum class ParticipantOS {
        WINDOWS,
        MAC,
        IPAD,
        ANDROID,
        LINUX
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(participantId)
        parcel.writeString(participantName)
        parcel.writeString(version)
        // Booleans go out as 1 or 0 and are read back as nonzero means true.
        parcel.writeInt(if (alive) 1 else 0)

        // Each nullable enum is written as a presence flag: AGENT becomes 1 then the string
        // "AGENT", and null becomes a single 0 with no string.
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        technology?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

    }

    class Creator : Parcelable.Creator<ParticipantDetails> {
        override fun createFromParcel(parcel: Parcel): ParticipantDetails {
            // Arguments are evaluated left to right, so reads follow the write order exactly; each
            // flag int is consumed before its enum name.
            return ParticipantDetails(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) ParticipantType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) ParticipantTechnology.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<ParticipantDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * recreating a Parcelable.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
