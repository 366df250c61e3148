/*
 * Saves the view's destination, origin and time into a Bundle under fixed keys, wrapping the
 * parent state, and restores them in the same order. The state given to restore must be the Bundle
 * that save produced.
 */
package at.ivb.scout.view

import android.os.Bundle
import android.os.Parcelable
import at.ivb.scout.model.data.NavigationInput
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.Calendar
import java.util.HashMap

@Suppress("NewApi", "UNCHECKED_CAST")
open class `NavigationInputView$$StateSaver`<T: NavigationInputView>: Injector.View<T>() {
    private companion object {
        private val HELPER: InjectionHelper
        /**
         * Passed to the helper empty, so all three values use the default Parcelable and
         * Serializable handling.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>();
        init {
            HELPER = InjectionHelper("at.ivb.scout.view.NavigationInputView\$\$StateSaver", BUNDLERS)
        }
    }

    override fun save(target: T, state: Parcelable?): Parcelable? {
        val bundle = HELPER.putParent(state)
        HELPER.putParcelable(bundle, "Destination", target.destination)
        HELPER.putParcelable(bundle, "Origin", target.origin)
        HELPER.putSerializable(bundle, "Time", target.time)
        return bundle
    }

    override fun restore(target: T, state: Parcelable?): Parcelable? {
        val bundle = state as Bundle
        // Each value is assigned through the view's setters, so restoring also updates the labels
        // and rewrites Preferences.
        target.destination = HELPER.getParcelable(bundle, "Destination") as NavigationInput?
        target.origin = HELPER.getParcelable(bundle, "Origin") as NavigationInput?
        target.time = HELPER.getSerializable(bundle, "Time") as Calendar?
        return HELPER.getParent(bundle)
    }
}
