/*
 * Describes one chunk of a transferred file: its number, byte payload, size and start offset, plus
 * the transfer id, part count and file size it belongs to. Equality and hashing are overridden so
 * the payload array counts by content, which keeps equal parts with equal hash codes.
 */
package com.zoho.asissttechnician.model

import com.zoho.base.BaseModel

data class AssistFilePart(
    var partNumber: Int = 0,
    var partData: ByteArray? = null,
    var partSize: Int = 0,
    var startPos: Long = 0,
    var totalParts: Int = 0,
    var ftId: Int = 0,
    var fileSize: Long = 0
) : BaseModel {

    // Compares the part data by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact same runtime class matches, so a subclass instance is never equal.
        if (javaClass != other?.javaClass) return false

        other as AssistFilePart

        if (partNumber != other.partNumber) return false
        // Two null payloads compare equal, but a null payload never equals an array.
        if (!java.util.Arrays.equals(partData, other.partData)) return false
        if (partSize != other.partSize) return false
        if (startPos != other.startPos) return false
        if (totalParts != other.totalParts) return false
        if (ftId != other.ftId) return false
        if (fileSize != other.fileSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = partNumber
        // A null payload hashes as 0, which fits with two null payloads being equal.
        result = 31 * result + (partData?.contentHashCode() ?: 0)
        result = 31 * result + partSize
        result = 31 * result + startPos.hashCode()
        result = 31 * result + totalParts
        result = 31 * result + ftId
        result = 31 * result + fileSize.hashCode()
        return result
    }

    // Leaves out the raw part data
    override fun toString(): String {
        return "AssistFilePart(partNumber=" + partNumber + ", partSize=" + partSize + ", startPos=" + startPos +
                ", totalParts=" + totalParts + ", ftId=" + ftId + ", fileSize=" + fileSize + ")"
    }
}
