/*
 * Kotlin extensions for Activity: typed readers for intent extras, a location permission request
 * and the screen width. The extra readers return Lazy delegates, so the intent is read on first
 * access rather than when the property is declared. Missing extras fall back to a default or an
 * empty array, except in parcelableExtra, which fails, and parcelableOptional, which yields null.
 */
package at.ivb.scout.extension

import at.ivb.scout.utils.Constants
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * The fallback is used both when the intent or its extras are null and when the key is absent.
 */
fun android.app.Activity.stringExtra(name: String, default: String = ""): Lazy<String> = lazy {
    intent?.extras?.getString(name, default) ?: default
}

fun android.app.Activity.booleanExtra(name: String, default: Boolean = false): Lazy<Boolean> = lazy {
    intent?.extras?.getBoolean(name, default) ?: default
}

fun android.app.Activity.intExtra(name: String, default: Int = 0): Lazy<Int> = lazy {
    intent?.extras?.getInt(name, default) ?: default
}

fun android.app.Activity.stringArrayExtra(name: String): Lazy<Array<String>> = lazy {
    intent?.extras?.getStringArray(name) ?: arrayOf<String>()
}

/**
 * Throws IllegalStateException on first access if the extra is missing; use parcelableOptional
 * when it may be absent.
 */
inline fun <reified T : android.os.Parcelable> android.app.Activity.parcelableExtra(name: String): Lazy<T> = lazy {
    checkNotNull(intent?.extras?.getParcelable<T>(name))
}

inline fun <reified T : java.io.Serializable> android.app.Activity.serializableExtra(name: String): Lazy<T> = lazy {
    intent?.extras?.getSerializable(name) as T
}

inline fun <reified T: android.os.Parcelable> android.app.Activity.parcelableOptional(name: String) : Lazy<T?> = lazy {
    intent?.extras?.getParcelable<T>(name)
}

/**
 * Asks for the permissions in Constants.PERMISSIONS_LOCATION, showing the rationale dialog with an
 * OK button; the result comes back under requestCode.
 */
fun android.app.Activity.requestLocationPermissions(requestCode : Int) {
    EasyPermissions.requestPermissions(PermissionRequest.Builder(this, requestCode, *Constants.PERMISSIONS_LOCATION)
            .setRationale(at.ivb.scout.R.string.permission_location_rationale)
            .setPositiveButtonText(android.R.string.ok)
            .build())
}

/**
 * Width in physical pixels of the window manager's default display.
 */
fun android.app.Activity.getScreenWidth() : Int {
    val metrics = android.util.DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}
