/*
 * Describes a copy of a width-by-height region from (sourceX, sourceY) to (destX, destY), and
 * passes destRect to the ImageData base. The hand-written equals, hashCode and toString cover all
 * seven properties in declaration order.
 */
package com.zoho.asissttechnician.model

import android.graphics.Rect

data class MoveRectData(
    val sourceX: Int,
    val sourceY: Int,
    val width: Int,
    val height: Int,
    val destX: Int,
    val destY: Int,
    val destRect: Rect
) : ImageData(destRect) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoveRectData) return false

        return sourceX == other.sourceX &&
                sourceY == other.sourceY &&
                width == other.width &&
                height == other.height &&
                destX == other.destX &&
                destY == other.destY &&
                destRect == other.destRect
    }

    /**
     * Folds each field in declaration order with multiplier 31, for example sourceX 2 and sourceY
     * 3 give 2 * 31 + 3 = 65 before width is added.
     */
    override fun hashCode(): Int {
        var result = sourceX
        result = 31 * result + sourceY
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + destX
        result = 31 * result + destY
        result = 31 * result + destRect.hashCode()
        return result
    }

    override fun toString(): String {
        return "MoveRectData(sourceX=$sourceX, sourceY=$sourceY, width=$width, height=$height, destX=$destX, destY=$destY, destRect=$destRect)"
    }
}
