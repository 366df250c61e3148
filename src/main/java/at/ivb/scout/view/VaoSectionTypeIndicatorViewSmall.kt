/*
 * Shows one trip section as a small badge inside a FrameLayout. IVB sections show their name on a
 * route-filter background, and every other listed type shows an icon and hides that background.
 * There is no arrow here. Callers call setupSection after construction; it styles the text, picks
 * the content by section type and then colours the inner background through setBackgroundColor.
 * getBackground returns the inner background view's drawable, so the colour lands on that view
 * rather than on this frame.
 */
package at.ivb.scout.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import at.ivb.scout.R
import at.ivb.scout.databinding.ViewVaoSectionTypeIndicatorSmallBinding
import at.ivb.scout.model.data.VaoSection

class VaoSectionTypeIndicatorViewSmall: FrameLayout {

	/**
	 * Inflated in each constructor with this view as parent, so the small indicator's children sit
	 * directly in this FrameLayout; all three constructors must stay in step.
	 */
	private lateinit var binding: ViewVaoSectionTypeIndicatorSmallBinding
	private var section: VaoSection? = null

	constructor(context: Context) : super(context) {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		binding = ViewVaoSectionTypeIndicatorSmallBinding.inflate(inflater, this)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		binding = ViewVaoSectionTypeIndicatorSmallBinding.inflate(inflater, this)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		binding = ViewVaoSectionTypeIndicatorSmallBinding.inflate(inflater, this)
	}

	/**
	 * setBackgroundColor runs last because the IVB branch swaps in a new background resource, and
	 * a colour applied earlier would be lost with the old drawable.
	 */
	fun setupSection(section: VaoSection) {
		this.section = section
		setupIndicatorTextAppearance()
		setupForSectionType(section)
		setBackgroundColor(section.getColor(context))
	}

	private fun setupIndicatorTextAppearance() {
		// adapt font size of text where necessary
		val b = binding
		// Squeezes glyphs to 80% of their width; the size cap uses departure_indicator_size_small
		// instead of the larger indicator's dimension.
		b.vaoSectionIndicatorText.textScaleX = 0.8f
		b.vaoSectionIndicatorText.setMaxFontSize(resources.getDimensionPixelSize(R.dimen.departure_indicator_size_small))
		b.vaoSectionIndicatorText.setTextAppearance(context, R.style.appTextAppearance_Medium_White_Bold)
	}


	private fun setupForSectionType(section: VaoSection) {
		val b = binding
		// Unlisted types reach the else branch and change nothing, so a reused view keeps whatever
		// the previous section set.
		when(section.type) {
			VaoSection.Type.IVB -> {
				b.vaoSectionIndicatorText.text = section.name
				b.vaoSectionIndicatorBackground.setBackgroundResource(R.drawable.background_route_filter)
				b.vaoSectionIndicatorBackground.visibility = View.VISIBLE
			}
			VaoSection.Type.FOOT_SECTION -> {
				setIcon(R.drawable.ic_walk)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.FOOT_TRANSFER -> {
				setIcon(R.drawable.ic_transfer)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.BUS -> {
				setIcon(R.drawable.ic_bus)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.TRAM -> {
				setIcon(R.drawable.ic_tram)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.SBAHN -> {
				setIcon(R.drawable.ic_sbahn)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.TRAIN -> {
				setIcon(R.drawable.ic_train)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.OTHER -> {
				setIcon(R.drawable.ic_other)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			else -> {
				// nothing to do
			}
		}
	}

	private fun setIcon(iconResource: Int) {
		binding.vaoSectionIndicatorIcon.setImageDrawable(ContextCompat.getDrawable(context, iconResource))
	}

	/**
	 * Unlike the larger indicator there is no arrow, so only the background is tinted. The cast
	 * throws ClassCastException if that drawable is not a GradientDrawable. The background is
	 * mutated first, so indicators sharing the resource keep their own colours.
	 */
	override fun setBackgroundColor(color: Int) {
		(this.background.mutate() as GradientDrawable).setColor(color)
	}

	/**
	 * Redirects to the inner view's background so setBackgroundColor tints that drawable; anyone
	 * reading background on this view also gets the inner drawable.
	 */
	override fun getBackground(): Drawable {
		return binding.vaoSectionIndicatorBackground.background
	}


	/**
	 * Reads and writes the inner text view directly; setupSection replaces the text for IVB
	 * sections.
	 */
	public var text: String
		get() = binding.vaoSectionIndicatorText.text.toString()
		set(text) { binding.vaoSectionIndicatorText.text = text }

}
