/*
 * A clickable vertical LinearLayout that shows a value text with a hint label, taken from a styled
 * attribute, that is visible only while text is present. The value text autosizes. Before each
 * edit, autosizing is switched off and the size is reset to the maximum. A global layout listener
 * then turns uniform autosizing back on, so the new text shrinks from the maximum again. The
 * listener is added on attach and removed on detach.
 */
package at.ivb.scout.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewNavigationTextBinding
import at.ivb.scout.extension.dimen
import com.zenvavo.common.util.SimpleTextWatcher

class NavigationTextView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var binding: ViewNavigationTextBinding
    private lateinit var autoSizeListener: ViewTreeObserver.OnGlobalLayoutListener

    var text: CharSequence?
        get() = binding.navTextText.text
        set(value) {
            binding.navTextText.text = value

            // INVISIBLE rather than GONE keeps the hint's space, so the value text does not jump
            // when it fills or empties.
            binding.navTextHint.run { visibility = if (value.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE }
        }

    init {
        binding = ViewNavigationTextBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        orientation = VERTICAL

        val outValue = TypedValue()

        // With resolveRefs set to true, outValue holds the resource id of the theme's selectable
        // background drawable.
        getContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)

        isClickable = true
        isFocusable = true

        initAttributes(context, attrs)

        fixTextViewResize()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet): TypedArray {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NavigationTextView, 0, 0)

        try {
            // The first attribute of the NavigationTextView styleable is read as the hint.
            val hintText = typedArray.getString(0)

            if (hintText != null) {
                binding.navTextHint.text = hintText
                // Also set as the text view's own hint, so it shows while the value is empty.
                binding.navTextText.hint = hintText
            }
        } finally {
            typedArray.recycle()
        }

        return typedArray
    }

    private fun fixTextViewResize() {
        binding.navTextText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(s, start, count, after)

                // Resetting to the maximum size means each new text is fitted starting from full
                // size, not from the size chosen for the previous text.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.navTextText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)

                binding.navTextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimen(R.dimen.text_normal_max_size).toFloat())
            }
        })

        // Runs on every layout pass of the window while this view is attached to it. It
        // re-enables autosizing between the min and max sizes, stepping by the granularity, all in
        // pixels.
        autoSizeListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every layout pass of the window while the view is attached, after any text
            // change has reset the size.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.navTextText,
                    context.dimen(R.dimen.text_normal_min_size),
                    context.dimen(R.dimen.text_normal_max_size),
                    context.dimen(R.dimen.text_normal_granularity),
                    TypedValue.COMPLEX_UNIT_PX)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered here rather than in init, so the listener is only active while the view is
        // attached.
        viewTreeObserver.addOnGlobalLayoutListener(autoSizeListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super, matching the add in onAttachedToWindow, so the listener no longer
        // runs once the view leaves the window.
        viewTreeObserver.removeOnGlobalLayoutListener(autoSizeListener)
        super.onDetachedFromWindow()
    }
}
