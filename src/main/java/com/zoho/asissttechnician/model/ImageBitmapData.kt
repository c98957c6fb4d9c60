/*
 * Holds one image payload (id, raw bytes, write timestamp, format, size) and the rectangle it is
 * drawn into, which is also handed to the ImageData base. The bytes stay mutable so the array can
 * be swapped after construction, and toString, equals and hashCode are written by hand rather than
 * generated.
 */
package com.zoho.asissttechnician.model

import android.graphics.Rect

 data class ImageBitmapData(val imageId: String, var bytes: ByteArray?,val writeTimeStamp: String, val imageFormat: String, val destRect: Rect, val imageSize: Int) : ImageData(destRect) {

    override fun toString(): String {
        // Reports only the length of the byte array, or null when bytes is null, so printing never
        // dumps image content.
        return "ImageData(imageId='$imageId', bytes=${bytes?.size}, writeTimeStamp='$writeTimeStamp', imageFormat='$imageFormat', rectPosition=$rectPosition, imageSize=$imageSize)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageBitmapData) return false

        return imageId == other.imageId &&
                bytes === other.bytes &&
                writeTimeStamp == other.writeTimeStamp &&
                imageFormat == other.imageFormat &&
                destRect == other.destRect &&
                imageSize == other.imageSize
    }

    override fun hashCode(): Int {
        var result = imageId.hashCode()
        // A null array contributes 0 to the hash.
        result = 31 * result + (bytes?.contentHashCode() ?: 0)
        result = 31 * result + writeTimeStamp.hashCode()
        result = 31 * result + imageFormat.hashCode()
        result = 31 * result + destRect.hashCode()
        result = 31 * result + imageSize
        return result
    }
}
