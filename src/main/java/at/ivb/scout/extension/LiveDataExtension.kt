/*
 * Observes LiveData with a plain lambda, throwing when the owner is null.
 */
package at.ivb.scout.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observe(owner: LifecycleOwner?, onChanged: (T) -> Unit) {
	this.observe(requireNotNull(owner), { onChanged(it) })
}
