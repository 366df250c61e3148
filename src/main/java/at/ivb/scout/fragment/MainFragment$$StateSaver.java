/*
 * Copies the fragment's hasFreshUi flag into a Bundle under the key "hasFreshUi" when state is
 * saved, and reads it back into the same field on restore, through an InjectionHelper built from
 * this class name and an empty bundler map.
 */
package at.ivb.scout.fragment;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class MainFragment$$StateSaver<T extends MainFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper(MainFragment$$StateSaver.class.getName(), BUNDLERS);

    @Override
    public void save(T source, Bundle outState) {
        HELPER.putBoolean(outState, "hasFreshUi", source.hasFreshUi);
    }

    @Override
    public void restore(T target, Bundle savedState) {
        target.hasFreshUi = HELPER.getBoolean(savedState, "hasFreshUi");
    }
}
