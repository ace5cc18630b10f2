/*
 * Draws line-chart point markers by stamping prebuilt bitmaps instead of drawing each circle on
 * every pass. drawCircles keeps one CircleBitmapCache per data set in cacheMap. prepareBitmaps
 * sizes that cache's array to the set's circle color count and reports when it had to allocate
 * one; only then does createBitmaps paint one bitmap per color. Each visible entry then picks a
 * bitmap by its index. The cache draws with the renderer's own mRenderPaint and mCirclePaintInner,
 * so those paints must be set up before createBitmaps runs.
 */
package minovex.beatles.moneymanage.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class BitmapCircleRenderer(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) : LineChartRenderer(chart, animator, viewPortHandler) {
    /**
     * A data set gets its cache the first time it is drawn here, and that cache is reused on later
     * draws.
     */
    private val cacheMap = HashMap<IDataSet<*>, CircleBitmapCache>()
    /**
     * Scratch x/y pair reused for every value-to-pixel conversion, so no array is allocated per
     * entry.
     */
    private val pointBuffer = FloatArray(2)

    override fun drawCircles(canvas: Canvas) {
        // The fill style applies both to circles painted into new bitmaps and to the path that
        // cuts out a hole.
        mRenderPaint.style = Paint.Style.FILL
        // The y value is scaled by the animation phase, so at 0.5 an entry with y 10 is placed at
        // y 5.
        val phaseY = mAnimator.phaseY
        pointBuffer[1] = 0f
        pointBuffer[0] = pointBuffer[1]
        val dataSets = mChart.lineData.dataSets
        for (i in dataSets.indices) {
            val dataSet = dataSets[i]
            if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled || dataSet.entryCount == 0)
                continue
            // This is set before createBitmaps, so any hole drawn with the inner paint gets this
            // set's hole color.
            mCirclePaintInner.color = dataSet.circleHoleColor
            val trans = mChart.getTransformer(dataSet.axisDependency)
            var bitmap: Bitmap?
            mXBounds.set(mChart, dataSet)
            val sizeInPx = dataSet.circleRadius
            // A hole needs a radius strictly between 0 and the circle radius: with radius 4, a
            // hole of 2 shows but a hole of 4 does not.
            val showHole = dataSet.isDrawCircleHoleEnabled && dataSet.circleHoleRadius < dataSet.circleRadius && dataSet.circleHoleRadius > 0
            // a hole color of 0x112233 leaves the centre of the circle transparent
            val drawTransparentCircleInCenter = showHole && dataSet.circleHoleColor == 0x112233
            val cache: CircleBitmapCache?
            var renderNew = false

            if (!cacheMap.containsKey(dataSet)) {
                cache = CircleBitmapCache()
                cacheMap[dataSet] = cache
            } else {
                cache = cacheMap[dataSet]
            }

            // Bitmaps are repainted only when the array was just allocated, meaning the first draw
            // or a change in color count.
            if (cache!!.prepareBitmaps(dataSet))
                renderNew = true

            if (renderNew)
                cache.createBitmaps(dataSet, showHole, drawTransparentCircleInCenter)


            // The range is inclusive at both ends, and a null entry ends the loop.
            for (j in mXBounds.min..mXBounds.min + mXBounds.range) {
                val e = dataSet.getEntryForIndex(j) ?: break
                pointBuffer[(0)] = e.x
                pointBuffer[(1)] = e.y * phaseY
                trans.pointValuesToPixel(pointBuffer)
                // The loop stops at the first point past the right edge; points left of the view
                // or outside it vertically are skipped.
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[(0)]))
                    break
                if (!mViewPortHandler.isInBoundsLeft(pointBuffer[(0)]) || !mViewPortHandler.isInBoundsY(pointBuffer[(1)]))
                    continue
                bitmap = cache.getBitmap(j)
                if (bitmap != null) {
                    // Shifting by the radius puts the circle's centre, drawn at (radius, radius)
                    // in the bitmap, on the point.
                    canvas.drawBitmap(bitmap, pointBuffer[(0)] - sizeInPx, pointBuffer[(1)] - sizeInPx, null)
                }
            }
        }
    }

    private inner class CircleBitmapCache {
        private var bitmaps: Array<Bitmap?>? = null
        private val circlePath = Path()

        fun getBitmap(index: Int): Bitmap? {
            // Bitmaps cycle by entry index: with 3 colors, entry 7 uses bitmap 1.
            return bitmaps!![index % bitmaps!!.size]
        }

        fun createBitmaps(dataSet: ILineDataSet, showHole: Boolean, drawTransparentCircleInCenter: Boolean) {
            val mCircleColorCount = dataSet.circleColorCount
            val sizeInPx = dataSet.circleRadius
            val holeSizeInPx = dataSet.circleHoleRadius
            for (i in 0 until mCircleColorCount) {
                // The side is 2.1 times the radius, truncated, so radius 10 gives 21 px.
                val bitmap = Bitmap.createBitmap((sizeInPx * 2.1).toInt(), (sizeInPx * 2.1).toInt(), Bitmap.Config.ARGB_4444)
                val canvas = Canvas(bitmap)
                bitmaps!![i] = bitmap
                mRenderPaint.color = dataSet.getCircleColor(i)
                if (drawTransparentCircleInCenter) {
                    circlePath.reset()
                    circlePath.addCircle(sizeInPx, sizeInPx, sizeInPx, Path.Direction.CW)
                    // Because the outer circle is clockwise and the inner one counter-clockwise,
                    // the filled path leaves the inner disc unpainted.
                    circlePath.addCircle(sizeInPx, sizeInPx, holeSizeInPx, Path.Direction.CCW)
                    canvas.drawPath(circlePath, mRenderPaint)
                } else {
                    canvas.drawCircle(sizeInPx, sizeInPx, sizeInPx, mRenderPaint)
                    if (showHole) {
                        // Without the cut-out, the hole is painted over the filled circle using
                        // the inner paint.
                        canvas.drawCircle(sizeInPx, sizeInPx, holeSizeInPx, mCirclePaintInner)
                    }
                }
            }
        }

        /**
         * Returns true when a fresh empty array replaced the old one, which signals that bitmaps
         * must be painted.
         */
        fun prepareBitmaps(dataSet: ILineDataSet): Boolean {
            val mCircleColorCount = dataSet.circleColorCount
            if (bitmaps == null) {
                bitmaps = arrayOfNulls(mCircleColorCount)
                return true
            }

            if (bitmaps!!.size != mCircleColorCount) {
                bitmaps = arrayOfNulls(mCircleColorCount)
                return true
            }
            return false
        }
    }
}
