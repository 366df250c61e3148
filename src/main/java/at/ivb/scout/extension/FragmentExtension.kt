/*
 * Lazy delegates here read fragment arguments on first access and then cache the value, so
 * arguments must be set, usually through withArguments, before a delegated property is first read.
 * The toast helpers forward to the host activity's toast functions.
 */
package at.ivb.scout.extension

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

fun Fragment.stringArgument(name: String, default: String = ""): Lazy<String> = lazy {
	// Throws on first read when the fragment has no arguments bundle. With a bundle, a missing key
	// gives the default.
	return@lazy requireNotNull(arguments?.getString(name, default))
}

fun Fragment.booleanArgument(name: String, default: Boolean = false): Lazy<Boolean> = lazy {
	return@lazy requireNotNull(arguments?.getBoolean(name, default))
}

fun Fragment.intArgument(name: String, default: Int = 0): Lazy<Int> = lazy {
	return@lazy requireNotNull(arguments?.getInt(name, default))
}

/**
 * With no default, a missing key or bundle throws on first read.
 */
fun Fragment.stringArrayArgument(name: String): Lazy<Array<String>> = lazy {
	return@lazy requireNotNull(arguments?.getStringArray(name))
}

fun <T : Parcelable> Fragment.parcelableArgument(name: String): Lazy<T> = lazy {
	return@lazy requireNotNull(arguments?.getParcelable<T>(name))
}

fun <T : Parcelable> Fragment.optionalParcelableArgument(name: String): Lazy<T?> = lazy {
	// Yields null when the key or the bundle is absent.
	return@lazy arguments?.getParcelable<T?>(name)
}

/**
 * requireActivity throws if the fragment is not attached.
 */
fun Fragment.toast(@StringRes textResource: Int) = requireActivity().toast(textResource)

fun Fragment.toast(text: CharSequence) = requireActivity().toast(text)

fun Fragment.longToast(@StringRes textResource: Int) = requireActivity().longToast(textResource)

fun Fragment.longToast(text: CharSequence) = requireActivity().longToast(text)

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>) = apply {
	// Replaces any arguments bundle already set on the fragment.
	this.arguments = bundleOf(*params)
}
