/*
 * Saves NavigationFragment.isFullScreenLoading into a Bundle under the key "FullScreenLoading"
 * through the state library's InjectionHelper. restore reads the same key back, so both keys must
 * stay identical.
 */
package at.ivb.scout.fragment

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

class `NavigationFragment$$StateSaver`<T : NavigationFragment> : Injector.Object<T>() {

    override fun save(target: T, state: Bundle) {
        HELPER.putBoolean(state, "FullScreenLoading", target.isFullScreenLoading)
    }

    override fun restore(target: T, state: Bundle) {
        target.isFullScreenLoading = HELPER.getBoolean(state, "FullScreenLoading")
    }

    companion object {

        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("at.ivb.scout.fragment.NavigationFragment\$\$StateSaver", BUNDLERS)
    }
}
