package com.zoho.asissttechnician.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.neovisionaries.ws.client.WebSocket
import com.zoho.asissttechnician.assistutils.ProtocolConstants
import com.zoho.assist.model.LicenseDetails
import com.zoho.assist.model.LicensePermissions
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Log message with context specific tag
 */
fun Any.log(logTag: String = "Log") {
    Log.d(logTag, this.toString())
}

/**
 * Debug logging of message with context specific tag
 */
fun Any?.logDebug(logTag: String) = Log.d(logTag, this.toString())

/**
 * Warning logging of message with context specific tag
 */

fun Any?.logWarn(logTag: String) = Log.w(logTag, this.toString())

/**
 * Error logging of message with context specific tag
 */

fun Any?.logError(logTag: String) = Log.e(logTag, this.toString())

/**
 * Info logging of message with context specific tag
 */
fun Any?.logInfo(logTag: String) = Log.i(logTag, this.toString())

/**
 * Concatenation of all inputs for logging
 */
fun logAll(tag: String, vararg messages: Any?) {
    StringBuilder().apply {
        messages.forEachIndexed { i, any ->
            this.append(any.toString())
            // The separator goes only between items. With no messages an empty string is logged.
            if (i != messages.size - 1) {
                this.append(" ::")
            }
        }
    }.toString().log(tag)
}

/**
 * Extension function for WebSocket object in Technician
 */
fun WebSocket?.sendMessage(message: String) {
    "\n$message\n".logInfo("Sending Message to socket")
    // With a null socket the message is still logged but nothing is sent. The sent text always
    // ends with a newline.
    this?.sendText("$message\n")
}

fun WebSocket?.sendBytes(message: ByteArray) {
    "\n${message.size} :: \n${message.contentToString()}\n".logInfo("Sending byte Message to socket")
    this?.sendBinary(message)
}

/**
 * Extension function to split a string with lines and trim each line
 */
fun String?.splitToLines(shouldTrim:Boolean = true): List<String> {
    this?:return listOf()
    // A non-null empty string gives one empty line, not an empty list.
    return if(shouldTrim) this.split("\n").trim() else this.split("\n")
}
private fun List<String>.trim(): List<String> {
    return map {item ->
        item.trim()
    }
}

/**
 * Extension function to split a string with whitespaces
 */
fun String?.splitToWords(): List<String> {
    this?:return listOf()
    // Splits on single spaces only, so repeated spaces produce empty entries.
    return this.split(" ")
}

/**
 * Extension function for Context to vibrate the device for a given duration
 */
fun Context.vibrate(millis: Long) {
    val vibrator = (this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }else{
        @Suppress("DEPRECATION")
        vibrator.vibrate(millis)
    }
}


/**
 * Extension function for Context to fetch the device resolution
 *
 */
fun Context.getDeviceResolution(): Point {
    return with(resources.displayMetrics) {
        val width = widthPixels
        val height = heightPixels
        Point(width, height)
    }
}

/**
 * Extension function for Context to toggle the visibility of soft keyboard
 *
 */
fun Context.toggleKeyboard() {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        0
    )
}

fun Activity.hideKeyboard() {
    val inputManager: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    try {
        val v = window.decorView
        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
}

/**
 * Hides the soft keyboard shown for the view's window
 *
 */
fun Context.hideKeyboardExplicit(view: View?) {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        view?.windowToken,
        0
    )
}

/**
 * Execute a block with the two parameters if both are not null
 *
 */
fun <A : Any, B : Any> Pair<A?, B?>.biLet(completion: (A, B) -> Unit) {
    // The completion runs only when both values are non-null.
    first?.let { a ->
        second?.let { b ->
            completion(a, b)
        }
    }
}

/**
 * Write Bitmap to file as JPEG
 *
 */
fun Bitmap.writeToFile(fileDirectory: String, fileName: String): File? {
    val file = File(fileDirectory, fileName)
    return try {
        FileOutputStream(file).use {
            // Quality 100 is the highest JPEG setting. `use` closes the stream even if compress
            // throws, and any failure returns null.
            this.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun String.decode(): String {
    // Unlike urlDecode, this has no fallback, so a malformed escape throws from this call.
    return URLDecoder.decode(this, ProtocolConstants.UTF_8_ENCODING)
}

fun View.runOnViewTreeObserver(action: () -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener removes itself before running the action, so the action runs once, on
            // the first global layout pass, and later layouts do not repeat it.
            this@runOnViewTreeObserver.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

/**
 * Changes the URL string with UTF-8 encoding. If encoding fails, the function returns the original.
 */
fun String.urlEncode(): String {
    return try {
         URLEncoder.encode(this, Charsets.UTF_8.toString())
    } catch (e: Exception) {
        this
    }
}

/**
 * Decodes the URL string with UTF-8 encoding. If decoding fails, the function returns the original.
 */

fun String.urlDecode(): String {
    return try {
        URLDecoder.decode(this, Charsets.UTF_8.toString())
    } catch (e: Exception) {
        this
    }
}

fun LicenseDetails.hasFeature(featureString: String):Boolean{
    // A null feature list counts as not having the feature.
    return features?.contains(featureString)?:false
}

fun LicensePermissions.hasFeature(featureString: String):Boolean{
    return features?.contains(featureString)?:false
}

/**
 * Takes milliseconds and drops the remainder, e.g. 125000 gives "2 mins 5 secs" and 59999 gives
 * "59 secs".
 */
fun Long.convertToMinsSecs():String{
    val totalSeconds = this / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60
    return if(minutes > 0) "$minutes mins $seconds secs"
    else "$seconds secs"
}

/**
 * Takes a byte count and uses 1024 steps, e.g. 1536 gives "1.50 KB" and 1572864 gives "1.50 MB".
 * Anything under 1 MB, even 0 or 512 bytes, is shown in KB ("0.50 KB"). The format uses the
 * default locale, so the decimal mark may be a comma.
 */
fun Long.getFileSize(): String {
    val sizeInGB = this.toDouble() / (1024.0 * 1024.0 * 1024.0)
    val sizeInMB = this.toDouble() / (1024.0 * 1024.0)
    val sizeInKB = this.toDouble() / 1024.0

    return when {
        sizeInGB >= 1 -> String.format("%.2f", sizeInGB) + " GB"
        sizeInMB >= 1 -> String.format("%.2f", sizeInMB) + " MB"
        else -> String.format("%.2f", sizeInKB) + " KB"
    }
}
