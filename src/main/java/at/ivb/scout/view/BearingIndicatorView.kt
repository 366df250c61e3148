/*
 * Draws one child view over a white rounded-rectangle shadow and, on a circle around that child, a
 * triangular pointer that shows a bearing. Measuring sizes the view as a square that holds the
 * circle around the child's corners plus the indicator's depth on each side. Layout shrinks the
 * child to the biggest square that fits inside that circle. Drawing places the pointer on the
 * circle at the current bearing. Setting bearing or indicatorColor redraws the view, a bearing of
 * -1 hides the pointer, and measure and layout throw if there is more than one child.
 */
package at.ivb.scout.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import at.ivb.scout.R
import at.ivb.scout.extension.dimen

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class BearingIndicatorView : ViewGroup {

    private val indicatorWidth by lazy { context.dimen(R.dimen.bearing_indicator_width) }
    internal val indicatorHeight by lazy { context.dimen(R.dimen.bearing_indicator_height) }
    internal val indicatorPadding by lazy { context.dimen(R.dimen.bearing_indicator_padding) }
    internal val indicatorOutline by lazy { context.dimen(R.dimen.bearing_indicator_outline) }
    internal val indicatorShadow by lazy { context.dimen(R.dimen.bearing_indicator_shadow) }
    private val indicatorChildShadow by lazy { context.dimen(R.dimen.bearing_indicator_child_shadow) }
    /**
     * Depth of the ring reserved outside the child's circumscribed circle on every side; measure,
     * layout and nothing else use it.
     */
    private val indicatorTotalHeight by lazy {
        indicatorHeight + indicatorPadding + indicatorOutline + indicatorShadow
    }

    private val shadowColor by lazy {
        ContextCompat.getColor(context, R.color.bearing_shadow)
    }

    /**
     * Fills the child's rectangle in white with a blurred shadow, so the shadow appears around the
     * child's edges.
     */
    private val childShadowPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).also { paint ->
            paint.color = Color.WHITE
            paint.style = Paint.Style.FILL
            paint.setShadowLayer(indicatorChildShadow.toFloat(), 0f, 0f, shadowColor)
            // Shadow layers on shapes need a software layer under hardware acceleration on many
            // API levels; each setLayerType call replaces the last one for the whole view.
            setLayerType(LAYER_TYPE_SOFTWARE, paint)
        }

    private val indicatorPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).also { paint ->
            paint.color = ContextCompat.getColor(context, R.color.black)
            paint.style = Paint.Style.FILL
            // The Int outline plus the Float shadow gives a Float blur radius, so the shadow
            // reaches past the white outline stroke.
            paint.setShadowLayer(indicatorOutline + indicatorShadow.toFloat(), 0f, 0f, shadowColor)
            setLayerType(LAYER_TYPE_SOFTWARE, paint)
        }

    private val indicatorOutlinePaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).also { paint ->
            paint.color = ContextCompat.getColor(context, R.color.white)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = indicatorOutline.toFloat()
            // A miter join with a limit this high keeps the pointer's tip and corners sharp
            // instead of bevelled.
            paint.strokeJoin = Paint.Join.MITER
            paint.strokeMiter = 90f
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // A view group skips onDraw unless told otherwise, and onDraw draws the shadow and the
        // indicator.
        setWillNotDraw(false)
    }

    /**
     * onDraw checks for -1 and then skips the pointer. Otherwise the value is in degrees, with 0
     * at the top of the view and values growing clockwise.
     */
    var bearing: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The backing value starts at 0, but the paint stays black until this setter runs.
     */
    var indicatorColor: Int = 0
        set(value) {
            field = value
            indicatorPaint.color = value
            invalidate()
        }

    /**
     * Changing this does not invalidate the view; the new radius only shows on the next draw.
     */
    var cornerRadius: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount > 1) throw IndexOutOfBoundsException("This view only supports one child view!")

        val child = if (childCount == 1) getChildAt(0) else null
        // The same length is used for width and height, so with one child the view asks for a
        // square.
        val required = requiredLength(child, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            resolveSizeAndState(
                paddingLeft +
                        paddingRight +
                        if (child == null) suggestedMinimumWidth else required,
                widthMeasureSpec,
                1
            ),
            resolveSizeAndState(
                paddingBottom +
                        paddingTop +
                        if (child == null) suggestedMinimumHeight else required,
                heightMeasureSpec,
                1
            )
        )
    }

    /**
     * Length is the circle's diameter plus the indicator ring on both sides, e.g. a 60x80 child
     * gives radius 50, and with a ring depth of 10 the result is (50 + 10) * 2 = 120.
     */
    private fun requiredLength(child: View?, widthMeasureSpec: Int, heightMeasureSpec: Int) =
        if (child == null) 0 else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val radius = circumscribedRadius(
                child.measuredWidth.toFloat(),
                child.measuredHeight.toFloat()
            )
            ((radius.toInt() + indicatorTotalHeight) * 2)
        }

    private fun circumscribedRadius(childWidth: Float, childHeight: Float) =
        sqrt(childWidth.pow(2) + childHeight.pow(2)) / 2

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return
        if (childCount > 1) throw IndexOutOfBoundsException("This view only supports one child view!")
        val child: View = getChildAt(0)
        val paddingStart = paddingLeft
        val paddingTop = paddingTop
        val paddingEnd =
            measuredWidth - paddingRight
        val paddingBottom =
            measuredHeight - paddingBottom
        layoutCentered(
            child,
            paddingEnd - paddingStart, paddingBottom - paddingTop,
            paddingStart, paddingTop
        )
    }

    private fun layoutCentered(
        child: View,
        availableWidth: Int,
        availableHeight: Int,
        paddingStart: Int,
        paddingTop: Int
    ) {
        // The diameter left for the inner circle; a square of side d/√2 fits inside it. With width
        // 120 and ring depth 10, d = 100 and the side is 70 (70.7 truncated), so the inset is 30.
        val availablePadding = availableWidth - indicatorTotalHeight * 2
        val biggestSquareSide = sqrt(
            2f * (availablePadding / 2).toFloat().pow(2)
        ).toInt()
        // Space left around the biggest square that fits inside the indicator circle
        val squareInset = availablePadding - biggestSquareSide
        // The ring plus the inset; the child is measured AT_MOST the available size minus this,
        // e.g. 120 - 50 = 70 wide.
        val measuredSpace = indicatorTotalHeight * 2 + squareInset
        measure(
            child,
            availableWidth - measuredSpace,
            availableHeight - measuredSpace
        )
        // Places the child's top-left corner at the square's corner, e.g. 10 + 15 = 25 past the
        // padding.
        child.layout(
            paddingStart + indicatorTotalHeight + squareInset / 2,
            paddingTop + indicatorTotalHeight + squareInset / 2,
            paddingStart + indicatorTotalHeight + child.measuredWidth + squareInset / 2,
            paddingTop + indicatorTotalHeight + child.measuredHeight + squareInset / 2
        )
    }

    private fun measure(child: View, width: Int, height: Int) {
        child.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (childCount != 1) {
            super.onDraw(canvas)
            return
        }
        val child = getChildAt(0)
        drawChildShadow(child, canvas)
        // The child's shadow is still drawn when the pointer is hidden.
        if (bearing == -1f) {
            super.onDraw(canvas)
            return
        }
        drawIndicator(child, canvas)
    }

    /**
     * onDraw runs before the children are dispatched, so this fill lies under the child.
     */
    private fun drawChildShadow(child: View, canvas: Canvas) {
        val path = Path().apply {
            moveTo(child.x, child.y)
            lineTo(child.x, child.y + child.height)
            lineTo(child.x + child.width, child.y + child.height)
            lineTo(child.x + child.width, child.y)
            close()
        }
        childShadowPaint.pathEffect = CornerPathEffect(cornerRadius)
        canvas.drawPath(path, childShadowPaint)
    }

    private fun drawIndicator(child: View, canvas: Canvas) {
        val paddingStart: Int = paddingLeft
        val paddingEnd: Int =
            width - paddingRight
        val paddingTop: Int = paddingTop
        val paddingBottom: Int =
            height - paddingBottom
        val paddedCenterX = paddingStart + (paddingEnd - paddingStart) / 2
        val paddedCenterY = paddingTop + (paddingBottom - paddingTop) / 2
        // The radius runs to the middle of the outline stroke: half the child's diagonal, plus the
        // padding, plus half the outline.
        val indicatorCircleRadius =
            circumscribedRadius(child.width.toFloat(), child.height.toFloat()) +
                    indicatorPadding +
                    indicatorOutline / 2
        // Canvas angles run clockwise from the positive x axis, so subtracting 90 puts bearing 0
        // at the top, e.g. bearing 90 gives 0° and points right.
        val indicatorCenterDegree = bearing - 90

        val indicatorX =
            (paddedCenterX + indicatorCircleRadius * cos(toRadians(indicatorCenterDegree))).toFloat()
        val indicatorY =
            (paddedCenterY + indicatorCircleRadius * sin(toRadians(indicatorCenterDegree))).toFloat()

        // Separate identical paths are used for the fill and the stroke, both rebuilt on every
        // draw. The shared matrix is reset first so that rotations do not pile up from one draw to
        // the next.
        indicatorPath = getIndicatorPath(indicatorCircleRadius)
        indicatorOutlinePath = getIndicatorPath(indicatorCircleRadius)
        indicatorMatrix.reset()
        indicatorMatrix.postRotate(indicatorCenterDegree)
        indicatorMatrix.postTranslate(indicatorX, indicatorY)
        indicatorPath.transform(indicatorMatrix)
        indicatorOutlinePath.transform(indicatorMatrix)
        canvas.drawPath(indicatorPath, indicatorPaint)
        canvas.drawPath(indicatorOutlinePath, indicatorOutlinePaint)
    }

    /**
     * Set only inside drawIndicator, so these paths hold data only after the first draw that shows
     * the pointer.
     */
    private lateinit var indicatorPath: Path
    private lateinit var indicatorOutlinePath: Path
    private val indicatorMatrix = Matrix()

    /**
     * Builds the pointer in a local frame where the origin lies on the indicator circle and +x
     * points outward. The base is an arc of that circle, which is centred at (-R, 0).
     */
    private fun getIndicatorPath(indicatorCircleRadius: Float): Path {
        return Path().apply {
            val indicatorTriangleHeight = indicatorWidth / 2f
            // Starting at one corner of the triangle base...
            val d = -getCircleSegmentHeight(indicatorCircleRadius, indicatorWidth.toFloat())
            moveTo(d, -indicatorTriangleHeight)
            // ...circle segment
            val oval = RectF(
                +0 - indicatorCircleRadius * 2,
                +0 - indicatorCircleRadius,
                0f,
                +0 + indicatorCircleRadius
            )
            val hyp: Float =
                indicatorCircleRadius // circle hypotenuse
            val c = indicatorTriangleHeight // half the triangle base

            val alpha =
                getHypotenuseOppositeAngle(hyp, c)

            val angle = toDegrees(alpha).toFloat()
            // The arc starts at -α, which is exactly the moveTo point, and sweeps 2α clockwise
            // through (0, 0) to the other base corner.
            arcTo(oval, 360 - angle, 2 * angle)
            // ...triangle tip
            val x = d + indicatorHeight
            // The tip sits indicatorHeight outward from the base corners, on the local x axis.
            lineTo(x, 0f)
            // ..close to start
            close()
        }
    }

    /**
     * Sagitta of the chord of this width: R(1 - cos α), where sin α = (width/2)/R. For 50 and 60
     * this gives 50 · (1 - 0.8) = 10.
     */
    private fun getCircleSegmentHeight(circleRadius: Float, width: Float): Float {
        val alpha = getHypotenuseOppositeAngle(circleRadius, width / 2)
        return circleRadius * (1f - cos(alpha))
    }

    /**
     * asin needs opposite ≤ hypotenuse, otherwise the result is NaN; here that means the pointer
     * width must not exceed the circle's diameter.
     */
    private fun getHypotenuseOppositeAngle(hypotenuse: Float, opposite: Float) =
        asin((opposite / hypotenuse).toDouble()).toFloat()

    private fun toDegrees(rad: Float): Double {
        return rad * (180.0 / Math.PI)
    }

    private fun toRadians(degree: Float): Double {
        return degree * (Math.PI / 180)
    }
}
