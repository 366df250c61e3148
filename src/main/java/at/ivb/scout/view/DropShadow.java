/*
 * A plain view that every constructor hides at once; it draws nothing of its own, so what it shows
 * comes from its layout attributes once some other code makes it visible.
 */
package at.ivb.scout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

public class DropShadow extends View {

    public DropShadow(Context context) {
        super(context);
        init();
    }

    public DropShadow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropShadow(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
    }
}
