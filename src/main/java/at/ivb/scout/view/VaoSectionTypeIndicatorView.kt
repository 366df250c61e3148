/*
 * Shows one trip section as a badge. An IVB section shows its name on a route-filter background;
 * each other listed type shows an icon instead. Both foot types hide the trailing arrow, and every
 * other listed type shows it. Callers call setupSection after construction, which styles the text,
 * picks the content by type and finally tints both the inner background and the arrow with the
 * section's colour. getBackground is redirected to the inner background view, so
 * setBackgroundColor colours that view rather than this layout.
 */
package at.ivb.scout.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import at.ivb.scout.R
import at.ivb.scout.databinding.ViewVaoSectionTypeIndicatorBinding
import at.ivb.scout.model.data.VaoSection

class VaoSectionTypeIndicatorView: LinearLayout {

	/**
	 * Each constructor inflates the layout with this view as parent, so the indicator's children
	 * sit directly inside this LinearLayout; a change to inflation must be made in all three.
	 */
	private lateinit var binding: ViewVaoSectionTypeIndicatorBinding
	private var section: VaoSection? = null

	constructor(context: Context) : super(context) {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		binding = ViewVaoSectionTypeIndicatorBinding.inflate(inflater, this)
		orientation = HORIZONTAL
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		binding = ViewVaoSectionTypeIndicatorBinding.inflate(inflater, this)
		orientation = HORIZONTAL
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		binding = ViewVaoSectionTypeIndicatorBinding.inflate(inflater, this)
		orientation = HORIZONTAL
	}

	/**
	 * setBackgroundColor must run last: the IVB branch swaps in a new background resource, and a
	 * colour set before that would be lost with the old drawable.
	 */
	fun setupSection(section: VaoSection) {
		this.section = section
		setupIndicatorTextAppearance()
		setupForSectionType(section)
		setBackgroundColor(section.getColor(context))
	}

	private fun setupForSectionType(section: VaoSection) {
		val b = binding
		// Types not listed fall to the else branch and change nothing, so a reused view keeps the
		// text, icon, arrow and background visibility of its previous section.
		when(section.type) {
			VaoSection.Type.IVB -> {
				b.vaoSectionIndicatorText.text = section.name
				showArrow(true)
				b.vaoSectionIndicatorBackground.setBackgroundResource(R.drawable.background_route_filter)
				b.vaoSectionIndicatorBackground.visibility = View.VISIBLE
			}
			VaoSection.Type.FOOT_SECTION -> {
				setIcon(R.drawable.ic_walk)
				showArrow(false)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.FOOT_TRANSFER -> {
				setIcon(R.drawable.ic_transfer)
				showArrow(false)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.BUS -> {
				setIcon(R.drawable.ic_bus)
				showArrow(true)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.TRAM -> {
				setIcon(R.drawable.ic_tram)
				showArrow(true)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.SBAHN -> {
				setIcon(R.drawable.ic_sbahn)
				showArrow(true)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.TRAIN -> {
				setIcon(R.drawable.ic_train)
				showArrow(true)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			VaoSection.Type.OTHER -> {
				setIcon(R.drawable.ic_other)
				showArrow(true)
				b.vaoSectionIndicatorBackground.visibility = View.GONE
			}
			else -> {
				// nothing to do
			}
		}
	}

	/**
	 * A textScaleX of 0.8 squeezes glyphs to 80% of their width so longer route names fit; the
	 * size cap is the pixel value of departure_indicator_size.
	 */
	private fun setupIndicatorTextAppearance() {
		// adapt font size of text where necessary
		val b = binding
		b.vaoSectionIndicatorText.textScaleX = 0.8f
		b.vaoSectionIndicatorText.setMaxFontSize(resources.getDimensionPixelSize(R.dimen.departure_indicator_size))
		b.vaoSectionIndicatorText.setTextAppearance(context, R.style.appTextAppearance_Medium_White_Bold)
	}

	private fun setIcon(iconResource: Int) {
		binding.vaoSectionIndicatorIcon.setImageDrawable(ContextCompat.getDrawable(context, iconResource))
	}

	/**
	 * INVISIBLE rather than GONE keeps the arrow's space, so foot sections take the same room as
	 * sections with an arrow.
	 */
	private fun showArrow(show: Boolean) {
		binding.vaoSectionIndicatorArrow.visibility = if(show) View.VISIBLE else View.INVISIBLE
	}

	/**
	 * Tints the inner background and the arrow with the same colour. Throws ClassCastException if
	 * the inner view's background is not a GradientDrawable. The background is mutated first, so
	 * indicators sharing the resource keep their own colours.
	 */
	override fun setBackgroundColor(color: Int) {
		(this.background.mutate() as GradientDrawable).setColor(color)

		// The arrow is loaded fresh and mutated on each call so the filter leaves other users of
		// the resource untouched; SRC_IN keeps the icon's shape and swaps its colour. The !!
		// throws NullPointerException if the resource cannot be loaded.
		val diagramArrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_hop_arrow_right)!!.mutate()
		diagramArrowDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
		binding.vaoSectionIndicatorArrow.setImageDrawable(diagramArrowDrawable)
	}

	/**
	 * Returning the inner view's drawable is what makes setBackgroundColor colour that view;
	 * callers reading background get it too.
	 */
	override fun getBackground(): Drawable {
		return binding.vaoSectionIndicatorBackground.background
	}


	public var text: String
		get() = binding.vaoSectionIndicatorText.text.toString()
		set(text) { binding.vaoSectionIndicatorText.text = text }

}
