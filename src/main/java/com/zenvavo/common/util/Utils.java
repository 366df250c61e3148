package com.zenvavo.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Static view helpers; the private constructor blocks instantiation.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Hides the soft keyboard shown for the view's window. A view no longer attached has no window
     * token, and then nothing happens.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
