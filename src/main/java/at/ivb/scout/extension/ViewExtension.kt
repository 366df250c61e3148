/*
 * Draws a view at its own measured size into a bitmap, then copies that bitmap onto a second one
 * through a paint with a black shadow layer.
 */
package at.ivb.scout.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

fun View.toBitmap(): Bitmap {
	// A view that measures to zero width or height makes createBitmap throw.
	this.measure(
		View.MeasureSpec.UNSPECIFIED,
		View.MeasureSpec.UNSPECIFIED
	)
	this.layout(0, 0, this.measuredWidth, this.measuredHeight)
	val bitmap =
		Bitmap.createBitmap(this.measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_8888)
	bitmap.setHasAlpha(true)
	this.draw(Canvas(bitmap))
	return createTransparentBitmap(bitmap, this)
}

private fun createTransparentBitmap(bitmap: Bitmap, view: View): Bitmap {
	val transparentBitmap =
		Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(transparentBitmap)
	val paint = Paint().apply {
		this.setShadowLayer(50f, 0f, 0f, Color.BLACK)
	}

	// Leaves the view on a software layer after returning.
	view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
	canvas.drawBitmap(bitmap, 0f, 0f, paint)
	return transparentBitmap
}
