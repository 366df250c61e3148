/*
 * A square indicator for one live vehicle, sized from a dimension resource, with a mutated copy of
 * the route-filter drawable as its background. Assigning timetable swaps the icon between bus and
 * tram and tints that background with the route's colour. The setter casts the background set in
 * init to GradientDrawable, so init must run first.
 */
package at.ivb.scout.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.ivb.scout.R
import at.ivb.scout.databinding.ViewBusIndicatorBinding
import at.ivb.scout.extension.dimen
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.utils.ColorProvider
import at.ivb.scout.utils.OperatorUtils

class BusIndicatorView(context: Context) : FrameLayout(context) {

    private val binding = ViewBusIndicatorBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this
    )

    /**
     * Lazy, but first read in init, so it is resolved once when the view is built.
     */
    private val liveBusSize: Int by lazy {
        context.dimen(R.dimen.live_bus_indicator_size)
    }

    var timetable: Timetable? = null
        set(value) {
            field = value
            // A null timetable only clears the field; the icon and colour from the previous
            // timetable stay visible.
            value?.let {
                binding.liveBusRoute.setImageResource(
                    when (OperatorUtils.isBus(it.route)) {
                        true -> {
                            R.drawable.ic_bus_white
                        }
                        else -> {
                            R.drawable.ic_tram_white
                        }
                    }
                )

                (background as GradientDrawable).setColor(ColorProvider.getInstance(context).getRouteColor(it))
            }
        }

    init {
        layoutParams = ViewGroup.LayoutParams(liveBusSize, liveBusSize)
        // mutated, so that setting this indicator's route colour leaves other indicators' alone
        background = ContextCompat.getDrawable(context, R.drawable.background_route_filter)?.mutate()
    }
}
