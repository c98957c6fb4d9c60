package com.zoho.asissttechnician.model

import android.graphics.Rect

/**
 * One item of a screen update: a tile or a moved block, drawn at rectPosition.
 */
abstract class ImageData(val rectPosition: Rect)
