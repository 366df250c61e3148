/*
 * Saves and restores ProgressButton.displayText through the state library's injection helper. save
 * wraps the parent view state in a Bundle that holds the text under the key "DisplayText". restore
 * reads the text back and unwraps the parent state, so it needs the Bundle that save produced.
 */
package at.ivb.scout.view

import android.os.Bundle
import android.os.Parcelable
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `ProgressButton$$StateSaver`<T : ProgressButton> : Injector.View<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("at.ivb.scout.view.ProgressButton\$\$StateSaver", BUNDLERS)
    }

    override fun save(button: T, savedState: Parcelable?): Parcelable? {
        val state = HELPER.putParent(savedState)

        HELPER.putString(state, "DisplayText", button.displayText)

        return state
    }

    override fun restore(button: T, savedState: Parcelable?): Parcelable? {
        val state = savedState as Bundle?

        button.displayText = HELPER.getString(state, "DisplayText")

        return HELPER.getParent(state)
    }
}
