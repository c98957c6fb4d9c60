/*
 * Collects stand-alone extension and helper functions that UI and session code share. They cover
 * private key-value storage, string formatting and validation, bitmap cropping, device and app
 * identity strings, dialogs and snackbars, clipboard copying, file opening by intent, and scroll,
 * keyboard and click behaviour on views. The functions keep no shared state apart from the
 * preference file and the listeners they attach to the given views. The two `showDialog` overloads
 * chain: the resource-id version resolves its strings and calls the string version, which
 * `showErrorDialog` also uses.
 */
package com.zoho.assist.extensions

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.zoho.assist.ui.streaming.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.min

/**
 * Writes into a private preference file named after the package, so every helper here shares one
 * store; `apply()` commits in the background, and a null context makes the call a no-op.
 */
fun Context?.saveToPreference(key: String, value: String) {
    this?.apply {
        getSharedPreferences(
            packageName, Context.MODE_PRIVATE
        )?.edit()?.apply {
            putString(key, value)
            apply()
        }
    }
}
/**
 * Returns `defValue` both when the context is null and when the key is absent from the
 * package-named preference file.
 */
fun Context?.getFromPreference(key: String, defValue: String? = null): String? {
    var result: String? = defValue
    this?.apply {
        result = getSharedPreferences(
            packageName, Context.MODE_PRIVATE
        ).getString(key, defValue)
    }
    return result
}
/**
 * Removes every key from the shared package-named file, not just keys written by
 * `saveToPreference`.
 */
fun Context?.clearPreferences() {
    this?.apply {
        getSharedPreferences(
            packageName, Context.MODE_PRIVATE
        ).edit().clear().apply()
    }
}
/**
 * Groups the first three and next three characters, for example "123456789" becomes "123-456-789";
 * the receiver needs at least six characters, and a null receiver yields the text "null".
 */
fun String?.splitWithDash(): String{
    return this?.let { "${it.substring(0, 3)}-${it.substring(3, 6)}-${it.substring(6, it.length)}" } ?: "null"
}
val EMAIL_ADDRESS_PATTERN = Pattern.compile(
    "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
            "\\@" +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
            "(" +
            "\\." +
            "[a-zA-Z0-9][a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
            ")+"
)

/**
 * The emptiness check returns false before the regex runs, and `matches()` needs the whole string
 * to fit the pattern.
 */
fun String.isValidEmail(): Boolean {
    return !isEmpty() && EMAIL_ADDRESS_PATTERN.matcher(this).matches()
}
/**
 * Only builds the path text under external storage; nothing here creates the directory or checks
 * that it exists.
 */
fun getStorageLocation(): String {
    val screenshotPath: String =
        Environment.getExternalStorageDirectory().toString() + File.separator + "ZohoAssist" + File.separator + "Screenshots"
    return screenshotPath
}
/**
 * Crops the centre to a square the size of the shorter side, draws a filled oval over that square,
 * then paints the image with SRC_IN so only pixels inside the oval remain and the corners stay
 * transparent; a 400x300 input gives a 300x300 circle.
 */
fun Bitmap?.getCircularBitmap(): Bitmap? {
    if (this == null) return null
    val minSize = min(this.width, this.height)
    val bitmap = ThumbnailUtils.extractThumbnail(this, minSize, minSize)
    val output = Bitmap.createBitmap(
        bitmap.width,
        bitmap.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)
    val color = -0x10000
    val paint = Paint()
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)
    paint.isAntiAlias = true
    paint.isDither = true
    paint.isFilterBitmap = true
    // Clearing to fully transparent first is what leaves the area outside the oval empty in the
    // result.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = color
    canvas.drawOval(rectF, paint)
    paint.color = Color.BLUE
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = 4f
    // Keep only the part of the image that lies inside the drawn oval
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    canvas.drawBitmap(bitmap, rect, rect, paint)
    return output
}
/**
 * Builds "name/versionName (Android release; device)" from the three helpers below.
 */
fun Context.getUserAgentString(appName: String): String {
    return "$appName/" + getAppVersionName() + " (Android " + getAndroidVersion() + "; " + getDeviceName() + ")"
}

/**
 * Falls back to "NA" when the package manager cannot find this app's own package.
 */
fun Context.getAppVersionName(): String {
    val versionNumber: String = try {
        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        pInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "NA"
    }
    return versionNumber
}

fun getAndroidVersion(): String = Build.VERSION.RELEASE

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The prefix check is case-sensitive, so manufacturer "Acme" with model "Acme X1" gives "Acme
    // X1", and with model "X1" gives "Acme X1" as well.
    return if (model.startsWith(manufacturer, ignoreCase = false)) model else "$manufacturer $model"
}

fun Context.isNetAvailable(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Reports true only when an active network exists and says it is connected.
    return connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
}
/**
 * Uses the default locale and time zone, so the same millisecond value prints differently on
 * differently configured devices; the pattern's quoted 'at' is printed literally.
 */
fun Long.getDateAndTimeString(format: String = "MMM dd, yyyy 'at' hh:mm aa"): String {
    val formatter = SimpleDateFormat(format)
    val milliSeconds = this
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = milliSeconds
    return formatter.format(calendar.time)
}
fun Long.getDateString(format: String = "MMM dd, yyyy"): String {
    val formatter = SimpleDateFormat(format)
    val milliSeconds = this
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = milliSeconds
    return formatter.format(calendar.time)
}
fun Long.getTimeString(format: String = "hh:mm aa"): String {
    val formatter = SimpleDateFormat(format)
    val milliSeconds = this
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = milliSeconds
    return formatter.format(calendar.time)
}

/**
 * Integer division drops the remainder: 125000 ms is 125 s, which gives "2".
 */
fun Long.getMinutes(): String {
    return (((this/1000)/60).toString())
}
/**
 * Forces the snackbar message text to white by finding the library's internal text view.
 */
fun View.showSnackBar(message: Int, length: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(this, message, length).apply {
        val textView = view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
    }.show()
}

fun View.showSnackBar(message: String, length: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(this, message, length).apply {
        val textView = view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
    }.show()
}

/**
 * The action button only dismisses the snackbar; its label is the `action` text.
 */
fun View.showNoNetworkSnackBar(message: Int, action: String, length: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(this, message, length).apply {
        setAction(action) {
            dismiss()
        }
    }.apply {
        val textView = view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
    }.show()
}

/**
 * Swaps out whatever fragment is in the `res` container; `commit()` runs asynchronously, so the
 * new fragment is not attached when this returns.
 */
fun Fragment.loadFragment(res: Int, context: AppCompatActivity) {
    val fragmentTransaction = context.supportFragmentManager.beginTransaction()
    fragmentTransaction.replace(res, this)
    fragmentTransaction.commit()
}
/**
 * With a null context the title becomes null and the message becomes empty, and the string
 * overload then shows nothing.
 */
fun Context?.showDialog(title: Int, message: Int,showNegativeButton: Boolean, positiveClick: () -> Unit = {}, negativeClick: () -> Unit = {}, positiveActionText: String, negativeActionText: String, cancellable: Boolean = true) {
    showDialog(this?.getString(title), this?.getString(message)?:"", showNegativeButton, positiveClick,
                    negativeClick, positiveActionText, negativeActionText, cancellable)
}
fun Context?.showDialog(title: String?, message: String, showNegativeButton: Boolean, positiveClick: () -> Unit = {}, negativeClick: () -> Unit = {}, positiveActionText: String, negativeActionText: String, cancellable: Boolean = true) {
    if (this != null) {
        val builder = AlertDialog.Builder(this)
        // A null title leaves the dialog without a title bar.
        title?.let {
            builder.setTitle(it)
        }
        builder.setMessage(message)
        builder.setPositiveButton(positiveActionText) { _, _ ->
            positiveClick()
        }
        builder.setCancelable(cancellable)
        // When no negative button is set, `negativeActionText` and `negativeClick` are ignored.
        if (showNegativeButton) {
            builder.setNegativeButton(negativeActionText) { _, _ ->
                negativeClick()
            }
        }
        val dialog = builder.create()
        // Buttons exist only once the dialog is shown, so their colours are applied in the show
        // listener rather than on the builder.
        dialog.setOnShowListener {
            (dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ContextCompat.getColor(this.applicationContext, R.color.colorPrimaryDark))
            (dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).setTextColor(Color.BLACK)
        }
        dialog.show()
    }
}
/**
 * Shows a cancellable dialog with a single button whose click does nothing beyond closing it.
 */
fun Context?.showErrorDialog(title: String, message: String, positiveActionText: String) {
    showDialog(title, message, false, {}, {}, positiveActionText, "")
}
fun String.copyToClipBoard(context: Context?, label: String) {
    val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(label, this)
    clipboardManager.setPrimaryClip(clipData)
}
/**
 * Puts the text on the clipboard as plain text under a fixed label.
 */
fun String.copyToClipBoard(context: Context) {
    val copyTo = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val myClip = ClipData.newPlainText("Assist", this)
    copyTo.setPrimaryClip(myClip)
}
/**
 * Each global layout pass compares the visible window bottom with the root height; with a root of
 * 2000 px and a visible bottom of 1200 px the gap is 800 px, more than 300 px (15%), so the
 * callback gets true.
 */
fun View.onKeyboardListener(callback: (isKeyboardOpen: Boolean) -> Unit) {
    var isKeyboardOpen = false
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Stores the current visible area size in variable named [currentNotchVisibleArea]
        val currentNotchVisibleArea = Rect()
        this.getWindowVisibleDisplayFrame(currentNotchVisibleArea)
        // Gets the height of screen
        val screenHeight = this.rootView.height
        // Get the difference
        val keypadHeight = screenHeight - currentNotchVisibleArea.bottom

        isKeyboardOpen = keypadHeight > screenHeight * 0.15

        // The callback runs on every layout pass, even when the open or closed state has not
        // changed.
        callback(isKeyboardOpen)
    }
    this.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
}
/**
 * Picks a MIME type by searching `url` for extensions in the order below; the first match wins, so
 * "a.pdf.txt" opens as PDF and ".pptx" or ".xlsx" match their shorter checks. A null `uri` does
 * nothing.
 */
fun Context.openFile(uri: Uri?, url: String) {
    if (uri != null) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (url.contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf")
            } else if (url.contains(".ppt") || url.contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
            } else if (url.contains(".rtf")) {
                intent.setDataAndType(uri, "application/rtf")
            } else if (url.contains(".xls")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel")
            } else if (url.contains(".wav") || url.contains(".mp3")) {
                intent.setDataAndType(uri, "audio/*")
            } else if (url.contains(".gif")) {
                intent.setDataAndType(uri, "image/gif")
            } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(
                    ".JPG"
                ) || url.contains(".PNG")
            ) {
                intent.setDataAndType(uri, "image/jpeg")
            } else if (url.contains(".txt")) {
                intent.setDataAndType(uri, "text/plain")
            } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(
                    ".mpe"
                ) || url.contains(".mp4") || url.contains(".avi")
            ) {
                intent.setDataAndType(uri, "video/*")
            } else {
                intent.setDataAndType(uri, "*/*")
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("Exceptions---->", e.message)
            Toast.makeText(this, "No app found to open this file", Toast.LENGTH_SHORT).show()
        }
    }
}
/**
 * Scales by screen density, so 16 dp on a density of 2.0 gives 32 px.
 */
fun Float.convertDpToPixel(context: Context?): Float {
    val metrics = context?.resources?.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
}
fun TextInputLayout.markRequired() {
    // Appends " *" to the current hint, so each further call adds another asterisk.
    hint = "$hint *"
}
/**
 * A view 1000 px tall with 950 px of content and 30 px of padding at top and bottom needs
 * scrolling, since 1010 > 1000.
 */
fun ScrollView.isScrollNeededAtContentHeightOf(contentHeight: Int): Boolean
    = height < contentHeight + paddingTop + paddingBottom

fun TextView.setOnLongClickToCopyToClipboard(successMessage: String) {
    setOnLongClickListener {
        // Removes the dashes that `splitWithDash` inserts, so "123-456-789" is copied as
        // "123456789".
        text.toString().replace("-","").copyToClipBoard(context,"SessionKey")
        val toast = Toast.makeText(context, successMessage, Toast.LENGTH_SHORT)
        toast.show()
        // Returning true consumes the long press, so no other long-click handling follows.
        true
    }
}

fun animateAlphaTransition(view: View, fromAlpha: Float, toAlpha: Float, duration: Long) {
    ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha).apply {
        this.duration = duration
        start()
    }
}

/**
 * The end counts as reached when the first child's bottom equals the visible height plus the
 * scroll offset; at the end the shadow fades out over 200 ms.
 */
fun animateShadowGradientBasedOnScrollReachedEnd(scrollView: ScrollView,shadowGradient: View) {
    var hasReachedEnd = false
    scrollView.viewTreeObserver.addOnScrollChangedListener {
        val view = scrollView.getChildAt(0)
        if (view.bottom == scrollView.height + scrollView.scrollY) {
            hasReachedEnd = true
            animateAlphaTransition(shadowGradient, shadowGradient.alpha, 0f, 200)
        } else if (hasReachedEnd) {
            hasReachedEnd = false
            animateAlphaTransition(shadowGradient, shadowGradient.alpha, 1f, 200)
        }
    }
}
/**
 * Sends an implicit broadcast whose `event` extra carries the given text; a null context sends
 * nothing.
 */
fun Context?.sendBroadcastToHandleEventInPiPMode(event: String) {
    val intent = Intent("com.zoho.assist.PIP")
    intent.putExtra("event", event)
    this?.sendBroadcast(intent)
}

/**
 * Disables the view for one second, then enables it again; `Handler()` binds to the calling
 * thread's looper, so this must be called on a looper thread such as the main thread.
 */
fun View?.preventMultipleClicks() {
    if (this != null) {
        this.isEnabled = false
        Handler().postDelayed({
            this.isEnabled = true
        }, 1000)
    }
}
