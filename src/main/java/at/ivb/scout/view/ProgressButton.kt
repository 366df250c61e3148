/*
 * Combines a button and a progress spinner into one view; while loading, the spinner replaces the
 * button text and the button is disabled. Construction inflates the layout and then reads the
 * styled attributes: the label, one colour for the text and the spinner, and whether clearing the
 * loading state fades the spinner out. The label is kept in displayText so that setLoading(false)
 * can put it back, either at once or after the fade. setText keeps that copy in sync, and clicks
 * are forwarded to the inner button.
 */
package at.ivb.scout.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewProgressButtonBinding

class ProgressButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var isLoading: Boolean = false
    private lateinit var binding: ViewProgressButtonBinding
    var displayText: String = ""

    /**
     * Construction always overwrites this with the boolean attribute at index 1, which is false
     * when the attribute is unset.
     */
    var hasFadeOut = true

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewProgressButtonBinding.inflate(inflater, this)
        initAttributes(context, attrs)
    }

    fun isLoading() = isLoading

    fun setLoading(value: Boolean) {
        isLoading = value

        // Only clearing the loading state can fade. Turning loading on, or clearing it without
        // fade, updates text, visibility and enabled state at once.
        if (!isLoading && hasFadeOut) {
            animateLoadingFadeOut()
        } else {
            binding.progressButtonProgress.visibility = if (isLoading) {
                VISIBLE
            } else {
                GONE
            }
            // Restores full opacity, since an earlier fade leaves the spinner at alpha 0.
            binding.progressButtonProgress.alpha = 1.0f
            binding.progressButtonButton.text = if (isLoading) {
                ""
            } else {
                displayText
            }
            binding.progressButtonButton.isEnabled = !isLoading
        }
    }

    private fun animateLoadingFadeOut(): ViewPropertyAnimator {
        return binding.progressButtonProgress.animate()
            .alpha(0.0f)
            .setDuration(500L)
            .setListener(object : AnimatorListenerAdapter() {
                // The label returns and the button is re-enabled only after the 500 ms fade; until
                // then the button stays empty and disabled.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.progressButtonButton.text = displayText
                    binding.progressButtonProgress.visibility = View.GONE
                    binding.progressButtonButton.isEnabled = true
                }
            })
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        // typed array for attributes of this view
        val attrArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ProgressButton, 0, 0
        )

        // read attributes and set values to view
        try {
            attrArray.getString(2)?.let {
                displayText = it
                binding.progressButtonButton.text = it
            }

            val color =
                attrArray.getColor(0, ContextCompat.getColor(context, R.color.white))
            binding.progressButtonButton.setTextColor(color)

            // mutate() gives this view its own drawable state, so the SRC_IN tint in the text
            // colour does not reach other users of the same drawable.
            binding.progressButtonProgress.progressDrawable = binding.progressButtonProgress.indeterminateDrawable.mutate().apply {
                setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
            }

            hasFadeOut = attrArray.getBoolean(1, false)
        } finally {
            attrArray.recycle()
        }
    }

    fun setText(resId: Int) {
        displayText = context.getString(resId)
        binding.progressButtonButton.setText(resId)
    }

    fun setBackground(resId: Int) {
        binding.progressButtonButton.setBackgroundResource(resId)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.progressButtonButton.setOnClickListener(l)
    }
}
