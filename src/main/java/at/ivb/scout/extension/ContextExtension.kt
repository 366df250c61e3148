/*
 * Extensions on Context for permission checks, reverse geocoding, compat resource lookups, toasts
 * and dp-to-pixel conversion. resolveLocationName is the only asynchronous helper: it geocodes on
 * the IO dispatcher and hands the first address, or null, to a callback on the main thread. The
 * permission helpers compare checkSelfPermission against PERMISSION_GRANTED, and the location ones
 * accept either fine or coarse access.
 */
package at.ivb.scout.extension

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun Context.hasAnyLocationPermission(): Boolean {
    return hasFineLocationPermission() || hasCoarseLocationPermission()
}

fun Context.hasFineLocationPermission(): Boolean {
    return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
}

fun Context.hasCoarseLocationPermission(): Boolean {
    return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
}

fun Context.hasPermission(permission: String): Boolean {
    return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * The returned Job belongs to the given scope, so cancelling either before the lookup finishes
 * means onResult is never called.
 */
fun Context.resolveLocationName(scope : CoroutineScope, location : Location, onResult : (address : Address?) -> Unit) : Job {
    return scope.launch(Dispatchers.Main) {
        val addressList = async(Dispatchers.IO) {
            try {
                val geocoder = Geocoder(this@resolveLocationName, Locale.getDefault())
                // Asks for at most one result, since only the first address is passed on.
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
            } catch (exception: IOException) {
                // A failed lookup becomes an empty list, so the callback gets null instead of an
                // exception.
                mutableListOf<Address>()
            }
        }

        // Runs on Main after the IO work completes; a null list or an empty one both yield a null
        // address.
        onResult(addressList.await()?.firstOrNull())
    }
}

fun Context.getColorCompat(@ColorRes resourceId: Int): Int = ContextCompat.getColor(this, resourceId)
/**
 * Throws IllegalStateException if the resource lookup returns null, so callers get a non-null
 * ColorStateList.
 */
fun Context.getColorStateListCompat(@ColorRes resourceId: Int): ColorStateList = checkNotNull(ContextCompat.getColorStateList(this, resourceId))
fun Context.getDrawableCompat(@DrawableRes resourceId: Int): Drawable = checkNotNull(ContextCompat.getDrawable(this, resourceId))
fun Context.getExternalCacheDirsCompat(): Array<File> = ContextCompat.getExternalCacheDirs(this)
fun Context.getExternalFilesDirsCompat(type: String): Array<File> = ContextCompat.getExternalFilesDirs(this, type)

/**
 * Each toast helper shows the toast and returns it, so callers may keep it to cancel later.
 */
fun Context.longToast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
fun Context.longToast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
fun Context.toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
/**
 * The product is truncated, not rounded: 10 dp at density 2.75 gives 27.5, which becomes 27
 * pixels.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
