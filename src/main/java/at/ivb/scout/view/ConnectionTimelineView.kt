/*
 * Draws a connection as a horizontal strip: for each section, a small type icon followed by a
 * coloured bar whose share of the width follows that section's duration. setConnectionData
 * rebuilds the whole strip, so the view can be refilled for another connection, and every
 * constructor forces horizontal orientation.
 */
package at.ivb.scout.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import at.ivb.scout.model.data.VaoSection

class ConnectionTimelineView : LinearLayout {

    /**
     * Only assigned by setConnectionData, which must run before setupSections reads it.
     */
    private lateinit var sections: List<VaoSection>

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
    }

    fun setConnectionData(sections: List<VaoSection>) {
        // Clearing first stops a repeated call from appending to the previous connection's strip.
        removeAllViews()
        this.sections = sections

        setupSections()

        invalidate()
    }

    private fun setupSections() {
        sections.forEach {
            addView(VaoSectionTypeIndicatorViewSmall(context).apply {
                setupSection(it)
            })

            addView(View(context).apply {
                setBackgroundColor(it.getColor(context))
                // Zero width with a weight splits the width left after the icons by duration, e.g.
                // sections of 10 and 30 get a quarter and three quarters; the height of 16 is raw
                // pixels.
                layoutParams = LayoutParams(0, 16).apply {
                    weight = it.duration.toFloat()
                    gravity = Gravity.CENTER_VERTICAL
                }
            })
        }
    }
}
